// Stands for the native IMA/DVI ADPCM codec: the classic 4-bit decoder in Java, high nibble first.
package com.dalravik.adpcm;

public class adpcmAudio {
	private static final int[] INDEX = { -1, -1, -1, -1, 2, 4, 6, 8 };
	private static final int[] STEP = { 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50,
			55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408, 449, 494,
			544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327,
			3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500,
			20350, 22385, 24623, 27086, 29794, 32767 };
	private static int valpred, index;

	public static void decodeInit() {
		valpred = 0;
		index = 0;
	}

	/** Nothing here encodes ADPCM, so the encoder has no state to reset. */
	public static void encodeInit() {
	}

	/** Decodes len bytes into 2 * len samples and returns that count. */
	public static int adpcm_decoder2(byte[] in, short[] out, int len) {
		for (int i = 0; i < 2 * len; i++) {
			int delta = (i & 1) == 0 ? (in[i >> 1] >> 4) & 0x0F : in[i >> 1] & 0x0F;
			int step = STEP[index];
			int diff = step >> 3;
			if ((delta & 4) != 0)
				diff += step;
			if ((delta & 2) != 0)
				diff += step >> 1;
			if ((delta & 1) != 0)
				diff += step >> 2;
			valpred = Math.max(-32768, Math.min(32767, (delta & 8) != 0 ? valpred - diff : valpred + diff));
			index = Math.max(0, Math.min(88, index + INDEX[delta & 7]));
			out[i] = (short) valpred;
		}
		return 2 * len;
	}
}
