/*
 * Covers the launch flow: the splash screen with either its guide pager or its loading screen,
 * then the login screen's clear buttons, refusals and stored-credential login. An API server is
 * started before every test so login requests get answers. Screens are built with Robolectric, and
 * time is advanced on the main looper where the splash waits.
 */
package com.lenovo.kandianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.api.ApiServer;

/** The start: splash (guide pages or loading screen), then login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void server() throws Exception {
		ApiServer.start();
	}

	@Test
	public void firstLaunchShowsTheGuideAndItsLastPageSwipesToLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewPager guide = (ViewPager) splash.findViewById(R.id.vpager);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertEquals(3, guide.getAdapter().getCount());
		// Jumps straight to the last of three pages without animation, so the drag below starts
		// there.
		guide.setCurrentItem(2, false);
		long t = SystemClock.uptimeMillis();
		// A leftward drag from x 400 to 150 in two moves pulls past the last page, which the
		// splash turns into opening login.
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, 150, 300, 0));
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// the drag's later moves open no second login screen
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void laterLaunchShowsTheLoadingScreenForThreeSecondsThenLogin() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The first build above counts as the first launch, so this second splash takes the
		// later-launch path with the pager hidden.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.GONE, splash.findViewById(R.id.vpager).getVisibility());
		// At 2.9 s nothing has started; another 0.2 s passes three seconds, login starts and the
		// splash finishes.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void clearButtonsEmptyTheirFields() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText name = (EditText) login.findViewById(R.id.username);
		EditText password = (EditText) login.findViewById(R.id.userpassword);
		name.setText("admin");
		password.setText("secret");
		login.findViewById(R.id.uname_img_clean).performClick();
		assertEquals("", name.getText().toString());
		assertEquals("secret", password.getText().toString());
		login.findViewById(R.id.upwd_img_clean).performClick();
		assertEquals("", password.getText().toString());
	}

	@Test
	public void refusedLoginsShowTheirMessage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("admin");
		login.findViewById(R.id.login).performClick();
		// With the password empty the check fails before any request, so the toast is already
		// there without waiting.
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.userpassword)).setText("wrong");
		login.findViewById(R.id.login).performClick();
		// The server refuses a wrong password asynchronously, after which the password field is
		// cleared and no screen starts.
		TestLogin.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) login.findViewById(R.id.userpassword)).getText().toString());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		// a refused password is not sent again by itself on the next start
		assertFalse(login.getSharedPreferences("login_info", Context.MODE_PRIVATE).getBoolean("login_flag", true));
	}

	@Test
	public void storedCredentialsLogInAtOnce() {
		RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
				.putBoolean("login_flag", true).putString("name", "admin").putString("pwd", "123456").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A one-element array lets the lambda store the started intent, since locals captured by a
		// lambda must be effectively final.
		Intent[] started = new Intent[1];
		TestLogin.idleUntil(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
	}
}
