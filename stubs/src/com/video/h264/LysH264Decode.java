// Stands for the native H.264 decoder: Annex-B frames through jcodec's H264Decoder, output as RGB565.
package com.video.h264;

import java.nio.ByteBuffer;
import java.util.List;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;
import org.jcodec.common.model.Picture;

public class LysH264Decode {
	private H264Decoder decoder;
	private byte[][] buffer;
	private Picture picture;

	public void init() {
		decoder = new H264Decoder();
		buffer = null;
		picture = null;
	}

	public void destroy() {
		decoder = null;
		buffer = null;
		picture = null;
	}

	/** Returns len once a picture is decoded, 0 while no SPS has been seen or on a bad frame. */
	public int DecodeOneFrameEx(byte[] data, int len) {
		try {
			ByteBuffer frame = ByteBuffer.wrap(data, 0, len);
			List<ByteBuffer> sps = H264Utils.getRawSPS(frame.duplicate());
			if (!sps.isEmpty()) {
				SeqParameterSet s = H264Utils.readSPS(sps.get(0));
				int w = (s.picWidthInMbsMinus1 + 1) << 4;
				int h = ((s.picHeightInMapUnitsMinus1 + 1) << 4) * (s.frameMbsOnlyFlag ? 1 : 2);
				if (buffer == null || buffer[0].length != w * h)
					buffer = new byte[][] { new byte[w * h], new byte[w * h / 4], new byte[w * h / 4] };
			}
			if (buffer == null)
				return 0;
			Picture p = decoder.decodeFrame(frame, buffer);
			if (p == null)
				return 0;
			picture = p;
			return len;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public int GetPictureWidth() {
		return picture == null ? 0 : picture.getCroppedWidth();
	}

	public int GetPictureHeight() {
		return picture == null ? 0 : picture.getCroppedHeight();
	}

	/** Writes the last picture as little-endian RGB565 rows from index 0 and rewinds out. */
	public void Yuv2Rgb2(ByteBuffer out) {
		Picture p = picture;
		if (p == null)
			return;
		byte[] y = p.getPlaneData(0), u = p.getPlaneData(1), v = p.getPlaneData(2);
		int stride = p.getPlaneWidth(0), cstride = p.getPlaneWidth(1);
		int x0 = p.getStartX(), y0 = p.getStartY(), w = p.getCroppedWidth(), h = p.getCroppedHeight();
		int k = 0;
		for (int j = y0; j < y0 + h; j++) {
			for (int i = x0; i < x0 + w; i++) {
				int c = (j >> 1) * cstride + (i >> 1);
				int yy = y[j * stride + i] + 128, cb = u[c], cr = v[c];
				int r = clip(yy + ((91881 * cr) >> 16));
				int g = clip(yy - ((22554 * cb + 46802 * cr) >> 16));
				int b = clip(yy + ((116130 * cb) >> 16));
				int px = ((r & 0xF8) << 8) | ((g & 0xFC) << 3) | (b >> 3);
				out.put(k++, (byte) px);
				out.put(k++, (byte) (px >> 8));
			}
		}
		out.rewind();
	}

	private static int clip(int c) {
		return c < 0 ? 0 : c > 255 ? 255 : c;
	}
}
