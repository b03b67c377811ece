// Stands for libg726Code_sample behind com.g726.endecode: no G.726 codec here, so silence of the right length both ways.
package shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.g726.endecode;

/**
 * Writes zeros to every output and ignores amp, where a real G.726 codec transcodes the audio.
 */
@Implements(endecode.class)
public class ShadowG726 {
	private static int bits = 2;

	@Implementation
	protected static int init(int bit_rate) {
		bits = bit_rate / 8000;
		return 0;
	}

	@Implementation
	protected static int init2(int bit_rate) {
		return init(bit_rate);
	}

	@Implementation
	protected static int encode(byte[] g726_data, short[] amp, int len) {
		int n = len * bits / 8;
		java.util.Arrays.fill(g726_data, 0, n, (byte) 0);
		return n;
	}

	@Implementation
	protected static int encode2(byte[] g726_data, byte[] amp, int len) {
		return encode(g726_data, null, len / 2);
	}

	@Implementation
	protected static int decode(short[] amp, byte[] g726_data, int g726_bytes) {
		int n = g726_bytes * 8 / bits;
		java.util.Arrays.fill(amp, 0, n, (short) 0);
		return n;
	}
}
