/*
 * Runs one launch from end to end. open resolves an intent to its activity class, builds it, idles
 * the main looper 20 times 50 ms apart and saves a screenshot. next polls the current screen's
 * started intents and opens the first one it finds. save renders the decor view into a bitmap, and
 * the shared shot counter numbers the files in the order screens were visited.
 */
package com.lenovo.kandianbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.camera.CameraStub;

/**
 * Starts the app as its host does: the launcher activity that the manifest declares, under
 * Robolectric, with the API and camera stand-ins running. The splash runs its course (its guide pages are
 * swiped through on a first launch), and each screen reached is saved as a PNG under
 * target/screens. With -Dlogin.user and -Dlogin.password it also logs in. See README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private int shot;

	@Test
	public void start() throws Exception {
		ApiServer.start();
		CameraStub.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		// The first launcher match is used; an empty match list throws here before anything opens.
		launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
		Activity screen = open(launch);
		ViewPager guide = (ViewPager) screen.findViewById(R.id.vpager);
		// A visible pager means a first launch. Page 0 was already saved by open, so only pages 1
		// to count-1 are shown and saved here.
		if (guide.getVisibility() == View.VISIBLE) {
			for (int page = 1; page < guide.getAdapter().getCount(); page++) {
				guide.setCurrentItem(page, false);
				save(screen);
			}
			long t = SystemClock.uptimeMillis();
			// A 200 px leftward drag on the last page: a down, then a move 50 ms later, with no up
			// event. next then waits for whatever activity follows.
			guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
			guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
		} else {
			// With no guide, three seconds of looper time let the splash's delayed work run before
			// next starts polling.
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		}
		screen = next(screen);
		String user = System.getProperty("login.user");
		// Login happens only when login.user is set and a screen was reached; the password
		// defaults to empty.
		if (screen != null && user != null) {
			((EditText) screen.findViewById(R.id.username)).setText(user);
			((EditText) screen.findViewById(R.id.userpassword)).setText(System.getProperty("login.password", ""));
			screen.findViewById(R.id.login).performClick();
			screen = next(screen);
		}
	}

	/** Waits for the activity that the current one starts, opens it and saves it. */
	private Activity next(Activity from) throws Exception {
		// 200 polls 50 ms apart, about ten seconds. On timeout the current screen is saved again
		// and null is returned, which skips the login step.
		for (int i = 0; i < 200; i++) {
			Intent started = shadowOf(from).getNextStartedActivity();
			if (started != null) {
				return open(started);
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		save(from);
		return null;
	}

	private Activity open(Intent intent) throws Exception {
		// The class is loaded by name from the intent's component, so an intent without an
		// explicit component fails here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and making it visible.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		save(activity);
		return activity;
	}

	private void save(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Measured and laid out at exactly 480×800, so every PNG has the same size as the bitmap
		// it is drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// The pre-increment numbers files from 01; the third save of an activity named X gives
		// 03-X.png.
		File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
