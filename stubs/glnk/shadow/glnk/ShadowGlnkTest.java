// Stand-in for the native side of glnk.io.GlnkTest: no glnk servers to probe, so a test run
// fails to start (-1).
package shadow.glnk;

import glnk.io.GlnkTest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GlnkTest.class)
public class ShadowGlnkTest {
	@Implementation
	protected int native_start(String gid) {
		return -1;
	}
}
