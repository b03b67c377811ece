/*
 * Wraps a native cloud file-list client: the constructor registers itself with native code,
 * requestList and stopRequestList start and cancel a listing, and results come back through the
 * listener passed in.
 */
package glnk.cloud;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class GlnkCloud implements Serializable {
	private static final long serialVersionUID = 2453956991376226967L;
	
	private CloudFileListListener mFileListListener = null;
	
	private long mNativeContext; // accessed by native methods

	public GlnkCloud(CloudFileListListener l) {
		mFileListListener = l;
		// A weak reference lets the native side refer back to this object without keeping it
		// alive.
		native_setup(new WeakReference<GlnkCloud>(this));
	}
	
	/**
	 * Package-private; code outside glnk.cloud reaches it through CloudHandlerProvider.provide.
	 */
	long getCloudHandler() {
		return native_getCloudHandler();
	}
	
	public int requestList(String gid, int channelNO, int ftype, int year, int month, int day, int hour, int minute,int second) {		
		return native_requestList(gid, channelNO, ftype, year, month, day, hour, minute,second);
	}	
	
	public void stopRequestList() {		
		native_stopRequestList();
	}
	
	public void release() {
		native_release();
	}
	
	/**
	 * Forwards to the listener with no null check, so the constructor's listener must be non-null
	 * before any response arrives.
	 */
	private void _onResponse_(String gid, 
			int result, int listSize) {
		mFileListListener.onResponse(gid, result, listSize);
	}
	
	private void _onListItem_(String file_name, 
			String hash, 
			int file_size, 
			String mime_type,
			int put_time) {
		mFileListListener.onListItem(file_name, hash, file_size, mime_type, put_time);
	}
	
	
	private final native long native_getCloudHandler();
	
	private final native int native_requestList(String gid, int channelNO, int ftype, int year, int month, int day, int hour, int minute,int second);
	
	private final native void native_stopRequestList();
	
	private final native void native_setup(Object weakThiz);
    
	private final native void native_release();
}
