// Stands for the app's API servers (api.example, kdb.example, api.storereport.example, report.service.example,
// api.shopservice.example, api-test.example): HTTPS on 127.0.0.1:443, every answer computed from data.json.
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.*;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiServer implements HttpHandler {
	public static final String KEYSTORE = "target/stub-keystore.p12", PASSWORD = "stubpass";
	static final String[] HOSTS = {"api.example", "kdb.example", "api.storereport.example", "report.service.example",
			"api.shopservice.example", "api-test.example", "localhost"};
	static final String[] NAMES = {"", "客流量", "平均停留时间", "集客力", "滞留量", "客流密度", "销售额", "提袋率", "客单价", "成单数", "坪效",
			"年龄分析", "性别分析"};
	static final String[] KINDS = {"", "时", "日", "周", "月", "年", "季"};
	static final String[] AGES = {"10-20", "20-30", "30-50", "50-70"};
	static final int[] HOUR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 6, 8, 9, 8, 9, 10, 10, 9, 8, 8, 7, 4, 0, 0};
	private static ApiServer running;

	final JSONObject data;
	final Map<String, Map<Integer, String>> follows = new HashMap<>();
	final List<JSONObject> scores = new ArrayList<>(), suggestions = new ArrayList<>(), tagHistory = new ArrayList<>();
	HttpsServer server;

	ApiServer() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8));
	}

	public static synchronized ApiServer start() throws Exception {
		if (running != null) return running;
		ApiServer s = new ApiServer();
		keystore();
		try {
			s.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		} catch (BindException e) {
			// already served by a copy of this class in another class loader (another Robolectric sandbox)
			if (System.getProperty("stubs.api.running") == null) throw e;
			return running = s;
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		s.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		s.server.createContext("/", s);
		s.server.start();
		System.setProperty("stubs.api.running", "true");
		return running = s;
	}

	static void keystore() throws Exception {
		if (new File(KEYSTORE).exists()) return;
		new File(KEYSTORE).getParentFile().mkdirs();
		StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
		for (String h : HOSTS) san.append(",dns:").append(h);
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=api.example", "-ext", san.toString(),
				"-storetype", "PKCS12", "-keystore", KEYSTORE, "-storepass", PASSWORD, "-keypass", PASSWORD)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("API stand-in on https://127.0.0.1:443 (" + String.join(", ", HOSTS) + ")");
		Thread.currentThread().join();
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
			Map<String, String> q = form(ex);
			Object out;
			String type = "application/json; charset=utf-8";
			synchronized (this) {
				if (name.equals("appnouns.html")) {
					out = nouns();
					type = "text/html; charset=utf-8";
				} else out = answer(name.toLowerCase(Locale.ROOT), q);
			}
			byte[] b = (out == null ? "not found" : out.toString()).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(out == null ? 404 : 200, b.length);
			ex.getResponseBody().write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	static Map<String, String> form(HttpExchange ex) throws Exception {
		Map<String, String> q = new HashMap<>();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		byte[] body = ex.getRequestBody().readAllBytes();
		String raw = ex.getRequestURI().getRawQuery();
		if (ct.startsWith("multipart/form-data")) {
			String text = new String(body, StandardCharsets.UTF_8), bound = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
			for (String part : text.split(java.util.regex.Pattern.quote(bound))) {
				int n = part.indexOf("name=\""), h = part.indexOf("\r\n\r\n");
				if (n < 0 || h < 0) continue;
				String v = part.substring(h + 4);
				q.put(part.substring(n + 6, part.indexOf('"', n + 6)), v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v);
			}
		} else raw = (raw == null ? "" : raw + "&") + new String(body, StandardCharsets.UTF_8);
		if (raw != null)
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		return q;
	}

	Object answer(String name, Map<String, String> q) throws Exception {
		if (name.equals("login.json")) return login(q);
		JSONObject u = user(q);
		if (u == null) return name.equals("addsuggest.json") ? new JSONObject().put("status", 0).put("message", "用户未登录")
				: fail("用户未登录");
		String uid = u.getString("id"), com = u.getString("company");
		switch (name) {
		case "getallshoppushtags.json": return ok(company(com).getJSONArray("tags"));
		case "addtaghistory.json":
			tagHistory.add(new JSONObject(q));
			return ok("添加成功");
		case "main.json": return main(com, uid, q);
		case "getshopaverage.json": return average(com, uid, q);
		case "getareashop.json": return areas(com);
		case "multidata.json": return q.containsKey("shopid[0]") ? series(com, q) : multidata(com, q);
		case "concernshop.json":
		case "delconcernshop.json": {
			JSONObject s = shop(com, q.get("shopId"));
			if (s == null) return fail("门店不存在");
			Map<Integer, String> f = follows.computeIfAbsent(uid, k -> new LinkedHashMap<>());
			if (name.startsWith("del")) return f.remove(s.getInt("id")) == null ? fail("未关注该门店") : ok("取消关注成功");
			if (f.containsKey(s.getInt("id"))) return fail("已关注该门店");
			f.put(s.getInt("id"), LocalDate.now().toString());
			return ok("关注成功");
		}
		case "concernshoplist.json": {
			JSONArray a = new JSONArray();
			for (Map.Entry<Integer, String> e : follows.getOrDefault(uid, Map.of()).entrySet())
				a.put(new JSONObject().put("id", uid + "-" + e.getKey()).put("user_id", uid).put("shop_id", "" + e.getKey())
						.put("date", e.getValue()).put("shop_name", shop(com, "" + e.getKey()).getString("name")));
			return ok(a.length() == 0 ? JSONObject.NULL : a);
		}
		case "getshopdevice.json": {
			JSONObject s = shop(com, q.get("shopid"));
			if (s == null) return fail("门店不存在");
			List<String> types = Arrays.asList(String.valueOf(q.get("devicetype")).split(","));
			JSONArray a = new JSONArray();
			for (JSONObject d : list("devices"))
				if (d.getInt("shop") == s.getInt("id") && (q.get("devicetype") == null || types.contains(d.getString("type"))))
					a.put(new JSONObject().put("cloud_storage", d.getBoolean("cloud")).put("id", d.getString("id"))
							.put("name", d.getString("name")).put("type", d.getString("type")).put("sn", d.getString("sn"))
							.put("device_id", d.getString("device_id")).put("is_online", d.getBoolean("online") ? "1" : "0")
							.put("status", d.getBoolean("online") ? 1 : 0));
			return ok(a);
		}
		case "gettourdevicetoken.json":
			for (JSONObject d : list("devices"))
				if (d.getString("device_id").equals(q.get("deviceid")) && shop(com, d.getString("shop")) != null)
					return ok(d.getString("token"));
			return fail("设备不存在");
		case "getscorerules.json": {
			if (q.get("companyid") != null && !com.equals(q.get("companyid"))) return fail("公司不存在");
			JSONArray a = new JSONArray();
			for (JSONObject r : rules(com)) a.put(new JSONObject(r.toString()).put("company_id", com).put("enabled", "1").put("addtime", "2015-01-01 00:00:00"));
			return ok(a);
		}
		case "savescore.json": return saveScore(com, uid, q);
		case "knowledge.json": return knowledge(q);
		case "addsuggest.json":
			suggestions.add(new JSONObject(q));
			return new JSONObject().put("status", 1).put("message", "提交成功，感谢您的反馈");
		default: return null;
		}
	}

	static JSONObject ok(Object result) throws Exception {
		return new JSONObject().put("status", true).put("result", result);
	}

	static JSONObject fail(String msg) throws Exception {
		return new JSONObject().put("status", false).put("result", msg);
	}

	List<JSONObject> list(String key) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = data.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	JSONObject find(String key, String field, String value) throws Exception {
		for (JSONObject o : list(key)) if (o.getString(field).equals(value)) return o;
		return null;
	}

	JSONObject company(String id) throws Exception {
		return find("companies", "id", id);
	}

	List<JSONObject> rules(String com) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = company(com).getJSONArray("rules");
		for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	JSONObject user(Map<String, String> q) throws Exception {
		JSONObject u = find("users", "username", String.valueOf(q.get("username")));
		return u != null && u.getString("id").equals(q.get("userid")) && u.getString("company").equals(q.get("companyid")) ? u : null;
	}

	JSONObject login(Map<String, String> q) throws Exception {
		JSONObject u = find("users", "username", String.valueOf(q.get("username")));
		if (u == null || !u.getString("password").equals(q.get("password"))) return fail("用户名或密码错误");
		return ok(new JSONObject().put("id", u.getString("id")).put("card_no", u.getString("card"))
				.put("comName", company(u.getString("company")).getString("name")).put("company_id", u.getString("company"))
				.put("username", u.getString("username")).put("realname", u.getString("realname")).put("tel", u.getString("tel"))
				.put("token", UUID.randomUUID().toString().replace("-", "")).put("rolename", u.getString("role"))
				.put("authlist", u.getJSONArray("authlist")));
	}

	List<JSONObject> shops(String com) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject s : list("shops")) if (find("areas", "id", s.getString("area")).getString("company").equals(com)) l.add(s);
		return l;
	}

	JSONObject shop(String com, String id) throws Exception {
		for (JSONObject s : shops(com)) if (s.getString("id").equals(id)) return s;
		return null;
	}

	JSONObject areas(String com) throws Exception {
		return ok(new JSONArray().put(new JSONObject().put("id", "c" + com).put("name", company(com).getString("name"))
				.put("children", children(com, null))));
	}

	JSONArray children(String com, String parent) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject r : list("areas"))
			if (r.getString("company").equals(com) && Objects.equals(r.optString("parent", null), parent))
				a.put(new JSONObject().put("id", r.getString("id")).put("name", r.getString("name")).put("nocheck", true)
						.put("nodeType", 1).put("children", children(com, r.getString("id"))));
		for (JSONObject s : shops(com))
			if (s.getString("area").equals(parent))
				a.put(new JSONObject().put("id", s.getString("id")).put("name", s.getString("name")).put("nocheck", false)
						.put("nodeType", 2).put("shopkeeper", s.getString("keeper")).put("contact", s.getString("tel"))
						.put("children", new JSONArray()));
		return a;
	}

	// ---- periods: kind 1 hour, 2 day, 3 week (Monday to Sunday, as the app counts), 4 month, 5 year, 6 quarter ----

	static LocalDate begin(int kind, LocalDate d) {
		switch (kind) {
		case 3: return d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		case 4: return d.withDayOfMonth(1);
		case 5: return d.withDayOfYear(1);
		case 6: return LocalDate.of(d.getYear(), (d.getMonthValue() - 1) / 3 * 3 + 1, 1);
		default: return d;
		}
	}

	static LocalDate next(int kind, LocalDate d) {
		switch (kind) {
		case 3: return d.plusWeeks(1);
		case 4: return d.plusMonths(1);
		case 5: return d.plusYears(1);
		case 6: return d.plusMonths(3);
		default: return d.plusDays(1);
		}
	}

	static LocalDate parse(int kind, String s) {
		// the week screen sends DateFormat's default medium date, "Dec 7, 2026" in an English locale
		if (!s.matches("[0-9 -]+")) return begin(kind, LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)));
		String[] p = s.trim().split("-");
		int y = Integer.parseInt(p[0]);
		if (p.length == 3) return begin(kind, LocalDate.of(y, Integer.parseInt(p[1]), Integer.parseInt(p[2])));
		if (kind == 5 && p.length == 1) return LocalDate.of(y, 1, 1);
		if (p.length != 2 || kind < 3) throw new IllegalArgumentException(s);
		int n = Integer.parseInt(p[1]);
		if (kind == 3) return begin(3, LocalDate.of(y, 1, 2)).plusWeeks(n - 1);
		return kind == 4 ? LocalDate.of(y, n, 1) : kind == 6 ? LocalDate.of(y, n * 3 - 2, 1) : LocalDate.of(y, 1, 1);
	}

	static String label(int kind, LocalDate d, int hour) {
		switch (kind) {
		case 1: return String.format("%02d:00", hour);
		case 3:
			if (d.plusDays(6).getYear() > d.getYear()) return String.format("%d-01", d.getYear() + 1);
			return String.format("%d-%02d", d.getYear(), (d.toEpochDay() - begin(3, d.withDayOfYear(2)).toEpochDay()) / 7 + 1);
		case 4: return String.format("%d-%02d", d.getYear(), d.getMonthValue());
		case 5: return "" + d.getYear();
		case 6: return d.getYear() + "-" + ((d.getMonthValue() + 2) / 3);
		default: return d.toString();
		}
	}

	/** Buckets {label, from, to, hour} of one kind over [from, to); at most 400 days of hours or 400 periods. */
	static List<Object[]> buckets(int kind, LocalDate from, LocalDate to) {
		List<Object[]> l = new ArrayList<>();
		for (LocalDate p = from; p.isBefore(to) && l.size() < 400 * (kind == 1 ? 24 : 1); p = next(kind, p))
			if (kind == 1) for (int h = 0; h < 24; h++) l.add(new Object[] {label(1, p, h), p, p.plusDays(1), h});
			else l.add(new Object[] {label(kind, p, -1), p, next(kind, p), -1});
		return l;
	}

	static List<Object[]> range(int kind, String start, String end) {
		LocalDate a = parse(kind, start), b = parse(kind, end);
		return buckets(kind, a, kind == 1 ? b.plusDays(1) : next(kind, b));
	}

	// ---- figures: per shop and day from the seed; {flow, stay, stay minutes x stay, orders, sales, days, man, woman, 4 x (man, woman)} ----

	double u(int shop, int tag, long day) {
		long x = data.optLong("seed") * 0x9E3779B97F4A7C15L + shop * 0xC2B2AE3D27D4EB4FL + tag * 0x165667B19E3779F9L + day * 0xD6E8FEB86659FD93L;
		x = (x ^ (x >>> 30)) * 0xBF58476D1CE4E5B9L;
		x = (x ^ (x >>> 27)) * 0x94D049BB133111EBL;
		return ((x ^ (x >>> 31)) >>> 11) / (double) (1L << 53);
	}

	double[] day(JSONObject shop, LocalDate d) throws Exception {
		double[] f = new double[16];
		LocalDate today = LocalDate.now();
		if (d.isAfter(today) || d.isBefore(today.minusDays(data.getInt("days")))) return f;
		int id = shop.getInt("id");
		long e = d.toEpochDay();
		double wk = d.getDayOfWeek().getValue() >= 6 ? 1.35 : 1, season = 1 + 0.15 * Math.sin(2 * Math.PI * d.getDayOfYear() / 365.0);
		f[0] = Math.round(shop.getInt("size") * wk * season * (0.75 + 0.5 * u(id, 1, e)));
		f[1] = Math.round(f[0] * (0.25 + 0.2 * u(id, 2, e)));
		f[2] = f[1] * Math.round(60 + 180 * u(id, 3, e)) / 10.0;
		f[3] = Math.round(f[0] * (0.12 + 0.12 * u(id, 4, e)));
		f[4] = Math.round(f[3] * (90 + 110 * u(id, 5, e)));
		f[5] = 1;
		f[6] = Math.round(f[0] * (0.35 + 0.3 * u(id, 6, e)));
		f[7] = f[0] - f[6];
		double[] share = {0.18, 0.37, 0.33, 0.12};
		double left = 1;
		for (int b = 0; b < 4; b++) {
			double s = b == 3 ? left : share[b] * (0.8 + 0.4 * u(id, 7 + b, e));
			left -= s;
			f[8 + 2 * b] = b == 3 ? f[6] - f[8] - f[10] - f[12] : Math.round(f[6] * s);
			f[9 + 2 * b] = b == 3 ? f[7] - f[9] - f[11] - f[13] : Math.round(f[7] * s);
		}
		return f;
	}

	double[] sum(JSONObject shop, Object[] bucket) throws Exception {
		double[] t = new double[16];
		int hour = (Integer) bucket[3];
		for (LocalDate d = (LocalDate) bucket[1]; d.isBefore((LocalDate) bucket[2]); d = d.plusDays(1)) {
			double[] f = day(shop, d);
			for (int i = 0; i < 16; i++) t[i] += hour < 0 ? f[i] : f[i] * HOUR[hour] / 100.0;
		}
		return t;
	}

	static double[] add(double[] a, double[] b) {
		for (int i = 0; i < a.length; i++) a[i] += b[i];
		return a;
	}

	static double metric(int k, double[] f, JSONObject shop) throws Exception {
		double sqm = shop.getDouble("sqm"), v;
		switch (k) {
		case 1: return Math.round(f[0]);
		case 4: return Math.round(f[1]);
		case 6: return Math.round(f[4]);
		case 9: return Math.round(f[3]);
		case 2: v = f[1] == 0 ? 0 : f[2] / f[1]; break;
		case 3: v = f[1] / sqm; break;
		case 5: v = f[5] == 0 ? 0 : f[0] / sqm / f[5]; break;
		case 7: v = f[0] == 0 ? 0 : 100 * f[3] / f[0]; break;
		case 8: v = f[3] == 0 ? 0 : f[4] / f[3]; break;
		case 10: v = f[4] / sqm; break;
		case 19: v = f[5] == 0 ? 0 : f[0] / (shop.getDouble("staff") * f[5]); break;
		default: throw new IllegalArgumentException("datatype " + k);
		}
		return Math.round(v * 100) / 100.0;
	}

	static String dataName(int k) {
		return k == 19 ? "工时比" : NAMES[k];
	}

	/** One series: {timeline, shops:[{shopId, shopName, shopPinyin, datas:{k:{dataName, value, total}}}]}. */
	JSONObject report(String com, String shopids, String datatypes, int kind, String start, String end) throws Exception {
		List<Object[]> bs = range(kind, start, end);
		JSONArray tl = new JSONArray(), shops = new JSONArray();
		for (Object[] b : bs) tl.put(b[0]);
		for (String id : shopids.split(",")) {
			JSONObject s = shop(com, id.trim());
			if (s == null) throw new NoSuchElementException("门店不存在");
			List<double[]> fs = new ArrayList<>();
			double[] all = new double[16];
			for (Object[] b : bs) fs.add(sum(s, b));
			for (double[] f : fs) add(all, f);
			JSONObject datas = new JSONObject();
			for (String k : datatypes.split(",")) {
				int m = Integer.parseInt(k.trim());
				JSONArray v = new JSONArray();
				for (double[] f : fs) v.put(metric(m, f, s));
				datas.put("" + m, new JSONObject().put("dataName", dataName(m)).put("value", v).put("total", metric(m, all, s)));
			}
			shops.put(new JSONObject().put("shopId", s.getInt("id")).put("shopName", s.getString("name"))
					.put("shopPinyin", s.getString("pinyin")).put("datas", datas));
		}
		return new JSONObject().put("timeline", tl).put("shops", shops);
	}

	JSONObject multidata(String com, Map<String, String> q) throws Exception {
		try {
			String types = q.get("datatype");
			int kind = Integer.parseInt(q.get("datetype"));
			if (types.equals("11") || types.equals("12")) return customers(com, q, Integer.parseInt(types), kind);
			return ok(report(com, q.get("shopid"), types, kind, q.get("startdate"), q.get("enddate")));
		} catch (RuntimeException e) {
			return fail(e instanceof NoSuchElementException ? e.getMessage() : "参数错误");
		}
	}

	JSONObject series(String com, Map<String, String> q) throws Exception {
		try {
			JSONArray a = new JSONArray();
			for (int i = 0; q.containsKey("shopid[" + i + "]"); i++)
				a.put(report(com, q.get("shopid[" + i + "]"), q.get("datatype[" + i + "]"), Integer.parseInt(q.get("datetype[" + i + "]")),
						q.get("startdate[" + i + "]"), q.get("enddate[" + i + "]")));
			return ok(a);
		} catch (RuntimeException e) {
			return fail(e instanceof NoSuchElementException ? e.getMessage() : "参数错误");
		}
	}

	/** Age (11) or sex (12) of one shop over the asked periods, split into hours, days or months. */
	JSONObject customers(String com, Map<String, String> q, int type, int kind) throws Exception {
		JSONObject s = shop(com, q.get("shopid"));
		if (s == null) return fail("门店不存在");
		LocalDate from = parse(kind, q.get("startdate")), to = next(kind, parse(kind, q.get("enddate")));
		List<Object[]> bs = buckets(kind == 2 ? 1 : kind == 3 || kind == 4 ? 2 : 4, from, to);
		JSONArray tl = new JSONArray();
		double[][] arr = new double[bs.size()][];
		for (int i = 0; i < bs.size(); i++) {
			tl.put(bs.get(i)[0]);
			arr[i] = sum(s, bs.get(i));
		}
		JSONObject data = new JSONObject();
		if (type == 11) for (int b = 0; b < 4; b++) data.put(AGES[b], split(arr, 8 + 2 * b, 9 + 2 * b));
		else {
			data = split(arr, 6, 7);
			double m = 0, w = 0;
			for (double[] f : arr) {
				m += f[6];
				w += f[7];
			}
			data.put("sum", new JSONObject().put("man", Math.round(m)).put("woman", Math.round(w)).put("all", Math.round(m + w)));
		}
		JSONObject datas = new JSONObject().put("" + type, new JSONObject().put("dataType", type).put("dateName", KINDS[kind]).put("data", data));
		return ok(new JSONObject().put("shops", new JSONObject().put("shopId", s.getInt("id")).put("shopName", s.getString("name"))
				.put("shopPinyin", s.getString("pinyin")).put("datas", datas)).put("timeline", tl));
	}

	static JSONObject split(double[][] arr, int man, int woman) throws Exception {
		JSONArray m = new JSONArray(), w = new JSONArray(), a = new JSONArray();
		for (double[] f : arr) {
			m.put(Math.round(f[man]));
			w.put(Math.round(f[woman]));
			a.put(Math.round(f[man]) + Math.round(f[woman]));
		}
		return new JSONObject().put("man", m).put("woman", w).put("all", a);
	}

	static int num(Map<String, String> q, String key, int dflt) {
		try {
			return Integer.parseInt(q.get(key));
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	static <T> List<T> page(List<T> l, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + size));
	}

	JSONObject main(String com, String uid, Map<String, String> q) throws Exception {
		List<Object[]> bs;
		int kind;
		try {
			kind = Integer.parseInt(q.get("datetype"));
			bs = range(kind, q.get("startdate"), q.get("enddate"));
		} catch (RuntimeException e) {
			return fail("参数错误");
		}
		Map<Integer, String> fav = follows.getOrDefault(uid, Map.of());
		List<Object[]> rows = new ArrayList<>();
		double[] all = new double[16];
		for (JSONObject s : shops(com)) {
			if ("1".equals(q.get("favorites")) && !fav.containsKey(s.getInt("id"))) continue;
			double[] f = new double[16];
			for (Object[] b : bs) add(f, sum(s, b));
			add(all, f);
			rows.add(new Object[] {s, f});
		}
		String[] keys = String.valueOf(q.getOrDefault("sortkey", "1")).split(","), dirs = String.valueOf(q.getOrDefault("sortvalue", "desc")).split(",");
		rows.sort((a, b) -> {
			try {
				for (int i = 0; i < keys.length; i++) {
					int k = Integer.parseInt(keys[i].trim()), c = Double.compare(metric(k, (double[]) a[1], (JSONObject) a[0]), metric(k, (double[]) b[1], (JSONObject) b[0]));
					if (c != 0) return i < dirs.length && dirs[i].trim().equals("asc") ? c : -c;
				}
				return ((JSONObject) a[0]).getInt("id") - ((JSONObject) b[0]).getInt("id");
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
		});
		int size = Math.max(1, num(q, "pagesize", 20));
		JSONArray shops = new JSONArray();
		for (Object[] r : page(rows, num(q, "page", 1), size)) {
			JSONObject s = (JSONObject) r[0], datas = new JSONObject();
			for (int k : new int[] {1, 6, 7}) datas.put("" + k, new JSONObject().put("dataName", dataName(k)).put("total", metric(k, (double[]) r[1], s)));
			shops.put(new JSONObject().put("shopId", s.getInt("id")).put("shopName", s.getString("name")).put("shopPinyin", s.getString("pinyin"))
					.put("favorites", fav.containsKey(s.getInt("id")) ? 1 : 0).put("datas", datas));
		}
		return ok(new JSONObject().put("shops", shops).put("pageSize", size).put("pageCount", (rows.size() + size - 1) / size)
				.put("total_1", Math.round(all[0])).put("total_6", Math.round(all[4]))
				.put("total_7", all[0] == 0 ? 0 : Math.round(10000 * all[3] / all[0]) / 100.0));
	}

	// ---- scores: seeded visits on about one day in seven, plus the ones saved here ----

	List<JSONObject> scoresOf(JSONObject shop, LocalDate from, LocalDate to, String com) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		LocalDate today = LocalDate.now();
		for (LocalDate d = from; d.isBefore(to) && !d.isAfter(today); d = d.plusDays(1)) {
			if (d.isBefore(today.minusDays(data.getInt("days"))) || u(shop.getInt("id"), 20, d.toEpochDay()) > 0.15) continue;
			double total = 0;
			int i = 0;
			for (JSONObject r : rules(com)) {
				int min = r.getInt("min_score"), max = r.getInt("max_score");
				total += r.getInt("weight") * Math.round(min + (max - min) * (0.6 + 0.4 * u(shop.getInt("id"), 21 + i++, d.toEpochDay()))) / 100.0;
			}
			l.add(new JSONObject().put("date", d.toString()).put("total", total));
		}
		for (JSONObject s : scores)
			if (s.getInt("shop") == shop.getInt("id")) {
				LocalDate d = LocalDate.parse(s.getString("date"));
				if (!d.isBefore(from) && d.isBefore(to)) l.add(s);
			}
		return l;
	}

	JSONObject saveScore(String com, String uid, Map<String, String> q) throws Exception {
		JSONObject s = shop(com, q.get("shopid"));
		if (s == null || (q.get("companyid") != null && !com.equals(q.get("companyid")))) return fail("门店不存在");
		LocalDate d;
		try {
			d = parse(2, q.get("scoredate"));
		} catch (RuntimeException e) {
			return fail("日期错误");
		}
		double total = 0;
		int n = 0;
		for (JSONObject r : rules(com)) {
			String item = null, v = null;
			for (int j = 0; q.containsKey("itemid[" + j + "]"); j++)
				if (q.get("itemid[" + j + "]").equals(r.getString("id"))) {
					item = r.getString("id");
					v = q.get("score[" + j + "]");
				}
			if (item == null) continue;
			int sc;
			try {
				sc = Integer.parseInt(v);
			} catch (RuntimeException e) {
				return fail("分数错误");
			}
			if (sc < r.getInt("min_score") || sc > r.getInt("max_score")) return fail(r.getString("name") + "分数超出范围");
			total += r.getInt("weight") * sc / 100.0;
			n++;
		}
		if (n == 0 || q.containsKey("itemid[" + n + "]")) return fail("打分项错误");
		scores.removeIf(o -> o.optInt("shop") == s.optInt("id") && o.optString("date").equals(d.toString()));
		scores.add(new JSONObject().put("shop", s.getInt("id")).put("date", d.toString()).put("total", total).put("user", uid));
		return ok("打分成功");
	}

	JSONObject average(String com, String uid, Map<String, String> q) throws Exception {
		LocalDate from;
		int kind;
		try {
			kind = Integer.parseInt(q.get("datetype"));
			from = parse(kind, q.get("querydate"));
		} catch (RuntimeException e) {
			return fail("参数错误");
		}
		LocalDate to = next(kind, from);
		Map<Integer, String> fav = follows.getOrDefault(uid, Map.of());
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject s : shops(com)) {
			if ("1".equals(q.get("favorites")) && !fav.containsKey(s.getInt("id"))) continue;
			List<JSONObject> l = scoresOf(s, from, to, com);
			double t = 0;
			String last = "";
			for (JSONObject o : l) {
				t += o.getDouble("total");
				if (o.getString("date").compareTo(last) > 0) last = o.getString("date");
			}
			JSONObject area = find("areas", "id", s.getString("area"));
			rows.add(new JSONObject().put("shop_id", s.getString("id")).put("score_date", last).put("company_id", com)
					.put("total", l.isEmpty() ? -1 : Math.round(100 * t / l.size()) / 100.0).put("shop_name", s.getString("name"))
					.put("shop_address", s.getString("address")).put("shop_area", area.getString("name")).put("contact", s.getString("tel"))
					.put("shop_pinyin", s.getString("pinyin")).put("shop_keeper", s.getString("keeper")).put("area_id", area.getString("id"))
					.put("area_name", area.getString("name")).put("favorites", fav.containsKey(s.getInt("id")) ? 1 : 0));
		}
		boolean asc = "asc".equals(q.get("sortvalue"));
		rows.sort((a, b) -> (asc ? 1 : -1) * Double.compare(a.optDouble("total"), b.optDouble("total")));
		int size = Math.max(1, num(q, "pagesize", 20)), page = num(q, "page", 1);
		return ok(new JSONObject().put("page", page).put("pageSize", size).put("pageCount", (rows.size() + size - 1) / size)
				.put("scores", new JSONArray(page(rows, page, size))));
	}

	JSONObject knowledge(Map<String, String> q) throws Exception {
		List<JSONObject> l = list("knowledge");
		l.sort(Comparator.comparingLong(o -> o.optLong("time")));
		if (!"asc".equals(q.get("sort"))) Collections.reverse(l);
		int size = Math.max(1, num(q, "pageSize", 10)), page = num(q, "page", 1);
		JSONArray a = new JSONArray();
		for (JSONObject k : page(l, page, size))
			a.put(new JSONObject().put("id", k.getString("id")).put("title", k.getString("title")).put("description", k.getString("description"))
					.put("weixin_link", k.getString("link")).put("auther_id", k.getString("author")).put("publish_time", "" + k.getLong("time"))
					.put("operator_name", k.getString("operator")));
		return ok(new JSONObject().put("page", "" + page).put("pageSize", "" + size).put("pageCount", "" + (l.size() + size - 1) / size).put("lists", a));
	}

	String nouns() throws Exception {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>名词解释</title></head><body>\n");
		JSONObject n = data.getJSONObject("nouns");
		for (Iterator<String> it = n.keys(); it.hasNext();) {
			String k = it.next();
			b.append("<section id=\"").append(k).append("\"><h2>").append(n.getJSONArray(k).getString(0)).append("</h2><p>")
					.append(n.getJSONArray(k).getString(1)).append("</p></section>\n");
		}
		return b.append("</body></html>").toString();
	}
}
