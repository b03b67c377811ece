/*
 * Drives the customer-analysis tab of the main screen under Robolectric after logging in through
 * TestLogin. Chart data is read back through the JavaScript interfaces registered on the
 * fragment's WebViews, and private fields are reached with ReflectionHelpers. The open helper taps
 * the tab, flushes fragment transactions, waits for the shop tree and picks a shop through
 * ShopDetailsTest.pickFromTree, so every test that uses it depends on that tree walk. Tests cover
 * the age line and sex pie for a shop chosen from the tree or from the search picker, a tab switch
 * while loading, a refused shop, the gate for a user without the permission, and the share
 * screen's send intent.
 */
package com.lenovo.kandianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.kandianbao.fragment.CustomerAnalysistFragment;
import com.lenovo.kandianbao.fragment.NoRoot_fragment;
import com.lenovo.kandianbao.util.ScreenShot;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Customer analysis from the third tab, its permission gate, and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAnalysisTest {

	/**
	 * Calls a one-int method such as getItem(0) on a bridge object by name. ClassParameter fixes
	 * the parameter type to primitive int so the lookup matches an int signature, and the result
	 * comes back as Object for the caller to cast.
	 */
	static Object call(Object o, String m, int i) {
		return ReflectionHelpers.callInstanceMethod(o, m, ClassParameter.from(int.class, i));
	}

	/** Opens the customer tab for a shop picked from its tree and returns the analysis on it. */
	static CustomerAnalysistFragment open(MainActivity a, String shop) {
		a.findViewById(R.id.customerAnalyst).performClick();
		// Runs the transaction the tab click queued right away, so the tree list exists before it
		// is looked up.
		a.getSupportFragmentManager().executePendingTransactions();
		ListView tree = a.findViewById(R.id.treelistview);
		// The tree fills asynchronously, so the walk waits until it has rows; walking an empty
		// tree would end in the helper's not-in-tree error.
		TestLogin.idleUntil(() -> tree.getCount() > 0);
		ShopDetailsTest.pickFromTree(a, tree, shop);
		// Flushed again so any transaction the pick queued has run before the fragment in
		// R.id.content is read; the cast fails if that fragment is anything other than the
		// analysis.
		a.getSupportFragmentManager().executePendingTransactions();
		return (CustomerAnalysistFragment) a.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Test
	public void shopByTreeOrSearchAgeBandsBySexAndSexPie() throws Exception {
		TestLogin.as("admin", "123456");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		CustomerAnalysistFragment f = open(a, "杭州滨江店");
		WebView age = ReflectionHelpers.getField(f, "web_age");
		// The test treats the showChart() call as the sign that the age data has reached the page;
		// reading the bridge earlier could see empty data.
		TestLogin.idleUntil(() -> "javascript:showChart()".equals(shadowOf(age).getLastLoadedUrl()));
		assertEquals("杭州滨江店", ((TextView) a.findViewById(R.id.text_shopName_customfragment)).getText().toString());
		Object line = shadowOf(age).getJavascriptInterface("line2js");
		// Seven axis points with the first labelled Monday mark a week view, and getItem2(0) is
		// the unfiltered Monday count used as the reference for the split below.
		assertEquals(7, (int) (Integer) ReflectionHelpers.callInstanceMethod(line, "getAxies"));
		assertEquals("周一", call(line, "getItem", 0));
		int all = (Integer) call(line, "getItem2", 0);
		// male only, then female only: the two add up to all
		a.findViewById(R.id.rbtn_ageanalysist_customfragment).performClick();
		ListView drop = a.findViewById(R.id.listview_customer_conditionselect);
		assertEquals(View.VISIBLE, drop.getVisibility());
		// The radio button reopens the drop list before each pick, and positions 1 and 2 are the
		// rows the test treats as the two single-sex filters.
		drop.performItemClick(null, 1, 1);
		int men = (Integer) call(line, "getItem2", 0);
		a.findViewById(R.id.rbtn_ageanalysist_customfragment).performClick();
		drop.performItemClick(null, 2, 2);
		// Worked check: if the unfiltered Monday count is 10 and the first filter gives 6, the
		// second must give 4; men > 0 rules out a split where one side is empty.
		assertEquals(all, men + (Integer) call(line, "getItem2", 0));
		assertTrue(men > 0);
		// the sex split goes to the pie page
		WebView sex = ReflectionHelpers.getField(f, "web_sex");
		a.findViewById(R.id.rbtn_sexanalysist_customfragment).performClick();
		Object pie = shadowOf(sex).getJavascriptInterface("pie2js");
		// The pie bridge fills after the tab click, so the test waits for a positive male sum
		// before asserting on the page.
		TestLogin.idleUntil(() -> (Integer) ReflectionHelpers.callInstanceMethod(pie, "getSumMen") > 0);
		assertEquals("file:///android_asset/pie.html", shadowOf(sex).getLastLoadedUrl());
		assertTrue((Integer) ReflectionHelpers.callInstanceMethod(pie, "getSumWomen") > 0);
		// another shop by search from the title bar
		a.findViewById(R.id.serach).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(3, pick.getIntExtra("id", 0));
		// Robolectric does not launch the started activity by itself, so the picker is built from
		// the captured intent.
		ShopArea area = Robolectric.buildActivity(ShopArea.class, pick).setup().get();
		ListView areaTree = area.findViewById(R.id.treelistview);
		TestLogin.idleUntil(() -> areaTree.getCount() > 0);
		((TextView) area.findViewById(R.id.search_AutoCompleteTextView)).setText("王府井");
		area.findViewById(R.id.sp_selectok).performClick();
		((ListView) area.findViewById(R.id.shop_soushuo_listview)).performItemClick(null, 0, 0);
		assertEquals(321, shadowOf(area).getResultCode());
		c.pause().stop();
		// The main screen is paused and stopped before the result arrives and restarted
		// afterwards, following the lifecycle a return from another activity goes through.
		shadowOf(a).receiveResult(pick, 321, shadowOf(area).getResultIntent());
		c.restart().resume();
		// The static shopId_Analysist taking the picked shop's id shows the result was applied,
		// and the title check confirms the analysis now shows that shop.
		TestLogin.idleUntil(() -> "105".equals(MainActivity.shopId_Analysist));
		assertEquals("北京王府井店", ((TextView) a.findViewById(R.id.text_shopName_customfragment)).getText().toString());
	}

	@Test
	public void aTabChosenWhileTheOtherLoadsGetsItsOwnDataAndARefusalClosesTheProgress() throws Exception {
		TestLogin.as("admin", "123456");
		// the chosen tab outlives the screen: this one opens on age
		ReflectionHelpers.setStaticField(CustomerAnalysistFragment.class, "dataType", "11");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		CustomerAnalysistFragment f = open(a, "杭州滨江店");
		// the sex tab is chosen while the age figures are still on their way
		a.findViewById(R.id.rbtn_sexanalysist_customfragment).performClick();
		Object pie = shadowOf((WebView) ReflectionHelpers.getField(f, "web_sex")).getJavascriptInterface("pie2js");
		// Both bridges end up filled, the pie through this wait and the age line with its seven
		// points, so neither tab's answer replaced the other's.
		TestLogin.idleUntil(() -> (Integer) ReflectionHelpers.callInstanceMethod(pie, "getSumMen") > 0);
		Object line = shadowOf((WebView) ReflectionHelpers.getField(f, "web_age")).getJavascriptInterface("line2js");
		assertEquals(7, (int) (Integer) ReflectionHelpers.callInstanceMethod(line, "getAxies"));
		// a shop the server doesn't know: its message shows and the progress dialog goes
		f.shopId = "999";
		// requestServer is called directly, so the request uses the shopId just set instead of one
		// from the picker.
		f.requestServer();
		TestLogin.idleUntil(() -> "门店不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog is the progress dialog the request opened, and it must be dismissed on
		// the refusal path too, not only on success.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// dataType is static and would leak into later tests, so it is set back before the test
		// ends.
		ReflectionHelpers.setStaticField(CustomerAnalysistFragment.class, "dataType", "11");
	}

	@Test
	public void withoutPermissionFiveTheTabShowsNoRoot() throws Exception {
		TestLogin.as("clerk", "654321");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.customerAnalyst).performClick();
		a.getSupportFragmentManager().executePendingTransactions();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content) instanceof NoRoot_fragment);
	}

	@Test
	public void shareOffersTheScreenshotToOtherApps() throws Exception {
		TestLogin.as("admin", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String path = Environment.getExternalStorageDirectory() + "/Pictures/kdb/1.png";
		// A real screenshot is written first, because the share screen gets its path and the send
		// intent must point at that file.
		ScreenShot.shoot(main, path);
		ShareInfoActivity a = Robolectric.buildActivity(ShareInfoActivity.class,
				new Intent(main, ShareInfoActivity.class).putExtra("path", path)).setup().get();
		a.findViewById(R.id.share).performClick();
		// The share button starts a chooser, and the actual send intent travels inside it as
		// EXTRA_INTENT, so it is unwrapped before the checks.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
