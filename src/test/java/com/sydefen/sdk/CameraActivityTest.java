/*
 * Each test fills SdkConfig, builds a camera screen and polls until the EyeVideoView's text or the
 * latest toast shows the expected result. setUp starts CameraStub and forces the relay path before
 * every test. tearDown takes a built activity through pause, stop and destroy, and the servers
 * stop once after the class.
 */
package com.sydefen.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lenovo.kandianbao.R;
import com.video.h264.EyeVideoView;
import com.video.h264.GlobalUtil;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.camera.CameraStub;

/**
 * The live-camera screens against the camera stand-in (LBS, relay, OWSP camera, token check). The SDK's device
 * identity check stays in force and its licence server refuses, so a stream that logs in ends in that check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
	/**
	 * KDB1011 with this token, like KDB1012 with tok-1012-b2c8 below, must be a device and token
	 * pair listed in stubs/server/data.json, which CameraStub reads. KDB1012 must be marked
	 * offline there, since the stub answers result 2 only for a device that is not online.
	 */
	static final String ID = "KDB1011", TOKEN = "tok-1011-a7f3";
	ActivityController<? extends Activity> controller;
	EyeVideoView video;

	@Before
	public void setUp() throws Exception {
		CameraStub.start();
		GlobalUtil.ONLYFORWARDING = true; // server path only: no LAN search
	}

	/**
	 * start() returns the instance already running, so this call reaches the same servers the
	 * tests used and stops them.
	 */
	@AfterClass
	public static void stopStandIn() throws Exception {
		CameraStub.start().stop();
	}

	@After
	public void tearDown() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/**
	 * Polls every 20 ms for at most 30 s and runs pending main-looper tasks each round, so posted
	 * UI updates take effect. The assertion fails the test once the deadline passes while done is
	 * still false.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * SdkConfig is filled before setup() creates and resumes the activity, and the screen's layout
	 * must contain a view with id play_video.
	 */
	void play(Class<? extends Activity> screen, String id, String token, String password) {
		SdkConfig.setSavePath("/Pictures/kdb");
		SdkConfig.setDevice("cam-" + id, id, token, "admin", password, 0);
		controller = Robolectric.buildActivity(screen).setup();
		video = controller.get().findViewById(R.id.play_video);
	}

	/**
	 * The string is resolved once, so the wait ends only on an exact match of the view's text.
	 */
	void awaitText(int res) throws InterruptedException {
		String text = RuntimeEnvironment.getApplication().getString(res);
		await(() -> video.getTextString().equals(text));
	}

	@Test
	public void liveViewEndsInTheDeviceIdentityCheck() throws Exception {
		play(CameraActivity.class, ID, TOKEN, "admin");
		awaitText(R.string.sydefen_IDS_CHECK_FAIL);
		assertTrue(!video.isRunning());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletScreenOpensAndEndsInTheSameCheck() throws Exception {
		play(CameraActivityPad.class, ID, TOKEN, "admin");
		awaitText(R.string.sydefen_IDS_CHECK_FAIL);
		assertTrue(!video.isRunning());
	}

	@Test
	public void refusedTokenStopsTheStream() throws Exception {
		play(CameraActivity.class, ID, "tok-unknown", "admin");
		// A refused token is reported by toast, not by the video view's text.
		await(() -> "Token is invalid".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!video.isRunning() && video.getBitmap() == null);
	}

	@Test
	public void wrongPasswordShowsTheLoginError() throws Exception {
		play(CameraActivity.class, ID, TOKEN, "secret");
		awaitText(R.string.sydefen_IDS_UserInfoErr);
	}

	@Test
	public void cameraThatIsOfflineShowsItsMessage() throws Exception {
		play(CameraActivity.class, "KDB1012", "tok-1012-b2c8", "admin");
		awaitText(R.string.sydefen_device_offline);
	}
}
