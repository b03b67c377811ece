/*
 * Encodes a uniformly red 40x24 key frame with jcodec and decodes it with LysH264Decode. It checks
 * the size reported after decoding and the colour of the last pixel in the RGB565 output.
 */
package com.video.h264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Test;

/** Live view rests on this: an Annex-B key frame becomes an RGB565 picture of the stream's size. */
public class LysH264DecodeTest {

	/** One red key frame (full-range Y 76, Cb 85, Cr 255, stored minus 128 as jcodec does). */
	static byte[] redFrame(int w, int h) {
		Picture p = Picture.create(w, h, ColorSpace.YUV420J);
		Arrays.fill(p.getPlaneData(0), (byte) (76 - 128));
		Arrays.fill(p.getPlaneData(1), (byte) (85 - 128));
		Arrays.fill(p.getPlaneData(2), (byte) (255 - 128));
		H264Encoder enc = H264Encoder.createH264Encoder();
		ByteBuffer out = ByteBuffer.allocate(enc.estimateBufferSize(p));
		return NIOUtils.toArray(enc.encodeFrame(p, out).getData());
	}

	@Test
	public void keyFrameDecodesToRgb565OfItsSize() {
		byte[] frame = redFrame(40, 24);
		LysH264Decode dec = new LysH264Decode();
		dec.init();
		assertEquals(0, dec.GetPictureWidth());
		assertTrue(dec.DecodeOneFrameEx(frame, frame.length) > 0);
		assertEquals(40, dec.GetPictureWidth());
		assertEquals(24, dec.GetPictureHeight());
		// The buffer leaves room for 10 extra pixels per row. The pixel read below, at 2 * (40 *
		// 24 - 1), is the last one only if rows lie 40 pixels apart.
		ByteBuffer rgb = ByteBuffer.allocate((40 + 10) * 24 * 2);
		dec.Yuv2Rgb2(rgb);
		assertEquals(0, rgb.position());
		int px = (rgb.get(2 * (40 * 24 - 1)) & 0xFF) | (rgb.get(2 * (40 * 24 - 1) + 1) & 0xFF) << 8;
		// Each pixel is read low byte first. Red here means a red field above 28 of 31, green
		// below 6 of 63 and blue below 3 of 31.
		assertTrue(Integer.toHexString(px), (px >> 11) > 28 && ((px >> 5) & 0x3F) < 6 && (px & 0x1F) < 3);
	}
}
