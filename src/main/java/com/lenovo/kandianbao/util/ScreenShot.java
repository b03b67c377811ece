/*
 * Draws the activity's whole decor view into an ARGB_8888 bitmap and writes it as a PNG file at
 * the given path, creating the parent folders first.
 */
package com.lenovo.kandianbao.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏并保存为PNG
 */
public class ScreenShot {

	public static void shoot(Activity activity, String path) {
		View view = activity.getWindow().getDecorView();
		// The view must already be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
