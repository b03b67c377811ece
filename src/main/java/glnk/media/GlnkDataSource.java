/*
 * Feeds a player with media that arrives over a DataChannel built from a GlnkClient. The
 * constructor creates the channel, turns it into a native context value through a
 * DataChannelProvider subclass and passes that, with a weak reference to itself, to native_setup;
 * a player later links to it through setPlayerDataSource. Recording, talking and tracking calls go
 * straight to native methods, and talking and tracking share one set of natives, called with 2 and
 * 1, matching AUDIO_TALK and AUDIO_TRACK. Connection events are queued on an EventHandler for the
 * listener, while the IO control callbacks call the listener directly.
 */
package glnk.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.client.DataChannel;
import glnk.client.DataChannelProvider;
import glnk.client.GlnkClient;

import java.lang.ref.WeakReference;

public final class GlnkDataSource extends BaseDataSource{
	private static final String TAG = "GlnkDataSource-Java";

	/**
	 * Values arriving as what in postEventFromNative and switched on in EventHandler.
	 */
	private static final int MEDIA_ON_CONNECTING = 1;
	private static final int MEDIA_ON_CONNECTED = 2;
	private static final int MEDIA_ON_DISCONNECTED = 3;
	private static final int MEDIA_ON_MODECHANGED = 4;
	private static final int MEDIA_ON_AUTHORIZED = 5;
	private static final int MEDIA_ON_DATARATE = 6;
	private static final int MEDIA_ON_RECONNECTING = 7;

	/**
	 * Record type constants; startRecordVideo passes its type argument to native code unchanged.
	 */
	public static final int  REC_H264 =1; 
	public static final int  REC_MP4 =2; 

	public static final int  AUDIO_TRACK =1; 
	public static final int  AUDIO_TALK =2; 
	
	/**
	 * accessed by native methods
	 **/
	@SuppressWarnings("unused")
	private long mNativeContext = 0;

	private EventHandler mEventHandler = null;
	private GlnkDataSourceListener channelListener;
	private DataChannel channel ;
	
	/**
	 * Wraps the inherited provide call so the constructor can turn the channel into the context
	 * value for native_setup.
	 */
	private class MyDataChannelProvider extends DataChannelProvider{
		public long provideCtx(DataChannel channel) {
			return super.provide(channel);
		}
	}
	
	public GlnkDataSource(GlnkClient client) {
		super();
		Looper looper = Looper.myLooper();
		if (looper != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (looper != null) {
				mEventHandler = new EventHandler(this, looper);
			} else {
				mEventHandler = null;
			}
		}
		
		// Created before native_setup, because its provided context is part of that call.
		channel = new DataChannel(client, 608714);
		
		MyDataChannelProvider provider = new MyDataChannelProvider();
		native_setup(new WeakReference<GlnkDataSource>(this), provider.provideCtx(channel));
	}
	
	/**
	 * 网关ID，用来找到网关（用户需要自己做好网关ID的设备管理）
	 * */
	public int setMetaData(String gid, String uname,
						 String passwd, int channelNO, int streamType, int dataType){
		
		
		// Delegates entirely to the channel, so it must be called before release sets channel to
		// null.
		return channel.setMetaData(gid, uname, passwd, channelNO, streamType, dataType);
	}
	
	int setPlayerDataSource(long playerContext) {
		return native_setPlayerDataSource(playerContext);
	}

	@Override
	public int start() {
		
		// Always returns 0; connection work is left to the channel and native side.
		return 0;
	}
	
	@Override
	public void stop(){
	}
	

	public int startRecordVideo(int type, final String filePath){
		return native_startRecording(filePath, type);
	}
	
	public boolean isRecordingVideo(){
		// Always queries with 1, whatever type was passed to startRecordVideo.
		return native_isRecording(1);
	}
	
	public void stopRecordVideo(){
		native_stopRecording(1);
	}
	
	public int startTalking(){
		return native_startTalking(2);
	}
	public boolean isTalking(){
		return native_isTalking(2);
	}
	
	public void stopTalking(){
		native_stopTalking(2);
	}
	
	
	public int startTracking(){
		// Reuses the talking natives with 1 instead of 2.
		return native_startTalking(1);
	}
	public boolean isTracking(){
		return native_isTalking(1);
	}
	
	public void stopTracking(){
		native_stopTalking(1);
	}

	public DataChannel getDataChannel(){
		return channel;
	}
	
	@Override
	public void release() {
		// The null check on channel makes repeated calls, including the one from finalize, release
		// the channel and native side only once.
		if(channel != null){
			channel.release();
			native_release();
			channel = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}

	/**
	 * Not routed through EventHandler, so the listener runs on whatever thread invokes this
	 * method.
	 */
	private void __onIOCtrl(int cmd, byte[] data){
		if(channelListener != null){
			channelListener.onIOCtrl(cmd, data);
		}
	}
	
	private void __onIOCtrlByManu(byte[] data){
		if(channelListener != null){
			channelListener.onIOCtrlByManu(data);
		}
	}
	
	public void setGlnkDataSourceListener(GlnkDataSourceListener listener){
		channelListener = listener;
	}

	
	/*
	 * Called from native code when an interesting event happens
	 */
	private static void postEventFromNative(Object obj_ref, int what,
			int arg1, int arg2, Object obj) {
		@SuppressWarnings("unchecked")
		GlnkDataSource source = (GlnkDataSource) ((WeakReference<GlnkDataSource>) obj_ref)
				.get();
		// Drops the event once this source has been collected or when no looper was available.
		if (source == null || source.mEventHandler == null) {
			return;
		}
		
		Message m = source.mEventHandler.obtainMessage(what, arg1, arg2, obj);
		source.mEventHandler.sendMessage(m);
	}
	
	/**
	 * Dispatches native events to the listener on the looper thread.
	 */
	private static class EventHandler extends Handler {
		private GlnkDataSource mDataSource;

		public EventHandler(GlnkDataSource renderer, Looper looper) {
			super(looper);
			this.mDataSource = renderer;
		}

		@Override
		public void handleMessage(Message msg) {
			
			// Each case checks for a listener because it may not be set yet; unknown codes are
			// ignored.
			switch (msg.what) {
			case MEDIA_ON_CONNECTING:
				if (mDataSource.channelListener != null) {
					mDataSource.channelListener.onConnecting();
				}
				break;

			case MEDIA_ON_RECONNECTING:
				if (mDataSource.channelListener != null) {
					mDataSource.channelListener.onReConnecting();
				}
				break;
			case MEDIA_ON_CONNECTED:
				if (mDataSource.channelListener != null) {
					// Forwards arg1, obj cast to String, and arg2 in that order; a non-String obj
					// would throw ClassCastException.
					mDataSource.channelListener.onConnected(msg.arg1,(String) msg.obj, msg.arg2);
				}
				break;
			case MEDIA_ON_DISCONNECTED:
				if (mDataSource.channelListener != null) {
					mDataSource.channelListener.onDisconnected(msg.arg1);
				}
				break;
			case MEDIA_ON_MODECHANGED:
				if (mDataSource.channelListener != null) {
					mDataSource.channelListener.onModeChanged(msg.arg1,(String) msg.obj,msg.arg2);
				}
				break;
			case MEDIA_ON_AUTHORIZED:
				if (mDataSource.channelListener != null) {
					mDataSource.channelListener.onAuthorized(msg.arg1);
				}
				break;
			case MEDIA_ON_DATARATE:
				if (mDataSource.channelListener != null) {
					mDataSource.channelListener.onDataRate(msg.arg1);
				}
				break;
			
			default:
				break;
			}
		}
	}
	private final native int native_setPlayerDataSource(long ctx);
	private final native void native_setup(Object player_ref, long provideCtx);
	private final native int native_start();
	private final native void native_stop();
	private final native void native_release();
	
	private native int native_startRecording(String arg1, int arg2);
	private native boolean native_isRecording(int arg2);
	private native void native_stopRecording(int arg2);
	
	private native int native_startTalking(int arg2);
	private native boolean native_isTalking(int arg2);
	private native int native_stopTalking(int arg2);
}
