/*
 * Loads a bitmap for an image or video path off the UI thread through BitmapCache, then shows it
 * in the given ImageView. When nothing was loaded, the app icon is shown instead.
 */
package com.lenovo.kandianbao.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lenovo.kandianbao.R;

/**
 * 
 * @ClassName: ImageLoaderAsyncTask
 * @Description: 图片异步加载
 */
@SuppressLint("NewApi")
public class ImageLoaderAsyncTask extends AsyncTask<String, Integer, Bitmap> {

    private Context context;
    private ImageView iv;
    private BitmapCache cache;

    public ImageLoaderAsyncTask(Context context, ImageView iv,
            BitmapCache cache) {
        this.context = context;
        this.iv = iv;
        this.cache = cache;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String filepath = params[0];
        Bitmap bitmap = null;
        // Path endings are matched case-sensitively. Image files pass 0 as the third argument and
        // .mp4 files pass 1, while any other ending skips the cache and leaves the result null.
        if (filepath.endsWith("jpg") || filepath.endsWith("png")
                || filepath.endsWith("gif") || filepath.endsWith("jpeg")) {
            bitmap = cache.getBitmap(filepath, context, 0, 0);
        } else if (filepath.endsWith(".mp4")) {
            bitmap = cache.getBitmap(filepath, context, 1, 0);
        }
        return bitmap;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Runs on the UI thread, so setting the ImageView here is allowed.
        if (result != null) {
            iv.setImageBitmap(result);
        } else {
            iv.setImageResource(R.drawable.app_icon);
        }
        super.onPostExecute(result);
    }

}
