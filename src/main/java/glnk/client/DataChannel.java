/*
 * Java side of a native data channel: the constructor hands the native layer a weak reference to
 * this object and a handle obtained from GlnkService, and each public operation forwards to a
 * native method. Callers configure the channel with setMetaData, setConnectMode, setReconnectable
 * and setModeChangeable, then call start. Events come back through a JNIDataAdapter built on this
 * channel's native context. The CHANNEL_ constants are the event codes that JNIDataAdapter's
 * handler dispatches, and the MODE_ constants are single-bit flags passed to the native layer.
 */
package glnk.client;

import glnk.io.GlnkServiceProvider;

import java.lang.ref.WeakReference;

public final class DataChannel extends GlnkServiceProvider {
	private final static String TAG = "DataChannel-Java";

    /**
     * Event codes carried in Message.what by JNIDataAdapter.postEventFromNative.
     */
    public final static int CHANNEL_NOP = 0;
    public final static int CHANNEL_ONCONNECTING = 1;
    public final static int CHANNEL_ONCONNECTED = 2;
    public final static int CHANNEL_ONDISCONNECTED = 3;
    public final static int CHANNEL_ONMODECHANGED = 4;
    public final static int CHANNEL_ONAUTH = 5;
    public final static int CHANNEL_ONDATARATE = 6;
    public final static int CHANNEL_ONRECONNECTING = 7;

    /**
     * Each mode is a distinct power of two, so modes can be tested as bits.
     */
    static final int MODE_UNKNOW = 0;
    static final int MODE_LAN_UDP = 2;
    static final int MODE_LAN_TCP = 4;
    static final int MODE_SAME_EXTIP = 8;
    static final int MODE_WLAN_TCP = 16;
    static final int MODE_WLAN_RVS = 32;
    static final int MODE_PUNCH_FWD = 64;
    static final int MODE_PUNCH_RVS = 128;
    static final int MODE_FWD_TCP = 256;
    static final int MODE_FWD_UDP = 512;
    static final int MODE_DS_TCP = 1024;

    /**
     * No Java code here assigns this beyond its initial 0; JNIDataAdapter reads it through
     * getChannelContext to attach to the same native channel.
     */
    private long mNativeContext=0;
    private int mUser = 0;
    
    public DataChannel(GlnkClient client, int user) {
        super();
        mUser = user;
       
        // The weak reference means the handle given to the native side does not by itself keep
        // this object reachable; mUser is also passed to provide and is checked again by start.
        native_setup(new WeakReference<DataChannel>(this), provide(user, client.getGlnkService()));
    }

    long getChannelContext() {
    	return mNativeContext;
    }
    
    public int setMetaData(String gid, String uname, String passwd, int channelNO, int streamType, int dataType) {
        return native_setMetaData(gid, uname, passwd, channelNO, streamType, dataType);
    }

    public void setConnectMode(int mode){
    	// Maps a setting index from 0 to 9 onto a MODE_ flag; indexes 3 and 4 both give
    	// MODE_WLAN_TCP (16), and 0 or any out-of-range index sends 0 (MODE_UNKNOW).
    	int m = 0;
    	switch(mode){
    	case 0:
    		m = 0;
    		break;
    	case 1:
    		m = MODE_LAN_UDP;
    		break;
    	case 2://lan
    		m = MODE_LAN_TCP;
    		break;
    	case 3://force wan
    		m = MODE_WLAN_TCP;
    		break;
    	case 4://wan
    		m = MODE_WLAN_TCP;
    		break;
    	case 5:
    		m = MODE_PUNCH_FWD;
    		break;
    	case 6:
    		m = MODE_PUNCH_RVS;
    		break;
    	case 7:
    		m = MODE_FWD_TCP;
    		break;
    	case 8:
    		m = MODE_FWD_UDP;
    		break;
    	case 9:
    		m = MODE_DS_TCP;
    		break;
    	default:
    		m = 0;
    		break;
    	}
    	native_setConnectMode(m);
    }
    
    public void setReconnectable(boolean reconn){
    	native_setReconnectable(reconn);
    }
    
    public void setModeChangeable(boolean chg) {
    	native_setModeChangeable(chg);
    }
    
    public int start() {
    	// only channels created with the client's user id may start
    	if(608714 != mUser){
	    	// Any other user value fails with -2 before the native layer is touched; GlnkChannel
	    	// constructs its channel with the matching value.
	    	return -2;
    	}

    	return native_start();
    }

    public void stop() {
        native_stop();
    }
    
    public int sendPTZCmd(int cmd, int val) {
        return native_sendPTZCmd(cmd, val);
    }
    
    public int sendTalkCmd(int cmd) {
        return native_sendTalkCmd(cmd);
    }

    public int sendData(byte[] data) {
        return native_sendData(data);
    }
    
    public int sendData(int type, byte[] data) {
        return native_sendData2(type, data);
    }
    
    public int sendManuData(byte[] data) {
        return native_sendManuData(data);
    }

    public int sendAudioData(int time_ms, byte[] data) {
        return native_sendAudioData(time_ms, data);
    }

    public int sendAudioDataByManu(byte[] frameInfo, byte[] data) {
        return native_sendAudioDataByManu(frameInfo, data);
    }
    
    public void release() {
        native_release();
    }
    
    @Override
    protected void finalize() throws Throwable {
        // Releases the native channel when this object is garbage collected, in case release was
        // not called explicitly.
        release();
        super.finalize();
    }

    private final native void native_release();

    private final native int native_setMetaData(String gid, String uname, String passwd, int channelNO, int streamType, int dataType);

    private final native void native_setConnectMode(int mode);
    
    private final native void native_setReconnectable(boolean reconnectable);
    
    private final native void native_setModeChangeable(boolean changeable);
    
    private final native int native_start();

    private final native void native_stop();

    private final native void native_setup(Object dataChannel_this, long startup);

    private final native int native_sendPTZCmd(int cmd, int val);
    
    private final native int native_sendTalkCmd(int cmd);

    private final native int native_sendData(byte[] data);
    
    private final native int native_sendData2(int type, byte[] data);
    
    private final native int native_sendManuData(byte[] data);
    
    private final native int native_sendAudioData(int time_ms, byte[] data);

    private final native int native_sendAudioDataByManu(byte[] frameInfo, byte[] data);
}
