package com.ab.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests reach a local server as form fields; callbacks come in order on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class AbHttpClientTest {
	private HttpServer server;
	private String base;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = ex.getRequestBody().readAllBytes();
			// Echoing the body lets the success callback's content show exactly what the client
			// sent.
			int code = ex.getRequestURI().getPath().equals("/fail") ? 500 : 200;
			ex.sendResponseHeaders(code, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void post(String path, AbRequestParams params, boolean login) throws Exception {
		new AbHttpClient(RuntimeEnvironment.getApplication()).post(base + path, params, new AbStringHttpResponseListener() {
			public void onStart() { log("start"); }
			public void onSuccess(int code, String content) { log(code + ":" + content); }
			public void onFailure(int code, String content, Throwable error) { log("fail " + code + ":" + content); }
			public void onFinish() { log("finish"); }
		}, null, login, "u 名", "5", "9");
		// The callbacks run on the main looper, so it is idled until three events are logged or
		// 500 rounds (about 5 s) have passed.
		for (int i = 0; i < 500 && events.size() < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private void log(String e) {
		events.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "worker ") + e);
	}

	@Test
	public void postSendsParamsAndIdentityAsForm() throws Exception {
		AbRequestParams params = new AbRequestParams();
		params.put("shopid[0]", "7");
		params.put("ts_score", "3");
		params.put("ts_score", "4");
		post("/ok", params, true);
		// The bracketed key is percent-encoded, and the repeated ts_score keeps only its last
		// value, 4. In the name, the space becomes + and the non-ASCII character becomes its UTF-8
		// percent escapes.
		assertEquals("[start, 200:shopid%5B0%5D=7&ts_score=4&username=u+%E5%90%8D&userid=5&companyid=9, finish]", events.toString());
	}

	@Test
	public void httpErrorEndsInFailure() throws Exception {
		post("/fail", null, false);
		// A 500 reaches onFailure with the status reason phrase as content, not the empty echoed
		// body, and onFinish still follows.
		assertEquals("[start, fail 500:Internal Server Error, finish]", events.toString());
	}
}
