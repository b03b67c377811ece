/*
 * Lazily created singleton that loads bitmaps from local image files, or from a frame of a video
 * file. It can crop them to 200x200 thumbnails and keeps the results in an LRU cache keyed by
 * path, type and mode. getBitmap decodes only on a cache miss, and a failed decode returns null
 * and is not cached.
 */
package com.lenovo.kandianbao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.LruCache;

/**
 * 本地图片和视频的位图缓存
 */
public class BitmapCache {
	private static final int THUMB = 200;
	private static BitmapCache instance;
	/**
	 * The budget is one eighth of the VM heap limit, counted in bytes through sizeOf.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public void clearCache() {
		cache.evictAll();
	}

	/**
	 * type 0 图片，1 mp4视频；mode 0 缩略图，1 原图
	 */
	public Bitmap getBitmap(String path, Context context, int type, int mode) {
		// Type and mode are joined without a separator, so an image thumbnail becomes "path#00"
		// and a full video frame "path#11".
		String key = path + "#" + type + mode;
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			return bitmap;
		}
		if (type == 1) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(path);
				bitmap = retriever.getFrameAtTime();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				try {
					retriever.release();
				} catch (Exception e) {
				}
			}
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (mode == 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				// Samples by the shorter side over THUMB: a 4000x3000 image asks for 3000/200 =
				// 15, while anything under 400 pixels on its short side decodes at sample size 1.
				options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMB);
				options.inJustDecodeBounds = false;
			}
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		if (bitmap != null && mode == 0) {
			// Centre-crops to exactly THUMB by THUMB; in mode 0 this also applies to video frames.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, THUMB, THUMB);
		}
		if (bitmap != null) {
			cache.put(key, bitmap);
		}
		return bitmap;
	}
}
