/*
 * Provides player input from the given file path and decoder type, which are set up in native code
 * along with a weak reference to this object. The player attaches the source by passing its native
 * context to setPlayerDataSource. stop, release and finalize forward to native code, while start
 * does no work and reports 0. Native events are queued on a handler bound to the constructing
 * thread's looper or the main looper, and every message falls through to the empty default case.
 */
package glnk.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class H26xFileSource extends BaseDataSource{
	
	@SuppressWarnings("unused")
	private final static String TAG="H26xFileSource-Java";
	
	private long mNativeContext=0;
	private EventHandler mEventHandler=null;
	
	public H26xFileSource(String file, int decodertype){
		Looper looper;
		if((looper=Looper.myLooper())!=null)
			mEventHandler=new EventHandler(this,looper);
		else if((looper=Looper.getMainLooper())!=null)
			mEventHandler=new EventHandler(this,looper);
		else
			mEventHandler=null;
		native_setup(new WeakReference<H26xFileSource>(this), file, decodertype);
	}

	@Override
	int setPlayerDataSource(long playerContext) {
		// The native result is returned unchanged, and GlnkPlayer.setDataSource ignores it.
		return this.native_setPlayerDataSource(playerContext);
	}
	
	@Override
	public int start() {
		return 0;
	}

	@Override
	public void stop() {
		this.native_stop();
	}

	@Override
	public void release() {
		this.native_release();
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Native resources are released before the superclass finalizer runs.
		release();
		super.finalize();
	}
	
	//native methods
	private final native void native_setup(Object weak_this, String file, int decodertype);
	private final native int native_setPlayerDataSource(long playerContext);
	private final native int native_start();
	private final native void native_stop();
	private final native void native_release();
	
	
	@SuppressWarnings("rawtypes")
	private static void postEventFromNative(Object obj_ref, int what, int arg1, int arg2, Object obj){
		//obj_ref is a WeakReference
		H26xFileSource source = (H26xFileSource)((WeakReference)obj_ref).get();
		// The event is dropped if the source has been collected or has no handler.
		if(source==null || source.mEventHandler==null)
			return;
		Message m = source.mEventHandler.obtainMessage(what, arg1, arg2, obj);
		source.mEventHandler.sendMessage(m);
	}
	
	private final static class EventHandler extends Handler{
		private H26xFileSource mDataSource;
		public EventHandler(H26xFileSource source, Looper looper){
			super(looper);
			mDataSource=source;
		}
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				default:
					break;
			}
		}
	}
}
