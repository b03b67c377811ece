/*
 * Drives MainActivity's business tab through TestLogin and the API server. open logs in, builds
 * the activity and waits until the list holds six rows. row reads the adapter's entity at a
 * position. tapAndWait clicks a control and waits for a different adapter object, because each
 * reload installs a new one. The first test covers column sorting, the end-of-list toast, opening
 * and following a shop, hiding the header on drag, sharing and search. The second covers the
 * period picker's modes, its refusal of next year, and the tab reloading with the picked month.
 */
package com.lenovo.kandianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.kandianbao.bean.Homepage_item_entity;
import com.lenovo.kandianbao.view.customcalendar.CustomCalendar;
import com.lenovo.kandianbao.view.customcalendar.WheelMain;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The business-data tab of MainActivity and its period picker, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BusinessDataTest {
	ActivityController<MainActivity> main;
	ListView list;

	MainActivity open() throws Exception {
		// Login comes first, so MainActivity is built as a logged-in user.
		TestLogin.as("admin", "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		list = main.get().findViewById(R.id.atlistview);
		TestLogin.idleUntil(() -> list.getCount() == 6);
		return main.get();
	}

	Homepage_item_entity row(int i) {
		return (Homepage_item_entity) list.getAdapter().getItem(i);
	}

	void tapAndWait(MainActivity a, int id) {
		// The check compares adapter identity. A reload sets a new adapter, so finding the same
		// object means the reload has not happened yet.
		Object before = list.getAdapter();
		a.findViewById(id).performClick();
		TestLogin.idleUntil(() -> list.getAdapter() != before);
	}

	@Test
	public void ranksSortsPagesFollowsHidesHeaderAndShares() throws Exception {
		MainActivity a = open();
		// In the weekly view the header's type label spans two lines, and the passenger and sales
		// totals end in their unit characters.
		assertEquals("周\n总", ((TextView) a.findViewById(R.id.type_all)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.passager_all)).getText().toString().endsWith("人"));
		assertTrue(((TextView) a.findViewById(R.id.sale_all)).getText().toString().endsWith("元"));
		// The default order is item 1 descending; only the first and last rows are compared.
		assertTrue(row(0).getItem1_value() >= row(5).getItem1_value());
		// sales column: first tap descending, second ascending
		tapAndWait(a, R.id.item_2);
		assertTrue(row(0).getItem2_value() >= row(5).getItem2_value());
		tapAndWait(a, R.id.item_2);
		assertTrue(row(0).getItem2_value() <= row(5).getItem2_value());
		// Item 3, then item 1, follow the same descending-then-ascending rule. Item 1 was already
		// descending by default, yet its first tap after another column still sorts descending.
		tapAndWait(a, R.id.item_3);
		assertTrue(row(0).getItem3_value() >= row(5).getItem3_value());
		tapAndWait(a, R.id.item_3);
		assertTrue(row(0).getItem3_value() <= row(5).getItem3_value());
		tapAndWait(a, R.id.item_1);
		assertTrue(row(0).getItem1_value() >= row(5).getItem1_value());
		tapAndWait(a, R.id.item_1);
		assertTrue(row(0).getItem1_value() <= row(5).getItem1_value());
		// scrolled to the end: the 6 shops fit on page 1 (of 20), so there is no next page
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// After the last row is selected, the list's scroll listener is fetched from the private
		// mOnScrollListener field and called by hand with SCROLL_STATE_IDLE.
		list.setSelection(5);
		ShadowLooper.idleMainLooper();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		// a row opens the shop's details
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(BusinessDetailsOneActivity.class.getName(), details.getComponent().getClassName());
		// The shop id travels as a string extra, hence the + "" on the int id.
		assertEquals(row(0).getShopId() + "", details.getStringExtra("shopid"));
		// follow that shop there; the followed-only list then holds just it
		BusinessDetailsOneActivity one = Robolectric.buildActivity(BusinessDetailsOneActivity.class, details).setup().get();
		// Waits until data_keliuliang_numbers has text, so the details have loaded before the
		// follow button is pressed.
		TestLogin.idleUntil(() -> ((TextView) one.findViewById(R.id.data_keliuliang_numbers)).getText().length() > 0);
		// This button toggles: this click follows the shop, and the second click below unfollows
		// it.
		one.findViewById(R.id.shangye_data_shoucang_btn).performClick();
		TestLogin.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// collect reloads the list with followed shops only. With one shop followed, the list
		// holds just that row and the no-shop image stays hidden.
		tapAndWait(a, R.id.collect);
		assertEquals(1, list.getCount());
		assertEquals(details.getStringExtra("shopid"), row(0).getShopId() + "");
		assertEquals(View.GONE, a.findViewById(R.id.img_noshop).getVisibility());
		one.findViewById(R.id.shangye_data_shoucang_btn).performClick();
		TestLogin.idleUntil(() -> "取消关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The clock is moved 600 ms and the looper idled before collect is tapped again, which
		// reloads the list with all 6 rows.
		SystemClock.sleep(600);
		ShadowLooper.idleMainLooper();
		tapAndWait(a, R.id.collect);
		assertEquals(6, list.getCount());
		// an upward drag hides the header and shows the back-to-top button, which brings it back
		View layout = a.findViewById(R.id.layout);
		long t = SystemClock.uptimeMillis();
		// Down at y 300, then a move to y 200 with the same timestamp: a 100 px upward drag with
		// no up event.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, a.findViewById(R.id.right_buttom_function).getVisibility());
		int head = a.findViewById(R.id.business_head_layout).getHeight();
		assertTrue(head > 0);
		// The header is hidden by translating the whole layout up by exactly the header's height,
		// to within half a pixel.
		assertEquals(-head, layout.getTranslationY(), 0.5);
		a.findViewById(R.id.main_top).performClick();
		// Checked after a second of looper time: the translation is back to 0 and the button is
		// gone.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(0, layout.getTranslationY(), 0.5);
		assertEquals(View.GONE, a.findViewById(R.id.right_buttom_function).getVisibility());
		// share: the screenshot goes to ShareInfoActivity
		a.findViewById(R.id.main_share).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareInfoActivity.class.getName(), share.getComponent().getClassName());
		// The path extra must name a file that exists and is not empty.
		assertTrue(new File(share.getStringExtra("path")).length() > 0);
		// the title's search opens the shop picker, whose pick opens that shop's details
		a.findViewById(R.id.serach).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		// The picker is started with id 1.
		assertEquals(1, pick.getIntExtra("id", 0));
		ShopArea area = Robolectric.buildActivity(ShopArea.class, pick).setup().get();
		ListView tree = area.findViewById(R.id.treelistview);
		TestLogin.idleUntil(() -> tree.getCount() > 0);
		// ShopDetailsTest.pickFromTree picks the named shop in the tree and returns the intent
		// that the pick starts; that shop's id in the data is 101.
		Intent picked = ShopDetailsTest.pickFromTree(area, tree, "上海南京路店");
		assertEquals(BusinessDetailsOneActivity.class.getName(), picked.getComponent().getClassName());
		assertEquals("101", picked.getStringExtra("shopid"));
	}

	Object fragment(MainActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Test
	public void periodPickerRefusesTheFutureAndReloadsTheTab() throws Exception {
		MainActivity a = open();
		// the week asked for is the week shown (on a Sunday, the week that ends that day)
		String shown = ((TextView) a.findViewById(R.id.time)).getText().toString();
		// Turning the label's "年第N周" into "-N" must give the request parameter; a label of year Y
		// week 5 must match Y-5.
		assertEquals(shown.replaceAll("年第(\\d+)周", "-$1"), MainActivity.param_currentTime_business);
		a.findViewById(R.id.select_time).performClick();
		// Started for result, so the calendar's result can be fed back later through receiveResult
		// with this same intent.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CustomCalendar.class.getName(), pick.getComponent().getClassName());
		CustomCalendar cal = Robolectric.buildActivity(CustomCalendar.class, pick).setup().get();
		// wheel is CustomCalendar's private WheelMain; its wheels are public fields read here.
		WheelMain wheel = ReflectionHelpers.getField(cal, "wheel");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int[] radios = {R.id.radiobtn_customcalendar_days, R.id.radiobtn_customcalendar_weeks, R.id.radiobtn_customcalendar_months,
				R.id.radiobtn_customcalendar_seasons, R.id.radiobtn_customcalendar_years};
		String[] titles = {"按日查询", "按周查询", "按月查询", "按季查询", "按年查询"};
		View[] wheels = {wheel.wv_day, wheel.wv_week, wheel.wv_month, wheel.wv_season, wheel.wv_year};
		// Each radio button, from days to years, sets its own title and shows its own wheel. Only
		// the matching wheel's visibility is checked.
		for (int i = 0; i < radios.length; i++) {
			cal.findViewById(radios[i]).performClick();
			assertEquals(titles[i], ((TextView) cal.findViewById(R.id.text_queryType_customcalendar)).getText().toString());
			assertEquals(View.VISIBLE, wheels[i].getVisibility());
		}
		// next year is refused with its message, and nothing is returned
		wheel.wv_year.setCurrentItem(year + 1 - WheelMain.START_YEAR);
		cal.findViewById(R.id.text_customcalendar_confirm).performClick();
		assertEquals("选择日期不能大于当前日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refused pick leaves the calendar open, with no result set.
		assertTrue(!cal.isFinishing());
		// last year's month 3 is taken
		cal.findViewById(R.id.radiobtn_customcalendar_months).performClick();
		wheel.wv_year.setCurrentItem(year - 1 - WheelMain.START_YEAR);
		// Month items are zero-based: item 2 is month 3.
		wheel.wv_month.setCurrentItem(2);
		cal.findViewById(R.id.text_customcalendar_confirm).performClick();
		assertTrue(cal.isFinishing());
		// A good pick finishes the calendar with result code 1000, and month mode returns
		// queryType 4.
		assertEquals(1000, shadowOf(cal).getResultCode());
		Bundle b = shadowOf(cal).getResultIntent().getBundleExtra("bundle");
		assertEquals(4, b.getInt("queryType"));
		assertEquals((year - 1) + "年3月", b.getString("time"));
		// MainActivity is paused and stopped before the result arrives, as when the calendar
		// covers it. restart and resume then apply the result and reload the tab.
		main.pause().stop();
		shadowOf(a).receiveResult(pick, 1000, shadowOf(cal).getResultIntent());
		Object before = list.getAdapter();
		main.restart().resume();
		TestLogin.idleUntil(() -> list.getAdapter() != before);
		// The label, the unpadded year-month request parameter and the header's month mode all
		// follow the pick, and the list again holds 6 rows.
		assertEquals((year - 1) + "年3月", ((TextView) a.findViewById(R.id.time)).getText().toString());
		assertEquals((year - 1) + "-3", MainActivity.param_currentTime_business);
		assertEquals("月\n总", ((TextView) a.findViewById(R.id.type_all)).getText().toString());
		assertEquals(6, list.getCount());
	}
}
