// Stand-in for the native side of glnk.media.QiniuCloudDataSource: finds the recording named by
// setMetaData in Cloud (its hash must match) and feeds it to the player it is attached to.
package shadow.glnk;

import glnk.media.QiniuCloudDataSource;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(QiniuCloudDataSource.class)
public class ShadowQiniuCloudDataSource {
	private Object ref;
	File file;

	@Implementation
	protected void native_setup(Object weak_this, long ctx) {
		ref = weak_this;
	}

	@Implementation
	protected int native_setMetaData(String gid, String fname, String fhash, int fsize) {
		File f = Cloud.find(gid, fname);
		file = f != null && Cloud.hash(f).equals(fhash) ? f : null;
		return file != null ? 0 : -1;
	}

	@Implementation
	protected int native_request(int timestamp) {
		return -1;
	}

	@Implementation
	protected int native_setPlayerDataSource(long playerContext) {
		Object p = Cloud.CTX.get(playerContext);
		if (!(p instanceof ShadowGlnkPlayer))
			return -1;
		((ShadowGlnkPlayer) p).source = this;
		return 0;
	}

	/** Posts QINIU_ONENDS (1) with the error code. */
	void ends(int err) {
		ReflectionHelpers.callStaticMethod(QiniuCloudDataSource.class, "postEventFromNative",
				ClassParameter.from(Object.class, ref), ClassParameter.from(int.class, 1),
				ClassParameter.from(int.class, err), ClassParameter.from(int.class, 0),
				ClassParameter.from(Object.class, null));
	}
}
