// Stand-in for the native side of glnk.media.ASurfaceRenderer: it cannot attach to a player and
// never holds a frame (lock fails with -1).
package shadow.glnk;

import glnk.media.ASurfaceRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ASurfaceRenderer.class)
public class ShadowASurfaceRenderer {
	@Implementation
	protected int nativeLockRender() {
		return -1;
	}

	@Implementation
	protected int native_setPlayerRenderer(long playerContext) {
		return -1;
	}
}
