/*
 * Runs a one-shot network diagnostic on a background thread and sends each result line, with a
 * progress value, to an OnTestingListener. start() launches the thread and, when a network is
 * present and a GID is given, starts the GlnkTest probe. The thread reports device and network
 * facts, pings an LBS host, then waits on the shared lock for the probe to reach its DNS, LBS and
 * server stages. stop() clears the started flag under that lock and wakes those waits, and the
 * thread calls it itself before reporting finish; post2Server separately uploads a result string
 * over HTTP.
 */
package glnk.client;

import android.os.Build;

import glnk.io.GlnkService;
import glnk.io.GlnkTest;
import com.video.h264.Base64;
import glnk.utils.DateUtil;
import com.video.h264.RC4Test;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetworkTest {
	
	private static final String RC4_KEY = "RC4_KEY_PLACEHOLDER";	
	private static final String POST_URL = "http://203.0.113.10:8021/g_client_info.php";
	
	/**
	 * Stage numbers passed to GlnkTest.arriveAt; each wait loop polls for one of them.
	 */
	private static final int TEST_DNS = 1;
	private static final int TEST_LBS = 3;
	private static final int TEST_GOOSVR = 5;
	private static final int TEST_FINISH = 8;
	
	/**
	 * Guarded by lock: true from start() until stop(), and the stage wait loops exit as soon as it
	 * turns false.
	 */
	private boolean started = false;
	/**
	 * Zero-length array used only as the monitor for start, stop and the stage waits; stop() calls
	 * notifyAll on it so waits end early instead of sleeping out their second.
	 */
	private byte[] lock = new byte[0];
	private OnTestingListener mListener = null;
	private GlnkService mGlnkService = null;
	
	private String mGid = null;
	private GlnkTest gtest = null;
	
	/**
	 * Stays non-null from start() until the thread's own testFinish(), so a second start() before
	 * then returns 2 even after stop() has been called.
	 */
	private Thread testThead = null;
	private Runnable testingRunnable = new Runnable() {
		@Override
		public void run() {
			testFirst();            
			
			// When getNetType() is negative every network step is skipped and only the device
			// facts from testFirst are reported.
			int ntype = mGlnkService.getNetType();
			if (ntype >= 0) {
				onTestRs("DNS服务器: " + GlnkService.getNameserver(), 10);
				
				if (started) {
					String addr = "LBS";
					boolean b = testPing("lbs1.service.example");
					String str = "PING "+addr+": "+(b ? "OK" : "Failed");
					onTestRs(str, 20);
				}
				
				// The stage waits need a GID; without one the run ends after the ping.
				if (mGid != null) {					
					if (started) {
						onTestRs("GID: "+mGid, 20);
					}
					testDNS();
					testLBS();            
					testGooSvr();
				}
			}
			
			// stop() runs first so gtest is stopped and started is false, then testFinish clears
			// the thread so start() may be called again, and the listener's finish callback comes
			// last.
			stop();
            testFinish();
            
			if (mListener!=null) {
				mListener.onTestFinish();
			}
		}
	};
	
	public NetworkTest(GlnkClient client, OnTestingListener listener) {
		mGlnkService = client.getGlnkService();
		mListener = listener;
		gtest = new GlnkTest(client);
	}
	
	/**
	 * Returns 1 if a run is active, 2 if the previous thread has not yet cleared itself, and 0
	 * after launching a new run. The thread is started while lock is held, so its stage waits
	 * cannot enter the lock until started and mGid are set.
	 */
	public int start(String gid) {    	
    	synchronized (lock) {
    		if (started) {
    			return 1;
    		}
    		
    		if (testThead != null) {
    			return 2;
    		}
    		else {
    			testThead = new Thread(testingRunnable, "NetworkTest-"+this.hashCode());
    			testThead.start();
    		}
    		
    		started = true;
    		
    		mGid = gid;
    		
    		int ntype = mGlnkService.getNetType();
    		if (ntype >= 0) {
				if (gid!=null && !"".equals(gid)) {
					gtest.start(gid);
				}				
			}
		}
    	
		return 0;
	}
	
	/**
	 * Only the first call after start() flips the flag, wakes waiters and stops gtest; later calls
	 * do nothing.
	 */
	public void stop() {    	
		synchronized (lock) {
			if (started) {
				started = false;
				lock.notifyAll();
				
				gtest.stop();	
			}
		}
	}
	
	private void testFinish() {
		testThead = null;
	}
	
	public interface OnTestingListener {
        void onTesting(String rs, int progress);
        
        void onTestFinish();
    }
	
	/**
	 * Calls the listener with no null check, so a listener must be supplied whenever a test runs.
	 */
	private void onTestRs(String rs, int progress) {
		mListener.onTesting(rs, progress);
	}
	
	/**
	 * Reports test time, Glnk version and build date, phone brand, model, OS release, network type
	 * and local IP, with progress rising from 0 to 10.
	 */
	private void testFirst() {
		String str = "检测时间:\n" + DateUtil.getDateOfString();
		onTestRs(str, 0);
		
		str = "Glnk 版本:\n" + GlnkClient.getGlnkCVersion();
		onTestRs(str, 0);
		
		str = "Glnk Build:\n" + GlnkClient.getGlnkBuildDate();
		onTestRs(str, 1);
		
		str = "手机品牌: " + Build.BRAND;
		onTestRs(str, 1);
		
		str = "手机型号: " + Build.MODEL;
		onTestRs(str, 1);
		
		str = "系统版本: " + Build.VERSION.RELEASE;
		onTestRs(str, 1);
		
		String netClass = "无"; 
		
		// Maps getNetType(): 1 is Wi-Fi, 0 is mobile refined by getNetworkClass() 1/2/3 into
		// 2G/3G/4G, 2 is wired, and anything else keeps the default "none" label; for example
		// ntype 0 with class 2 gives 3G.
		int ntype = mGlnkService.getNetType();
		if (ntype == 1) {
			netClass = "WIFI";
		}
		else if (ntype == 0) {
			int nclass = mGlnkService.getNetworkClass();
			if (nclass == 1) {
				netClass = "2G";
			}
			else if (nclass == 2) {
				netClass = "3G";
			}
			else if (nclass == 3) {
				netClass = "4G";
			}
			else {
				netClass = "移动";
			}
		}
		else if (ntype == 2) {
			netClass = "有线";
		}
		
		str = "网络类型: " + netClass;
		onTestRs(str, 1);
		
		str = "本地IP: "+ mGlnkService.getLocalIP();
		onTestRs(str, 10);    	
    }
	
	/**
	 * Runs the system ping with two echoes and a 10-second deadline and returns true only for exit
	 * status 0; any exception is printed and yields false, and the process is destroyed in finally
	 * whatever happens.
	 */
	public boolean testPing(String addr) {
        boolean b = false;
        Process p = null;
        try {
            // address passed as a single argument so it cannot add ping options
            p = Runtime.getRuntime().exec(new String[] {"ping", "-c", "2", "-w", "10", addr});
            int status = p.waitFor();
            if (status == 0) {
                b = true;
            } else {
                b = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {  
        	if (p!=null) {
        		p.destroy();
        	}            
        }
        
        return b;        
    }
	
	/**
	 * Polls gtest.arriveAt(TEST_DNS) once a second under lock until it returns a message or
	 * started turns false; wait() releases lock so stop() can enter and wake it. If stopped first,
	 * the reported text contains null.
	 */
	private void testDNS() {    	
    	String msg = null;        
    	try {
    		synchronized (lock) {
    			while (started) {
    				msg = gtest.arriveAt(TEST_DNS);
    				if (msg!=null) {
    					break;
    				}
    				lock.wait(1000);
    			}
    		}    		
    		String str = "DNS: "+msg;
    		onTestRs(str, 20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}    	
    }
	
	/**
	 * Same polling as testDNS, for the LBS stage.
	 */
	private void testLBS() {    	
    	String msg = null;        
    	try {
    		synchronized (lock) {
	    		while (started) {
	    			msg = gtest.arriveAt(TEST_LBS);
	    			if (msg!=null) {
	    				break;
	    			}
	        		lock.wait(1000);
	    		}
    		}    		
    		String str = "LBS: "+msg;
    		onTestRs(str, 20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Same polling for the server stage, the last report of progress 20 before finish.
     */
    private void testGooSvr() {    	
    	String msg = null;        
    	try {
    		synchronized (lock) {
    			while (started) {
    				msg = gtest.arriveAt(TEST_GOOSVR);
    				if (msg!=null) {
    					break;
    				}
    				lock.wait(1000);
    			}
    		}
    		
    		String str = "GOOSVR: " + msg;
    		onTestRs(str, 20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}    	
    }
    
    /**
     * Polls the TEST_FINISH stage and reports its message as the external IP with progress 100.
     */
    private void testUDPSvr() {  	
    	String msg = null;        
    	try {
    		synchronized (lock) {
	    		while (started) {
	    			msg = gtest.arriveAt(TEST_FINISH);
	    			if (msg!=null) {
	    				break;
	    			}
	        		lock.wait(1000);
	    		}
    		}    		
    		String str = "外网IP: "+msg;
    		onTestRs(str, 100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}    	
    }
    
    /**
     * Each of gid, type and rs is RC4-encrypted with RC4_KEY, Base64-encoded and sent as JSON
     * fields did, type and rs in an HTTP POST. On status 200 the reply's "re" field is decoded the
     * reverse way and parsed as the integer result; a null argument, no network, another status or
     * any exception gives -1.
     */
    public int post2Server(String gid, String type, String rs) {
		if (gid == null || type == null || rs == null) {
			return -1;
		}
		
		int ntype = GlnkService.getInstance().getNetType();
		if (ntype < 0) {
			return -1;
		}
		
		try {
			JSONObject param = new JSONObject();
			String _gid = new String(Base64.encode(RC4Test.RC4(gid.getBytes(), RC4_KEY)));
			param.put("did", _gid);
			
			type = new String(Base64.encode(RC4Test.RC4(type.getBytes(), RC4_KEY)));
			param.put("type", type);
			
			rs = new String(Base64.encode(RC4Test.RC4(rs.getBytes(), RC4_KEY)));
			param.put("rs", rs);
			
			HttpPost httpPost = new HttpPost(POST_URL);
			StringEntity se = new StringEntity(param.toString());
			httpPost.setEntity(se);
			
			HttpClient httpClient = new DefaultHttpClient();
			// Connect and socket-read timeouts of 30 seconds each bound how long execute() can
			// block.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);  
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
			
			HttpResponse httpResp = httpClient.execute(httpPost);
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				String result= EntityUtils.toString(httpResp.getEntity(), "UTF-8");
				System.out.println("result: " + result);
				JSONObject jsonObj = new JSONObject(result);
				String re = jsonObj.getString("re");
				System.out.println("re1: " + re);
				// Inverse of the request encoding: Base64-decode, then RC4 with the same key,
				// since RC4 is symmetric.
				byte[] rsBytes = RC4Test.RC4(Base64.decode(re.getBytes()), RC4_KEY);
				re = new String(rsBytes);
				System.out.println("re2: " + re);
				// A non-numeric reply throws NumberFormatException, which the catch turns into -1.
				int ret = Integer.parseInt(re);
				return ret;
			}  
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return -1;
	}
}
