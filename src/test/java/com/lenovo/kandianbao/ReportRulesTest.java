/*
 * Checks rules the report screens apply: how BusinessDetailsOneActivity scales its tiles, what a
 * user without sales permission sees on the detail, chart and main screens, and the date line from
 * DataUtilWeek. Tile checks wait for the first real load, then feed hand-built JSON straight into
 * the activity's response listener, so formatting can be tested with values the server would not
 * send.
 */
package com.lenovo.kandianbao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.kandianbao.util.DataUtilWeek;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Rules the report screens rest on: tile formatting, permission gates, the date line of DataUtilWeek. */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {

	/**
	 * Reads the text of view id under v.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A multidata answer for one shop whose metric k has total t[k] (and value[0] t[k]). */
	static String answer(double flow, double sales, double bagRate) throws Exception {
		// Metrics 1 to 10 and 19; keys 1, 6 and 7 take the flow, sales and bag-rate arguments,
		// every other key its own number, so key 3 gets total 3.
		JSONObject datas = new JSONObject();
		for (int k : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 19}) {
			double t = k == 1 ? flow : k == 6 ? sales : k == 7 ? bagRate : k;
			datas.put("" + k, new JSONObject().put("dataName", "m" + k).put("total", t).put("value", new JSONArray().put(t)));
		}
		JSONObject shop = new JSONObject().put("shopId", "101").put("shopName", "上海南京路店").put("datas", datas);
		// Status true, one month in the timeline and one shop.
		return new JSONObject().put("status", true)
				.put("result", new JSONObject().put("timeline", new JSONArray().put("2015-12")).put("shops", new JSONArray().put(shop))).toString();
	}

	/**
	 * Logs in, opens the shop and waits until the first load fills the flow tile, so later direct
	 * calls do not race with it.
	 */
	BusinessDetailsOneActivity details(String user, String pwd, String shop) throws Exception {
		TestLogin.as(user, pwd);
		Intent in = new Intent().putExtra("shopid", shop).putExtra("shopname", "店");
		BusinessDetailsOneActivity a = Robolectric.buildActivity(BusinessDetailsOneActivity.class, in).setup().get();
		TestLogin.idleUntil(() -> text(a.getWindow().getDecorView(), R.id.data_keliuliang_numbers).length() > 0);
		return a;
	}

	@Test
	public void tilesScaleToTenThousandsAndHundredMillions() throws Exception {
		BusinessDetailsOneActivity a = details("admin", "123456", "101");
		View v = a.getWindow().getDecorView();
		// The listener is an inner class, built with a.new; calling onSuccess directly applies the
		// answer at once.
		a.new AbFileHttpResponseListenerImpl().onSuccess(200, answer(12345, 1234567.8, 35.5));
		// 12345 is divided by ten thousand with two decimals, giving 1.23万; 1234567.8 gives
		// 123.46万; the bag rate is shown as given with a percent sign.
		assertEquals("1.23万人", text(v, R.id.data_keliuliang_numbers));
		assertEquals("123.46万元", text(v, R.id.data_xiaoshoue_numbers));
		assertEquals("35.5%", text(v, R.id.data_tidailv_numbers));
		a.new AbFileHttpResponseListenerImpl().onSuccess(200, answer(150000000, 520, 0));
		// 150000000 is divided by a hundred million and keeps two decimals, 1.50亿; 520 is below
		// ten thousand and stays plain.
		assertEquals("1.50亿人", text(v, R.id.data_keliuliang_numbers));
		assertEquals("520元", text(v, R.id.data_xiaoshoue_numbers));
		assertEquals("0%", text(v, R.id.data_tidailv_numbers));
		a.new AbFileHttpResponseListenerImpl().onSuccess(200, answer(9999, 0, 12));
		// 9999 is just under ten thousand and stays unscaled; a rate of 12 shows without decimals,
		// while 35.5 kept its one.
		assertEquals("9999人", text(v, R.id.data_keliuliang_numbers));
		assertEquals("0元", text(v, R.id.data_xiaoshoue_numbers));
		assertEquals("12%", text(v, R.id.data_tidailv_numbers));
	}

	@Test
	public void flowOnlyUserSeesNoSalesTilesNoSalesMetricsAndNoSalesTotals() throws Exception {
		// qinghe holds "1", "3" and "4", not "2"
		BusinessDetailsOneActivity a = details("qinghe", "888888", "201");
		View v = a.getWindow().getDecorView();
		// The sales and bag-rate tiles show the refusal text instead of numbers; the pingxiao
		// section is hidden, the jikeli section stays.
		assertEquals("无此权限", text(v, R.id.data_xiaoshoue_numbers));
		assertEquals("无此权限", text(v, R.id.data_tidailv_numbers));
		assertEquals(View.GONE, v.findViewById(R.id.pingxiao_relative).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.jikeli_relative).getVisibility());
		Intent in = new Intent().putExtra("shopid", "201").putExtra("shopname", "苏州观前店").putExtra("js_baobiaoid", "1")
				.putExtra("datetype", "3");
		BusinessDetailsTwoActivity two = Robolectric.buildActivity(BusinessDetailsTwoActivity.class, in).setup().get();
		// Reads the private actionItems of titlePopup by reflection; this user gets six menu
		// entries.
		Object menu = ReflectionHelpers.getField(ReflectionHelpers.getField(two, "titlePopup"), "actionItems");
		assertEquals(6, ((java.util.List<?>) menu).size());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// On the main screen the flow total ends with 人 once loaded, while the sales and bag-rate
		// totals show the refusal text.
		TestLogin.idleUntil(() -> text(main.getWindow().getDecorView(), R.id.passager_all).endsWith("人"));
		assertEquals("无权限", text(main.getWindow().getDecorView(), R.id.sale_all));
		assertEquals("无权限", text(main.getWindow().getDecorView(), R.id.rate_of_bags));
	}

	@Test
	public void dateLineHasPaddedMonthAndDayAndTheChineseWeekday() {
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		new DataUtilWeek().setDateTime(tv);
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the seven
		// characters, 1 mapping to 天.
		String day = "天一二三四五六".substring(c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.DAY_OF_WEEK));
		// Month and day are padded to two digits, and two spaces come before 星期.
		assertEquals(String.format("%d年%02d月%02d日  星期%s", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH), day), tv.getText().toString());
		// A value that is not a weekday number, such as "8", comes back unchanged.
		assertEquals("8", new DataUtilWeek().setweek("8"));
	}
}
