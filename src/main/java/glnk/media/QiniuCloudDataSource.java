/*
 * Provides player input from a cloud service. The constructor gets a native context from a
 * GlnkCloud object through a CloudHandlerProvider and passes it, with a weak reference to this
 * source, to native setup. Callers then describe the file with setMetaData and ask for data with
 * request, and the player attaches the source through setPlayerDataSource. Native events are
 * queued on a handler bound to the constructing thread's looper or the main looper, and an end
 * event is forwarded to the registered listener with its error code.
 */
package glnk.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.cloud.CloudHandlerProvider;
import glnk.cloud.GlnkCloud;

import java.lang.ref.WeakReference;

public final class QiniuCloudDataSource extends BaseDataSource{
	
	@SuppressWarnings("unused")
	private final static String TAG="QiniuCloudDataSource-Java";
	private static final int QINIU_ONENDS = 1;
	
	private long mNativeContext=0;
	private EventHandler mEventHandler=null;
	
	/**
	 * The listener is read when the end event is handled, not when it is posted, so a listener set
	 * afterwards still receives events that are already queued.
	 */
	private QiniuCloudDataSourceListener mQiniuCloudDataSourceListener=null;
	public interface QiniuCloudDataSourceListener{
		public void onEnds(QiniuCloudDataSource source, int err);
	}
	public void setQiniuCloudDataSourceListener(QiniuCloudDataSourceListener l){
		mQiniuCloudDataSourceListener=l;
	}
	
	public QiniuCloudDataSource(GlnkCloud gcloud){
		Looper looper;
		if((looper=Looper.myLooper())!=null)
			mEventHandler=new EventHandler(this,looper);
		else if((looper=Looper.getMainLooper())!=null)
			mEventHandler=new EventHandler(this,looper);
		else
			mEventHandler=null;
		
		// The inner subclass gives this class a public method for calling the inherited provide
		// method.
		MyCloudHandlerProvider provider=new MyCloudHandlerProvider();

		native_setup(new WeakReference<QiniuCloudDataSource>(this), provider.provideCtx(gcloud));
	}
	
	public int setMetaData(String gid, String fname, String fhash, int fsize){
		return this.native_setMetaData(gid, fname, fhash, fsize);
	}
	
	public int request(int timestamp){
		return this.native_request(timestamp);
	}
	
	private class MyCloudHandlerProvider extends CloudHandlerProvider{
		public long provideCtx(GlnkCloud gcloud){
			return super.provide(gcloud);
		}
	}
	
	@Override
	int setPlayerDataSource(long playerContext) {
		return this.native_setPlayerDataSource(playerContext);
	}
	
	@Override
	public int start() {
		return 0;
	}

	@Override
	public void stop() {
		
	}

	/**
	 * Frees the native context; also reached through finalization.
	 */
	@Override
	public void release() {
		native_release();
	}
	
	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
	
	//native methods
	private final native void native_setup(Object weak_this, long ctx);
	private final native int native_setMetaData(String dgid, String fname, String fhash, int fsize);
	private final native int native_request(int timestamp);
	private final native int native_setPlayerDataSource(long playerContext);
	private final native int native_start();
	private final native void native_stop();
	private final native void native_release();
	
	
	@SuppressWarnings("rawtypes")
	private static void postEventFromNative(Object obj_ref, int what, int arg1, int arg2, Object obj){
		//obj_ref is a WeakReference
		QiniuCloudDataSource source = (QiniuCloudDataSource)((WeakReference)obj_ref).get();
		// The event is dropped once the source has been collected, or when no looper existed at
		// construction.
		if(source==null || source.mEventHandler==null)
			return;
		Message m = source.mEventHandler.obtainMessage(what, arg1, arg2, obj);
		source.mEventHandler.sendMessage(m);
	}
	
	private final static class EventHandler extends Handler{
		private QiniuCloudDataSource mDataSource;
		public EventHandler(QiniuCloudDataSource source, Looper looper){
			super(looper);
			mDataSource=source;
		}
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// arg1 of the end event is passed to the listener as the error code, and nothing
			// happens when no listener is set.
			case QINIU_ONENDS:
				if(mDataSource.mQiniuCloudDataSourceListener!=null){
					mDataSource.mQiniuCloudDataSourceListener.onEnds(mDataSource, msg.arg1);
				}
				break;	
			default:
					break;
			}
		}
	}
}
