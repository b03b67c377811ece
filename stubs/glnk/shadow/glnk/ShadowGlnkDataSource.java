// Stand-in for the native side of glnk.media.GlnkDataSource: no device stream, so attaching,
// recording and talking fail with -1 and nothing is recording or talking.
package shadow.glnk;

import glnk.media.GlnkDataSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GlnkDataSource.class)
public class ShadowGlnkDataSource {
	@Implementation
	protected int native_setPlayerDataSource(long ctx) {
		return -1;
	}

	@Implementation
	protected int native_start() {
		return -1;
	}

	@Implementation
	protected int native_startRecording(String path, int type) {
		return -1;
	}

	@Implementation
	protected int native_startTalking(int mode) {
		return -1;
	}

	@Implementation
	protected int native_stopTalking(int mode) {
		return -1;
	}
}
