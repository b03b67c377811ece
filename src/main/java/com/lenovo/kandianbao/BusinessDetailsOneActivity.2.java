package com.lenovo.kandianbao;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ab.http.AbStringHttpResponseListener;
import com.lenovo.kandianbao.bean.ShopInfo_entity;
import com.lenovo.kandianbao.bean.Shops_info_entity;
import com.lenovo.kandianbao.parser.ShopInfo_parser;

import java.math.BigDecimal;
import java.util.List;

/**
 * Suppresses the lint warning about world-readable files for this screen.
 */
@SuppressLint("WorldReadableFiles")
public class BusinessDetailsOneActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mKeliuliang;
	private TextView mKeliuliangName;
	private TextView mKeliuliangValue;
	private RelativeLayout mTidailv;
	private TextView mTidailvName;
	private TextView mTidailvValue;
	private RelativeLayout mJikeli;
	private TextView mJikeliName;
	private TextView mJikeliValue;
	private RelativeLayout mKeliumidu;
	private TextView mKeliumiduName;
	private TextView mKeliumiduValue;
	private RelativeLayout mGongshibi;
	private TextView mGongshibiName;
	private TextView mGongshibiValue;
	private RelativeLayout mXiaoshoue;
	private TextView mXiaoshoueName;
	private TextView mXiaoshoueValue;
	private RelativeLayout mPingxiao;
	private TextView mPingxiaoName;
	private TextView mPingxiaoValue;
	private RelativeLayout mZhiliuliang;
	private TextView mZhiliuliangName;
	private TextView mZhiliuliangValue;
	private RelativeLayout mKedanjia;
	private TextView mKedanjiaName;
	private TextView mKedanjiaValue;
	private RelativeLayout mPingjuntingliushijian;
	private TextView mPingjuntingliuName;
	private TextView mPingjuntingliuValue;
	private RelativeLayout mChengdanshu;
	private TextView mChengdanshuName;
	private TextView mChengdanshuValue;
	private List<Shops_info_entity> mlistt;
	private String mShopidStr;
	private String mShopnameStr;
	private String dateType;
	private String startdate;
	private String enddate;
	private List<String> mQlist;

	/**
	 * Handles the shop statistics response: shows or hides each statistic row by permission,
	 * formats the numbers for display and wires rows to open the detail screen.
	 */
	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener{
		@Override
		public void onSuccess(int statusCode, String content) {
			// Logs the raw response body before parsing.
			System.out.println("JJJ content  success  "+content);
			ShopInfo_parser mShopInfo_parser = new ShopInfo_parser();
			ShopInfo_entity sy = (ShopInfo_entity) mShopInfo_parser.parse(content, mQlist);
			// When the parser returns null, the screen is left as it was.
			if (sy != null) {
				// A false status means the server reported a failure. The dialog's positive button
				// sends the request again; the negative button closes this screen.
				if (sy.isStatus() == false) {
					showDialogs("提示", "数据获取失败",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										// Retries with the same request parameters.
										reqServer();
									} else if (which == DialogInterface.BUTTON_NEGATIVE) {
										finish();
									}
								}
							});
				} else {
					// Keeps the parsed list as the screen's current data.
					mlistt = sy.getList();
					mlistt.size();

					// Permission "1" without "2": only the 客流 statistics are filled in. Sales rows
					// are hidden or show "无此权限".
					if (mQlist.contains("1")&&!mQlist.contains("2")) {//客流权限

						mKedanjia.setVisibility(View.GONE);
						mXiaoshoueValue.setText("无此权限");
						mPingxiao.setVisibility(View.GONE);
						mChengdanshuValue.setText("无此权限");
						mTidailvValue.setText("无此权限");

						// The row label comes from the server, not from a layout string.
						mKeliuliangName.setText(sy.getList().get(0).getDataName1());
						// The cast truncates the fraction. The digit slicing below works on this
						// integer's decimal text.
						int dan = (int)sy.getList().get(0).getTotal1();
						// Bounds are strict, so each range tests values strictly between the
						// bounds. Example: 12345 gives "1.234", which rounds half-up to 1.23万人.
						if (9999 < sy.getList().get(0).getTotal1()&& sy.getList().get(0).getTotal1()< 99999 ) {  //1万到10万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						// BigDecimal is built from the sliced text, so the rounding is exact
						// decimal rounding with no binary float error.
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"万人");
						}else if (99999 < sy.getList().get(0).getTotal1()&& sy.getList().get(0).getTotal1()< 999999 ) {  //10万到100万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						// The first two digits are the 万 count and the next three are the fraction
						// before rounding.
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"万人");
					}else if (999999 < sy.getList().get(0).getTotal1()&& sy.getList().get(0).getTotal1()< 9999999 ) {  //100万到1000万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"万人");
					}else if (9999999 < sy.getList().get(0).getTotal1()&& sy.getList().get(0).getTotal1()< 99999999.0 ) {  //1000万到1亿之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"万人");
					}else if (99999999.0 < sy.getList().get(0).getTotal1()&& sy.getList().get(0).getTotal1()< 999999999.0 ) {  //1亿到10亿之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"亿人");
					}else if (0==sy.getList().get(0).getTotal1()) {
						mKeliuliangValue.setText("0人");
					}else if (9999==sy.getList().get(0).getTotal1()) {
						mKeliuliangValue.setText("9999人");
					}else if (sy.getList().get(0).getTotal1()>0&&sy.getList().get(0).getTotal1()<9999) {   //000--9999之间的数
						int yy3=(int) sy.getList().get(0).getTotal1();
						// The difference is zero exactly when the double holds a whole number.
						if (0.0==sy.getList().get(0).getTotal1()-yy3) {
							mKeliuliangValue.setText(yy3+"人");
						}else {
							mKeliuliangValue.setText(sy.getList().get(0).getTotal1()+"人");
						}
					}

					// The listener is attached only when the user holds this permission. The next
					// screen gets the shop, the date range and a report id; 1 identifies this
					// statistic.
					mKeliuliang.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						Intent intent = new Intent(BusinessDetailsOneActivity.this,BusinessDetailsTwoActivity.class);
							intent.putExtra("shopid", mShopidStr);
							intent.putExtra("shopname", mShopnameStr);
							// The report id is sent as a String, not an int extra.
							intent.putExtra("js_baobiaoid", 1+"");
							intent.putExtra("datetype", dateType);
							intent.putExtra("startdate", startdate);
							intent.putExtra("enddate", enddate);
							startActivity(intent);
						}
					});

					// The row is made visible here again because another permission branch may
					// have hidden it in an earlier response.
					mJikeli.setVisibility(View.VISIBLE);
					mJikeliName.setText(sy.getList().get(0).getDataName3());
					// Same scaling rules as the row above, with the unit 人/平米.
					int ji=(int)sy.getList().get(0).getTotal3();
					// Example: 45678 shows as 4.57万人/平米.
					if (sy.getList().get(0).getTotal3()>9999&&sy.getList().get(0).getTotal3()<99999) {  //1万到10万之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
						}else if (sy.getList().get(0).getTotal3()>99999&&sy.getList().get(0).getTotal3()<999999) {  //10万到100万之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal3()>999999&&sy.getList().get(0).getTotal3()<9999999) {  //100万到1000万之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal3()>9999999&&sy.getList().get(0).getTotal3()<99999999.0) {  //1000万到1亿之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal3()>99999999.0&&sy.getList().get(0).getTotal3()<999999999.0) {  //1亿到10亿之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"亿人/平米");
					}else if (0==sy.getList().get(0).getTotal3()) {
						mJikeliValue.setText("0人/平米");
					}else if (9999==sy.getList().get(0).getTotal3()) {
						mJikeliValue.setText("9999人/平米");
					}else if (sy.getList().get(0).getTotal3()>0&&sy.getList().get(0).getTotal3()<9999) {   //000--9999之间的数
						int yy3=(int) sy.getList().get(0).getTotal3();
						if (0.0==sy.getList().get(0).getTotal3()-yy3) {
							mJikeliValue.setText(yy3+"人/平米");
						}else {
							mJikeliValue.setText(sy.getList().get(0).getTotal3()+"人/平米");
						}
					}

					// Re-shown for the same reason as the 集客力 row.
					mKeliumidu.setVisibility(View.VISIBLE);
					mKeliumiduName.setText(sy.getList().get(0).getDataName5());
					// The value is truncated to int before slicing its digits.
					int km=(int)sy.getList().get(0).getTotal5();

					// Example: 20000 gives "2.000", shown as 2.00万人/平米 because setScale keeps two
					// decimal places.
					if (sy.getList().get(0).getTotal5()>9999&&sy.getList().get(0).getTotal5()<99999) {  //1万到10万之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
						}else if (sy.getList().get(0).getTotal5()>99999&&sy.getList().get(0).getTotal5()<999999) {  //10万到100万之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal5()>999999&&sy.getList().get(0).getTotal5()<9999999) {  //100万到1000万之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal5()>9999999&&sy.getList().get(0).getTotal5()<99999999.0) {  //1000万到1亿之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal5()>99999999.0&&sy.getList().get(0).getTotal5()<999999999.0) {  //1亿到10亿之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"亿人/平米");
					}else if (0==sy.getList().get(0).getTotal5()) {
						mKeliumiduValue.setText("0人/平米");
					}else if (9999==sy.getList().get(0).getTotal5()) {
						mKeliumiduValue.setText("9999人/平米");
					}else if (sy.getList().get(0).getTotal5()>0&&sy.getList().get(0).getTotal5()<9999) {   //000--9999之间的数
						int yy5=(int) sy.getList().get(0).getTotal5();
						if (0.0==sy.getList().get(0).getTotal5()-yy5) {
							mKeliumiduValue.setText(yy5+"人/平米");
						}else {
							mKeliumiduValue.setText(sy.getList().get(0).getTotal5()+"人/平米");
						}
					}

					// Re-shown in case an earlier response hid it.
					mZhiliuliang.setVisibility(View.VISIBLE);
					mZhiliuliangName.setText(sy.getList().get(0).getDataName4());
					// Same scaling, with the unit 人.
					int zl=(int)sy.getList().get(0).getTotal4();
					if (sy.getList().get(0).getTotal4()>9999&&sy.getList().get(0).getTotal4()<99999) {  //1万到10万之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
						}else if (sy.getList().get(0).getTotal4()>99999&&sy.getList().get(0).getTotal4()<999999) {  //10万到100万之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
					}else if (sy.getList().get(0).getTotal4()>999999&&sy.getList().get(0).getTotal4()<9999999) {  //100万到1000万之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
					}else if (sy.getList().get(0).getTotal4()>9999999&&sy.getList().get(0).getTotal4()<99999999.0) {  //1000万到1亿之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
					}else if (sy.getList().get(0).getTotal4()>99999999.0&&sy.getList().get(0).getTotal4()<999999999.0) {  //1亿到10亿之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"亿人");
					}else if (0==sy.getList().get(0).getTotal4()) {
						mZhiliuliangValue.setText("0人");
					}else if (9999==sy.getList().get(0).getTotal4()) {
						mZhiliuliangValue.setText("9999人");
					}else if (sy.getList().get(0).getTotal4()>0&&sy.getList().get(0).getTotal4()<9999) {   //000--9999之间的数
						int yy5=(int) sy.getList().get(0).getTotal4();
						  int zhi_ve = yy5;
						 mZhiliuliangValue.setText(zhi_ve+"人");
						}

					// The average stay row uses 分 as its unit.
					mPingjuntingliushijian.setVisibility(View.VISIBLE);
					mPingjuntingliuName.setText(sy.getList().get(0).getDataName2());
					int pj=(int)sy.getList().get(0).getTotal2();
					// Example: 15000 gives "1.500", shown as 1.50万分.
					if (sy.getList().get(0).getTotal2()>9999&&sy.getList().get(0).getTotal2()<99999) {  //1万到10万之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
						}else if (sy.getList().get(0).getTotal2()>99999&&sy.getList().get(0).getTotal2()<999999) {  //10万到100万之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
					}else if (sy.getList().get(0).getTotal2()>999999&&sy.getList().get(0).getTotal2()<9999999) {  //100万到1000万之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
					}else if (sy.getList().get(0).getTotal2()>9999999&&sy.getList().get(0).getTotal2()<99999999.0) {  //1000万到1亿之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
					}else if (sy.getList().get(0).getTotal2()>99999999.0&&sy.getList().get(0).getTotal2()<999999999.0) {  //1亿到10亿之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"亿分");
					}else if (0==sy.getList().get(0).getTotal2()) {
						mPingjuntingliuValue.setText("0分");
					}else if (9999==sy.getList().get(0).getTotal2()) {
						mPingjuntingliuValue.setText("9999分");
					}else if (sy.getList().get(0).getTotal2()>0&&sy.getList().get(0).getTotal2()<9999) {   //000--9999之间的数
						int yy2=(int) sy.getList().get(0).getTotal2();
						if (0.0==sy.getList().get(0).getTotal2()-yy2) {
							mPingjuntingliuValue.setText(yy2+"分");
						}else {
							mPingjuntingliuValue.setText(sy.getList().get(0).getTotal2()+"分");
						}
					}

					// Uses data slot 19 with the unit 人次/时.
					mGongshibi.setVisibility(View.VISIBLE);
					mGongshibiName.setText(sy.getList().get(0).getDataName19());
					int gs=(int)sy.getList().get(0).getTotal19();
					// Example: 10001 gives "1.000", shown as 1.00万人次/时.
					if (sy.getList().get(0).getTotal19()>9999&&sy.getList().get(0).getTotal19()<99999) {  //1万到10万之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
						}else if (sy.getList().get(0).getTotal19()>99999&&sy.getList().get(0).getTotal19()<999999) {  //10万到100万之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
					}else if (sy.getList().get(0).getTotal19()>999999&&sy.getList().get(0).getTotal19()<9999999) {  //100万到1000万之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
					}else if (sy.getList().get(0).getTotal19()>9999999&&sy.getList().get(0).getTotal19()<99999999.0) {  //1000万到1亿之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
					}else if (sy.getList().get(0).getTotal19()>99999999.0&&sy.getList().get(0).getTotal19()<999999999.0) {  //1亿到10亿之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"亿人次/时");
					}else if (0==sy.getList().get(0).getTotal19()) {
						mGongshibiValue.setText("0人次/时");
					}else if (9999==sy.getList().get(0).getTotal19()) {
						mGongshibiValue.setText("9999人次/时");
					}else if (sy.getList().get(0).getTotal19()>0&&sy.getList().get(0).getTotal19()<9999) {   //000--9999之间的数
						int yy19=(int) sy.getList().get(0).getTotal19();
						if (0.0==sy.getList().get(0).getTotal19()-yy19) {
							mGongshibiValue.setText(yy19+"人次/时");
						}else {
							mGongshibiValue.setText(sy.getList().get(0).getTotal19()+"人次/时");
						}
					}

				} else if (mQlist.contains("2")&&!mQlist.contains("1")) {//销售权限

					// Every 客流 detail row is hidden so none shows data left from an earlier
					// response.
					mJikeli.setVisibility(View.GONE);
					mZhiliuliang.setVisibility(View.GONE);
					mGongshibi.setVisibility(View.GONE);
					mPingjuntingliushijian.setVisibility(View.GONE);
					mKeliumidu.setVisibility(View.GONE);

					mKeliuliangValue.setText("无此权限");
					mTidailvValue.setText("无此权限");

					// Sales amounts use the unit 元.
					mXiaoshoueName.setText(sy.getList().get(0).getDataName6());
					// In this branch the ranges from 1万 upward compare the truncated int, while
					// the small-value tests compare the double.
					int dan=(int)sy.getList().get(0).getTotal6();
					// Zero is checked first, so the range test below covers only positive values.
					if (0.0==sy.getList().get(0).getTotal6()) {
						mXiaoshoueValue.setText("0元");
					}else if (sy.getList().get(0).getTotal6()>0&&sy.getList().get(0).getTotal6()<9999) {   //000--9999之间的数
						int yy6=(int) sy.getList().get(0).getTotal6();
						if (0.0==sy.getList().get(0).getTotal6()-yy6) {
							mXiaoshoueValue.setText(yy6+"元");
						}else {
							mXiaoshoueValue.setText(sy.getList().get(0).getTotal6()+"元");
						}
					}else if (9999==sy.getList().get(0).getTotal6()) {
						mXiaoshoueValue.setText("9999元");
					}else if (9999<dan&&dan<99999) {//1万到10万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (99999<dan&&dan<999999) {//10万到100万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (999999<dan&&dan<9999999) {//100万到1000万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (9999999<dan&&dan<99999999) {//1000万到1亿之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (99999999<dan&&dan<999999999) {//1亿到10亿之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"亿元");
					}

					// Report id 6 opens the sales detail.
					mXiaoshoue.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						Intent intent = new Intent(BusinessDetailsOneActivity.this,BusinessDetailsTwoActivity.class);
							intent.putExtra("js_baobiaoid", 6+"");
							intent.putExtra("shopid", mShopidStr);
							intent.putExtra("shopname", mShopnameStr);
							intent.putExtra("datetype", dateType);
							intent.putExtra("startdate", startdate);
							intent.putExtra("enddate", enddate);
							startActivity(intent);
						}
					});

					// Order count, with the unit 单.
					mChengdanshuName.setText(sy.getList().get(0).getDataName9());
					// Truncated order count, used by the range tests and the digit slicing.
					int dan9=(int)sy.getList().get(0).getTotal9();
					if (0.0==sy.getList().get(0).getTotal9()) {
						mChengdanshuValue.setText("0单");
					}else if (sy.getList().get(0).getTotal9()>0&&sy.getList().get(0).getTotal9()<9999) {   //000--9999之间的数
						int yy9=(int) sy.getList().get(0).getTotal9();
						if (0.0==sy.getList().get(0).getTotal9()-yy9) {
							mChengdanshuValue.setText(yy9+"单");
						}else {
							mChengdanshuValue.setText(sy.getList().get(0).getTotal9()+"单");
						}
					}else if (9999==sy.getList().get(0).getTotal9()) {
						mChengdanshuValue.setText("9999单");
					}else if (9999<dan9&&dan9<99999) {//1万到10万之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (99999<dan9&&dan9<999999) {//10万到100万之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (999999<dan9&&dan9<9999999) {//100万到1000万之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (9999999<dan9&&dan9<99999999) {//1000万到1亿之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (99999999<dan9&&dan9<999999999) {//1亿到10亿之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"亿单");
					}

					// Report id 9 opens the order-count detail.
					mChengdanshu.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						Intent intent = new Intent(BusinessDetailsOneActivity.this,BusinessDetailsTwoActivity.class);
							intent.putExtra("js_baobiaoid", 9+"");
							intent.putExtra("shopid", mShopidStr);
							intent.putExtra("shopname", mShopnameStr);
							intent.putExtra("datetype", dateType);
							intent.putExtra("startdate", startdate);
							intent.putExtra("enddate", enddate);
							startActivity(intent);
						}
					});

					// Made visible because the 客流-only branch hides this row.
					mKedanjia.setVisibility(View.VISIBLE);
					mKedanjiaName.setText(sy.getList().get(0).getDataName8());
					// Same scaling as above, with the unit 元.
					int kdj=(int)sy.getList().get(0).getTotal8();
					if (sy.getList().get(0).getTotal8()>9999&&sy.getList().get(0).getTotal8()<99999) {  //1万到10万之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
						}else if (sy.getList().get(0).getTotal8()>99999&&sy.getList().get(0).getTotal8()<999999) {  //10万到100万之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
					}else if (sy.getList().get(0).getTotal8()>999999&&sy.getList().get(0).getTotal8()<9999999) {  //100万到1000万之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
					}else if (sy.getList().get(0).getTotal8()>9999999&&sy.getList().get(0).getTotal8()<99999999.0) {  //1000万到1亿之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
					}else if (sy.getList().get(0).getTotal8()>99999999.0&&sy.getList().get(0).getTotal8()<999999999.0) {  //1亿到10亿之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"亿元");
					}else if (0==sy.getList().get(0).getTotal8()) {
						mKedanjiaValue.setText("0元");
					}else if (9999==sy.getList().get(0).getTotal8()) {
						mKedanjiaValue.setText("9999元");
					}else if (sy.getList().get(0).getTotal8()>0&&sy.getList().get(0).getTotal8()<9999) {   //000--9999之间的数
						int yy8=(int) sy.getList().get(0).getTotal8();
						if (0.0==sy.getList().get(0).getTotal8()-yy8) {
							mKedanjiaValue.setText(yy8+"元");
						}else {
							mKedanjiaValue.setText(sy.getList().get(0).getTotal8()+"元");
						}
					}

					// Made visible because the 客流-only branch hides this row.
					mPingxiao.setVisibility(View.VISIBLE);
					mPingxiaoName.setText(sy.getList().get(0).getDataName10());
					// Same scaling, with the unit 元/平米.
					int px=(int)sy.getList().get(0).getTotal10();
					// Example: 30000 gives "3.000", shown as 3.00万元/平米.
					if (sy.getList().get(0).getTotal10()>9999&&sy.getList().get(0).getTotal10()<99999) {  //1万到10万之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
						}else if (sy.getList().get(0).getTotal10()>99999&&sy.getList().get(0).getTotal10()<999999) {  //10万到100万之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
					}else if (sy.getList().get(0).getTotal10()>999999&&sy.getList().get(0).getTotal10()<9999999) {  //100万到1000万之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
					}else if (sy.getList().get(0).getTotal10()>9999999&&sy.getList().get(0).getTotal10()<99999999.0) {  //1000万到1亿之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
					}else if (sy.getList().get(0).getTotal10()>99999999.0&&sy.getList().get(0).getTotal10()<999999999.0) {  //1亿到10亿之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"亿元/平米");
					}else if (0==sy.getList().get(0).getTotal10()) {
						mPingxiaoValue.setText("0元/平米");
					}else if (9999==sy.getList().get(0).getTotal10()) {
						mPingxiaoValue.setText("9999元/平米");
					}else if (sy.getList().get(0).getTotal10()>0&&sy.getList().get(0).getTotal10()<9999) {   //000--9999之间的数
						int yy10=(int) sy.getList().get(0).getTotal10();
						if (0.0==sy.getList().get(0).getTotal10()-yy10) {
							mPingxiaoValue.setText(yy10+"元/平米");
						}else {
							mPingxiaoValue.setText(sy.getList().get(0).getTotal10()+"元/平米");
						}
					}

				} else if (mQlist.contains("2")&&mQlist.contains("1")) {

					mXiaoshoueName.setText(sy.getList().get(0).getDataName6());
					// The tests here compare the double; the digit slicing uses this truncated
					// int.
					int xs=(int)sy.getList().get(0).getTotal6();
					if (0.0==sy.getList().get(0).getTotal6()) {
						mXiaoshoueValue.setText("0元");
					}else if (sy.getList().get(0).getTotal6()>0&&sy.getList().get(0).getTotal6()<9999) {   //000--9999之间的数
						int yy6=(int) sy.getList().get(0).getTotal6();
						if (0.0==sy.getList().get(0).getTotal6()-yy6) {
							mXiaoshoueValue.setText(yy6+"元");
						}else {
							mXiaoshoueValue.setText(sy.getList().get(0).getTotal6()+"元");
						}
					}else if (9999==sy.getList().get(0).getTotal6()) {
						mXiaoshoueValue.setText("9999元");
					}else if (9999<sy.getList().get(0).getTotal6()&&sy.getList().get(0).getTotal6()<99999) {//1万到10万之间
						String str =xs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (99999<sy.getList().get(0).getTotal6()&&sy.getList().get(0).getTotal6()<999999) {//10万到100万之间
						String str =xs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (999999<sy.getList().get(0).getTotal6()&&sy.getList().get(0).getTotal6()<9999999) {//100万到1000万之间
						String str =xs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (9999999<sy.getList().get(0).getTotal6()&&sy.getList().get(0).getTotal6()<99999999.0) {//1000万到1亿之间
						String str =xs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (99999999.0<sy.getList().get(0).getTotal6()&&sy.getList().get(0).getTotal6()<999999999.0) {//1亿到10亿之间
						String str =xs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"亿元");
					}

					// Report id 6 opens the sales detail, as in the sales-only branch.
					mXiaoshoue.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						Intent intent = new Intent(BusinessDetailsOneActivity.this,BusinessDetailsTwoActivity.class);
							intent.putExtra("js_baobiaoid", 6+"");
							intent.putExtra("shopid", mShopidStr);
							intent.putExtra("shopname", mShopnameStr);
							intent.putExtra("datetype", dateType);
							intent.putExtra("startdate", startdate);
							intent.putExtra("enddate", enddate);
							startActivity(intent);
						}
					});

					mChengdanshuName.setText(sy.getList().get(0).getDataName9());
					// Truncated order count, used for the digit slicing.
					int dan9=(int)sy.getList().get(0).getTotal9();
					if (0.0==sy.getList().get(0).getTotal9()) {
						mChengdanshuValue.setText("0单");
					}else if (sy.getList().get(0).getTotal9()>0&&sy.getList().get(0).getTotal9()<9999) {   //000--9999之间的数
						int yy9=(int) sy.getList().get(0).getTotal9();
						if (0.0==sy.getList().get(0).getTotal9()-yy9) {
							mChengdanshuValue.setText(yy9+"单");
						}else {
							mChengdanshuValue.setText(sy.getList().get(0).getTotal9()+"单");
						}
					}else if (9999==sy.getList().get(0).getTotal9()) {
						mChengdanshuValue.setText("9999单");
					}else if (9999<sy.getList().get(0).getTotal9()&&sy.getList().get(0).getTotal9()<99999) {//1万到10万之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (99999<sy.getList().get(0).getTotal9()&&sy.getList().get(0).getTotal9()<999999) {//10万到100万之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (999999<sy.getList().get(0).getTotal9()&&sy.getList().get(0).getTotal9()<9999999) {//100万到1000万之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (9999999<sy.getList().get(0).getTotal9()&&sy.getList().get(0).getTotal9()<99999999.0) {//1000万到1亿之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (99999999.0<sy.getList().get(0).getTotal9()&&sy.getList().get(0).getTotal9()<999999999.0) {//1亿到10亿之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"亿单");
					}

					// Report id 9 opens the order-count detail.
					mChengdanshu.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						Intent intent = new Intent(BusinessDetailsOneActivity.this,BusinessDetailsTwoActivity.class);
							intent.putExtra("js_baobiaoid", 9+"");
							intent.putExtra("shopid", mShopidStr);
							intent.putExtra("shopname", mShopnameStr);
							intent.putExtra("datetype", dateType);
							intent.putExtra("startdate", startdate);
							intent.putExtra("enddate", enddate);
							startActivity(intent);
						}
					});

					// Shown in this branch as in the sales-only one.
					mKedanjia.setVisibility(View.VISIBLE);
					mKedanjiaName.setText(sy.getList().get(0).getDataName8());
					int kdj=(int)sy.getList().get(0).getTotal8();
					if (sy.getList().get(0).getTotal8()>9999&&sy.getList().get(0).getTotal8()<99999) {  //1万到10万之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
						}else if (sy.getList().get(0).getTotal8()>99999&&sy.getList().get(0).getTotal8()<999999) {  //10万到100万之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
					}else if (sy.getList().get(0).getTotal8()>999999&&sy.getList().get(0).getTotal8()<9999999) {  //100万到1000万之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
					}else if (sy.getList().get(0).getTotal8()>9999999&&sy.getList().get(0).getTotal8()<99999999.0) {  //1000万到1亿之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
					}else if (sy.getList().get(0).getTotal8()>99999999.0&&sy.getList().get(0).getTotal8()<999999999.0) {  //1亿到10亿之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"亿元");
					}else if (0==sy.getList().get(0).getTotal8()) {
						mKedanjiaValue.setText("0元");
					}else if (9999==sy.getList().get(0).getTotal8()) {
						mKedanjiaValue.setText("9999元");
					}else if (sy.getList().get(0).getTotal8()>0&&sy.getList().get(0).getTotal8()<9999) {   //000--9999之间的数
						int yy8=(int) sy.getList().get(0).getTotal8();
						if (0.0==sy.getList().get(0).getTotal8()-yy8) {
							mKedanjiaValue.setText(yy8+"元");
						}else {
							mKedanjiaValue.setText(sy.getList().get(0).getTotal8()+"元");
						}
					}

					// Shown in this branch as in the sales-only one.
					mPingxiao.setVisibility(View.VISIBLE);
					mPingxiaoName.setText(sy.getList().get(0).getDataName10());
					int px=(int)sy.getList().get(0).getTotal10();
					if (sy.getList().get(0).getTotal10()>9999&&sy.getList().get(0).getTotal10()<99999) {  //1万到10万之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
						}else if (sy.getList().get(0).getTotal10()>99999&&sy.getList().get(0).getTotal10()<999999) {  //10万到100万之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
					}else if (sy.getList().get(0).getTotal10()>999999&&sy.getList().get(0).getTotal10()<9999999) {  //100万到1000万之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
					}else if (sy.getList().get(0).getTotal10()>9999999&&sy.getList().get(0).getTotal10()<99999999.0) {  //1000万到1亿之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
					}else if (sy.getList().get(0).getTotal10()>99999999.0&&sy.getList().get(0).getTotal10()<999999999.0) {  //1亿到10亿之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"亿元/平米");
					}else if (0==sy.getList().get(0).getTotal10()) {
						mPingxiaoValue.setText("0元/平米");
					}else if (9999==sy.getList().get(0).getTotal10()) {
						mPingxiaoValue.setText("9999元/平米");
					}else if (sy.getList().get(0).getTotal10()>0&&sy.getList().get(0).getTotal10()<9999) {   //000--9999之间的数
						int yy10=(int) sy.getList().get(0).getTotal10();
						if (0.0==sy.getList().get(0).getTotal10()-yy10) {
							mPingxiaoValue.setText(yy10+"元/平米");
						}else {
							mPingxiaoValue.setText(sy.getList().get(0).getTotal10()+"元/平米");
						}
					}

					//客流权限
					mKeliuliangName.setText(sy.getList().get(0).getDataName1());
					// Truncated visitor count. Here the range tests use the int, so a fractional
					// count under 9999 prints as a whole number.
					int dan=(int)sy.getList().get(0).getTotal1();

					// Zero and everything below 9999 are handled by this first test, so the later
					// 0 and below-9999 branches are reached only for negative values or values the
					// earlier tests skip.
					if (dan>=0&& dan< 9999 ) {  //000到9999之间
						mKeliuliangValue.setText(dan +"人");
					}else if (9999 < dan && dan< 99999 ) {  //1万到10万之间
					String str =dan+"";
					System.out.println("没有截取前"+str);
					String Sum_dan2 = str.substring(1, 2);
					String Sum_dan3 = str.substring(2, 3);
					String Sum_dan4 = str.substring(3, 4);
					BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
					mKeliuliangValue.setText(mData +"万人");
					}else if (99999<dan&&dan<999999) {//10万到100万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"万人");
					}else if (999999<dan&&dan<9999999) {//100万到1000万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"万人");
					}else if (9999999<dan&&dan<99999999) {//1000万到1亿之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"万人");
					}else if (99999999<dan&&dan<999999999) {//1亿到10亿之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"亿人");
					}else if (0==sy.getList().get(0).getTotal1()) {
						mKeliuliangValue.setText("0人");
					}else if (9999==sy.getList().get(0).getTotal1()) {
						mKeliuliangValue.setText("9999人");
					}else if (sy.getList().get(0).getTotal1()>0&&sy.getList().get(0).getTotal1()<9999) {   //000--9999之间的数
						int yy1=(int) sy.getList().get(0).getTotal1();
						if (0.0==sy.getList().get(0).getTotal1()-yy1) {
							mPingxiaoValue.setText(yy1+"人");
						}else {
							mKeliuliangValue.setText(sy.getList().get(0).getTotal1()+"人");
						}
					}

					// Report id 1 opens the visitor-count detail.
					mKeliuliang.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						Intent intent = new Intent(BusinessDetailsOneActivity.this,BusinessDetailsTwoActivity.class);
							intent.putExtra("js_baobiaoid", 1+"");
							intent.putExtra("shopid", mShopidStr);
							intent.putExtra("shopname", mShopnameStr);
							intent.putExtra("datetype", dateType);
							intent.putExtra("startdate", startdate);
							intent.putExtra("enddate", enddate);
							startActivity(intent);
						}
					});

					//给集客力赋值
					mJikeli.setVisibility(View.VISIBLE);
					// The remaining 客流 rows repeat the 客流-only formatting so both branches show
					// the same text.
					mJikeliName.setText(sy.getList().get(0).getDataName3());
					int ji=(int)sy.getList().get(0).getTotal3();
					if (sy.getList().get(0).getTotal3()>9999&&sy.getList().get(0).getTotal3()<99999) {  //1万到10万之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
						}else if (sy.getList().get(0).getTotal3()>99999&&sy.getList().get(0).getTotal3()<999999) {  //10万到100万之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal3()>999999&&sy.getList().get(0).getTotal3()<9999999) {  //100万到1000万之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal3()>9999999&&sy.getList().get(0).getTotal3()<99999999.0) {  //1000万到1亿之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal3()>99999999.0&&sy.getList().get(0).getTotal3()<999999999.0) {  //1亿到10亿之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"亿人/平米");
					}else if (0==sy.getList().get(0).getTotal3()) {
						mJikeliValue.setText("0人/平米");
					}else if (9999==sy.getList().get(0).getTotal3()) {
						mJikeliValue.setText("9999人/平米");
					}else if (sy.getList().get(0).getTotal3()>0&&sy.getList().get(0).getTotal3()<9999) {   //000--9999之间的数
						int yy3=(int) sy.getList().get(0).getTotal3();
						if (0.0==sy.getList().get(0).getTotal3()-yy3) {
							mJikeliValue.setText(yy3+"人/平米");
						}else {
							mJikeliValue.setText(sy.getList().get(0).getTotal3()+"人/平米");
						}
					}

					// Re-shown for this branch.
					mKeliumidu.setVisibility(View.VISIBLE);
					mKeliumiduName.setText(sy.getList().get(0).getDataName5());
					int km=(int)sy.getList().get(0).getTotal5();
					if (sy.getList().get(0).getTotal5()>9999&&sy.getList().get(0).getTotal5()<99999) {  //1万到10万之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
						}else if (sy.getList().get(0).getTotal5()>99999&&sy.getList().get(0).getTotal5()<999999) {  //10万到100万之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal5()>999999&&sy.getList().get(0).getTotal5()<9999999) {  //100万到1000万之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal5()>9999999&&sy.getList().get(0).getTotal5()<99999999.0) {  //1000万到1亿之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal5()>99999999.0&&sy.getList().get(0).getTotal5()<999999999.0) {  //1亿到10亿之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"亿人/平米");
					}else if (0==sy.getList().get(0).getTotal5()) {
						mKeliumiduValue.setText("0人/平米");
					}else if (9999==sy.getList().get(0).getTotal5()) {
						mKeliumiduValue.setText("9999人/平米");
					}else if (sy.getList().get(0).getTotal5()>0&&sy.getList().get(0).getTotal5()<9999) {   //000--9999之间的数
						int yy5=(int) sy.getList().get(0).getTotal5();
						if (0.0==sy.getList().get(0).getTotal5()-yy5) {
							mKeliumiduValue.setText(yy5+"人/平米");
						}else {
							mKeliumiduValue.setText(sy.getList().get(0).getTotal5()+"人/平米");
						}
					}

					//滞留力赋值
					mZhiliuliang.setVisibility(View.VISIBLE);
					// Fractional values under 9999 are truncated, as in the 客流-only branch.
					mZhiliuliangName.setText(sy.getList().get(0).getDataName4());
					int zl=(int)sy.getList().get(0).getTotal4();
					if (sy.getList().get(0).getTotal4()>9999&&sy.getList().get(0).getTotal4()<99999) {  //1万到10万之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
						}else if (sy.getList().get(0).getTotal4()>99999&&sy.getList().get(0).getTotal4()<999999) {  //10万到100万之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
					}else if (sy.getList().get(0).getTotal4()>999999&&sy.getList().get(0).getTotal4()<9999999) {  //100万到1000万之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
					}else if (sy.getList().get(0).getTotal4()>9999999&&sy.getList().get(0).getTotal4()<99999999.0) {  //1000万到1亿之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
					}else if (sy.getList().get(0).getTotal4()>99999999.0&&sy.getList().get(0).getTotal4()<999999999.0) {  //1亿到10亿之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"亿人");
					}else if (0==sy.getList().get(0).getTotal4()) {
						mZhiliuliangValue.setText("0人");
					}else if (9999==sy.getList().get(0).getTotal4()) {
						mZhiliuliangValue.setText("9999人");
					}else if (sy.getList().get(0).getTotal4()>0&&sy.getList().get(0).getTotal4()<9999) {   //000--9999之间的数
						int yy5=(int) sy.getList().get(0).getTotal4();
						  int zhi_ve = yy5;
						 mZhiliuliangValue.setText(zhi_ve+"人");
						}

					//平均停留时长
					mPingjuntingliushijian.setVisibility(View.VISIBLE);
					// Same 分 scaling as the 客流-only branch.
					mPingjuntingliuName.setText(sy.getList().get(0).getDataName2());
					int pj=(int)sy.getList().get(0).getTotal2();
					if (sy.getList().get(0).getTotal2()>9999&&sy.getList().get(0).getTotal2()<99999) {  //1万到10万之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
						}else if (sy.getList().get(0).getTotal2()>99999&&sy.getList().get(0).getTotal2()<999999) {  //10万到100万之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
					}else if (sy.getList().get(0).getTotal2()>999999&&sy.getList().get(0).getTotal2()<9999999) {  //100万到1000万之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
					}else if (sy.getList().get(0).getTotal2()>9999999&&sy.getList().get(0).getTotal2()<99999999.0) {  //1000万到1亿之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
					}else if (sy.getList().get(0).getTotal2()>99999999.0&&sy.getList().get(0).getTotal2()<999999999.0) {  //1亿到10亿之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"亿分");
					}else if (0==sy.getList().get(0).getTotal2()) {
						mPingjuntingliuValue.setText("0分");
					}else if (9999==sy.getList().get(0).getTotal2()) {
						mPingjuntingliuValue.setText("9999分");
					}else if (sy.getList().get(0).getTotal2()>0&&sy.getList().get(0).getTotal2()<9999) {   //000--9999之间的数
						int yy2=(int) sy.getList().get(0).getTotal2();
						if (0.0==sy.getList().get(0).getTotal2()-yy2) {
							mPingjuntingliuValue.setText(yy2+"分");
						}else {
							mPingjuntingliuValue.setText(sy.getList().get(0).getTotal2()+"分");
						}
					}

					//给公时比赋值
					mGongshibi.setVisibility(View.VISIBLE);
					// Same 人次/时 scaling as the 客流-only branch.
					mGongshibiName.setText(sy.getList().get(0).getDataName19());
					int gs=(int)sy.getList().get(0).getTotal19();
					if (sy.getList().get(0).getTotal19()>9999&&sy.getList().get(0).getTotal19()<99999) {  //1万到10万之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
						}else if (sy.getList().get(0).getTotal19()>99999&&sy.getList().get(0).getTotal19()<999999) {  //10万到100万之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
					}else if (sy.getList().get(0).getTotal19()>999999&&sy.getList().get(0).getTotal19()<9999999) {  //100万到1000万之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
					}else if (sy.getList().get(0).getTotal19()>9999999&&sy.getList().get(0).getTotal19()<99999999.0) {  //1000万到1亿之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
					}else if (sy.getList().get(0).getTotal19()>99999999.0&&sy.getList().get(0).getTotal19()<999999999.0) {  //1亿到10亿之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"亿人次/时");
					}else if (0==sy.getList().get(0).getTotal19()) {
						mGongshibiValue.setText("0人次/时");
					}else if (9999==sy.getList().get(0).getTotal19()) {
						mGongshibiValue.setText("9999人次/时");
					}else if (sy.getList().get(0).getTotal19()>0&&sy.getList().get(0).getTotal19()<9999) {   //000--9999之间的数
						int yy19=(int) sy.getList().get(0).getTotal19();
						if (0.0==sy.getList().get(0).getTotal19()-yy19) {
							mGongshibiValue.setText(yy19+"人次/时");
						}else {
							mGongshibiValue.setText(sy.getList().get(0).getTotal19()+"人次/时");
						}
					}

				// 提袋率 is filled in only when both permissions are present. The other branches show
				// "无此权限" for it.
				mTidailvName.setText(sy.getList().get(0).getDataName7());
				// The value is truncated once and its text reused by every range below. The 10000
				// and above ranges append 万% or 亿%.
				int t7=(int)sy.getList().get(0).getTotal7();
				String tt7=t7+"";

				// Zero is tested first, so it shows "0%" and not "0.0%".
				if (sy.getList().get(0).getTotal7()==0.0) {
						mTidailvValue.setText("0%");
					}else if (sy.getList().get(0).getTotal7()>9999&&sy.getList().get(0).getTotal7()<99999) {//1万到10万之间
						String Sum_dan2 = tt7.substring(1, 2);
						String Sum_dan3 = tt7.substring(2, 3);
						String Sum_dan4 = tt7.substring(3, 4);
						BigDecimal mData=new BigDecimal(tt7.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mTidailvValue.setText(mData +"万%");
					}else if (sy.getList().get(0).getTotal7()>99999&&sy.getList().get(0).getTotal7()< 999999) {//10万到100万之间
						String Sum_dan2 = tt7.substring(2, 3);
						String Sum_dan3 = tt7.substring(3, 4);
						String Sum_dan4 = tt7.substring(4, 5);
						BigDecimal mData=new BigDecimal(tt7.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
					mTidailvValue.setText(mData +"万%");
					}else if (sy.getList().get(0).getTotal7()>999999&&sy.getList().get(0).getTotal7()<9999999) {//100万到1000万之间
						String Sum_dan2 = tt7.substring(3, 4);
						String Sum_dan3 = tt7.substring(4, 5);
						String Sum_dan4 = tt7.substring(5, 6);
						BigDecimal mData=new BigDecimal(tt7.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mTidailvValue.setText(mData +"万%");
					}else if (sy.getList().get(0).getTotal7()>9999999&&sy.getList().get(0).getTotal7()<99999999.0) {//1000万到1亿之间
						String Sum_dan2 = tt7.substring(4, 5);
						String Sum_dan3 = tt7.substring(5, 6);
						String Sum_dan4 = tt7.substring(6, 7);
						BigDecimal mData=new BigDecimal(tt7.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mTidailvValue.setText(mData +"万%");
					}else if (sy.getList().get(0).getTotal7()>99999999.0&&sy.getList().get(0).getTotal7()<999999999.0) {//1亿到10亿之间
						String Sum_dan2 = tt7.substring(1, 2);
						String Sum_dan3 = tt7.substring(2, 3);
						String Sum_dan4 = tt7.substring(3, 4);
						BigDecimal mData=new BigDecimal(tt7.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mTidailvValue.setText(mData +"亿%");
					}else if (sy.getList().get(0).getTotal7()>0&&sy.getList().get(0).getTotal7()<9999) {   //000--9999之间的数
						int yy7=(int) sy.getList().get(0).getTotal7();
						if (0.0==sy.getList().get(0).getTotal7()-yy7) {
							mTidailvValue.setText(yy7+"%");
						}else {
							mTidailvValue.setText(sy.getList().get(0).getTotal7()+"%");
						}
					}else if (sy.getList().get(0).getTotal7()==9999) {
						mTidailvValue.setText("9999%");
					}

					// Report id 7 opens the 提袋率 detail.
					mTidailv.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						Intent intent = new Intent(BusinessDetailsOneActivity.this,BusinessDetailsTwoActivity.class);
							intent.putExtra("js_baobiaoid", 7+"");
							intent.putExtra("shopid", mShopidStr);
							intent.putExtra("shopname", mShopnameStr);
							intent.putExtra("datetype", dateType);
							intent.putExtra("startdate", startdate);
							intent.putExtra("enddate", enddate);
							startActivity(intent);
						}
					});

				} else if (!mQlist.contains("2")&&!mQlist.contains("1")) {

					// Sales rows are hidden or shown without data.
					mKedanjia.setVisibility(View.GONE);
					mXiaoshoueValue.setText("无此权限");
					mPingxiao.setVisibility(View.GONE);
					mChengdanshuValue.setText("无此权限");

					// 客流 detail rows are hidden.
					mJikeli.setVisibility(View.GONE);
					mZhiliuliang.setVisibility(View.GONE);
					mGongshibi.setVisibility(View.GONE);
					mPingjuntingliushijian.setVisibility(View.GONE);
					mKeliumidu.setVisibility(View.GONE);

					// The two rows that stay visible show the no-permission text.
					mKeliuliangValue.setText("无此权限");
					mTidailvValue.setText("无此权限");
				}
				}
			}
		}
	}
}
