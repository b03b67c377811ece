/*
 * Lists ten metric terms, each shown as a row layout with a text view inside it, and opens a help
 * page for whichever term is tapped. regListener sends clicks from all 21 views to onClick.
 * onClick maps both the row and the text view of a term to the same Nouns_Webview_Activity launch,
 * with a "url" extra pointing at one fragment of a single help page and a "title" extra naming the
 * term. The back text view finishes the activity, and no data is loaded or requested from a
 * server.
 */
package com.lenovo.kandianbao;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Nouns_Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Eleven text views: mBreak is the back control and the other ten label the terms.
	 */
	private TextView mBreak, mKeliuliang, mXiaoshou, mTidailv, mChengdan,
			mJikeli, mGongshibi, mPingjun, mZhiliuliang, mKeliumidu, mKedanjia;

	/**
	 * Ten clickable rows, one per term, each paired with one of the label text views.
	 */
	private RelativeLayout mKeliuliangRela, mXiaoshouRela, mTidailvRela,
			mZhiliuliangRela, mChengdanRela, mJikeliRela, mGongshibiRela,
			mPingjunRela, mKeliumiduRela, mKedanjiaRela;

	@Override
	protected int loadLayout() {
		return R.layout.nouns_activity;
	}

	@Override
	protected void findView() {
		// ID spellings for a term's row and its text can differ (nouns_relative_gonfshibi against
		// nouns_gongshibi_text), so match each view by its ID rather than by its field name.
		mKeliuliangRela = (RelativeLayout) findViewById(R.id.nouns_relative_keliuliang);
		mXiaoshouRela = (RelativeLayout) findViewById(R.id.nouns_relative_xiaoshoue);
		mTidailvRela = (RelativeLayout) findViewById(R.id.nouns_relative_tidailv);
		mZhiliuliangRela = (RelativeLayout) findViewById(R.id.nouns_relative_zhiliuliang);
		mChengdanRela = (RelativeLayout) findViewById(R.id.nouns_relative_chengdanshu);
		mJikeliRela = (RelativeLayout) findViewById(R.id.nouns_relative_jikeli);
		mGongshibiRela = (RelativeLayout) findViewById(R.id.nouns_relative_gonfshibi);
		mPingjunRela = (RelativeLayout) findViewById(R.id.nouns_relative_pingjunzhiliushijian);
		mKeliumiduRela = (RelativeLayout) findViewById(R.id.nouns_relative_keliumidu);
		mKedanjiaRela = (RelativeLayout) findViewById(R.id.nouns_relative_kedanjia);

		mBreak = (TextView) findViewById(R.id.nouns_break_text);
		mKeliuliang = (TextView) findViewById(R.id.nouns_keliuliang_text);
		mXiaoshou = (TextView) findViewById(R.id.nouns_xiaoshouliang_text);
		mTidailv = (TextView) findViewById(R.id.nouns_rate_of_bags_text);
		mChengdan = (TextView) findViewById(R.id.nouns_chengdanliang_text);
		mJikeli = (TextView) findViewById(R.id.nouns_jikeli_text);
		mGongshibi = (TextView) findViewById(R.id.nouns_gongshibi_text);
		mPingjun = (TextView) findViewById(R.id.nouns_pingjunzhiliushijian_text);
		mKeliumidu = (TextView) findViewById(R.id.nouns_keliumidu_text);
		mKedanjia = (TextView) findViewById(R.id.nouns_kedanjia_text);
		mZhiliuliang = (TextView) findViewById(R.id.nouns_zhiliuliang_text);
	}

	@Override
	protected void regListener() {
		// Rows and their inner text views both get this listener, and a tap reaches whichever view
		// receives it, so onClick has to handle both IDs for each term.
		mKeliuliangRela.setOnClickListener(this);
		mXiaoshouRela.setOnClickListener(this);
		mTidailvRela.setOnClickListener(this);
		mZhiliuliangRela.setOnClickListener(this);
		mChengdanRela.setOnClickListener(this);
		mJikeliRela.setOnClickListener(this);
		mGongshibiRela.setOnClickListener(this);
		mPingjunRela.setOnClickListener(this);
		mKeliumiduRela.setOnClickListener(this);
		mKedanjiaRela.setOnClickListener(this);
		// mBreak is registered here too, and its click finishes the activity in onClick.
		mKeliuliang.setOnClickListener(this);
		mXiaoshou.setOnClickListener(this);
		mTidailv.setOnClickListener(this);
		mBreak.setOnClickListener(this);
		mChengdan.setOnClickListener(this);
		mJikeli.setOnClickListener(this);
		mGongshibi.setOnClickListener(this);
		mPingjun.setOnClickListener(this);
		mZhiliuliang.setOnClickListener(this);
		mKeliumidu.setOnClickListener(this);
		mKedanjia.setOnClickListener(this);
	}

	/**
	 * Nothing to load, because the terms are fixed in the layout and the explanations are fetched
	 * by the web view activity.
	 */
	@Override
	protected void loadData() {

	}

	/**
	 * This screen makes no server request.
	 */
	@Override
	protected void reqServer() {

	}

	@Override
	public void onClick(View v) {
		Intent it;
		// Cases come in pairs of row ID and text ID that build identical intents, so changing one
		// term's URL or title means editing both cases of the pair.
		switch (v.getId()) {
		case R.id.nouns_break_text:
			finish();
			break;
		// Customer traffic (客流量).
		case R.id.nouns_relative_keliuliang:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#kll");
			it.putExtra("title", "客流量");
			this.startActivity(it);
			break;
		case R.id.nouns_keliuliang_text:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#kll");
			it.putExtra("title", "客流量");
			this.startActivity(it);
			break;
		// Average dwell time (平均滞留时间).
		case R.id.nouns_relative_pingjunzhiliushijian:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#pjzlsj");
			it.putExtra("title", "平均滞留时间");
			this.startActivity(it);
			break;
		case R.id.nouns_pingjunzhiliushijian_text:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#pjzlsj");
			it.putExtra("title", "平均滞留时间");
			this.startActivity(it);
			break;
		// The 集客力 term, reached from its row or its text.
		case R.id.nouns_relative_jikeli:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#jkl");
			it.putExtra("title", "集客力");
			this.startActivity(it);
			break;
		case R.id.nouns_jikeli_text:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#jkl");
			it.putExtra("title", "集客力");
			this.startActivity(it);
			break;
		// Dwell count (滞留量).
		case R.id.nouns_relative_zhiliuliang:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#zll");
			it.putExtra("title", "滞留量");
			this.startActivity(it);
			break;
		case R.id.nouns_zhiliuliang_text:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#zll");
			it.putExtra("title", "滞留量");
			this.startActivity(it);
			break;
		// Traffic density (客流密度).
		case R.id.nouns_relative_keliumidu:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#klmd");
			it.putExtra("title", "客流密度");
			this.startActivity(it);
			break;
		case R.id.nouns_keliumidu_text:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#klmd");
			it.putExtra("title", "客流密度");
			this.startActivity(it);
			break;
		// Sales amount (销售额); the text view whose ID says xiaoshouliang opens this same page.
		case R.id.nouns_relative_xiaoshoue:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#xse");
			it.putExtra("title", "销售额");
			this.startActivity(it);
			break;
		case R.id.nouns_xiaoshouliang_text:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#xse");
			it.putExtra("title", "销售额");
			this.startActivity(it);
			break;
		// Order count (成单数); its text view ID reads chengdanliang.
		case R.id.nouns_relative_chengdanshu:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#cds");
			it.putExtra("title", "成单数");
			this.startActivity(it);
			break;
		case R.id.nouns_chengdanliang_text:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#cds");
			it.putExtra("title", "成单数");
			this.startActivity(it);
			break;
		// The 提袋率 term; its text view ID is nouns_rate_of_bags_text.
		case R.id.nouns_relative_tidailv:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#tdl");
			it.putExtra("title", "提袋率");
			this.startActivity(it);
			break;
		case R.id.nouns_rate_of_bags_text:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#tdl");
			it.putExtra("title", "提袋率");
			this.startActivity(it);
			break;
		// Per-customer price (客单价).
		case R.id.nouns_relative_kedanjia:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#kdj");
			it.putExtra("title", "客单价");
			this.startActivity(it);
			break;
		case R.id.nouns_kedanjia_text:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#kdj");
			it.putExtra("title", "客单价");
			this.startActivity(it);
			break;
		// The 工时比 term; the row ID is spelled gonfshibi and the text ID is spelled gongshibi.
		case R.id.nouns_relative_gonfshibi:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#gsb");
			it.putExtra("title", "工时比");
			this.startActivity(it);
			break;
		case R.id.nouns_gongshibi_text:
			it = new Intent(this, Nouns_Webview_Activity.class);
			it.putExtra("url", "https://api-test.example/index.php/home/helper/appnouns.html#gsb");
			it.putExtra("title", "工时比");
			this.startActivity(it);
			break;

		// Any other ID is ignored.
		default:
			break;
		}
	}
}
