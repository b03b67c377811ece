/*
 * Exercises the shop details screen, the metric screen and the shop picker that links them, logged
 * in through TestLogin, with server answers arriving asynchronously. Helpers build intents that
 * carry shopid and shopname, read view text, and tap a control while waiting for a tile to refill.
 * pickFromTree walks the picker's tree and is reused by CustomerAnalysisTest. Tests check the
 * tiles across periods, following and unfollowing, sharing, the jump from a tile to its metric,
 * the chart and list across week, month and day drill-down, and the metric menu. A last test
 * checks the comparison date of a day view on the first of March.
 */
package com.lenovo.kandianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Shop details, metric details and the shop picker between them, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsTest {

	/**
	 * setClassName with package and class names makes the intent explicit; both string extras are
	 * read by the details and metric screens.
	 */
	static Intent shop(Class<?> c, String id, String name) {
		return new Intent().setClassName("com.lenovo.kandianbao", c.getName()).putExtra("shopid", id).putExtra("shopname", name);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clears a tile value, taps, and waits until the answer fills it again. */
	static void tap(Activity a, int id, int tile) {
		((TextView) a.findViewById(tile)).setText("");
		// The tile is blanked first so the wait can tell the new answer from the old one; without
		// it the wait would pass at once on the previous figure.
		a.findViewById(id).performClick();
		TestLogin.idleUntil(() -> text(a, tile).length() > 0);
	}

	BusinessDetailsOneActivity one() {
		// datetype is an int extra here, while the metric screen below gets it as a string; the
		// traffic tile ending in its unit marks the first answer as shown.
		BusinessDetailsOneActivity a = Robolectric.buildActivity(BusinessDetailsOneActivity.class,
				shop(BusinessDetailsOneActivity.class, "102", "上海徐家汇店").putExtra("datetype", 3)).setup().get();
		TestLogin.idleUntil(() -> text(a, R.id.data_keliuliang_numbers).endsWith("人"));
		return a;
	}

	@Test
	public void shopTilesPeriodsFollowShareAndTileToMetric() throws Exception {
		TestLogin.as("admin", "123456");
		BusinessDetailsOneActivity a = one();
		// the week shown first is the current one, which has figures up to today
		assertFalse(text(a, R.id.data_keliuliang_numbers).equals("0人"));
		assertTrue(text(a, R.id.data_xiaoshoue_numbers).endsWith("元"));
		assertTrue(text(a, R.id.data_tidailv_numbers).endsWith("%"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.pingxiao_relative).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.gongshibi_relative).getVisibility());
		// Each period button is tapped in turn, ending on week, and every tap must bring a new
		// sales figure through tap's blank-and-wait.
		for (int p : new int[] {R.id.shangye_radiobtn_day, R.id.shangye_radiobtn_month, R.id.shangye_radiobtn_season,
				R.id.shangye_radiobtn_year, R.id.shangye_radiobtn_week}) {
			tap(a, p, R.id.data_xiaoshoue_numbers);
		}
		// follow; the next visit shows the star
		assertFalse((Boolean) ReflectionHelpers.getField(a, "isCollect"));
		// The first tap follows the shop and any toast counts as its answer; a fresh details
		// screen for the same shop must then reach isCollect true.
		a.findViewById(R.id.shangye_data_shoucang_btn).performClick();
		TestLogin.idleUntil(() -> ShadowToast.shownToastCount() > 0);
		BusinessDetailsOneActivity again = one();
		TestLogin.idleUntil(() -> (Boolean) ReflectionHelpers.getField(again, "isCollect"));
		// Tapping again on the followed screen unfollows it, and a third screen must read
		// isCollect false, so the state is not held only in one activity instance.
		again.findViewById(R.id.shangye_data_shoucang_btn).performClick();
		TestLogin.idleUntil(() -> "取消关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		BusinessDetailsOneActivity third = one();
		assertFalse((Boolean) ReflectionHelpers.getField(third, "isCollect"));
		// share
		a.findViewById(R.id.shangye_data_share_btn).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareInfoActivity.class.getName(), share.getComponent().getClassName());
		// A non-empty file at the passed path proves the screenshot was saved before the share
		// screen started.
		assertTrue(new File(share.getStringExtra("path")).length() > 0);
		// a tile opens its metric for the period shown
		a.findViewById(R.id.gridview_item_xiaoshoue_relative).performClick();
		Intent metric = shadowOf(a).getNextStartedActivity();
		assertEquals(BusinessDetailsTwoActivity.class.getName(), metric.getComponent().getClassName());
		// The sales tile opens the metric screen with js_baobiaoid 6 and the period as the string
		// "3", matching the int datetype the details screen was opened with.
		assertEquals("6", metric.getStringExtra("js_baobiaoid"));
		assertEquals("3", metric.getStringExtra("datetype"));
		// the title opens the shop picker, which reopens the details for the picked shop
		a.findViewById(R.id.shangye_data_title_shopselect).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		// The details screen starts the picker with id 4 and finishes itself, because the picker
		// starts a new details screen for the chosen shop instead of returning a result.
		assertEquals(4, pick.getIntExtra("id", 0));
		assertTrue(a.isFinishing());
		ShopArea area = Robolectric.buildActivity(ShopArea.class, pick).setup().get();
		ListView tree = area.findViewById(R.id.treelistview);
		TestLogin.idleUntil(() -> tree.getCount() > 0);
		((TextView) area.findViewById(R.id.search_AutoCompleteTextView)).setText("西湖");
		area.findViewById(R.id.sp_selectok).performClick();
		ListView found = area.findViewById(R.id.shop_soushuo_listview);
		// The search narrows the list to a single shop, and tapping it starts a details screen
		// carrying that shop's id and name.
		assertEquals(1, found.getCount());
		found.performItemClick(null, 0, 0);
		Intent next = shadowOf(area).getNextStartedActivity();
		assertEquals(BusinessDetailsOneActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("103", next.getStringExtra("shopid"));
		assertEquals("杭州西湖店", next.getStringExtra("shopname"));
	}

	@Test
	public void metricChartPeriodsDrillSwitchAndShare() throws Exception {
		TestLogin.as("admin", "123456");
		Intent in = shop(BusinessDetailsTwoActivity.class, "102", "上海徐家汇店").putExtra("js_baobiaoid", "1").putExtra("datetype", "3");
		BusinessDetailsTwoActivity a = Robolectric.buildActivity(BusinessDetailsTwoActivity.class, in).setup().get();
		ListView list = a.findViewById(R.id.shangye_detail_listview);
		WebView web = a.findViewById(R.id.shangye_details_WebView);
		TestLogin.idleUntil(() -> list.getCount() > 0);
		// The chart is the line page from assets, and its bridge gives a seven-point week starting
		// Monday whose title equals the list header.
		assertEquals("file:///android_asset/details_line.html", shadowOf(web).getLastLoadedUrl());
		Object js = shadowOf(web).getJavascriptInterface("line2js");
		assertEquals(7, (int) (Integer) ReflectionHelpers.callInstanceMethod(js, "getAxies"));
		assertEquals("周一", ReflectionHelpers.callInstanceMethod(js, "getItem", ReflectionHelpers.ClassParameter.from(int.class, 0)));
		assertEquals("客流量(人)", ReflectionHelpers.callInstanceMethod(js, "getTitle"));
		assertEquals("客流量(人)", text(a, R.id.shangye_details_huanbi_data_text));
		// the newest row is the current week, which has figures up to today
		assertFalse("0".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.shangye_details_huanbi_data_text)).getText().toString()));
		View row = list.getAdapter().getView(1, null, list);
		// Row 1 carries a change percentage such as 12.5% or -3%, matched as an optional minus,
		// digits and dots, then a percent sign.
		assertTrue(((TextView) row.findViewById(R.id.shangye_details_huanbi_baifenbi_text)).getText().toString().matches("-?[0-9.]+%"));
		// month: the chart shows the weeks of this month, the list twelve months (the screen asks for its opening
		// week twice, so a week answer may still come in after the tap: wait for the month answer itself)
		a.findViewById(R.id.shangye_details_radiobtn_month).performClick();
		TestLogin.idleUntil(() -> list.getCount() == 12);
		// The list's time header now shows the month unit.
		assertEquals("月", text(a, R.id.shangye_details_huanbi_time_text));
		// a row drills into that month, day by day
		list.performItemClick(list.getChildAt(1), 1, 1);
		TestLogin.idleUntil(() -> ReflectionHelpers.getField(a, "mlisttime2") != null);
		int days = (Integer) ReflectionHelpers.callInstanceMethod(js, "getAxies");
		assertTrue(days >= 28 && days <= 31);
		// share from the metric screen
		a.findViewById(R.id.shangye_data_share_btn).performClick();
		assertEquals(ShareInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// switch metric from the title menu
		a.findViewById(R.id.shangye_details_down_pop_btn).performClick();
		// The menu lives in a PopupWindow outside the activity's views, so it is reached through
		// the titlePopup field.
		PopupWindow popup = ReflectionHelpers.getField(a, "titlePopup");
		assertTrue(popup.isShowing());
		ListView menu = popup.getContentView().findViewById(R.id.title_list);
		assertEquals(11, menu.getCount());
		// Row 5 of eleven maps to js_baobiaoid 6; the new screen carries the period forward as
		// datetype "4" and the old screen finishes.
		menu.performItemClick(null, 5, 5);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("6", next.getStringExtra("js_baobiaoid"));
		assertEquals("4", next.getStringExtra("datetype"));
		assertTrue(a.isFinishing());
		// the sales screen's shop picker reopens it for the shop picked from the tree
		BusinessDetailsTwoActivity sales = Robolectric.buildActivity(BusinessDetailsTwoActivity.class, next).setup().get();
		ListView salesList = sales.findViewById(R.id.shangye_detail_listview);
		TestLogin.idleUntil(() -> salesList.getCount() > 0);
		assertEquals("销售额(元)", text(sales, R.id.shangye_details_huanbi_data_text));
		sales.findViewById(R.id.shangye_details_title_shopselect).performClick();
		Intent pick = shadowOf(sales).getNextStartedActivity();
		ShopArea area = Robolectric.buildActivity(ShopArea.class, pick).setup().get();
		ListView tree = area.findViewById(R.id.treelistview);
		TestLogin.idleUntil(() -> tree.getCount() > 0);
		// The picker restarts this metric screen for the chosen shop, keeping the report id and
		// period and replacing only the shop.
		Intent chosen = pickFromTree(area, tree, "北京望京店");
		assertEquals(BusinessDetailsTwoActivity.class.getName(), chosen.getComponent().getClassName());
		assertEquals("106", chosen.getStringExtra("shopid"));
		assertEquals("6", chosen.getStringExtra("js_baobiaoid"));
		assertEquals("4", chosen.getStringExtra("datetype"));
	}

	@Test
	public void dayViewOnTheFirstOfMarchComparesFromTheLastOfJanuary() throws Exception {
		TestLogin.as("admin", "123456");
		Intent in = shop(BusinessDetailsTwoActivity.class, "102", "上海徐家汇店").putExtra("js_baobiaoid", "1").putExtra("datetype", "2");
		// The activity is only created here, not set up, so the date fields can be forced before
		// onCreate reads them.
		ActivityController<BusinessDetailsTwoActivity> c = Robolectric.buildActivity(BusinessDetailsTwoActivity.class, in);
		BusinessDetailsTwoActivity a = c.get();
		// today is 1 March
		ReflectionHelpers.setField(a, "month", 3);
		ReflectionHelpers.setField(a, "month_min", 2);
		ReflectionHelpers.setField(a, "day", 1);
		ReflectionHelpers.setField(a, "day2", 0);
		c.setup();
		// With month 3 and day 1, the comparison start rolls back past February to 31 January of
		// the same year, written unpadded as year-1-31.
		assertEquals(ReflectionHelpers.getField(a, "year") + "-1-31", ReflectionHelpers.getField(a, "startdate2"));
	}

	/** Opens tree nodes until the shop's row shows, taps it and returns what the picker started. */
	static Intent pickFromTree(Activity area, ListView tree, String shop) {
		// getCount is re-read on every pass because a tapped node's children appear in the list
		// after it and must be visited too.
		for (int i = 0; i < tree.getCount(); i++) {
			Object e = tree.getAdapter().getItem(i);
			String title = ReflectionHelpers.callInstanceMethod(e, "getTitle");
			if (title.equals(shop)) {
				tree.performItemClick(null, i, i);
				return shadowOf(area).getNextStartedActivity();
			}
			// A node for which isFold is false and isHasChild is true is tapped, and the walk
			// relies on this to bring its children into view before the loop reaches them.
			if (!(Boolean) ReflectionHelpers.callInstanceMethod(e, "isFold") && (Boolean) ReflectionHelpers.callInstanceMethod(e, "isHasChild")) {
				tree.performItemClick(null, i, i);
			}
		}
		// Reached only when no row's title matched, even after every such node was tapped.
		throw new AssertionError(shop + " not in the tree");
	}
}
