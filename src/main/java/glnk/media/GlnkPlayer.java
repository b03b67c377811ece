/*
 * Wraps a native player context and wires a video renderer and a data source into it by handing
 * each of them that context. The constructor binds an event handler to the calling thread's
 * looper, or else the main looper, then gives native code a weak reference to the player.
 * postEventFromNative resolves that reference and queues the event on the handler. stop and
 * release act on the native player first, then on the attached source and renderer.
 */
package glnk.media;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class GlnkPlayer{
	
	private final static String TAG="GlnkPlayer-Java";

	/* event codes posted from native */
	private static final int MEDIA_ERROR = 100;
	private static final int MEDIA_NOP = 0;
	private static final int MEDIA_PREPARED = 1;
	private static final int MEDIA_PLAYBACK_COMPLETE = 2;
	private static final int MEDIA_BUFFERING_UPDATE = 3;
	private static final int MEDIA_SEEK_COMPLETE = 4;
	private static final int MEDIA_SET_VIDEO_SIZE = 5;
	private static final int MEDIA_INFO = 200;
	private EventHandler mEventHandler;


	private VideoRenderer mRenderer=null;
	private BaseDataSource mSource=null;

	/*native player context*/
	private long mNativeContext;

	public GlnkPlayer(){
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}
		// The weak reference lets the player be garbage-collected even while native code keeps a
		// handle for posting events.
		native_setup(new WeakReference<GlnkPlayer>(this));
	}

	/*interfaces for java*/
	public void setDisplay(VideoRenderer r){
		// Only the first renderer is accepted; later calls, even with a different renderer, are
		// ignored until release clears the field.
		if(mRenderer==null){
			mRenderer=r;
			mRenderer.setPlayerRenderer(mNativeContext);
		}
	}
	public VideoRenderer getDisplay(){
		return mRenderer;
	}
	public void setDataSource(BaseDataSource source){
		// The previous source is released and dropped before the new one is given the native
		// context.
		if(mSource!=null){
			mSource.release();
			mSource=null;
		}
		mSource=source;
		mSource.setPlayerDataSource(mNativeContext);
	}
	public BaseDataSource getDataSource(){
		return mSource;
	}
	public void start()throws IllegalStateException{
		this._start();
	}
	public void stop()throws IllegalStateException{
		this._stop();
		
		if(mSource!=null)
			mSource.stop();
		if(mRenderer!=null)
			mRenderer.stop();
	}
	public Bitmap getFrame(){
		// Without a renderer, frame queries return null and size queries return 0.
		return mRenderer!=null?mRenderer.getFrame():null;
	}
	public int getVideoWidth(){
		return mRenderer!=null?mRenderer.getVideoWidth():0;
	}
	public int getVideoHeight(){
		return mRenderer!=null?mRenderer.getVideoHeight():0;
	}
	public void release(){
		this._release();
		
		// The fields are nulled after release, so a later call, such as the one from finalize,
		// skips the source and renderer.
		if(mSource!=null){
			mSource.release();
			mSource=null;
		}
		
		if(mRenderer!=null){
			mRenderer.release();
			mRenderer=null;
		}
	}
	@Override
	protected void finalize() {
		release();
	}

	// native methods
	private final native void native_setup(Object mediaplayer_this);
	private final native void native_finalize();
	private native void _reset();


	public native boolean isPlaying();
	public native void prepare();


	private native void _release();
	private native void _start()throws IllegalStateException;
	private native void _stop()throws IllegalStateException;


	@SuppressWarnings("rawtypes")
	private static void postEventFromNative(Object obj_ref, int what, int arg1, int arg2, Object obj){
		//obj_ref is a WeakReference
		GlnkPlayer mp = (GlnkPlayer)((WeakReference)obj_ref).get();
		// The event is dropped when the player has been collected or when no looper was available
		// at construction.
		if(mp==null || mp.mEventHandler==null)
			return;
		Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
		mp.mEventHandler.sendMessage(m);
	}
	private class EventHandler extends Handler{
		private GlnkPlayer mMediaPlayer;
		public EventHandler(GlnkPlayer mp, Looper looper){
			super(looper);
			mMediaPlayer=mp;
		}
		@Override
		public void handleMessage(Message msg){
			// A zero native context is taken to mean the player has gone away, so pending events
			// are discarded with a warning.
			if(mMediaPlayer.mNativeContext==0){
				Log.w(TAG, "mediaplayer went away with unhandled events");
				return;
			}
			// Every known event code is accepted without further action; only unrecognised codes
			// are logged as errors.
			switch(msg.what){
			case MEDIA_NOP:
				break;
			case MEDIA_PREPARED:
				break;
			case MEDIA_PLAYBACK_COMPLETE:
				break;
			case MEDIA_BUFFERING_UPDATE:
				break;
			case MEDIA_SEEK_COMPLETE:
				break;
			case MEDIA_SET_VIDEO_SIZE:
				break;
			case MEDIA_INFO:
				break;
			case MEDIA_ERROR:
				break;
			default:
				Log.e(TAG, "Unknown message type " + msg.what);
				break;
			}
		}
	}
}
