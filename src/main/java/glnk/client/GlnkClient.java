/*
 * Process-wide entry point to GlnkService: a lazily created singleton whose methods forward
 * initialization, start, device id registration, status listeners and release to the GlnkService
 * singleton. release tears down the service and drops the instance, so the next getInstance builds
 * a fresh one.
 */
package glnk.client;

import android.app.Application;

import glnk.io.GlnkService;
import glnk.io.OnDeviceStatusChangedListener;

public class GlnkClient {
    private static GlnkClient instance = null;
    private static final String cVersion = "b021009";
    /**
     * Empty array used only as the monitor for creating and clearing instance.
     */
    private static byte slock[] = new byte[0];
    
    public static GlnkClient getInstance() {
    	synchronized(slock) {
			if(instance == null){
                instance = new GlnkClient();
			}
    	}
        return instance;
    }

    private GlnkClient(){
    	GlnkService.getInstance();
    }

    public GlnkService getGlnkService() {
    	return GlnkService.getInstance();
    }
    
    /*
     * 初始化函数
     */
    public int init(
    		Application app, 
    		String clientName, 
    		String firstStartTime, 
    		String clientUDID, 
    		int version, 
    		int type
    )
    {
    	GlnkService.getInstance().init(app.getApplicationContext(), clientName, firstStartTime, clientUDID, version, type);
    	System.out.println("GlnkCVersion: "+ getGlnkCVersion());
    	System.out.println("GlnkBuild: "+ getGlnkBuildDate());
    	// Returns 0 regardless of the outcome of the service's init.
    	return 0;
    }

    
    /*
     * 开始运行
     */
    public int start(){
    	return GlnkService.getInstance().start();
    }

    public int addGID(String gid) {
    	// Shorthand with an empty server IP, port 0 and priority 0.
    	return addGID(gid, "", (short)0, (short)0);
    }
    public int addGID(String gid, String sip, short iport, short priority) {
    	// A null sip is replaced by an empty string before it reaches the service.
    	if(null == sip)
    		sip = "";
    	
    	return GlnkService.getInstance().addGID(gid, sip, iport, priority);
    }
    
    /*
     * 设备状态改变监听
     */
    public void setOnDeviceStatusChangedListener(OnDeviceStatusChangedListener l) {
    	GlnkService.getInstance().setOnDeviceStatusChangedListener(l);
    }

    /*
     * 状态自动更新
     */
    public int setStatusAutoUpdate(boolean sau) {
    	// Always passes a fixed interval of 60*1000 = 60000 to the service.
    	return GlnkService.getInstance().setStatusAutoUpdate(sau, 60*1000);
    }

    public void release() {
    	GlnkService.getInstance().release();
        synchronized(slock) {
    		if(instance != null){
    			instance = null;
    		}
        }
    }

    public static final String getGlnkCVersion() {
    	// Joins the IO library version and this client's tag, giving "<io version>-b021009".
    	return String.format(
				"%s-%s", 
				GlnkService.getGlnkIOVersion(),
				GlnkClient.cVersion
				);
    }
    public static final String getGlnkBuildDate() {
    	return GlnkService.getGlnkBuildDate();
    }
}
