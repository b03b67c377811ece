package glnk.client;

/**
 * Callback base for a data channel with empty default bodies, so subclasses override only what
 * they need. Connection-state callbacks are public and are delivered through JNIDataAdapter's
 * handler; stream and control data callbacks are protected and are called directly from
 * JNIDataAdapter's native-called methods.
 */
public abstract class IDataSourceForJava implements GlnkDataChannelListener {
	public void onConnecting(){}
	public void onConnected(int mode, String localIP, int localPort){}
	public void onAuthorized(int errcode){}
	public void onModeChanged(int mode, String oldIP, int oldPort){}
	public void onDisconnected(int errorCode){}
	public void onDataRate(int bytesPersecond){}
	public void onReConnecting() {}

	protected void onAVStreamFormat(byte[] data){}
	protected void onVideoData(byte[] data, int frameIndex, int timeStamp, boolean isIFreame){}
	protected void onAudioData(byte[] data, int timeStamp){}
	protected void onIOCtrl(int type, byte[] data){}
	protected void onVideoDataByManu(byte[] video, byte[] option){}
	protected void onAudioDataByManu(byte[] audio, byte[] option){}
	protected void onIOCtrlByManu(byte[] data){}
	
	protected void incomingData(byte[] data){}
}
