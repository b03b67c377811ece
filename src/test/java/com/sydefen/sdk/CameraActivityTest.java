package com.sydefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lenovo.kandianbao.R;
import com.video.h264.EyeVideoView;
import com.video.h264.GlobalUtil;

import common.file.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.camera.CameraStub;

/** The live-camera screen against the camera stand-in (LBS, relay, OWSP camera, token check). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
	static final String ID = "KDB1011", TOKEN = "tok-1011-a7f3";
	CameraStub stub;
	ActivityController<CameraActivity> controller;
	EyeVideoView video;

	@Before
	public void setUp() throws Exception {
		stub = CameraStub.start();
		GlobalUtil.ONLYFORWARDING = true; // server path only: no LAN search
	}

	@AfterClass
	public static void stopStandIn() throws Exception {
		CameraStub.start().stop();
	}

	@After
	public void tearDown() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
	}

	CameraStub.Camera play(String id, String token, String password) throws Exception {
		SdkConfig.setSavePath("/Pictures/kdb");
		SdkConfig.setDevice("cam-" + id, id, token, "admin", password, 0);
		controller = Robolectric.buildActivity(CameraActivity.class).setup();
		video = controller.get().findViewById(R.id.play_video);
		return stub.camera(id);
	}

	CameraStub.Camera playing() throws Exception {
		CameraStub.Camera cam = play(ID, TOKEN, "admin");
		await(() -> video.getBitmap() != null);
		return cam;
	}

	void click(int id) {
		controller.get().findViewById(id).performClick();
	}

	String text(int res) {
		return controller.get().getString(res);
	}

	void touch(int action, float x) {
		video.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0));
	}

	static File find(File dir, String suffix) {
		File[] fs = dir.listFiles();
		for (int i = 0; fs != null && i < fs.length; i++) {
			File f = fs[i].isDirectory() ? find(fs[i], suffix) : fs[i];
			if (f != null && f.getName().endsWith(suffix) && f.length() > 0)
				return f;
		}
		return null;
	}

	@Test
	public void liveViewShowsThePictureAndDragDrivesPtz() throws Exception {
		CameraStub.Camera cam = playing();
		assertEquals(160, video.getBitmap().getWidth());
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 130);
		touch(MotionEvent.ACTION_UP, 130);
		await(() -> cam.ptz.size() >= 2);
		assertEquals(Arrays.asList(11, 0), cam.ptz);
	}

	@Test
	public void clearAndFastSwitchTheStream() throws Exception {
		CameraStub.Camera cam = playing();
		await(() -> {
			click(R.id.control_clear);
			return video.getBitmap() != null && video.getBitmap().getWidth() == 320;
		});
		click(R.id.control_fast);
		await(() -> video.getBitmap() != null && video.getBitmap().getWidth() == 160);
		assertEquals(Arrays.asList(1, 0, 1), cam.streams.subList(cam.streams.size() - 3, cam.streams.size()));
	}

	@Test
	public void snapshotAndRecordingWriteFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		playing();
		click(R.id.control_snapshot);
		assertTrue(find(new File(FileManager.getProjectPath()), ".png") != null);
		click(R.id.control_video);
		long end = System.currentTimeMillis() + 1500;
		await(() -> System.currentTimeMillis() > end);
		click(R.id.control_video);
		assertTrue(find(new File(FileManager.getProjectPath()), ".mp4") != null);
	}

	@Test
	public void listenPlaysCameraSoundAndTalkSendsTheMicrophone() throws Exception {
		CameraStub.Camera cam = playing();
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		ShadowAudioTrack.OnAudioDataWrittenListener l = (t, b, f) -> played.write(b, 0, b.length);
		ShadowAudioTrack.addAudioDataListener(l);
		try {
			click(R.id.control_monitor);
			await(() -> played.size() > 1600);
			byte[] pcm = played.toByteArray();
			int peak = 0;
			for (int i = 0; i + 1 < pcm.length; i += 2)
				peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | pcm[i + 1] << 8)));
			assertTrue("tone decoded, peak " + peak, peak > 4000);
		} finally {
			ShadowAudioTrack.removeAudioDataListener(l);
		}
		click(R.id.control_voice);
		await(() -> cam.talk.contains(1) && cam.talkAudio.size() > 0);
		click(R.id.control_voice);
		await(() -> cam.talk.contains(2));
	}

	@Test
	public void droppedConnectionIsMadeAgain() throws Exception {
		CameraStub.Camera cam = playing();
		cam.drop();
		await(() -> cam.streams.size() == 2);
		long end = System.currentTimeMillis() + 1000;
		await(() -> System.currentTimeMillis() > end);
		assertTrue(video.isRunning() && video.getBitmap() != null);
	}

	@Test
	public void refusedTokenStopsTheStream() throws Exception {
		CameraStub.Camera cam = play(ID, "tok-unknown", "admin");
		await(() -> "Token is invalid".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!video.isRunning() && video.getBitmap() == null);
	}

	@Test
	public void wrongPasswordShowsTheLoginError() throws Exception {
		play(ID, TOKEN, "secret");
		await(() -> video.getTextString().equals(text(R.string.sydefen_IDS_UserInfoErr)));
	}

	@Test
	public void cameraThatIsOfflineShowsItsMessage() throws Exception {
		play("KDB1012", "tok-1012-b2c8", "admin");
		await(() -> video.getTextString().equals(text(R.string.sydefen_device_offline)));
	}
}
