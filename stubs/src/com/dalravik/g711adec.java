// Stands for the native G.711 A-law codec: the standard A-law tables in Java; PCM is 16-bit little-endian.
package com.dalravik;

import java.nio.ByteBuffer;

public class g711adec {
	/** A-law bytes from in's position to its limit become PCM at out[0..]; returns the PCM byte count. */
	public static int DecodeOneFrame(int type, ByteBuffer in, ByteBuffer out) {
		int n = in.remaining(), p = in.position();
		for (int i = 0; i < n; i++) {
			int a = (in.get(p + i) & 0xFF) ^ 0x55;
			int t = (a & 0x0F) << 4, seg = (a & 0x70) >> 4;
			if (seg == 0)
				t += 8;
			else
				t = (t + 0x108) << (seg - 1);
			short s = (short) ((a & 0x80) != 0 ? t : -t);
			out.put(2 * i, (byte) s);
			out.put(2 * i + 1, (byte) (s >> 8));
		}
		return 2 * n;
	}

	/** PCM from in's position to its limit becomes A-law at out[0..], out left at position 0; returns the A-law byte count. */
	public static int EncodeOneFrame(int type, ByteBuffer in, ByteBuffer out) {
		int n = in.remaining() / 2, p = in.position();
		for (int i = 0; i < n; i++) {
			int v = (short) ((in.get(p + 2 * i) & 0xFF) | (in.get(p + 2 * i + 1) << 8)) >> 3, mask = 0xD5;
			if (v < 0) {
				mask = 0x55;
				v = -v - 1;
			}
			int seg = 0;
			while (seg < 8 && v > (0x20 << seg) - 1)
				seg++;
			int a = seg >= 8 ? 0x7F : (seg << 4) | ((seg < 2 ? v >> 1 : v >> seg) & 0x0F);
			out.put(i, (byte) (a ^ mask));
		}
		out.clear();
		return n;
	}
}
