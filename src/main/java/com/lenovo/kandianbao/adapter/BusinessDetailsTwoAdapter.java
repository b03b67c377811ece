/*
 * Binds two parallel lists, values and timeline labels, to list rows, with the last element in the
 * top row. getView formats each value, turning five- to seven-digit amounts into 万 units. The
 * rules for that depend on datatype. It then computes the percentage change from the element one
 * index earlier and colors that cell red for a rise and green for a fall. Finally it picks the row
 * background from flag, flag2 and po. Every branch sets each view it touches, because rows are
 * recycled.
 */
package com.lenovo.kandianbao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.kandianbao.R;
import com.lenovo.kandianbao.bean.Timeline2_Bean;
import com.lenovo.kandianbao.bean.Value2_Bean;

import java.math.BigDecimal;
import java.util.List;

public class BusinessDetailsTwoAdapter extends BaseAdapter {
	/**
	 * When false, row 0 is highlighted. When true, row 0 is white and only row po can be
	 * highlighted, and then only if flag2 is also true.
	 */
	private boolean flag = false;

	private List<Value2_Bean> listtvalue;
	private List<Timeline2_Bean> listtime;

	private Context mContext;

	private boolean flag2 = false;

	/**
	 * Row position highlighted while flag and flag2 are both true; position 0 never uses it.
	 */
	private int po;

	public int getPo() {
		return po;
	}

	public void setPo(int po) {
		this.po = po;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * Selects the 万 rules: "7", "3", "19" and "10" use plain two-decimal rounding, and any other
	 * value uses rules that carry into the next 万 when the thousands digit is 9.
	 */
	private String datatype;

	public BusinessDetailsTwoAdapter(Context context,
			List<Value2_Bean> mListvalue, List<Timeline2_Bean> mListtime,
			boolean flags, int pos, String datatypes) {
		super();
		this.mContext = context;
		this.flag = flags;
		this.datatype = datatypes;
		this.flag2 = flags;
		listtvalue = mListvalue;
		listtime = mListtime;
	}

	@Override
	public int getCount() {
		// The row count comes from the value list only, so the timeline list must hold at least as
		// many entries, since getView reads it with the same index.
		return listtvalue.size();
	}

	@Override
	public Object getItem(int position) {

		return listtvalue.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;

		if (convertView == null) {

			vh = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.details_two_listview_item, null);

			vh.mTime = (TextView) convertView
					.findViewById(R.id.shangye_details_huanbi_time_text);

			vh.mNumber = (TextView) convertView
					.findViewById(R.id.shangye_details_huanbi_data_text);

			vh.mBaifenbi = (TextView) convertView
					.findViewById(R.id.shangye_details_huanbi_baifenbi_text);

			vh.mLayout = (LinearLayout) convertView
					.findViewById(R.id.shangye_details_huanbi_linear);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		int len = listtvalue.size();

		// Rows are reversed: with len 5, position 0 reads index 4 and position 4 reads index 0.
		Value2_Bean huanbivalue = listtvalue.get(len - 1 - position);

		// The cast drops any fraction; the truncated value drives the range checks and the digit
		// slicing below.
		int is_data = (int) huanbivalue.getValue2();

		// 将五位到七位的数值显示为以"万"为单位
		if (datatype.equals("7") || datatype.equals("3")
				|| datatype.equals("19") || datatype.equals("10")) {

			// Bounds are exclusive, so exactly 99999, 999999 and values of 9999999 or more match
			// none of the 万 branches and are shown as the plain truncated integer.
			if (9999 < is_data && is_data < 99999) {

				// The first digit is the 万 part and the next three are thousands, hundreds and
				// tens; the units digit is dropped. 12345 gives "1.234", which rounds HALF_UP to
				// 1.23万, while 12000 gives 1万.
				String da = String.valueOf(is_data);
				String wan = da.substring(0, 1);
				String qian = da.substring(1, 2);
				String bai = da.substring(2, 3);
				String shi = da.substring(3, 4);
				if (qian.equals("0") && bai.equals("0") && shi.equals("0")) {
					vh.mNumber.setText(wan + "万");
				} else {

					BigDecimal mData = new BigDecimal(wan + "." + qian + bai
							+ shi).setScale(2, BigDecimal.ROUND_HALF_UP);

					vh.mNumber.setText(mData + "万");
				}

			} else if (99999 < is_data && is_data < 999999) {

				// Here two digits form the 万 part: 123456 gives "12.345", which rounds to 12.35万.
				String da = String.valueOf(is_data);
				String wan = da.substring(0, 2);
				String qian = da.substring(2, 3);
				String bai = da.substring(3, 4);
				String shi = da.substring(4, 5);
				if (qian.equals("0") && bai.equals("0") && shi.equals("0")) {
					vh.mNumber.setText(wan + "万");
				} else {

					BigDecimal mData = new BigDecimal(wan + "." + qian + bai
							+ shi).setScale(2, BigDecimal.ROUND_HALF_UP);

					vh.mNumber.setText(mData + "万");
				}

			} else if (999999 < is_data && is_data < 9999999) {

				// Here three digits form the 万 part: 1234567 gives "123.456", which rounds to
				// 123.46万.
				String da = String.valueOf(is_data);
				String wan = da.substring(0, 3);
				String qian = da.substring(3, 4);
				String bai = da.substring(4, 5);
				String shi = da.substring(5, 6);
				if (qian.equals("0") && bai.equals("0") && shi.equals("0")) {
					vh.mNumber.setText(wan + "万");
				} else {

					BigDecimal mData = new BigDecimal(wan + "." + qian + bai
							+ shi).setScale(2, BigDecimal.ROUND_HALF_UP);

					vh.mNumber.setText(mData + "万");
				}

			} else if (is_data > 0 && is_data < 9999) {

				// A whole number is shown without ".0"; otherwise the raw double is shown, so 12.5
				// appears as "12.5".
				if (0 == huanbivalue.getValue2() - is_data) {
					vh.mNumber.setText(String.valueOf(is_data));

				} else {

					vh.mNumber.setText(String.valueOf(huanbivalue.getValue2()));

				}

			} else if (is_data == 9999) {
				if (0 == huanbivalue.getValue2() - is_data) {
					vh.mNumber.setText(String.valueOf(is_data));

				} else {

					vh.mNumber.setText(String.valueOf(huanbivalue.getValue2()));

				}

			} else if (is_data == 0) {
				vh.mNumber.setText("0");
			} else {
				// Negative values also reach this branch.
				vh.mNumber.setText(String.valueOf(is_data));
			}

		} else {

			// This branch has no separate zero or fraction case: anything outside the three 万
			// ranges, including 0, negatives and small fractional values, is shown as the
			// truncated integer.
			if (9999 < is_data && is_data < 99999) {

				String da = String.valueOf(is_data);
				String wan = da.substring(0, 1);
				String qian = da.substring(1, 2);
				String bai = da.substring(2, 3);
				String shi = da.substring(3, 4);
				if (qian.equals("0") && bai.equals("0") && shi.equals("0")) {
					vh.mNumber.setText(wan + "万");
				} else if (qian.equals("9")) {
					// 19900 slices to 1, 9, 9, 0 and is shown as 2万 rather than 1.99万.
					if (bai.equals("9") && shi.equals("0")) {

						int dd = Integer.parseInt(wan);

						vh.mNumber.setText((dd + 1) + "万");

					} else {
						BigDecimal mData = new BigDecimal(wan + "." + qian
								+ bai + shi)
								.setScale(2, BigDecimal.ROUND_HALF_UP);

						vh.mNumber.setText(mData + "万");

					}

				} else {

					BigDecimal mData = new BigDecimal(wan + "." + qian + bai
							+ shi).setScale(2, BigDecimal.ROUND_HALF_UP);

					vh.mNumber.setText(mData + "万");
				}

			} else if (99999 < is_data && is_data < 999999) {

				String da = String.valueOf(is_data);
				String wan = da.substring(0, 2);
				String qian = da.substring(2, 3);
				String bai = da.substring(3, 4);
				String shi = da.substring(4, 5);
				if (qian.equals("0") && bai.equals("0") && shi.equals("0")) {
					vh.mNumber.setText(wan + "万");

				} else if (qian.equals("9")) {

					// 129950 slices to "12", 9, 9, 5, so shis is at least 5 and the row shows 13万.
					int shis = Integer.parseInt(shi);
					if (bai.equals("9") && shis >= 5) {

						int dd = Integer.parseInt(wan);

						vh.mNumber.setText((dd + 1) + "万");

					} else {
						BigDecimal mData = new BigDecimal(wan + "." + qian
								+ bai + shi)
								.setScale(2, BigDecimal.ROUND_HALF_UP);

						vh.mNumber.setText(mData + "万");

					}

				} else {

					BigDecimal mData = new BigDecimal(wan + "." + qian + bai
							+ shi).setScale(2, BigDecimal.ROUND_HALF_UP);

					vh.mNumber.setText(mData + "万");

				}

			} else if (999999 < is_data && is_data < 9999999) {

				String da = String.valueOf(is_data);
				String wan = da.substring(0, 3);
				String qian = da.substring(3, 4);
				String bai = da.substring(4, 5);
				String shi = da.substring(5, 6);
				if (qian.equals("0") && bai.equals("0") && shi.equals("0")) {
					vh.mNumber.setText(wan + "万");
				} else if (qian.equals("9")) {

					// 1239500 slices to "123", 9, 5, 0; bai is 5, so the row shows 124万.
					if (bai.equals("5") || bai.equals("6") || bai.equals("7")
							|| bai.equals("8")
							|| (bai.equals("9") && shi.equals("0"))) {

						int dd = Integer.parseInt(wan);

						vh.mNumber.setText((dd + 1) + "万");
					} else {

						BigDecimal mData = new BigDecimal(wan + "." + qian
								+ bai + shi)
								.setScale(2, BigDecimal.ROUND_HALF_UP);

						vh.mNumber.setText(mData + "万");

					}

				} else {

					BigDecimal mData = new BigDecimal(wan + "." + qian + bai
							+ shi).setScale(2, BigDecimal.ROUND_HALF_UP);

					vh.mNumber.setText(mData + "万");
				}

			} else {
				vh.mNumber.setText(String.valueOf(is_data));
			}

		}

		// The timeline label uses the same reversed index as the value.
		Timeline2_Bean huanbiTimeline = listtime.get(len - 1 - position);
		vh.mTime.setText(String.valueOf(huanbiTimeline.getTimeline2()));

		// The bottom row shows element 0, which has no earlier element to compare with.
		if (len - 1 - position == 0) {

			vh.mBaifenbi.setText("--");
			vh.mBaifenbi.setTextColor(Color.parseColor("#020202"));
			vh.mBaifenbi.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {

			// The top row, which shows the last element, also gets "--" without any comparison.
			if (position == 0) {

				vh.mBaifenbi.setText("--");
				vh.mBaifenbi.setTextColor(Color.parseColor("#020202"));
				vh.mBaifenbi.setBackgroundColor(Color.parseColor("#ffffff"));

			} else {

				// The earlier period is one index lower: with len 5 and position 1, the current
				// value is index 3 and the previous value is index 2.
				Value2_Bean huanbivalue1 = listtvalue.get(len - 2 - position);

				// Zero cases are settled before any division: both zero gives "--", a current zero
				// gives -100% on green, and a previous zero gives 100% on red.
				if (huanbivalue.getValue2() == 0
						&& huanbivalue1.getValue2() == 0) {
					vh.mBaifenbi.setText("--");
					vh.mBaifenbi.setTextColor(Color.parseColor("#020202"));
					vh.mBaifenbi.setBackgroundColor(Color.parseColor("#ffffff"));
				} else if (huanbivalue.getValue2() == 0) {
					vh.mBaifenbi.setBackgroundResource(R.drawable.green);
					vh.mBaifenbi.setText("-100%");
					vh.mBaifenbi.setTextColor(Color.parseColor("#ffffff"));

				} else if (huanbivalue1.getValue2() == 0) {
					vh.mBaifenbi.setBackgroundResource(R.drawable.red);
					vh.mBaifenbi.setText("100%");
					vh.mBaifenbi.setTextColor(Color.parseColor("#ffffff"));

				} else {

					// Raw doubles are used here, not the truncated is_data.
					double le = huanbivalue.getValue2()
							- huanbivalue1.getValue2();

					if (le == 0) {

						vh.mBaifenbi.setText("--");
						vh.mBaifenbi.setTextColor(Color.parseColor("#020202"));
						vh.mBaifenbi
								.setBackgroundColor(Color.parseColor("#ffffff"));
					} else {

						// Current 150 and previous 120 give 30 / 120 * 100 = 25, which is shown as
						// "25.00%" on red.
						double da = le / huanbivalue1.getValue2() * 100;

						System.out.println(da);

						if (da > 0) {
							vh.mBaifenbi.setBackgroundResource(R.drawable.red);

							// String.format uses the default locale, so the decimal separator
							// follows the device.
							String ddd = String.format("%.2f", da);
							// Seven or more characters means at least 1000.00, so the point and
							// decimals are cut: "1234.56" becomes "1234%".
							if (ddd.length() >= 7) {

								String b = ddd.substring(0, ddd.length() - 3);

								vh.mBaifenbi.setText(b + "%");

								vh.mBaifenbi.setTextColor(Color
										.parseColor("#ffffff"));
							} else {

								vh.mBaifenbi.setText(ddd + "%");

								vh.mBaifenbi.setTextColor(Color
										.parseColor("#ffffff"));
							}

						} else {
							vh.mBaifenbi.setBackgroundResource(R.drawable.green);
							String ddd = String.format("%.2f", da);
							// Only a length of exactly 7 is shortened, e.g. "-123.45" becomes
							// "-123%"; longer negative strings keep their decimals.
							if (ddd.length() == 7) {

								String b = ddd.substring(0, ddd.length() - 3);

								vh.mBaifenbi.setText(b + "%");

								vh.mBaifenbi.setTextColor(Color
										.parseColor("#ffffff"));
							} else {

								vh.mBaifenbi.setText(ddd + "%");

								vh.mBaifenbi.setTextColor(Color
										.parseColor("#ffffff"));
							}
						}
					}

				}

			}
		}

		// Only a "--" or empty percentage cell takes the highlight color, so it blends into its
		// row; red and green cells keep their drawables.
		if (flag == false) {

			if (position == 0) {
				vh.mLayout.setBackgroundColor(mContext.getResources().getColor(
						R.color.list_item_bg));

				if (vh.mBaifenbi.getText().equals("--")
						|| vh.mBaifenbi.getText().equals("")) {
					vh.mBaifenbi.setBackgroundColor(mContext.getResources()
							.getColor(R.color.list_item_bg));
				}

			} else {

				vh.mLayout.setBackgroundColor(mContext.getResources().getColor(
						R.color.white));

			}

		} else {

			if (position == 0) {

				vh.mLayout.setBackgroundColor(mContext.getResources().getColor(
						R.color.white));

			} else {
				// Rows other than 0 and po are set back to white, so a recycled view does not keep
				// an old highlight.
				if (flag2 && position == po) {

					vh.mLayout
							.setBackgroundColor(mContext.getResources()
									.getColor(R.color.list_item_bg));

					if (vh.mBaifenbi.getText().equals("--")
							|| vh.mBaifenbi.getText().equals("")) {
						vh.mBaifenbi.setBackgroundColor(mContext.getResources()
								.getColor(R.color.list_item_bg));
					}

				} else {

					vh.mLayout.setBackgroundColor(mContext.getResources()
							.getColor(R.color.white));

				}
			}
		}

		return convertView;
	}

	public boolean isFlag2() {
		return flag2;
	}

	/**
	 * The new value only shows in rows bound by later getView calls.
	 */
	public void setFlag2(boolean flag2) {
		this.flag2 = flag2;
	}

	/**
	 * Holds the four views found once per inflated row; it is stored as that row's tag and read
	 * back when the row is reused.
	 */
	class ViewHolder {

		private LinearLayout mLayout;

		private TextView mTime;

		private TextView mNumber;

		private TextView mBaifenbi;

	}
}
