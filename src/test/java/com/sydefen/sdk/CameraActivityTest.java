package com.sydefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.lenovo.kandianbao.R;
import com.video.h264.EyeVideoView;
import com.video.h264.GlobalUtil;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.camera.CameraStub;

/** The live-camera screen against the camera stand-in (LBS, relay, OWSP camera, token check). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
	CameraStub stub;

	@Before
	public void setUp() throws Exception {
		stub = CameraStub.start();
		GlobalUtil.ONLYFORWARDING = true; // server path only: no LAN search
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
	}

	EyeVideoView play(String id, String token, String password) {
		SdkConfig.setSavePath("/Pictures/kdb");
		SdkConfig.setDevice("cam-" + id, id, token, "admin", password, 0);
		ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class).setup();
		return c.get().findViewById(R.id.play_video);
	}

	void touch(EyeVideoView v, int action, float x) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0));
	}

	@Test
	public void liveViewShowsDecodedPictureAndDragDrivesPtz() throws Exception {
		EyeVideoView v = play("KDB1011", "tok-1011-a7f3", "admin");
		await(() -> v.getBitmap() != null);
		assertEquals(160, v.getBitmap().getWidth());
		CameraStub.Camera cam = stub.camera("KDB1011");
		touch(v, MotionEvent.ACTION_DOWN, 100);
		touch(v, MotionEvent.ACTION_MOVE, 130);
		touch(v, MotionEvent.ACTION_UP, 130);
		await(() -> cam.ptz.size() >= 2);
		assertEquals(Arrays.asList(11, 0), cam.ptz);
	}
}
