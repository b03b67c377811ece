/*
 * Listener base that overrides every IDataSourceForJava callback with an empty public body,
 * widening the protected data callbacks to public, and marks incomingData final so that subclasses
 * cannot receive that raw data path.
 */
package glnk.client;

public abstract class DataSourceListener2 extends IDataSourceForJava {

	@Override	public void onConnecting(){}
	@Override	public void onConnected(int mode, String localIP, int localPort){}
	@Override	public void onModeChanged(int mode, String oldIP, int oldPort){}
	@Override	public void onDisconnected(int errorCode){}
	@Override	public void onReConnecting() {}
	@Override	public void onAuthorized(int errcode){}
	@Override	public void onDataRate(int bytesPersecond){}
		
	@Override
	public void onAVStreamFormat(byte[] data){}
	@Override
	public void onVideoData(byte[] data, int frameIndex, int timeStamp, boolean isIFreame){}
	@Override
	public void onAudioData(byte[] data, int timeStamp){}
	@Override
	public void onIOCtrl(int type, byte[] data){}
	@Override
	public void onVideoDataByManu(byte[] video, byte[] option){}
	@Override
	public void onAudioDataByManu(byte[] audio, byte[] option){}
	@Override
	public void onIOCtrlByManu(byte[] data){}
	
	/**
	 * Because this is final and empty, raw data forwarded by JNIDataAdapter is dropped for every
	 * subclass of this class.
	 */
	@Override
	public final void incomingData(byte[] data){}
}
