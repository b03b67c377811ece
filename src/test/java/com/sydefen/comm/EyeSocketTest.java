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

	static SydeFenPack.NetMode connect(EyeSocket s) {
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
			GlobalUtil.ONLYFORWARDING = false;
			EyeDeviceInfo d = new EyeDeviceInfo("mode");
			d.setUID("KDB1011");
			assertEquals(SydeFenPack.NetMode.DIRECTMODE, connect(new EyeSocket(d)));
		} finally {
			GlobalUtil.ONLYFORWARDING = true;
		}
		// a socket made from host, port and UID alone connects the same way
		assertEquals(SydeFenPack.NetMode.FORWARDING_MODE, connect(new EyeSocket("", 0, "KDB1011")));
	}

	@After
	public void stopStandIn() throws Exception {
		CameraStub.start().stop();
	}
}
