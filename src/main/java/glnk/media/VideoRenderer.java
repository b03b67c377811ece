package glnk.media;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A display for GlnkPlayer: the player hands it its native context and decoded frames land in it.
 */
public abstract class VideoRenderer {
	public interface OnVideoSizeChangedListener {
		/**
		 * width and height are the video's new size in pixels.
		 */
		void onVideoSizeChanged(VideoRenderer renderer, int width, int height);
	}

	public abstract void clearScreen();

	public abstract Bitmap getFrame();

	/**
	 * Package-private, so only glnk.media classes can hand over a player's native context.
	 */
	abstract int setPlayerRenderer(long playerContext);

	public abstract int start();

	public abstract void stop();

	public abstract void release();

	public abstract View getView();

	public abstract int getVideoWidth();

	public abstract int getVideoHeight();

	public abstract void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
}
