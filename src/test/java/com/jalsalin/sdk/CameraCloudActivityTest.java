/*
 * Checks playback of a cloud recording in CameraCloudActivity against CameraStub. setUp points
 * glnk.cloud.dir at a temporary folder and writes a ten-frame 64×48 MP4 into a folder for the
 * device and yesterday's date. open clicks the cloud list and builds the activity from the intent
 * the list started, optionally with a different token on the device. await idles the main looper
 * until a condition holds. tearDown ends the activity before stopping the stub.
 */
package com.jalsalin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.lenovo.kandianbao.CloudStorage_Activity;
import com.lenovo.kandianbao.R;
import com.sydefen.bean.BaseDevice;
import com.sydefen.view.VideoWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.camera.CameraStub;

/** Playing a cloud recording opened from the cloud list, after the token check of the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	CameraStub stub;
	ActivityController<CameraCloudActivity> controller;
	VideoWindow vwin;

	@Before
	public void setUp() throws Exception {
		stub = CameraStub.start();
		System.setProperty("glnk.cloud.dir", tmp.getRoot().getPath());
		Calendar c = Calendar.getInstance();
		// The day before today, formatted as yyyyMMdd, names both the folder and the file.
		c.add(Calendar.DAY_OF_MONTH, -1);
		String day = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
		File dir = new File(tmp.getRoot(), "YOUR_DEVICE_ID/" + day);
		dir.mkdirs();
		// Ten frames at 10 fps make one second of video.
		SequenceEncoder enc = SequenceEncoder.createSequenceEncoder(new File(dir, "cam-" + day + "100000-" + day + "100001.mp4"), 10);
		Picture p = Picture.create(64, 48, ColorSpace.RGB);
		for (int i = 0; i < 10; i++) {
			// Each frame has its own flat fill, (i*20-100) as a byte: -100 for i=0 and 80 for i=9,
			// so consecutive frames differ.
			Arrays.fill(p.getPlaneData(0), (byte) (i * 20 - 100));
			enc.encodeNativeFrame(p);
		}
		enc.finish();
	}

	@After
	public void tearDown() {
		if (controller != null)
			controller.pause().stop().destroy();
		stub.stop();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for up to 20 s and fails with "timed out". Each round idles the looper
		// so that posted UI work, such as toasts, actually runs.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Opens the recording from the list as the app hands it over; a token, if given, replaces the app's. */
	CameraCloudActivity open(String token) {
		CloudStorage_Activity list = Robolectric.buildActivity(CloudStorage_Activity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ExpandableListView lv = list.findViewById(R.id.expandleable_id);
		// Clicks list position 1. The activity the list starts is not run; its intent is read back
		// and reused.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Intent in = shadowOf(list).getNextStartedActivity();
		// The device extra gets the token and is stored again under _dev, so the activity built
		// from this intent sees it.
		if (token != null) {
			BaseDevice dev = (BaseDevice) in.getSerializableExtra("_dev");
			dev.setToken(token);
			in.putExtra("_dev", dev);
		}
		controller = Robolectric.buildActivity(CameraCloudActivity.class, in).setup();
		// vwin is read by reflection from the activity's field and used for the frame and playing
		// checks.
		vwin = ReflectionHelpers.getField(controller.get(), "vwin");
		return controller.get();
	}

	@Test
	public void appTokenIsRefusedAndNothingPlays() throws Exception {
		CheckBox play = open(null).findViewById(R.id.cb_play);
		await(() -> "Token is invalid".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, the play box is neither clickable nor checked, nothing plays and no
		// frame is shown.
		assertFalse(play.isClickable() || play.isChecked() || vwin.isPlaying());
		assertNull(vwin.getFrame());
	}

	@Test
	public void issuedTokenPlaysAndPlayStopsAndRestarts() throws Exception {
		CameraCloudActivity a = open("tok-1031-f1a2");
		CheckBox play = a.findViewById(R.id.cb_play);
		View connecting = a.findViewById(R.id.connect_layout);
		await(() -> vwin.getFrame() != null && connecting.getVisibility() == View.GONE);
		Bitmap frame = vwin.getFrame();
		// The frame has the 64-pixel width of the video written in setUp.
		assertEquals(64, frame.getWidth());
		assertTrue(play.isClickable() && play.isChecked());
		// Unchecking stops playback at once and clears the frame. Checking again restarts it; the
		// wait watches for a frame and for the connecting layout to be gone.
		play.performClick();
		assertFalse(vwin.isPlaying());
		assertNull(vwin.getFrame());
		play.performClick();
		await(() -> vwin.getFrame() != null && connecting.getVisibility() == View.GONE);
		assertTrue(vwin.isPlaying());
	}
}
