/*
 * Bridges native channel callbacks to an IDataSourceForJava. Connection-state events arrive
 * through postEventFromNative, are posted as Messages to an EventHandler bound to a Looper, and
 * reach the listener on that Looper's thread. Stream and control data go straight from the
 * native-called private methods to the listener without passing through the handler. The adapter
 * attaches to a DataChannel's native context at construction and is released with release, which
 * finalize also calls.
 */
package glnk.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class JNIDataAdapter {
	private long mNativeContext;
	private int tellu = 0;
	private EventHandler mEventHandler = null;
	private IDataSourceForJava datasource;

	public JNIDataAdapter(IDataSourceForJava d, DataChannel channel) {
		Looper looper;
		// Prefers the creating thread's Looper so state callbacks run on that thread, then falls
		// back to the main Looper; with neither, the handler stays null and postEventFromNative
		// drops state events.
		looper = Looper.myLooper();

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
		datasource = d;
    	// Passes a weak reference so the native handle does not keep this adapter reachable, plus
    	// the channel context that ties it to that DataChannel.
    	native_setup(new WeakReference<JNIDataAdapter>(this), channel.getChannelContext());
	}
	
    public final void release(){
    	native_release();
    }

	private void onConnected(int mode, String localIP, int localPort) {
		datasource.onConnected(mode, localIP, localPort);
	}

	private void onModeChanged(int mode, String oldIP, int oldPort) {
		datasource.onModeChanged(mode, oldIP, oldPort);
	}

	private void onDisconnected(int errorCode) {
		datasource.onDisconnected(errorCode);
	}

	private void onAuthorized(int errcode) {
		datasource.onAuthorized(errcode);
	}

	// called by native code
	private void onAVStreamFormat(byte[] data) {
		datasource.onAVStreamFormat(data);
	}

	// called by native code
	private void onVideoData(byte[] data, int frameIndex, int timeStamp, boolean isIFreame){
		datasource.onVideoData(data, frameIndex, timeStamp, isIFreame);
	}

	// called by native code
	private void onAudioData(byte[] data, int timeStamp){
		datasource.onAudioData(data, timeStamp);
	}
	
	// called by native code
	private void onIOCtrl(int type, byte[] data){
		datasource.onIOCtrl(type, data);
	}
	
	// called by native code
	private void onVideoDataByManu(byte[] video, byte[] frameInfo){
		datasource.onVideoDataByManu(video, frameInfo);
	}

	// called by native code
	private void onAudioDataByManu(byte[] audio, byte[] frameInfo){
		datasource.onAudioDataByManu(audio, frameInfo);
	}
	
	// called by native code
	private void onIOCtrlByManu(byte[] data){
		datasource.onIOCtrlByManu(data);
	}
	// called by native code
	private void incomingData(byte[] data){
		datasource.incomingData(data);
	}	

	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}

    private static class EventHandler extends Handler {
        /**
         * A strong reference, so messages still queued keep the adapter alive until they are
         * handled.
         */
        private JNIDataAdapter mDataAdapter;
        public EventHandler(JNIDataAdapter source, Looper looper) {
            super(looper);
            mDataAdapter = source;
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes not listed, including CHANNEL_NOP, are ignored; connecting, data-rate and
            // reconnecting events go straight to the listener.
            switch(msg.what) {
			case DataChannel.CHANNEL_ONCONNECTING:
				mDataAdapter.datasource.onConnecting();
				break;
			case DataChannel.CHANNEL_ONCONNECTED:
				// For connected and mode-changed events, arg1 is the mode, obj is the IP string
				// and arg2 is the port.
				mDataAdapter.onConnected(msg.arg1, (String)msg.obj, msg.arg2);
				break;
			case DataChannel.CHANNEL_ONDISCONNECTED:
				mDataAdapter.onDisconnected(msg.arg1);
				break;
			case DataChannel.CHANNEL_ONMODECHANGED:
				mDataAdapter.onModeChanged(msg.arg1, (String)msg.obj, msg.arg2);
				break;
			case DataChannel.CHANNEL_ONAUTH:
				mDataAdapter.onAuthorized(msg.arg1);
				break;
			case DataChannel.CHANNEL_ONDATARATE:
				mDataAdapter.datasource.onDataRate(msg.arg1);
				break;
			case DataChannel.CHANNEL_ONRECONNECTING:
				mDataAdapter.datasource.onReConnecting();
				break;
			}
        }
    }
    
    /*
     * Called from native code when a channel event happens. The event is
     * posted to the adapter's EventHandler. The weak reference lets the
     * adapter instance be garbage collected.
     */
    private static void postEventFromNative(Object obj_ref, int what, int arg1, int arg2, Object obj) {
    	JNIDataAdapter adapter = (JNIDataAdapter) ((WeakReference) obj_ref).get();
        // If the adapter has been collected or has no handler, the event is dropped silently.
        if (adapter == null || adapter.mEventHandler == null) {
            return;
        }

        Message m = adapter.mEventHandler.obtainMessage(what, arg1, arg2, obj);
        adapter.mEventHandler.sendMessage(m);
    }

    private native void native_setup(Object dataChannel_this, long startup);
    private native void native_release();
}
