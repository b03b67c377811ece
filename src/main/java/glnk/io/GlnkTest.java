/*
 * Wraps a native test object: the constructor gets a context value from the inherited provide
 * call, using the client's service, and passes it to native_setup. start, stop and arriveAt
 * forward straight to native methods, and finalize releases the native side before the superclass
 * finalizer runs.
 */
package glnk.io;

import glnk.client.GlnkClient;

public class GlnkTest extends GlnkServiceProvider {
	/** accessed by native methods */
	@SuppressWarnings("unused")
	private long mNativeContext;

	public GlnkTest(GlnkClient client) {
		super();
		
		native_setup(provide(608714,client.getGlnkService()));
	}

	public int start(final String  gid){
		return native_start(gid);
		
	}
	
	public void stop(){
		
		native_stop();
	}
	public String arriveAt(int flow){
		
		return native_arriveAt(flow);
	}
	
	@Override
	protected void finalize() throws Throwable {
		native_release();
		super.finalize();
	}
	
	private final native void native_setup( long callback_ctx);
	private final native int native_start(final String  gid);
	private final native void native_stop();
	private final native void native_release();
	private final native String native_arriveAt(int flow);
}
