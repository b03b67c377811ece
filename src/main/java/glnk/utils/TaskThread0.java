package glnk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The loop of TaskScheduler's thread: runs posted events in order of their due time.
 */
public class TaskThread0 implements Runnable {
	/**
	 * volatile because the loop thread sets it and posting threads read it.
	 */
	private volatile Handler handler;
	private Looper looper;

	@Override
	public void run() {
		Looper.prepare();
		looper = Looper.myLooper();
		handler = new Handler(looper);
		Looper.loop();
	}

	/** False while the thread has not started its loop yet, or after quit(). */
	public boolean post(BaseEvent e, long delay) {
		Handler h = handler;
		return h != null && h.postDelayed(e, delay);
	}

	public void quit() {
		Handler h = handler;
		// Cleared before quitting, so posts made after quit are refused.
		handler = null;
		if (h != null)
			looper.quit();
	}

	public void clear() {
		Handler h = handler;
		// Drops every pending event but keeps the loop running.
		if (h != null)
			h.removeCallbacksAndMessages(null);
	}
}
