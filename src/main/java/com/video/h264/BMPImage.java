package com.video.h264;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class BMPImage {
	/** Fills bmp (or a new bitmap when its size differs) with the RGB565 pixels in rgb. */
	public static Bitmap reuseBimtap565(Bitmap bmp, ByteBuffer rgb, int w, int h) {
		if (bmp == null || bmp.getWidth() != w || bmp.getHeight() != h)
			bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		// Rewound so the copy starts at byte 0; rgb must hold w * h * 2 bytes.
		rgb.rewind();
		bmp.copyPixelsFromBuffer(rgb);
		return bmp;
	}
}
