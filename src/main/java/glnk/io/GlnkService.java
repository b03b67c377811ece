/*
 * Singleton Java side of a native link library. getInstance creates it and binds it to native code
 * through a weak reference. init stores the Context and initializes the native side once. start
 * then builds a GlnkNetStateReceiver, hands its starting network state to native code and
 * registers it for connectivity broadcasts. Network changes flow back from the receiver through
 * networkChangeTo into native calls, while native events arrive through postEventFromNative and
 * reach the device status listener on the handler's looper. release undoes start and drops the
 * singleton.
 */
package glnk.io;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import glnk.utils.NetState;

import java.lang.ref.WeakReference;

public class GlnkService {

	private static final String TAG = "GlnkService-Java";

	/**
	 * Lock used when creating or clearing the singleton and when swapping the listener.
	 */
	private static byte[] slock = new byte[0];
	
	private static GlnkService instance = null;

	private static final int DEV_STATE_CHG = 1;

	private long mNativeContext; // accessed by native methods
	private EventHandler mEventHandler = null;
	private GlnkNetStateReceiver netReceiver = null;	
	private Context mContext = null;
	
	private OnDeviceStatusChangedListener mOnDeviceStatusChangedListener = null;
	
	/**
	 * Above 0 once init has run; start refuses to run before that.
	 */
	private int init = 0;	
	
	public static GlnkService getInstance() {
		synchronized (slock) {
			if (instance == null) {
				instance = new GlnkService();
			}
		}
		
		return instance;
	}

	/**
	 * Events posted from native code are handled on the creating thread's looper when it has one,
	 * otherwise on the main looper. The weak reference lets native code call back without keeping
	 * this object reachable.
	 */
	private GlnkService() {
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}
		
		native_setup(new WeakReference<GlnkService>(this));
	}	
	
	public Context getContext() {
		return mContext;
	}

	public static final String getGlnkIOVersion() {
		return native_getGlnkIOVersion();
	}

	public static final String getGlnkBuildDate() {
		return native_getGlnkBuildDate();
	}
	
	public static int setNameserver(String nameserver) {
		return native_setNameserver(nameserver);
	}

	public static String getNameserver() {
		return native_getNameserver();
	}

	/**
	 * Only the first call initializes. Later calls ignore their arguments and return 1 without
	 * reaching native code. The context kept here is the one the receiver and start use.
	 */
	public int init(Context context, String clientName, String firstStartTime,
			String clientUDID, int version, int type) {
		int ret = 1;
		if (init<=0) {
			mContext = context;
			init = 1;
			ret = native_init(context, clientName, firstStartTime, clientUDID,
					version, type);
		}		
		
		return ret;
	}

	/**
	 * Returns -1 before init. The receiver must exist before setNetworkType, which reads its local
	 * IP. It is registered only after native_start, so broadcasts come once the native side has
	 * started.
	 */
	public int start() {
		if (init <= 0) {
			return -1;
		}

		netReceiver = new GlnkNetStateReceiver(this);

		setNetworkType(netReceiver.getNetType(), netReceiver.getNetworkClass());

		int ret = native_start();

		if (mContext != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			mContext.registerReceiver(netReceiver, filter);
		}
		
		return ret;
	}

	public int addGID(String gid, String tcode, short type, short serverIndex) {
		return native_addGID(gid, tcode, type, serverIndex);
	}

	/**
	 * Afterwards getInstance builds a fresh instance, which needs init and start again.
	 */
	public void release() {
		_release();

		synchronized (slock) {
			instance = null;
		}
	}

	private void _release() {
		mOnDeviceStatusChangedListener = null;
		
		// Clearing the receiver's handler drops any queued NET_NONE, so no report arrives after
		// release.
		if (netReceiver != null && mContext != null) {
			mContext.unregisterReceiver(netReceiver);
			netReceiver.mHandler.removeCallbacksAndMessages(null);
			netReceiver = null;
		}
		
		native_release();
	}

	/**
	 * Mobile type 0 with network class 1 turns maypunch off, and native code receives it as its
	 * isChatTCP flag; any other pair keeps it on. The local IP, or an empty string when there is
	 * none, and the current DNS server are set before the change so native code has them with it.
	 */
	public void networkChangeTo(GlnkNetStateReceiver netrecv, int nettype, int netclass) {
		boolean maypunch = true;

		if (nettype == 0 && netclass == 1) {
			maypunch = false;
		}
		
		netReceiver = netrecv;
		
		String localIP = netReceiver.getLocalIP();
		if (localIP == null) localIP = "";		
		native_setLocalIP(localIP);
		native_setNameserver(NetState.getDNS());
		native_networkChangeTo(nettype, maypunch);
	}

	public int setStatusAutoUpdate(boolean sau, int interval_ms) {
		return native_setStatusAutoUpdate(sau, interval_ms);
	}
	
	public String getLocalIP() {
		return netReceiver==null ? "" : netReceiver.getLocalIP();
	}
	
	final long getGlnkServiceL() {
		return mNativeContext;
	}

	/**
	 * Same steps as networkChangeTo, applied to the starting state; start calls it once.
	 */
	private void setNetworkType(int nettype, int netclass) {
		boolean maypunch = true;

		if (nettype == 0 && netclass == 1) {
			maypunch = false;
		}		
		
		String localIP = netReceiver.getLocalIP();
		if (localIP == null) localIP = "";		
		native_setLocalIP(localIP);
		native_setNameserver(NetState.getDNS());
		native_setNetworkType(nettype, maypunch);
	}
	
	/**
	 * Runs the same cleanup as release but leaves the static instance field as it is.
	 */
	@Override
	protected void finalize() throws Throwable {
		_release();
		super.finalize();
	}
	
	private static final native String native_getGlnkIOVersion();

	private static final native String native_getGlnkBuildDate();

	private static final native int native_setNameserver(String nameserver);

	private static final native String native_getNameserver();

	private final native void native_setup(Object glnkservice_this);

	private final native int native_init(Context context, String clientName,
			String firstStartTime, String clientUDID, int version,
			int type);

	private final native int native_addGID(String gid, String tcode,
			short nType, short proxyType);

	private final native int native_start();

	private final native int native_lookUpState();

	private final native void native_networkChangeTo(int nettype,
			boolean isChatTCP);

	private final native int native_setLocalIP(String localIP);
	
	private final native void native_setNetworkType(int nettype,
			boolean isChatTCP);

	private final native int native_setStatusAutoUpdate(boolean sau,
			int interval_ms);
	
	private final native void native_release();

	/**
	 * Called from native code with the weak reference given to native_setup. Events are dropped
	 * once the instance is gone or when there is no handler; otherwise they are delivered on the
	 * handler's looper.
	 */
	private static void postEventFromNative(Object glnkservice_ref, int what,
			int arg1, int arg2, Object obj) {
		GlnkService gservice = (GlnkService) ((WeakReference) glnkservice_ref)
				.get();
		if (gservice == null || gservice.mEventHandler == null) {
			return;
		}

		Message m = gservice.mEventHandler.obtainMessage(what, arg1, arg2, obj);
		gservice.mEventHandler.sendMessage(m);
	}

	private static class EventHandler extends Handler {
		private GlnkService service;

		public EventHandler(GlnkService service, Looper looper) {
			super(looper);
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			// A zero native context means the native side is gone, so queued events are discarded.
			if (service.mNativeContext == 0) {
				Log.w(TAG, "GlnkService went away with unhandled events");
				return;
			}

			switch (msg.what) {
			// obj is turned into a String and passed along with arg1; events with a null obj or
			// with no listener are dropped.
			case DEV_STATE_CHG:
				if (service.mOnDeviceStatusChangedListener != null) {
					if (msg.obj != null) {
						service.mOnDeviceStatusChangedListener.onChanged(""
								+ msg.obj, msg.arg1);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Before start these return -1 and 0, the same values the receiver uses for no network.
	 */
	public int getNetType() {
		return netReceiver==null ? -1 : netReceiver.getNetType();
	}
	
	public int getNetworkClass() {
		return netReceiver==null ? 0 : netReceiver.getNetworkClass();
	}
	
	/**
	 * native_lookUpState runs only when a listener is set where there was none. Replacing one
	 * listener with another, or setting null, does not call it.
	 */
	public void setOnDeviceStatusChangedListener(OnDeviceStatusChangedListener l) {
		synchronized (slock) {
			boolean lookup = false;
			
			if (mOnDeviceStatusChangedListener == null) {
				lookup = true;
			}
			else {
				Log.d(TAG, "Listener not null");
			}
			
			mOnDeviceStatusChangedListener = l;
			
			if (lookup && mOnDeviceStatusChangedListener != null) {
				native_lookUpState();
			}
		}
	}
}
