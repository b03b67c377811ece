/*
 * Keeps one shared registry that maps each source identity to a single transport and a single
 * listener, so callers open, steer and close device streams through one object. requestSource
 * either builds and starts a transport through EyeSourceTrans.createSourceTrans, or replaces the
 * listener on the transport already registered for a matching ident. Control calls look up the
 * wrap by ident and act only when the caller is the held listener. Events flow the other way: each
 * transport calls this manager as its EyeSourceTransCallBack, and the manager routes the event by
 * ident to the wrap, which hands it to its listener.
 */
package com.sydefen.comm;

import com.dorberio.adapter.EyeFrameData;
import com.video.h264.EyeProtocolParser;

import java.util.Vector;

public class EyeSourceMgr implements EyeSourceTrans.EyeSourceTransCallBack {
	
   /**
    * Created lazily by getInstance; the constructor only builds the empty registry.
    */
   private static EyeSourceMgr mInstance = null;
   private boolean addStream;
private int Version;

   /**
    * Returns the cached instance, creating it on the first call; if construction throws, null is
    * returned and the next call tries again.
    */
   public static EyeSourceMgr getInstance(){
	   if (mInstance!=null){
		   return mInstance;
	   }
	   try {
		   mInstance = new EyeSourceMgr();
	   } catch (Exception e) {

	   }
	   return mInstance;
   }
   private EyeSourceMgr(){
	   mTransSet = new Vector<TransWrap>();
   }
   
   
   /**
    * Renames every registered ident whose record name equals oldDeviceName, not just the first.
    * The ident changed is the transport's own object, since TransWrap.getIdent reads it from the
    * transport, so later lookups compare against the new name.
    */
   public void changeDeviceName(String oldDeviceName, String newDeviceName){
	   TransWrap mWrap=null;
	   SourceIdent mIdent=null;
	   int count=mTransSet.size();
	   
	   for (int i = 0; i < count; ++i) {
		   mWrap = mTransSet.get(i);
		   mIdent =mWrap.getIdent();
		   if (mIdent.getRecordName().equals(oldDeviceName)){
			   mIdent.setRecordName(newDeviceName);
		   }
	   }
   }
   
   /**
    * Linear scan that returns the first wrap whose ident isSameIdent to the argument, or null;
    * later matches are ignored. Every lookup in this class goes through here, so cost grows with
    * the number of open sources.
    */
   private TransWrap searchWrap(SourceIdent ident){
	   TransWrap mWrap = null;
	   int count = mTransSet.size();
	   for(int i=0;i<count;++i){
		   TransWrap TempWrap = mTransSet.get(i);
		   SourceIdent tempIdent = TempWrap.getIdent();
		   boolean isSame = tempIdent.isSameIdent(ident);
		   if (isSame==true){
			   if (mWrap==null){
				   mWrap = TempWrap;
			   }
		   }
	   }
	   return mWrap;
   }

   /**
    * Returns the Version passed to the most recent requestSource call that got past its null
    * checks, whatever source that call was for.
    */
   public int getVersion(){
	   return this.Version;
   }

   
   /**
    * Adds only when no wrap with a matching ident is present, which keeps one transport per
    * source.
    */
   private void addWrap(TransWrap wrap){
	   TransWrap tempWrap = searchWrap(wrap.getIdent());
	   if (tempWrap==null){
		   mTransSet.add(wrap);
	   }   	   
   }
   
   /**
    * TransWrap does not override equals, so Vector.remove matches by object identity.
    */
   private void removeWrap(TransWrap wrap){
	   mTransSet.remove(wrap);
   }
   
   /**
    * Returns true when the listener ends up attached, either to the transport already registered
    * for this ident or to a new one started with request(). Returns false on a null ident or
    * listener, or when no transport could be built; createSourceTrans yields null for idents that
    * are not SourceIdentNet. For an existing source, streamMode, dataType and channelGroup are not
    * applied. The new listener replaces whichever one was held, so the previous listener stops
    * getting events.
    */
   public boolean requestSource(SourceIdent ident, EyeSourceCallBack listener, int streamMode, int dataType, int Version, byte[] channelGroup){
	   if (ident==null) return false;
	   if (listener==null) return false;
	   this.Version=Version;
	   addStream=false;
	   
	   TransWrap tempWrap = searchWrap(ident);
	   if (tempWrap!=null){
		   tempWrap.addListener(listener);
		   if (addStream)
		   this.requestAddChannelStream(ident,listener,ident.getChannelGroupIdex(),(byte) dataType);
		   return true;
	   }
	   EyeSourceTrans trans = EyeSourceTrans.createSourceTrans(ident, this, streamMode, dataType, Version, channelGroup);
	   if (trans==null) return false;
	   TransWrap wrap = null;
	   try {
		   wrap = new TransWrap(trans);
	   } catch (Exception e) {

	   }
	   if (wrap==null) return false;
	   wrap.addListener(listener);
	   // Registered before request() so that any event the transport raises can already be found
	   // by ident.
	   this.addWrap(wrap);
	   
	   trans.request();
	   return true;
   }
   
   //设置回调函数
   public void SetEyeSourceCallBack(SourceIdent ident, EyeSourceCallBack listener,EyeSourceCallBack oldlistener){
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   tempWrap.removeListener(oldlistener);
		   tempWrap.addListener(listener);
	   }
   }
   
   /**
    * Closes the transport and drops the wrap only once it has no listener left. Only the listener
    * currently held by the wrap clears its single slot.
    */
   public void removeSource(SourceIdent ident,EyeSourceCallBack listener){
	   if (ident==null) return ;
	   if (listener==null) return ;
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		    tempWrap.removeListener(listener);
		    int count = tempWrap.listenerCount();
		    if (count==0){
		    	EyeSourceTrans trans = tempWrap.getSourceTrans();
		    	trans.close();
		    	this.removeWrap(tempWrap);
		    }
	   }   
   }

   /**
    * Returns the transport only to the listener that currently holds the wrap; any other listener,
    * or an unknown ident, gets null.
    */
   public EyeSourceTrans searchSource(SourceIdent ident,EyeSourceCallBack listener){
	   EyeSourceTrans trans = null;
	   boolean existListener = false;
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   existListener = tempWrap.searchListener(listener);
		   if (existListener==true){
			   trans = tempWrap.getSourceTrans();
		   }
	   }
	   return trans;
   }
   
   /**
    * True when a transport is registered for a matching ident, regardless of which listener holds
    * it.
    */
   public boolean searchSource(SourceIdent ident){
	   boolean result = false;
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   result= true;
	   }
	   return result;
   }
   
   //只是监听一个数据流才可以切换通道
   public boolean canChanSwitch(SourceIdent ident,EyeSourceCallBack listener){
	   boolean existListener = false;
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   existListener = tempWrap.searchListener(listener);
		   if (existListener==true){
			   int count = tempWrap.listenerCount();
			   if (count<=1){
				   return true;   
			   }
		   }
	   }
	   return false;
   }
   
   /**
    * Like the other control requests below, this does nothing unless the ident is registered, the
    * caller is the held listener and the transport is a network one. Nothing reports back whether
    * the command was sent.
    */
   public void requestChanSwitch(SourceIdent ident,EyeSourceCallBack listener,byte dstChanIndex){
	   boolean existListener = false;
	   EyeSourceTrans trans = null;
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   existListener = tempWrap.searchListener(listener);
		   if (existListener==true){
			   trans = tempWrap.getSourceTrans();
			   boolean isNet = trans.isNet();
			   if (isNet==true){
				   EyeSourceTransNet transNet = (EyeSourceTransNet) trans;
				   transNet.chanSwitch(dstChanIndex);
			   }
		   }   
	   }

   }
   
   
   /**
    * Both index arrays go unchanged to the network transport, under the same listener and isNet
    * guard.
    */
   public void requestChanGroupSwitch(SourceIdent ident,EyeSourceCallBack listener,byte[] srcChanIndex,byte[]dstChanIndex){
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   boolean existListener = tempWrap.searchListener(listener);
		   if (existListener==true){
			   EyeSourceTrans trans = tempWrap.getSourceTrans();
			   boolean isNet = trans.isNet();
			   if (isNet==true){
				   EyeSourceTransNet transNet = (EyeSourceTransNet) trans;
				   transNet.chanGroupSwitch(srcChanIndex, dstChanIndex);
			   }
		   }   
	   }
   }

   
   /**
    * Same guard as requestChanSwitch; addChannel and dataType go straight to
    * EyeSourceTransNet.addChannelStream.
    */
   public void  requestAddChannelStream(SourceIdent ident,EyeSourceCallBack listener,byte[] addChannel,byte dataType){
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   boolean existListener = tempWrap.searchListener(listener);
		   if (existListener==true){
			   EyeSourceTrans trans = tempWrap.getSourceTrans();
			   boolean isNet = trans.isNet();
			   if (isNet==true){
				   EyeSourceTransNet transNet = (EyeSourceTransNet) trans;
				   transNet.addChannelStream(addChannel,dataType);
			   }
		   }   
	   }	   
   }

   /**
    * Same guard; the video and audio channel bytes are passed through unchanged.
    */
   public void  requestStopChannelStream(SourceIdent ident,EyeSourceCallBack listener,byte videoChannel,byte audioChannel){
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   boolean existListener = tempWrap.searchListener(listener);
		   if (existListener==true){
			   EyeSourceTrans trans = tempWrap.getSourceTrans();
			   boolean isNet = trans.isNet();
			   if (isNet==true){
				   EyeSourceTransNet transNet = (EyeSourceTransNet) trans;
				   transNet.stopChannelStream(videoChannel, audioChannel);
			   }
		   }   
	   }
   }

   
   /**
    * Same guard; password and action are passed through unchanged to the network transport.
    */
   public void remoteLock(SourceIdent ident,EyeSourceCallBack listener,String password,int action){
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   boolean existListener = tempWrap.searchListener(listener);
		   if (existListener==true){
			   EyeSourceTrans trans = tempWrap.getSourceTrans();
			   boolean isNet = trans.isNet();
			   if (isNet==true){
				   EyeSourceTransNet transNet = (EyeSourceTransNet) trans;
				   transNet.remoteLock(password, action);
			   }
		   }   
	   }
	   
   }
   
   /**
    * Same guard; the command is forwarded with no degree.
    */
   public void remoteControl(SourceIdent ident,EyeSourceCallBack listener,EyeRemoteCommand cmd){
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   boolean existListener = tempWrap.searchListener(listener);
		   if (existListener==true){
			   EyeSourceTrans trans = tempWrap.getSourceTrans();
			   boolean isNet = trans.isNet();
			   if (isNet==true){
				   EyeSourceTransNet transNet = (EyeSourceTransNet) trans;
				   transNet.remoteControl(cmd);
			   }
		   }   
	   }   
   }

   
   /**
    * Overload that forwards degree along with the command under the same guard.
    */
   public void remoteControl(SourceIdent ident,EyeSourceCallBack listener,EyeRemoteCommand cmd,int degree){
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   boolean existListener = tempWrap.searchListener(listener);
		   if (existListener==true){
			   EyeSourceTrans trans = tempWrap.getSourceTrans();
			   boolean isNet = trans.isNet();
			   if (isNet==true){
				   EyeSourceTransNet transNet = (EyeSourceTransNet) trans;
				   transNet.remoteControl(cmd,degree);
			   }
		   }   
	   }   
   }

      
   
   /**
    * Same guard; mode is passed through unchanged.
    */
   public void sendVideoMode(SourceIdent ident,EyeSourceCallBack listener,int mode){
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   boolean existListener = tempWrap.searchListener(listener);
		   if (existListener==true){
			   EyeSourceTrans trans = tempWrap.getSourceTrans();
			   boolean isNet = trans.isNet();
			   if (isNet==true){
				   EyeSourceTransNet transNet = (EyeSourceTransNet) trans;
				   transNet.sendVideoMode(mode);
			   }
		   }   
	   }   
   }
   
   
   /**
    * Unlike the control requests, the listener argument is not checked: any caller gets the value
    * for a registered ident, and false when none is found. The cast holds because requestSource
    * only registers transports from createSourceTrans, which builds EyeSourceTransNet only.
    */
   public boolean getAudio(SourceIdent ident,EyeSourceCallBack listener){
	   boolean result = false;
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap==null){
		   result = false;
	   }
	   else{
		    EyeSourceTrans trans = tempWrap.getSourceTrans();
			result = ((EyeSourceTransNet)trans).getAudio();	   
	   }
	   return result;
   }
   
   /**
    * Same lookup and cast as getAudio; returns whatever the transport's setAudio reports, or false
    * for an unknown ident.
    */
   public boolean setAudio(SourceIdent ident,EyeSourceCallBack listener,boolean audio){
	   boolean result = false;
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap==null){
		   result = false;
	   }
	   else{
		    EyeSourceTrans trans = tempWrap.getSourceTrans();
			result = ((EyeSourceTransNet)trans).setAudio(audio);	   
	   }	  
	   return result;
   }
   
   /**
    * Same lookup as getAudio, listener ignored; false for an unknown ident.
    */
   public boolean getTalk(SourceIdent ident,EyeSourceCallBack listener){
	   boolean result = false;
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap==null){
		   result = false;
	   }
	   else{
		    EyeSourceTrans trans = tempWrap.getSourceTrans();
			result = ((EyeSourceTransNet)trans).getTalk();	   
	   }	  
	   return result;
   }
   
   /**
    * Returns 0 for an unknown ident, otherwise the transport's reported frame rate.
    */
   public int getVideoFPS(SourceIdent ident,EyeSourceCallBack listener){
	   int result = 0;
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap==null){
		   result = 0;
	   }
	   else{
		    EyeSourceTrans trans = tempWrap.getSourceTrans();
			result = ((EyeSourceTransNet)trans).getVideoFPS();	   
	   }	  
	   return result;
   }
   
   
   /**
    * Same lookup as setAudio; false for an unknown ident.
    */
   public boolean setTalk(SourceIdent ident,EyeSourceCallBack listener,boolean state){
	   boolean result = false;
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap==null){
		   result = false;
	   }
	   else{
		    EyeSourceTrans trans = tempWrap.getSourceTrans();
			result = ((EyeSourceTransNet)trans).setTalk(state);	   
	   }			   
	   return result;
   }
   
   
   
   
   
   /**
    * Called from the transport's handler. Routing is by ident, so events from a transport whose
    * wrap was already removed are dropped.
    */
   @Override
    public void onUpdateData(SourceIdent ident, com.dorberio.adapter.EyeFrameData data) {
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   tempWrap.onUpdateData(data);
	   }
    }

   /**
    * Routed like onUpdateData; the state and code come from the transport's handler message.
    */
   @Override
    public void onUpdateState(SourceIdent ident, EyeSourceTrans.TransState state,
                              int errCode) {
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   tempWrap.onUpdateState(state, errCode);
	   }
    }
  
   /**
    * Routed by ident like the other callbacks; nothing happens when no wrap matches.
    */
   @Override
    public void onGetStreamInfo(SourceIdent ident,
                                EyeProtocolParser.StreamDataFormat stream_format) {
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   tempWrap.onGetStreamInfo(stream_format);
	   }
    }

   /**
    * Routed by ident; dropped when no wrap matches.
    */
   @Override
    public void onTalkRespone(SourceIdent ident,boolean result) {
	   TransWrap tempWrap = this.searchWrap(ident);
	   if (tempWrap!=null){
		   tempWrap.onTalkRespone(result);
	   }
    }

   /**
    * Per-source listener used by callers. It mirrors EyeSourceTransCallBack without the ident,
    * since the wrap has already resolved which source an event belongs to.
    */
   public interface EyeSourceCallBack{
	   void onUpdateData(EyeFrameData data);
	   void onUpdateState(EyeSourceTrans.TransState state,int errCode);
	   void onGetStreamInfo(EyeProtocolParser.StreamDataFormat stream_format);
	   void notifyUpNetMode(String netMode);
	   void notifyUpNetMode2(int stream);
	   void notifyUpChannelNum(int channelNum);
	   void getFirstIFrame(EyeFrameData frame);
	   void onTalkRespone(boolean result);	   
   }

	/**
	 * Routed by ident; dropped when no wrap matches.
	 */
	@Override
	public void notifyUpNetMode(SourceIdent ident,String netMode) {
		 TransWrap tempWrap = this.searchWrap(ident);
		   if (tempWrap!=null){
			   tempWrap.notifyUpNetMode(netMode);
		   }
	}


	@Override
	public void getFirstIFrame(SourceIdent ident, EyeFrameData frame) {
		 TransWrap tempWrap = this.searchWrap(ident);
		   if (tempWrap!=null){
			   tempWrap.getFirstIFrame(frame);
		   }		
	}
	

	@Override
	public void notifyUpNetMode2(SourceIdent ident, int stream) {
		TransWrap tempWrap = this.searchWrap(ident);
		   if (tempWrap!=null){
			   tempWrap.notifyUpNetMode2(stream);
		   }		
	}


	@Override
	public void notifyUpChannelNum(SourceIdent ident, int channelNum) {
		TransWrap tempWrap = this.searchWrap(ident);
		   if (tempWrap!=null){
			   tempWrap.notifyUpChannelNum(channelNum);
		   }		
	}
	
	
	
   /**
    * Holds a single listener. addListener overwrites, and removeListener
    * clears only when its argument is the held listener.
    */
   private class TransWrap{
	   /**
	    * Null means no listener, and every forwarding method below then drops the event.
	    */
	   private EyeSourceCallBack mListener = null;
	   private EyeSourceTrans mTrans = null;
	   public TransWrap(EyeSourceTrans trans){
		   mTrans = trans;
	   }
	   
	   public EyeSourceTrans getSourceTrans(){
		   return mTrans;
	   }
	   /**
	    * Null only for a wrap built without a transport; requestSource returns before wrapping a
	    * null transport.
	    */
	   public SourceIdent getIdent(){
		   if (mTrans==null) return null;
		   return mTrans.getIdent();
	   }
	   
	   public void addListener(EyeSourceCallBack listener){
			mListener=listener;	   
	   }
	   
	   public void removeListener(EyeSourceCallBack listener){
			if (mListener==listener) mListener=null;	       
	   }
	   /**
	    * Either 0 or 1; removeSource closes the transport when this reaches 0.
	    */
	   public int listenerCount(){
		   return mListener!=null ? 1 : 0;
	   }
	   /**
	    * Identity comparison, used as the permission check by every control call in the manager.
	    */
	   public boolean searchListener(EyeSourceCallBack listener){
		   return mListener==listener;
	   }
	   
	   public void onUpdateData(EyeFrameData data) {
		    if (mListener!=null)
		    mListener.onUpdateData(data);
	    }

	   public void onUpdateState(EyeSourceTrans.TransState state,  int errCode) {
		    if (mListener!=null) 
		    mListener.onUpdateState(state, errCode);
	    }
	  
	   public void onGetStreamInfo(EyeProtocolParser.StreamDataFormat stream_format) {
		    if (mListener!=null) mListener.onGetStreamInfo(stream_format);
	    }

	   
	   public void notifyUpNetMode(String netMode) {
		    if (mListener!=null) mListener.notifyUpNetMode(netMode);
	    }
	   public void notifyUpNetMode2(int stream) {
		    if (mListener!=null) mListener.notifyUpNetMode2(stream);
	    }

	   public void getFirstIFrame(EyeFrameData frame) {
		    if (mListener!=null) mListener.getFirstIFrame(frame);
	    }
	   
	   public void onTalkRespone(boolean result) {
		    if (mListener!=null) mListener.onTalkRespone(result);
	    }
	   
	   public void notifyUpChannelNum(int channelNum) {
		    if (mListener!=null) mListener.notifyUpChannelNum(channelNum);
	    }
	   
   }
   
   /**
    * Registry of open sources, created empty in the constructor; each element pairs one transport
    * with its listener.
    */
   private Vector<TransWrap> mTransSet = null;
}
