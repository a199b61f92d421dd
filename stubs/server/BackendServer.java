// Stands in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that keeps
// users, sessions, SMS codes, tours, orders and the rest in memory, seeded from one data file, and answers every
// path with the envelope {"code":0,"message":["..."],"data":...}. State is kept per client id (parameter client_id).
// Run: java -cp target/classes:$(cat target/cp.txt) server.BackendServer [--port 8642] [--seed stubs/server/seed.json]
// (or -Dport= / -Dseed=; -Dbase=http://host:port sets the base of image and page URLs, else the request's Host).
package server;

import com.alibaba.fastjson.*;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.*;
import java.util.*;
import java.util.function.*;
import java.util.regex.*;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.*;

public class BackendServer {
	interface H { Object run(Q q) throws Exception; }

	/** An error reply: a non-zero code and the message the app shows. */
	static class Fail extends RuntimeException {
		final int code;
		Fail(int code, String message) { super(message); this.code = code; }
	}

	static final Map<String, H> routes = new HashMap<>();
	static final Map<String, JSONObject> sessions = new HashMap<>();
	static final Map<String, byte[]> uploads = new HashMap<>();
	static JSONObject seed;
	static List<JSONObject> users, tours, orders, comments;
	static final Map<String, JSONObject> batches = new HashMap<>();
	static int seq;

	public static void main(String[] args) throws IOException {
		Map<String, String> a = new HashMap<>();
		for (int i = 0; i + 1 < args.length; i += 2) a.put(args[i].replace("--", ""), args[i + 1]);
		int port = Integer.parseInt(a.getOrDefault("port", System.getProperty("port", "8642")));
		start(port, a.getOrDefault("seed", System.getProperty("seed", "stubs/server/seed.json")));
		System.out.println("[backend] listening on http://127.0.0.1:" + port + "/");
	}

	/** Loads the seed afresh and serves on 127.0.0.1:port; stop it with stop(0). */
	public static HttpServer start(int port, String seedFile) throws IOException {
		load(new String(Files.readAllBytes(Paths.get(seedFile)), UTF_8));
		if (routes.isEmpty()) Api.routes();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", BackendServer::serve);
		server.start();
		return server;
	}

	static synchronized void load(String text) {
		seed = JSON.parseObject(text);
		sessions.clear(); uploads.clear(); batches.clear();
		seq = 100;
		tours = list("tours");
		for (JSONObject t : tours) {
			t.put("batches", map(t.getJSONArray("dates").toJavaList(Integer.class), d -> batch(t, d)));
			t.put("price", t.getJSONArray("prices").getJSONArray(0).getString(1));
		}
		comments = new ArrayList<>();
		for (JSONObject c : list("comments"))
			comments.add(obj("tour", str(c, "tour"), "user_show_name", str(c, "user"), "user_avatar", "/img/user-" + str(c, "user").hashCode() + "-96x96.png",
					"rate", str(c, "rate"), "content", str(c, "content"), "created_at", now() - c.getIntValue("ago") * 86400L,
					"pic_arr", new JSONArray(), "pic_arr_mini", new JSONArray(), "reply_content", str(c, "reply"),
					"reply_time", str(c, "reply").isEmpty() ? "" : "" + (now() - c.getIntValue("ago") * 86400L + 3600)));
		orders = new ArrayList<>();
		users = new ArrayList<>();
		for (JSONObject u : list("users")) initUser(u);
		for (JSONObject o : list("orders")) Api.seedOrder(o);
	}

	/** The tour's batch starting d days from today; one not there yet is made (a past one, for a seed order, stays off the tour's list). */
	static JSONObject batch(JSONObject t, int d) {
		long start = day(d) + 8 * 3600;
		List<JSONObject> bs = filter(new ArrayList<>(batches.values()), b -> str(b, "tour").equals(str(t, "id")));
		for (JSONObject b : bs) if (b.getLongValue("start_at") == start) return b;
		JSONObject b = obj("id", str(t, "id") + "0" + (bs.size() + 1), "tour", str(t, "id"), "day", start - 8 * 3600, "start_at", start,
				"end_at", start + t.getIntValue("days") * 86400L - 8 * 3600 - 1, "remain", t.getIntValue("remain"));
		batches.put(str(b, "id"), b);
		return b;
	}

	static void serve(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().replaceAll("^/+", ""), type = "application/json; charset=utf-8";
		byte[] out;
		synchronized (BackendServer.class) {
			if (path.startsWith("img/")) {
				out = uploads.containsKey(path) ? uploads.get(path) : png(path);
				type = uploads.containsKey(path) ? "image/jpeg" : "image/png";
			} else if (path.startsWith("page/")) {
				out = ("<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>嗨牛旅行 " + path + "</h3></body></html>").getBytes(UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				String base = base(x);
				out = api(path, x).replace("\"/img/", "\"" + base + "/img/").replace("\"/page/", "\"" + base + "/page/").getBytes(UTF_8);
			}
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	/** The base of the URLs in replies: -Dbase, else the request's Host. */
	static String base(HttpExchange x) {
		String host = x.getRequestHeaders().getFirst("Host");
		return System.getProperty("base", "http://" + (host == null ? "127.0.0.1" : host));
	}

	static String api(String path, HttpExchange x) {
		JSONObject r = new JSONObject(true);
		String who = "?";
		try {
			Q q = new Q(path, x);
			who = q.p("client_id") + " " + path + " " + q.p;
			H h = routes.get(path);
			if (h == null) throw new Fail(404, "未知接口: " + path);
			Object data = h.run(q);
			r.put("code", 0);
			r.put("message", Collections.singletonList(q.msg));
			r.put("data", data);
		} catch (Fail f) {
			r.put("code", f.code);
			r.put("message", Collections.singletonList(f.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			r.put("code", 500);
			r.put("message", Collections.singletonList("服务器错误"));
		}
		System.out.println("[backend] " + who + " -> " + r.get("code") + " " + r.get("message"));
		return JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect);
	}

	/** One request: params merged from the query, a form or multipart body, and the top level of a JSON body. */
	static class Q {
		final String path;
		final Map<String, String> p = new LinkedHashMap<>();
		final Map<String, String> files = new HashMap<>();
		Object body;
		final JSONObject s;
		final String base;
		String msg = "成功";

		Q(String path, HttpExchange x) throws IOException {
			this.path = path;
			base = base(x);
			form(x.getRequestURI().getRawQuery());
			byte[] b = x.getRequestBody().readAllBytes();
			String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			if (ct.contains("multipart")) multipart(new String(b, ISO_8859_1), ct.replaceAll(".*boundary=\"?([^\";]*).*", "$1"));
			else if (ct.contains("urlencoded")) form(new String(b, UTF_8));
			else if (b.length > 0) {
				body = JSON.parse(new String(b, UTF_8));
				if (body instanceof JSONObject) ((JSONObject) body).forEach((k, v) -> { if (v != null && !(v instanceof JSON)) p.put(k, v.toString()); });
			}
			s = sessions.computeIfAbsent(p("client_id"), k -> obj("city", BackendServer.list("cities").get(0).getString("id"), "history", new JSONArray(),
					"search", new JSONArray(), "sms", new JSONObject()));
		}

		void form(String text) {
			if (text != null) for (String kv : text.split("&")) {
				int i = kv.indexOf('=');
				if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}

		void multipart(String all, String boundary) {
			for (String part : all.split(Pattern.quote("--" + boundary))) {
				int i = part.indexOf("\r\n\r\n");
				Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(i < 0 ? "" : part.substring(0, i));
				if (!m.find()) continue;
				String value = part.substring(i + 4, Math.max(i + 4, part.length() - 2));
				if (part.substring(0, i).contains("filename=")) {
					String url = "img/up/" + (++seq) + ".jpg";
					uploads.put(url, value.getBytes(ISO_8859_1));
					files.put(m.group(1), "/" + url);
				} else p.put(m.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
			}
		}

		String p(String k) { return p.getOrDefault(k, ""); }

		int i(String k, int def) {
			try { return Integer.parseInt(p(k).trim()); } catch (NumberFormatException e) { return def; }
		}

		/** A list from the JSON body: the named array of a JSON object, or the body itself when it is an array. */
		List<String> list(String k) {
			JSONArray a = body instanceof JSONArray ? (JSONArray) body : body instanceof JSONObject ? ((JSONObject) body).getJSONArray(k) : null;
			return a == null ? new ArrayList<>() : a.stream().map(String::valueOf).collect(Collectors.toList());
		}

		JSONObject userOrNull() { return byId(users, str(s, "user")); }

		JSONObject user() {
			JSONObject u = userOrNull();
			if (u == null) throw new Fail(401, "请先登录");
			return u;
		}
	}

	// ---- helpers shared by the handlers

	static void on(String paths, H h) { for (String p : paths.split(" ")) routes.put(p, h); }

	static Fail fail(String message) { return new Fail(1, message); }

	static JSONObject ok(Q q, String message) {
		q.msg = message;
		return obj();
	}

	static String str(JSONObject o, String k) { return o.getString(k); }

	static <T> T need(T o, String message) {
		if (o == null) throw fail(message);
		return o;
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] instanceof Number ? kv[i + 1].toString() : kv[i + 1]);
		return o;
	}

	/** A copy of the named keys of o (space separated). */
	static JSONObject pick(JSONObject o, String keys) {
		JSONObject r = new JSONObject(true);
		for (String k : keys.split(" ")) r.put(k, o.get(k) instanceof Number ? o.get(k).toString() : o.get(k));
		return r;
	}

	@SuppressWarnings("unchecked")
	static List<JSONObject> list(String k) { return (List<JSONObject>) (List<?>) seed.getJSONArray(k); }

	@SuppressWarnings("unchecked")
	static List<JSONObject> list(JSONObject o, String k) { return (List<JSONObject>) (List<?>) o.getJSONArray(k); }

	static JSONObject byId(List<JSONObject> l, String id) {
		for (JSONObject o : l) if (str(o, "id").equals(id)) return o;
		return null;
	}

	static <T> List<T> filter(List<T> l, Predicate<T> f) { return l.stream().filter(f).collect(Collectors.toList()); }

	static <T, R> JSONArray map(List<T> l, Function<T, R> f) { return l.stream().map(f).collect(Collectors.toCollection(JSONArray::new)); }

	/** One page of the list, by the page and page_size asked; page_count is at least 1. */
	static JSONObject page(Q q, List<?> all) {
		int size = Math.max(1, q.i("page_size", 10)), page = Math.max(1, q.i("page", 1));
		JSONObject d = obj("page", page, "page_count", Math.max(1, (all.size() + size - 1) / size));
		d.put("list", new JSONArray(new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)))));
		return d;
	}

	static long now() { return System.currentTimeMillis() / 1000; }

	/** Start of the day n days from today, in Unix seconds. */
	static long day(long n) { return LocalDate.now().plusDays(n).atStartOfDay(ZoneId.systemDefault()).toEpochSecond(); }

	/** Start of the 1st of the month n months from this one, in Unix seconds. */
	static long month(long n) { return LocalDate.now().withDayOfMonth(1).plusMonths(n).atStartOfDay(ZoneId.systemDefault()).toEpochSecond(); }

	static String fmt(String pattern, Object seconds) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds.toString()) * 1000));
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
		} catch (Exception e) { throw new IllegalStateException(e); }
	}

	static String masked(String phone) { return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone; }

	static String phone(Q q, String k) {
		String v = q.p(k).trim();
		if (!v.matches("1\\d{10}")) throw fail("请输入正确的手机号");
		return v;
	}

	/** Issues a code for the purpose and prints it (nothing is texted); the reply tells when it may be asked again. */
	static JSONObject sms(Q q, String purpose, String to) {
		String code = String.format("%06d", new Random().nextInt(1000000));
		q.s.getJSONObject("sms").put(purpose, obj("to", to, "code", code));
		System.out.println("[backend] SMS code for " + to + " (" + purpose + "): " + code);
		q.msg = "验证码已发送";
		return obj("remain", 60);
	}

	/** Checks sms_code against the code issued for the purpose (once) and gives the phone or e-mail it was sent to. */
	static String checkSms(Q q, String purpose) {
		JSONObject c = q.s.getJSONObject("sms").getJSONObject(purpose);
		if (c == null || !str(c, "code").equals(q.p("sms_code").trim())) throw fail("验证码错误");
		q.s.getJSONObject("sms").remove(purpose);
		return str(c, "to");
	}

	static JSONObject byPhone(String phone) {
		for (JSONObject u : users) if (str(u, "cellphone").equals(phone)) return u;
		return null;
	}

	static JSONObject initUser(JSONObject u) {
		u.putIfAbsent("id", "" + ++seq);
		for (String k : "username nickname email avatar real_name intro password cellphone".split(" ")) u.putIfAbsent(k, "");
		u.putIfAbsent("sex", "0");
		u.putIfAbsent("money", "0.00");
		// the wallet's records, newest first; the balance a user starts with stands as its first credit
		u.put("mlog", new JSONArray());
		if (Double.parseDouble(str(u, "money")) > 0) u.getJSONArray("mlog").add(obj("created_at", now(), "amount", "+" + str(u, "money"), "way_label", "收入", "note", "账户余额"));
		u.putIfAbsent("point", 0);
		for (String k : "interest collects foot travellers plog hidden third tasks shared msgs".split(" ")) u.putIfAbsent(k, new JSONArray());
		for (String k : "cellphone email avatar intro".split(" ")) if (!str(u, k).isEmpty()) u.getJSONArray("tasks").add(k);
		for (JSONObject t : list(u, "travellers")) {
			t.putIfAbsent("id", "" + ++seq);
			t.putIfAbsent("is_use", "0");
			t.put("card_type_label", "2".equals(str(t, "card_type")) ? "护照" : "身份证");
		}
		List<JSONObject> tm = list("messages");
		for (int i = tm.size() - 1; i >= 0; i--) {
			JSONObject m = tm.get(i);
			message(u, str(m, "group"), str(m, "title"), str(m, "body"), str(m, "target_type"), str(m, "target_param")).put("cover", str(m, "cover"));
		}
		users.add(u);
		return u;
	}

	static JSONObject message(JSONObject u, String group, String title, String body, String targetType, String targetParam) {
		JSONObject m = obj("id", ++seq, "group", group, "title", title, "body", body, "cover", "", "created_at", now(),
				"target_type", targetType, "target_param", targetParam, "read", false);
		u.getJSONArray("msgs").add(0, m);
		u.getJSONArray("hidden").remove(group);
		return m;
	}

	static void award(JSONObject u, int point, String way, String note) {
		u.put("point", u.getIntValue("point") + point);
		u.getJSONArray("plog").add(0, obj("created_at", now(), "point", "+" + point, "way_label", way, "note", note));
	}

	/** A plain solid-colour PNG for /img/NAME[-WxH].png, the colour taken from the name. */
	static byte[] png(String path) throws IOException {
		Matcher m = Pattern.compile("(\\d+)x(\\d+)").matcher(path);
		int w = 200, h = 200;
		if (m.find()) { w = Math.min(2000, Integer.parseInt(m.group(1))); h = Math.min(2000, Integer.parseInt(m.group(2))); }
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
