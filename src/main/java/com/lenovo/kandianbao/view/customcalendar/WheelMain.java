/*
 * Wires up six wheel views found in a layout and turns their positions into a period string.
 * initDateTimePicker gives each wheel its adapter and starting position, setShowStyle picks the
 * visible wheels, and getTime formats the year together with the wheel chosen by queryType. The
 * year and month wheels call updateDays whenever they change, so the day wheel holds the right
 * number of days for the chosen month.
 */
package com.lenovo.kandianbao.view.customcalendar;

import android.view.View;

import com.lenovo.kandianbao.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 时间滚轮选择器：日、周、月、季、年和分数滚轮，getTime()给出CustomCalendar.getDatafromStr能解析的文字
 */
public class WheelMain {
	/**
	 * Year wheel index i stands for year START_YEAR + i.
	 */
	public static int START_YEAR = 2010, END_YEAR = 2100;
	/**
	 * Pixel height used to scale the wheel text; while it stays 0, the wheels keep their default
	 * text size, and it must be set before initDateTimePicker to take effect.
	 */
	public int screenheight;
	public WheelView wv_day, wv_week, wv_month, wv_season, wv_year, wv_score;
	private int queryType;

	public WheelMain(View view) {
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_week = (WheelView) view.findViewById(R.id.week);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_season = (WheelView) view.findViewById(R.id.season);
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_score = (WheelView) view.findViewById(R.id.wheelview_score);
		// Changing the year or month rebuilds the day wheel. Moving to a 28-day February makes
		// setAdapter pull a chosen 31st back to the 28th.
		OnWheelChangedListener days = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(days);
		wv_month.addChangingListener(days);
		// Starts with only the score wheel visible.
		setShowStyle(0);
	}

	/** 数字项，从min到max */
	private static WheelAdapter numbers(final int min, final int max) {
		return new WheelAdapter() {
			public int getItemsCount() {
				return max - min + 1;
			}

			public String getItem(int index) {
				// An out-of-range index gives an empty string instead of throwing.
				return index >= 0 && index < getItemsCount() ? String.valueOf(min + index) : "";
			}

			public int getMaximumLength() {
				return String.valueOf(max).length();
			}
		};
	}

	private static WheelAdapter texts(final String[] items) {
		return new WheelAdapter() {
			public int getItemsCount() {
				return items.length;
			}

			public String getItem(int index) {
				return index >= 0 && index < items.length ? items[index] : "";
			}

			public int getMaximumLength() {
				// A fixed length of 4, whatever the item text.
				return 4;
			}
		};
	}

	private void updateDays() {
		// The month index is already 0-based, as GregorianCalendar expects, so index 1 means
		// February and gives 28 or 29 days.
		int max = new GregorianCalendar(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1)
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(numbers(1, max));
	}

	/**
	 * season从0开始，其余从1开始；score在scoreMin到scoreMax之间
	 */
	public void initDateTimePicker(int day, int week, int month, int season, int year, int score, int scoreMin, int scoreMax) {
		// Year and month are set before updateDays so that the day count matches them. Their
		// setCurrentItem calls also trigger updateDays through the listeners.
		wv_year.setAdapter(numbers(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(numbers(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// The month argument is 1-based and is stored as index month - 1.
		wv_month.setCurrentItem(month - 1);
		updateDays();
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);
		wv_week.setAdapter(texts(CustomTimes.WEEKS));
		wv_week.setCurrentItem(week - 1);
		wv_season.setAdapter(texts(CustomTimes.SEASONS));
		// Season is used as the index directly, unlike the other arguments.
		wv_season.setCurrentItem(season);
		wv_score.setAdapter(numbers(scoreMin, scoreMax));
		// For example, scoreMin 60 with score 75 gives index 15.
		wv_score.setCurrentItem(score - scoreMin);
		if (screenheight > 0) {
			// Integer division comes first: a height of 1920 gives 1920 / 100 * 3 = 57 pixels.
			float size = screenheight / 100 * 3;
			for (WheelView w : new WheelView[] { wv_day, wv_week, wv_month, wv_season, wv_year, wv_score }) {
				w.setTextSize(size);
			}
		}
	}

	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	/**
	 * 2日 3周 4月 5年 6季，0只显示分数滚轮
	 */
	public void setShowStyle(int style) {
		// Style 0 shows only the score wheel. Every other style shows the year plus the wheels
		// listed for it: style 2 adds month and day, while style 5, or any unlisted style, shows
		// the year alone.
		wv_year.setVisibility(style == 0 ? View.GONE : View.VISIBLE);
		wv_month.setVisibility(style == 2 || style == 4 ? View.VISIBLE : View.GONE);
		wv_day.setVisibility(style == 2 ? View.VISIBLE : View.GONE);
		wv_week.setVisibility(style == 3 ? View.VISIBLE : View.GONE);
		wv_season.setVisibility(style == 6 ? View.VISIBLE : View.GONE);
		wv_score.setVisibility(style == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 例如 日"2015-3-15"，周"2015年第12周"，月"2015年3月"，年"2015年"，季"2015年1季度"
	 */
	public String getTime() {
		int year = wv_year.getCurrentItem() + START_YEAR;
		// queryType, not the show style, decides the format, so setQueryType has to match the
		// visible wheels.
		switch (queryType) {
		case 2:
			// The indexes are 0-based, so adding 1 gives the calendar month and day numbers.
			return year + "-" + (wv_month.getCurrentItem() + 1) + "-" + (wv_day.getCurrentItem() + 1);
		case 3:
			return year + "年" + CustomTimes.WEEKS[wv_week.getCurrentItem()];
		case 4:
			return year + "年" + (wv_month.getCurrentItem() + 1) + "月";
		case 6:
			return year + "年" + (wv_season.getCurrentItem() + 1) + "季度";
		// Type 5 and any unlisted type give the year only.
		default:
			return year + "年";
		}
	}
}
