/*
 * Base transport for one source: it stores the ident, the manager-side EyeSourceTransCallBack, a
 * state and an error code. Its protected notify methods turn events into Android Messages tagged
 * with a TransCode value, and the Handler unpacks each one and calls the callback with this
 * transport's ident. createSourceTrans is the factory the manager uses; it builds an
 * EyeSourceTransNet for SourceIdentNet idents and returns null otherwise. In this class, request,
 * close and the frame getters do nothing or return null or 0.
 */
package com.sydefen.comm;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dorberio.adapter.EyeFrameData;
import com.dorberio.adapter.RGBBitmap;
import com.video.h264.EyeProtocolParser;

public class EyeSourceTrans {

	public enum  TransState{
		TransStateErr,
        TransStateWait,
        TransStateUnconn,
        TransStateRun,
        ChangeChanenlSucc,
        ErrVersion,
        ConnectAgain,
	}

	private String TAG = EyeSourceTrans.class.getSimpleName();	
	/**
	 * Every transport starts in TransStateWait with error code 0.
	 */
	protected EyeSourceTrans(SourceIdent ident,EyeSourceTransCallBack listener){
		mIdent = ident;
		mListener = listener;
		mState = TransState.TransStateWait;
		mErrCode=0;
	}
	/**
	 * The manager checks this before casting to EyeSourceTransNet.
	 */
	public boolean isNet(){
		return this instanceof EyeSourceTransNet;
	}
	/**
	 * channel indexes the 4-slot bitmap array directly, so only 0 to 3 are valid. Any other byte,
	 * including a negative one, throws ArrayIndexOutOfBoundsException; the same holds for
	 * getBitmap(byte).
	 */
	public void setBitmap(byte channel , Bitmap bitmap){
		bitmapArr[channel] = bitmap;
	}

	public Bitmap getBitmap(byte channel){
		return  bitmapArr[channel];
	}
	public SourceIdent getIdent(){
		return mIdent;
	}
	
	/**
	 * In this class these getters return null or 0, and request and close below do nothing.
	 */
	public Bitmap getBitmap(){
		return null;
	}
	
	public byte[] getYUVData(){
		return null;
	}
	public RGBBitmap getRGBBitmap(){
		return null;
	}
	
	public int getBitmapId(){
		return 0;
	}
	
	
	public void request(){
		
	}
	public void close(){
		
	}
	/**
	 * Read by the handler at delivery time, not when notifyUpdateState posts.
	 */
	private TransState mState =null;
	public TransState getState() {
		return mState;
	}
	public void  setState(TransState state) {
		mState = state;
	}

	private int mErrCode;
	public int getErrCode() {
		return mErrCode;
	}
	
	public void setErrCode(int errCode) {
		this.mErrCode = errCode;
	}
	
	public interface EyeSourceTransCallBack{
		   void onUpdateData(SourceIdent ident,EyeFrameData data);
		   void onUpdateState(SourceIdent ident,TransState state,int errCode);
		   void notifyUpNetMode(SourceIdent ident,String netMode);
		   void notifyUpNetMode2(SourceIdent ident,int stream);
		   void notifyUpChannelNum(SourceIdent ident,int channelNum);
		   void onGetStreamInfo(SourceIdent ident,EyeProtocolParser.StreamDataFormat stream_format);
		   void getFirstIFrame(SourceIdent ident,EyeFrameData frame);
		   void onTalkRespone(SourceIdent ident,boolean result);
	   }

	private Bitmap[] bitmapArr = new Bitmap[4];
	private SourceIdent mIdent=null;
	protected EyeSourceTransCallBack getListener(){
		return mListener;
	}
	private EyeSourceTransCallBack mListener = null;
	/**
	 * Posting rather than calling directly moves the callback onto the Handler's thread. Nothing
	 * is posted when no callback was given.
	 */
	protected void  notifyUpdateData(EyeFrameData data){
		if (mListener!=null){
		       Message msg=handler.obtainMessage(TransCode.UpdataData, data);
		       handler.sendMessage(msg);			
		}
	}
	
	/**
	 * Only errCode travels in the Message; the state is read from mState when the message is
	 * handled. Example: notifyUpdateState() while the state is TransStateRun with code 0, then
	 * setState(TransStateErr) before delivery, delivers TransStateErr with code 0.
	 */
	protected void  notifyUpdateState(){
		if (mListener!=null){
			int errCode = this.getErrCode();
		       Message msg=handler.obtainMessage(TransCode.UpdateState, errCode);
		       handler.sendMessage(msg);			
		}	
	}
	   
	protected void  notifyGetStreamInfo(EyeProtocolParser.StreamDataFormat stream_format){
		if (mListener!=null){
	       Message msg=handler.obtainMessage(TransCode.GetStreamInfo, stream_format);
	       handler.sendMessage(msg);			
		}	
	}
	protected void getFirstIFrame(EyeFrameData frame){
		if (mListener!=null){
		       Message msg=handler.obtainMessage(TransCode.FirstIFrame, frame);
		       handler.sendMessage(msg);			
			}    
	}
	
	protected void onTalkRespone(boolean result){
		if (mListener!=null){
	       Message msg=handler.obtainMessage(TransCode.TalkRespone,Boolean.valueOf(result));
	       handler.sendMessage(msg);			
		}
	}
	   
	protected void notifyUpNetMode(String netMode){
		if (mListener!=null){
		       Message msg=handler.obtainMessage(TransCode.notifyUpNetMode, netMode);
		       handler.sendMessage(msg);			
			}
	}
	/**
	 * The int is boxed to an Integer as msg.obj, which handleMessage casts back;
	 * notifyUpChannelNum works the same way.
	 */
	protected void notifyUpNetMode2(int netMode){
		if (mListener!=null){
		       Message msg=handler.obtainMessage(TransCode.notifyUpNetMode2, netMode);
		       handler.sendMessage(msg);			
			}
	}

	
	protected void notifyUpChannelNum(int channelNum){
		if (mListener!=null){
		       Message msg=handler.obtainMessage(TransCode.notifyUpChannelNum, channelNum);
		       handler.sendMessage(msg);			
			}
    }
	
	/**
	 * Values for Message.what: each notify method uses one, and handleMessage switches on it.
	 */
	public class TransCode{
		public static final int UpdataData=1;
		public static final int UpdateState=2;
		public static final int GetStreamInfo=3;
		public static final int FirstIFrame=4;
		public static final int TalkRespone=5;
		public static final int notifyUpNetMode=6;
		public static final int notifyUpChannelNum=7;
		public static final int notifyUpNetMode2=8;
	}
	
	/**
	 * new Handler() with no Looper argument binds to the Looper of the thread constructing this
	 * transport, and throws if that thread has none. createSourceTrans catches that and returns
	 * null.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// mListener is not null-checked here because messages are only posted when it is
			// non-null, and it is set only in the constructor.
			SourceIdent ident = getIdent();
			switch (msg.what) {
			     case TransCode.UpdataData:
				     mListener.onUpdateData(ident,(EyeFrameData)msg.obj);
				     break;
			     case TransCode.UpdateState:
				     mListener.onUpdateState(ident,mState,(Integer)msg.obj);
				     break;			
			     case TransCode.GetStreamInfo:
					 mListener.onGetStreamInfo(ident,(EyeProtocolParser.StreamDataFormat)msg.obj);
				     break;
			     case TransCode.TalkRespone:
					 mListener.onTalkRespone(ident,(Boolean)msg.obj);
				     break;			
			    case TransCode.FirstIFrame:
	                   mListener.getFirstIFrame(ident,(EyeFrameData)msg.obj);
						break;
			     case TransCode.notifyUpNetMode:
						mListener.notifyUpNetMode(ident,(String)msg.obj);
						break;			
			     case TransCode.notifyUpNetMode2:
				        	mListener.notifyUpNetMode2(ident,(Integer)msg.obj);
							break;		

			     case TransCode.notifyUpChannelNum:
				            mListener.notifyUpChannelNum(ident,(Integer)msg.obj);
				            break;		

				default:
					break;
			}
		}
	};
	
	
	
	
	/**
	 * Only SourceIdentNet idents produce a transport; any other ident, or any exception from the
	 * constructor, yields null, which requestSource treats as failure. Nothing is started here;
	 * requestSource calls request() afterwards.
	 */
	public static EyeSourceTrans createSourceTrans(SourceIdent ident,EyeSourceTransCallBack listener,int streamMode,int dataType, int Version,byte[] channelGroup){
		EyeSourceTrans target = null;
		try {
			if (ident instanceof SourceIdentNet){
				target = new EyeSourceTransNet((SourceIdentNet)ident,listener,streamMode,dataType,Version,channelGroup);		
			}  
		} catch (Exception e) {

		}

		return target;
	}
		
}
