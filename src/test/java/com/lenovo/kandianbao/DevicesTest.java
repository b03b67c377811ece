/*
 * Drives the shop device screen RoundShop_Devices_info as a user logged in through TestLogin,
 * covering the full list, the cloud tab, taps on an offline, a remote and an NVR entry, the NVR
 * channel list, the tablet case and permission refusals. Opening waits until the device list has
 * rows, because the list is filled from an HTTP answer on a worker thread. Camera launches are
 * checked through the static SdkConfig fields the screen sets before starting CameraActivity, so
 * those values persist across tests in the same process.
 */
package com.lenovo.kandianbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sydefen.sdk.CameraActivity;
import com.sydefen.sdk.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
	/**
	 * The screen reads shopid, shopname, keeper and tel; shop 101 has three devices for the admin
	 * user.
	 */
	static RoundShop_Devices_info open(String shopid) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), RoundShop_Devices_info.class)
				.putExtra("shopid", shopid).putExtra("shopname", "上海南京路店").putExtra("keeper", "王丽").putExtra("tel", "13800000101");
		RoundShop_Devices_info a = Robolectric.buildActivity(RoundShop_Devices_info.class, in).setup().get();
		ListView lv = a.findViewById(R.id.device_list);
		TestLogin.idleUntil(() -> lv.getCount() > 0);
		return a;
	}

	/**
	 * Builds the row view through the adapter so the click listener gets a real row even when the
	 * ListView has not laid anything out.
	 */
	static void tap(ListView lv, int i) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	@Test
	public void devicesCloudTabOfflineRemotePatrolAndNvrChannels() throws Exception {
		assertFalse(RoundShop_Devices_info.isTablet(RuntimeEnvironment.getApplication()));
		TestLogin.as("admin", "123456");
		RoundShop_Devices_info a = open("101");
		ListView lv = a.findViewById(R.id.device_list);
		// tab2 narrows the list to two cloud devices; tab1 later brings back all three.
		assertEquals(3, lv.getCount());
		a.findViewById(R.id.tab2).performClick();
		assertEquals(2, lv.getCount());
		tap(lv, 0);
		// Tapping a cloud entry only shows a toast.
		assertEquals("功能待开放", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tab1).performClick();
		// On tab1 row 1 is offline, row 0 opens the camera and row 2 is an NVR.
		tap(lv, 1);
		assertEquals("设备不在线", ShadowToast.getTextOfLatestToast());

		tap(lv, 0);
		// The token is fetched over HTTP before CameraActivity starts, so the test waits for the
		// start.
		TestLogin.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(CameraActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("tok-1011-a7f3", SdkConfig.DeviceToken);
		assertEquals("KDB1011", SdkConfig.DeviceUID);

		tap(lv, 2);
		Intent nvr = shadowOf(a).getNextStartedActivity();
		assertEquals("NVR1013", nvr.getStringExtra("device_id"));
		// The channel list is built from the intent carrying device_id; tapping index 2 sets
		// DeviceChannel to 2, so the channel number equals the row index.
		NVRDevicesListInfo n = Robolectric.buildActivity(NVRDevicesListInfo.class, nvr).setup().get();
		ListView channels = n.findViewById(R.id.device_list);
		assertEquals(4, channels.getCount());
		tap(channels, 2);
		TestLogin.idleUntil(() -> shadowOf(n).peekNextStartedActivity() != null);
		assertEquals(CameraActivity.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
		assertEquals("tok-1013-c9d1", SdkConfig.DeviceToken);
		assertEquals(2, SdkConfig.DeviceChannel);
	}

	@Test
	@Config(qualifiers = "large")
	public void onATabletTheCameraIsNotOpened() throws Exception {
		assertTrue(RoundShop_Devices_info.isTablet(RuntimeEnvironment.getApplication()));
		TestLogin.as("admin", "123456");
		RoundShop_Devices_info a = open("101");
		// Cleared so the wait below sees the token this tap sets, not one left by an earlier test.
		SdkConfig.DeviceToken = null;
		tap(a.findViewById(R.id.device_list), 0);
		TestLogin.idleUntil(() -> "tok-1011-a7f3".equals(SdkConfig.DeviceToken));
		// On a tablet the token is still fetched, but no activity is started.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void withoutRemoteVideoPermissionDevicesAndScoringAreRefused() throws Exception {
		// This user lacks the remote-video permission, so both the device tap and the scoring
		// button show the refusal toast.
		TestLogin.as("clerk", "654321");
		RoundShop_Devices_info a = open("101");
		tap(a.findViewById(R.id.device_list), 0);
		assertEquals("无权限", ShadowToast.getTextOfLatestToast());
		// Reset so the next assertion proves the scoring button made its own toast.
		ShadowToast.reset();
		a.findViewById(R.id.score_to_shop).performClick();
		assertEquals("无权限", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
