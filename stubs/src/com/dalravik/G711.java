// Stands for the native G.711 µ-law codec: the standard µ-law tables in Java.
package com.dalravik;

public class G711 {
	private static final int BIAS = 0x84, CLIP = 8159;

	public static short[] ulaw2linear(byte[] ulaw, int len) {
		short[] out = new short[len];
		for (int i = 0; i < len; i++) {
			int u = ~ulaw[i] & 0xFF;
			int t = (((u & 0x0F) << 3) + BIAS) << ((u & 0x70) >> 4);
			out[i] = (short) ((u & 0x80) != 0 ? BIAS - t : t - BIAS);
		}
		return out;
	}

	/** Encodes len samples from linear[off] into ulaw[0..len). */
	public static void linear2ulaw(short[] linear, int off, byte[] ulaw, int len) {
		for (int i = 0; i < len; i++) {
			int v = linear[off + i] >> 2, mask = 0xFF;
			if (v < 0) {
				v = -v;
				mask = 0x7F;
			}
			v = Math.min(v, CLIP) + (BIAS >> 2);
			int seg = 0;
			while (seg < 8 && v > (0x40 << seg) - 1)
				seg++;
			ulaw[i] = (byte) (seg >= 8 ? 0x7F ^ mask : ((seg << 4) | ((v >> (seg + 1)) & 0x0F)) ^ mask);
		}
	}
}
