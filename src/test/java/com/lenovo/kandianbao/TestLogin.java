package com.lenovo.kandianbao;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.parser.Login_parser;
import com.lenovo.kandianbao.singleton.Login_singleton;

import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/** Logs a user in against the API stand-in as LoginActivity does, for the tests of later screens. */
public final class TestLogin {
	/**
	 * Static helpers only, so the class is never instantiated.
	 */
	private TestLogin() {
	}

	/** Users of stubs/server/data.json: admin (all permissions), clerk ("1" and "2"). */
	public static Login_Entity as(String user, String password) throws Exception {
		ApiServer.start();
		// The login request goes out with login false and no user fields, since nobody is logged
		// in yet.
		Login_Entity entity = (Login_Entity) new Login_parser().parse(send("https://kdb.example/index.php/service/user/login.json",
				false, null, null, null, "username", user, "password", password));
		// Later screens and post() take the user from this singleton.
		Login_singleton.getInfo().setEntity(entity);
		return entity;
	}

	/** Posts form fields (name, value, ...) as the logged-in user; returns the answer. */
	public static String post(String url, String... fields) {
		// Requires a prior as(), which stores the user whose username, id and company go with the
		// request.
		Login_Entity u = Login_singleton.getInfo().getEntity();
		return send(url, true, u.getUsername(), u.getId(), u.getCompany_id(), fields);
	}

	private static String send(String url, boolean login, String name, String id, String company, String... fields) {
		// The one-element array lets the listener hand the answer back to this thread.
		final String[] done = new String[1];
		AbRequestParams params = new AbRequestParams();
		// Fields come in name/value pairs. An odd count throws ArrayIndexOutOfBoundsException on
		// the last name.
		for (int i = 0; i < fields.length; i += 2)
			params.put(fields[i], fields[i + 1]);
		AbHttpUtil.getInstance(MApplication.context).post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Only a success fills the answer. Any failure leaves it null, and the wait below
				// then times out.
				done[0] = content;
			}
		}, MApplication.context, login, name, id, company);
		idleUntil(() -> done[0] != null);
		return done[0];
	}

	/** Runs the main looper until the condition holds (HTTP answers arrive on worker threads). */
	public static void idleUntil(java.util.function.BooleanSupplier condition) {
		// 400 rounds with a 25 ms sleep each give about 10 s, plus looper time, before failing.
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper();
			// Checked after the looper has run, so answers posted to the main thread are delivered
			// first.
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("timed out");
	}
}
