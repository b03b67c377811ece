/*
 * Walks the side-drawer entries of the main screen after logging in: the user card, glossary,
 * knowledge articles, help call, feedback form, update check and logout. It then covers the double
 * back press and the notification receiver. The open helper taps a view, asserts which activity
 * the tap started and builds that activity from the same intent, so each screen gets the extras
 * the app really sends. Waits go through TestLogin.idleUntil because network answers and
 * broadcasts arrive asynchronously.
 */
package com.lenovo.kandianbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
	/**
	 * Builds the target from the captured intent rather than a fresh one so its extras reach
	 * onCreate; a tap that starts nothing leaves in null and fails on getComponent.
	 */
	static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(screen, in).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void drawerScreens() throws Exception {
		TestLogin.as("admin", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Name and role are joined with a space so one assertion covers both header views.
		assertEquals("admin 区域经理", text(main, R.id.username) + " " + text(main, R.id.rolename));
		User_Info_Activity user = open(main, R.id.cl_head, User_Info_Activity.class);
		assertEquals("张伟 13900000007 区域经理", text(user, R.id.uname) + " " + text(user, R.id.utel) + " " + text(user, R.id.roal));

		Nouns_Activity nouns = open(main, R.id.nouns, Nouns_Activity.class);
		Nouns_Webview_Activity noun = open(nouns, R.id.nouns_relative_jikeli, Nouns_Webview_Activity.class);
		assertEquals("集客力", text(noun, R.id.nouns_web_title_text));
		assertTrue(shadowOf((WebView) noun.findViewById(R.id.nouns_WebView)).getLastLoadedUrl().endsWith("appnouns.html#jkl"));

		KnowledgeClass know = open(main, R.id.knowclass, KnowledgeClass.class);
		ListView articles = know.findViewById(R.id.know_list);
		// Waits for exactly five articles; the first is then opened, and its WebView must load
		// that article's page.
		TestLogin.idleUntil(() -> articles.getCount() == 5);
		articles.performItemClick(null, 0, 0);
		KnowledgeWebActivity article = Robolectric.buildActivity(KnowledgeWebActivity.class, shadowOf(know).getNextStartedActivity()).setup().get();
		assertEquals("https://api-test.example/index.php/home/helper/article/5.html",
				shadowOf((WebView) article.findViewById(R.id.zhishiketang_WebView)).getLastLoadedUrl());

		Help_Activity help = open(main, R.id.help, Help_Activity.class);
		help.findViewById(R.id.help_kefudianhua_text_info).performClick();
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dialled number must equal the text the help screen shows, so the two cannot drift
		// apart.
		assertEquals("tel:" + text(help, R.id.help_kefudianhua_text_info), dial.getDataString());

		Option_Activity option = open(main, R.id.option, Option_Activity.class);
		RatingBar bar = option.findViewById(R.id.anzhuang_progressbar);
		int[] bars = {R.id.anzhuang_progressbar, R.id.yuancheng_progressbar, R.id.dafenguanli_progressbar, R.id.keliutongji_progressbar, R.id.jiemiantiyan_progressbar};
		// Bars get ratings 1 to 5 in order (i + 1 for index i), so each score in the posted body
		// below can be matched to its bar.
		for (int i = 0; i < bars.length; i++) ((RatingBar) option.findViewById(bars[i])).setRating(i + 1);
		((EditText) option.findViewById(R.id.feed_back_edittext)).setText("画面清晰");
		option.findViewById(R.id.feed_back_ok_btn).performClick();
		TestLogin.idleUntil(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		// each rating goes under its own key (the client logs what it posts)
		assertTrue(ShadowLog.getLogsForTag("AbHttpClient").stream().anyMatch(l -> l.msg.contains("addSuggest.json az_score=1&sp_score=2&df_score=3&ts_score=4&jm_score=5&")));
		// After a successful submit the form is reset: the first bar goes back to 0 and the text
		// field is empty.
		assertEquals(0, bar.getRating(), 0);
		assertEquals("", text(option, R.id.feed_back_edittext));

		main.findViewById(R.id.check).performClick();
		// No wifi network is active yet, so the update check refuses with a message before asking
		// for anything.
		TestLogin.idleUntil(() -> "没有wifi连接， 只在wifi下更新".equals(ShadowToast.getTextOfLatestToast()));
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks wifi as connected so the second check goes ahead and, with no newer version set,
		// reports that the app is current.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		main.findViewById(R.id.check).performClick();
		TestLogin.idleUntil(() -> "您的版本已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// The property makes the check see 2.0 as the newest version, so a dialog naming it
		// appears; the finally block clears it so later tests see no update.
		System.setProperty("umeng.update.version", "2.0");
		try {
			main.findViewById(R.id.check).performClick();
			TestLogin.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("最新版本：2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		} finally {
			System.clearProperty("umeng.update.version");
		}

		// As storedCredentialsLogInAtOnce shows, such preferences log in at once. After logout,
		// the login screen must keep the name, show an empty password and start nothing further.
		main.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putBoolean("login_flag", true)
				.putString("name", "admin").putString("pwd", "123456").commit();
		LoginActivity login = open(main, R.id.exit, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals("admin", text(login, R.id.username));
		assertEquals("", text(login, R.id.userpassword));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aDoubleBackPressLeavesTheApp() throws Exception {
		TestLogin.as("admin", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		User_Info_Activity user = open(main, R.id.cl_head, User_Info_Activity.class);
		main.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// The first press only warns and the process survives it. The second kills the process and
		// finishes both activities, including the user screen opened on top.
		main.onBackPressed();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(user.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void anOpenedNotificationOpensMain() {
		Context app = RuntimeEnvironment.getApplication();
		// The category is the app's package name so the broadcast reaches the app's receiver; the
		// title and alert extras carry the pushed message.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "巡店提醒").putExtra(JPushInterface.EXTRA_ALERT, "今日有门店待打分"));
		// The receiver starts the activity asynchronously, so the test peeks until something has
		// started before taking it.
		TestLogin.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), in.getComponent().getClassName());
		// A start from a broadcast receiver has no activity task, hence the FLAG_ACTIVITY_NEW_TASK
		// check; the alert text arrives as the content extra.
		assertTrue((in.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("今日有门店待打分", in.getStringExtra("content"));
	}
}
