/*
 * Tracks the device's active connection as a net type (-1 none, 0 mobile, 1 wifi, 2 ethernet), a
 * mobile network class, the wifi SSID and a local IP, and reports changes to
 * GlnkService.networkChangeTo. The constructor reads the starting state. onReceive sends each
 * connectivity broadcast to one of the using* methods or to setNonNetwork. A loss of network is
 * reported only after an 11 second delay on the handler, and a reconnection reported before then
 * cancels that pending report.
 */
package glnk.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import glnk.utils.NetState;

public final class GlnkNetStateReceiver extends BroadcastReceiver {
	
	/**
	 * Handler message codes: NET_NONE carries the delayed no-network report, and NET_CHANGED
	 * removes any such report still queued.
	 */
	private static final int NET_NONE = 1100;
	private static final int NET_CHANGED = 1102;
	
	/**
	 * Stays -1 until a network is seen, then holds 0, 1 or 2 as set by the constructor and the
	 * using* methods.
	 */
	private int netType = -1;
	/**
	 * Mobile class from NetState.getNetworkClass; it is reset to 0 for wifi and ethernet.
	 */
	private int networkClass = 0;
	
	/**
	 * Time of the last reported change; the same network seen again within 10000 ms of it is not
	 * reported again.
	 */
	private long lastChangedTime = 0;
	private String lastSSID = ""; // last connectinfo name;
	
	private String localIP = null;
	private GlnkService mGlnkService = null;
	
	Handler mHandler = null;
	
	/**
	 * The handler is bound to the calling thread's looper when it has one, otherwise to the main
	 * looper, and the delayed messages run there. The active network is read once here so
	 * GlnkService.start can hand the starting state to native code before any broadcast arrives.
	 */
	protected GlnkNetStateReceiver(GlnkService service) {
		mGlnkService = service;
		
		Looper looper;  
        if ((looper = Looper.myLooper()) != null) {  
        	mHandler = new NetEventHandler(this, looper);  
        } else if ((looper = Looper.getMainLooper()) != null) {  
        	mHandler = new NetEventHandler(this, looper);  
        } else {  
        	mHandler = null;  
        }
		
		ConnectivityManager cm = (ConnectivityManager)service.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);          
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
        	setNetType(-1);   
        }
        else {
        	if (info.getType() == ConnectivityManager.TYPE_WIFI) {
	            WifiManager wifiManager = (WifiManager) service.getContext().getSystemService(Context.WIFI_SERVICE);  
	            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	            lastSSID = wifiInfo.getSSID();
	            
	            setNetType(1);
	            
	            localIP = NetState.intToInetAddress(wifiInfo.getIpAddress());
	            System.out.println("IpAddress: "+wifiInfo.getIpAddress()+", local ip: "+localIP);
	        }
        	else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
	        	TelephonyManager tm = (TelephonyManager)service.getContext().getSystemService(Context.TELEPHONY_SERVICE);
	        	
	        	setNetType(0);
			    setNetworkClass(NetState.getNetworkClass(tm.getNetworkType()));
			    
			    localIP = NetState.getLocalIpAddress();
        	}
	        else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
	        	setNetType(2);
			    localIP = NetState.getLocalIpAddress();
	        }
        	
        	// Set only when some network is active; with none, lastChangedTime stays 0.
        	lastChangedTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getActiveNetworkInfo();
			if (info == null) {				
				setNonNetwork();
			}
			else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
		            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		            
		            System.out.println("SSID:"+wifiInfo.getSSID());
		            
		            localIP = NetState.intToInetAddress(wifiInfo.getIpAddress());
		            
		            usingWifiNetWork(wifiInfo.getSSID());
				}
			} else if(info.getType() == ConnectivityManager.TYPE_ETHERNET) {
				if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
					localIP = NetState.getLocalIpAddress();
					usingEthernet("ethernet");
				}
			} else if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
				if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
					TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);					
					localIP = NetState.getLocalIpAddress();
					usingMobileNetWork(NetState.getNetworkClass(tm.getNetworkType()));
				}
			}
			else {
				setNonNetwork();
			}
		}
	}
	
	/**
	 * A new type or SSID is reported at once. The same SSID again within 10000 ms is not reported:
	 * it only cancels a pending no-network report and leaves lastChangedTime alone, so the window
	 * counts from the last report. Example: wifi is reported at t=0, the same SSID at t=4 s is
	 * dropped, and at t=12 s it is reported again.
	 */
	private void usingWifiNetWork(String ssid) {	
		if (ssid == null) {
			return;			
		}
		
		long nowTime = System.currentTimeMillis();
		
		if (getNetType() != 1 || !ssid.equalsIgnoreCase(lastSSID)) {
			networkChanged(1, 0);
		}
		else if (nowTime - lastChangedTime < 10000) {
			mHandler.sendEmptyMessageDelayed(NET_CHANGED, 0);
			return;
		}
		else {
			networkChanged(1, 0);
		}
		
		setNetType(1);
		setNetworkClass(0);
		lastSSID = ssid;
		lastChangedTime = nowTime;
	}
	
	/**
	 * Same rule as for wifi but keyed on net type only. The eth argument only has to be non-null,
	 * and lastSSID is cleared.
	 */
	private void usingEthernet(String eth) {		
		if (eth == null) {
			return;
		}
		
		long nowTime = System.currentTimeMillis();
		
		if (getNetType() != 2) {
			networkChanged(2, 0);
		}
		else if (nowTime - lastChangedTime < 10000) {
			mHandler.sendEmptyMessageDelayed(NET_CHANGED, 0);
			return;
		}
		else {
			networkChanged(2, 0);
		}
		
		setNetType(2);
		setNetworkClass(0);
		lastSSID = "";
		lastChangedTime = nowTime;
	}
	
	/**
	 * Same rule keyed on type and network class, so a change of mobile class counts as a new
	 * network and is reported at once.
	 */
	private void usingMobileNetWork(int nettype) {		
		long nowTime = System.currentTimeMillis();
		
		if (getNetType() != 0 || nettype != getNetworkClass()) {
			networkChanged(0, nettype);
		}
		else if (nowTime - lastChangedTime < 10000) {
			mHandler.sendEmptyMessageDelayed(NET_CHANGED, 0);
			return;
		}
		else {
			networkChanged(0, nettype);
		}
		
		setNetType(0);
		setNetworkClass(nettype);
		lastSSID = "";
		lastChangedTime = nowTime;
	}
	
	/**
	 * netType becomes -1 at once, so any later reconnection takes the first branch of the using*
	 * methods, reports right away and removes the NET_NONE queued here. Only an outage that lasts
	 * the full 11000 ms reaches GlnkService as type -1.
	 */
	private void setNonNetwork() {
		if (getNetType() != -1) {
			setNetType(-1);
			lastSSID = "";
			localIP = null;
			
			mHandler.sendEmptyMessageDelayed(NET_NONE, 11000);
		}
	}
	
	/**
	 * Every type except -1 first queues NET_CHANGED, which cancels a pending no-network report.
	 * The -1 call comes from the NET_NONE message itself.
	 */
	private void networkChanged(int nettype, int netclass) {
		if (nettype != -1) {
			mHandler.sendEmptyMessageDelayed(NET_CHANGED, 0);
		}
		
		mGlnkService.networkChangeTo(this, nettype, netclass);
	}
	
	public String getLocalIP() {
		return localIP;
	}

	public int getNetType() {
		return netType;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}

	public int getNetworkClass() {
		return networkClass;
	}

	public void setNetworkClass(int networkClass) {
		this.networkClass = networkClass;
	}
	
private static class NetEventHandler extends Handler {  
        private GlnkNetStateReceiver receiver;
            
        public NetEventHandler(GlnkNetStateReceiver receiver, Looper looper) {  
            super(looper);
            this.receiver = receiver;
        }  
        
        public void handleMessage(Message msg) {  
            switch(msg.what){
            case NET_CHANGED:
            	removeMessages(NET_NONE);
            	break;
            case NET_NONE:
            	System.out.println("NET_NONE");
            	receiver.networkChanged(-1, 0);
            	break;
            default:
            	break;
            }
        }
    };
}
