// Stands for libfaad behind com.teldezo.utils.DecodeAAC: no AAC decoder here, so nothing is decoded and the output stays silent.
package shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.teldezo.utils.DecodeAAC;

@Implements(DecodeAAC.class)
public class ShadowDecodeAAC {
	@Implementation
	protected static int nOpen() {
		return 0;
	}

	@Implementation
	protected static int nDecode(byte[] buffer_in, int length_in, byte[] buffer_out) {
		return 0;
	}

	@Implementation
	protected static int nClose() {
		return 0;
	}
}
