package com.sydefen.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.camera.CameraStub;

/** The relay's answer picks the path: direct TCP to the camera, or the TCP relay when only forwarding is allowed. */
@RunWith(RobolectricTestRunner.class)
public class EyeSocketTest {

	/**
	 * A fresh device is built on each call, so the mode comes from this connection alone. The mode
	 * is read after close(true), and the asserts rely on it outliving the close.
	 */
	static SydeFenPack.NetMode connect() {
		EyeDeviceInfo d = new EyeDeviceInfo("mode");
		d.setUID("KDB1011");
		EyeSocket s = new EyeSocket(d);
		assertTrue(s.connect(null, 0));
		s.close(true);
		return s.getNetMode();
	}

	@Test
	public void serverAnswerChoosesDirectTcpOrTheRelay() throws Exception {
		CameraStub.start();
		Context app = RuntimeEnvironment.getApplication();
		Utils.init(app);
		// on a mobile network, so the LAN search is never sent
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		try {
			// ONLYFORWARDING is a static shared by every test, so it is set back to true even if
			// the direct-mode assert fails. The second connect then runs with it true.
			GlobalUtil.ONLYFORWARDING = false;
			assertEquals(SydeFenPack.NetMode.DIRECTMODE, connect());
		} finally {
			GlobalUtil.ONLYFORWARDING = true;
		}
		assertEquals(SydeFenPack.NetMode.FORWARDING_MODE, connect());
	}

	@After
	public void stopStandIn() throws Exception {
		CameraStub.start().stop();
	}
}
