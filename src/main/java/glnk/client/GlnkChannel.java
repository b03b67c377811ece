/*
 * Facade over a DataChannel and the JNIDataAdapter that routes its events to an
 * IDataSourceForJava; each send and control call forwards to the DataChannel.
 */
package glnk.client;

public final class GlnkChannel {

    private DataChannel mChannel = null;
    private JNIDataAdapter dataAdapter = null;

    public GlnkChannel(IDataSourceForJava source) {

    	// The fixed user value is the one DataChannel.start checks, and the channel must exist
    	// before the adapter because the adapter attaches to its native context.
    	mChannel = new DataChannel(
    			GlnkClient.getInstance(), 
    			608714
    			);
    	dataAdapter = new JNIDataAdapter(source, mChannel);
    }
    
    public int setMetaData(String gid, String uname, String passwd, int channelNO, int streamType, int dataType) {
        return mChannel.setMetaData(gid, uname, passwd, channelNO, streamType, dataType);
    }
    
    public int start() {
    	return mChannel.start();
    }

    public void stop() {
        mChannel.stop();
        mChannel.release();
        dataAdapter.release();
        // Both references are nulled, so any call after stop throws NullPointerException; a new
        // GlnkChannel is needed to connect again.
        mChannel = null;
        dataAdapter = null;
    }

    public void release() {
    }
    
    public int sendData(byte[] data) {
        return mChannel.sendData(data);
    }

    public int sendData(int type, byte[] data) {
        return mChannel.sendData(type, data);
    }
    
    public int sendManuData(byte[] data) {
        return mChannel.sendManuData(data);
    }

	public int startTalking(){
        return mChannel.sendTalkCmd(1);
	}

	public int stopTalking(){
		return mChannel.sendTalkCmd(2);
	}
    
    public int sendAudioData(int time_ms, byte[] data) {
        return mChannel.sendAudioData(time_ms, data);
    }

    public int sendAudioDataByManu(byte[] frameInfo, byte[] data) {
        return mChannel.sendAudioDataByManu(frameInfo, data);
    }

    public int sendPTZCmd(int cmd, int val) {
        return mChannel.sendPTZCmd(cmd, val);
    }
}
