// Stand-in for the native side of glnk.media.H26xFileSource: the file source cannot attach to a
// player or start (-1).
package shadow.glnk;

import glnk.media.H26xFileSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(H26xFileSource.class)
public class ShadowH26xFileSource {
	@Implementation
	protected int native_setPlayerDataSource(long playerContext) {
		return -1;
	}

	@Implementation
	protected int native_start() {
		return -1;
	}
}
