/*
 * Exercises the patrol tab of MainActivity: the scored shop list, sorting up and down, the end of
 * paging, the followed-shops filter and sharing a screenshot, plus what a user without patrol
 * permission sees. Server state is prepared by posting through TestLogin before the activity is
 * built, and each step that waits on an HTTP answer goes through TestLogin.idleUntil. The helpers
 * are static so ScoreTest can reuse them.
 */
package com.lenovo.kandianbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.kandianbao.bean.RoundShop_Score_Item_Entity;
import com.lenovo.kandianbao.fragment.NoRoot_fragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatrolTest {
	/**
	 * The list view does not exist until the tab's fragment is attached, hence the null check
	 * before the cast and the count.
	 */
	static ListView patrolTab(MainActivity main) {
		main.findViewById(R.id.roundShop).performClick();
		TestLogin.idleUntil(() -> main.findViewById(R.id.round_shop_listview) != null
				&& ((ListView) main.findViewById(R.id.round_shop_listview)).getCount() > 0);
		return main.findViewById(R.id.round_shop_listview);
	}

	/**
	 * Adapter items are RoundShop_Score_Item_Entity rows.
	 */
	static RoundShop_Score_Item_Entity row(ListView lv, int i) {
		return (RoundShop_Score_Item_Entity) lv.getAdapter().getItem(i);
	}

	@Test
	public void patrolTabListsSortsFiltersPagesAndShares() throws Exception {
		TestLogin.as("admin", "123456");
		// Follows shop 103 so the followed filter later has at least one row.
		TestLogin.post("https://api.storereport.example/index.php/Service/Shops/concernshop.json", "shopId", "103");
		// one scored shop, so the sort shows even when no test before this one scored a shop
		TestLogin.post("https://api.example/index.php/Service/Tour/saveScore.json", "shopid", "103",
				"scoredate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "itemid[0]", "1", "score[0]", "50");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = patrolTab(main);
		// Six shops on the first page.
		assertEquals(6, lv.getCount());
		TextView score = lv.getAdapter().getView(0, null, lv).findViewById(R.id.avreage_score);
		// Printed for the log only; nothing depends on it.
		System.out.println("patrol: " + row(lv, 0).getShop_name() + " " + score.getText() + " ... " + row(lv, 5).getShop_name() + " " + row(lv, 5).getTotal());
		// The default order puts the highest total first.
		assertTrue(row(lv, 0).getTotal() >= row(lv, 5).getTotal());

		// score_up turns the order ascending and score_down back; the new order appears
		// asynchronously, so each flip is awaited by comparing the first and last rows.
		main.findViewById(R.id.score_up).performClick();
		TestLogin.idleUntil(() -> row(lv, 0).getTotal() < row(lv, 5).getTotal());
		main.findViewById(R.id.score_down).performClick();
		TestLogin.idleUntil(() -> row(lv, 0).getTotal() > row(lv, 5).getTotal());

		// Bringing the last row into view and reporting an idle scroll asks for the next page;
		// with a single page the toast reports there is no more data.
		lv.setSelection(5);
		TestLogin.idleUntil(() -> lv.getLastVisiblePosition() == 5);
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

		// The followed filter keeps only rows with fav 1, and the shop named below must be among
		// them.
		main.findViewById(R.id.round_top_collect).performClick();
		TestLogin.idleUntil(() -> lv.getCount() < 6);
		String followed = "";
		for (int i = 0; i < lv.getCount(); i++) {
			assertEquals(1, row(lv, i).getFav());
			followed += row(lv, i).getShop_name();
		}
		assertTrue(followed.contains("杭州西湖店"));

		// Lets pending UI work finish before the screenshot; the shared file must not be empty.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		main.findViewById(R.id.round_top_share).performClick();
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareInfoActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(new File(share.getStringExtra("path")).length() > 0);
	}

	@Test
	public void withoutPermissionThePatrolTabSaysSo() throws Exception {
		// This user lacks patrol permission, so NoRoot_fragment replaces the list and the search
		// button hides.
		TestLogin.as("clerk", "654321");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.roundShop).performClick();
		TestLogin.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof NoRoot_fragment);
		assertEquals(View.GONE, main.findViewById(R.id.serach).getVisibility());
		// back on the business tab, which the clerk may search, the search button shows again
		main.findViewById(R.id.businessData).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.serach).getVisibility());
	}
}
