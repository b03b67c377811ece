/*
 * Scores a shop through RoundShop_Devices_info, Shop_Score and the CustomCalendar wheel, and
 * compares the shop's patrol average, read through the PatrolTest helpers, before and after. The
 * wheel screen is started for result with request code 2222, so the test builds it from the
 * recorded intent and hands its result back with receiveResult. A second test clears the cached
 * score rules and removes the network while Shop_Score loads, then checks that submitting leaves
 * the screen open.
 */
package com.lenovo.kandianbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.kandianbao.singleton.Score_Item_Singleton;
import com.lenovo.kandianbao.view.customcalendar.CustomCalendar;
import com.lenovo.kandianbao.view.customcalendar.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
	/**
	 * Builds a fresh MainActivity on each call so the list reflects the server's current averages;
	 * an unknown shop raises an AssertionError.
	 */
	static double average(String shop) {
		ListView lv = PatrolTest.patrolTab(Robolectric.buildActivity(MainActivity.class).setup().get());
		for (int i = 0; i < lv.getCount(); i++)
			if (PatrolTest.row(lv, i).getShop_name().equals(shop))
				return PatrolTest.row(lv, i).getTotal();
		throw new AssertionError(shop);
	}

	/** Picks a score for row i in the score wheel (request 2222) and returns it to the scoring screen. */
	static void pick(Shop_Score s, int i, int score) {
		ListView lv = s.findViewById(R.id.score_item_list);
		// The click uses the laid-out row view, which is why the test first waits for three
		// children.
		lv.performItemClick(lv.getChildAt(i), i, i);
		ShadowActivity.IntentForResult req = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(2222, req.requestCode);
		CustomCalendar cal = Robolectric.buildActivity(CustomCalendar.class, req.intent).setup().get();
		((WheelView) cal.findViewById(R.id.wheelview_score)).setCurrentItem(score);
		cal.findViewById(R.id.text_customcalendar_confirm).performClick();
		assertTrue(cal.isFinishing());
		// Delivers the wheel's result code and intent back to Shop_Score as a finished activity
		// would.
		shadowOf(s).receiveResult(req.intent, shadowOf(cal).getResultCode(), shadowOf(cal).getResultIntent());
	}

	@Test
	public void scoreAShopAndThePatrolTabShowsTheNewAverage() throws Exception {
		TestLogin.as("admin", "123456");
		double before = average("杭州滨江店");
		RoundShop_Devices_info d = Robolectric.buildActivity(RoundShop_Devices_info.class, new Intent()
				.putExtra("shopid", "104").putExtra("shopname", "杭州滨江店").putExtra("keeper", "吴强").putExtra("tel", "13800000104")).setup().get();
		d.findViewById(R.id.score_to_shop).performClick();
		Shop_Score s = Robolectric.buildActivity(Shop_Score.class, shadowOf(d).getNextStartedActivity()).setup().get();
		TextView total = s.findViewById(R.id.weight_circle);
		// Three rule rows and a shown total of 100 before any pick.
		TestLogin.idleUntil(() -> ((ListView) s.findViewById(R.id.score_item_list)).getChildCount() == 3 && "100".equals(total.getText().toString()));
		pick(s, 0, 75);
		pick(s, 1, 50);
		// The shown weighted total after picking 75 and 50 must become 72.5.
		TestLogin.idleUntil(() -> "72.5".equals(total.getText().toString()));
		s.findViewById(R.id.score_commit).performClick();
		TestLogin.idleUntil(() -> "打分成功".equals(ShadowToast.getTextOfLatestToast()));
		double after = average("杭州滨江店");
		System.out.println("patrol average of 杭州滨江店: " + before + " -> " + after);
		// The average must change; when the shop had no score before, shown as -1, the new average
		// is exactly 72.5.
		assertNotEquals(before, after, 0.001);
		if (before == -1)
			assertEquals(72.5, after, 0.001);
	}

	@Test
	public void submitAfterTheScoreRulesFailedToLoadSendsNothing() throws Exception {
		TestLogin.as("admin", "123456");
		// Clears the cached rules so Shop_Score must fetch them, and with no active network that
		// fetch fails.
		Score_Item_Singleton.getInfo().setList(null);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Shop_Score s = Robolectric.buildActivity(Shop_Score.class, new Intent().putExtra("shopid", "104")).setup().get();
		// The network comes back after setup, so only the rule load failed.
		shadowOf(cm).setActiveNetworkInfo(net);
		s.findViewById(R.id.score_commit).performClick();
		// With no rules loaded, submitting sends nothing and the screen stays open.
		assertFalse(s.isFinishing());
	}
}
