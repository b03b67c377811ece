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
	private TestLogin() {
	}

	/** Users of stubs/server/data.json: admin (all permissions), clerk ("1" and "2"). */
	public static Login_Entity as(String user, String password) throws Exception {
		ApiServer.start();
		final Login_Entity[] done = new Login_Entity[1];
		AbRequestParams params = new AbRequestParams();
		params.put("username", user);
		params.put("password", password);
		AbHttpUtil.getInstance(MApplication.context).post("https://kdb.example/index.php/service/user/login.json", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						done[0] = (Login_Entity) new Login_parser().parse(content);
					}
				}, MApplication.context, false, null, null, null);
		idleUntil(() -> done[0] != null);
		Login_singleton.getInfo().setEntity(done[0]);
		return done[0];
	}

	/** Runs the main looper until the condition holds (HTTP answers arrive on worker threads). */
	public static void idleUntil(java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper();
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
