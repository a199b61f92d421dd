// The paths of the backend stand-in, each reply computed from the request and the state
// kept by BackendServer; reply field names are those the app's beans read.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.*;
import java.util.stream.Collectors;

import static server.BackendServer.*;

class Api {
	static final Map<String, String> LISTS = Map.of("toy", "toys", "subject", "subjects", "place_from", "cities", "place_to", "places");
	static final Map<String, String[]> STATUS = Map.of("101", new String[]{"待支付", "请在30分钟内完成支付"},
			"102", new String[]{"待出行", "已支付，请按时出行"}, "103", new String[]{"待点评", "行程已结束，快来评价吧"},
			"104", new String[]{"已完成", "感谢您的评价"}, "202", new String[]{"已取消", "订单已取消"});

	static JSONObject city(String id) { return byId(list("cities"), id); }

	static String cityOf(Q q) { return q.s.getString("city"); }

	static JSONObject tour(String id) { return need(byId(tours, id), "行程不存在"); }

	static String name(String list, String id) {
		JSONObject o = byId(list(list), id);
		return o == null ? "" : str(o, "name");
	}

	static String dn(JSONObject t) {
		int d = t.getIntValue("days");
		return d <= 1 ? "1天" : d + "天" + (d - 1) + "晚";
	}

	/** The ids a tour has for a list key or filter (toy, subject, day, place_from, place_to, scope, nearby, date_from, tour); nearby and date_from: of the city's tours only. */
	static List<String> keys(JSONObject t, String kind, String city) {
		switch (kind) {
			case "toy": case "subject": return t.getJSONArray(kind).toJavaList(String.class);
			case "day": return List.of(str(t, "days"));
			case "place_from": return List.of(str(t, "city"));
			case "place_to": return List.of(str(t, "place"));
			case "scope": return List.of(city.equals(str(t, "city")) ? "1" : "2");
			case "nearby": return city.equals(str(t, "city")) ? List.of("1") : List.of();
			case "date_from": return city.equals(str(t, "city")) ? list(t, "batches").stream().map(b -> str(b, "day")).collect(Collectors.toList()) : List.of();
			case "tour": return List.of(str(t, "id"));
			default: return List.of();
		}
	}

	static String label(String kind, String id) {
		switch (kind) {
			case "day": return dn(obj("days", id));
			case "scope": return "1".equals(id) ? "本地出发" : "外地出发";
			case "nearby": return "身边";
			case "date_from": return id.matches("\\d+") ? fmt("MM月dd日", id) : id;
			case "tour": return name("tours", id);
			default: return LISTS.containsKey(kind) ? name(LISTS.get(kind), id) : id;
		}
	}

	/** The options of a filter over these tours: [{id, label}]. */
	static JSONArray opts(List<JSONObject> ts, String kind, String city) {
		Set<String> ids = new TreeSet<>();
		for (JSONObject t : ts) ids.addAll(keys(t, kind, city));
		return map(new ArrayList<>(ids), id -> obj("id", id, "label", label(kind, id)));
	}

	/** The tours that pass each filter_KIND list of the request (an empty list passes all). */
	static List<JSONObject> filtered(Q q, List<JSONObject> ts, String city, String kinds) {
		return filter(ts, t -> Arrays.stream(kinds.split(" ")).allMatch(k -> q.list("filter_" + k).isEmpty()
				|| !Collections.disjoint(q.list("filter_" + k), keys(t, k, city))));
	}

	/** A tour row (CollectItem). */
	static JSONObject item(JSONObject t) {
		JSONObject o = pick(t, "id name price tag is_hot is_ct1 is_ct2");
		o.put("cover", t.getJSONArray("pics").get(0));
		o.put("place_from_name", name("cities", str(t, "city")));
		o.put("place_to_name", name("places", str(t, "place")));
		o.put("batch", list(t, "batches").stream().limit(4).map(b -> fmt("MM-dd", b.get("start_at"))).collect(Collectors.toList()));
		o.put("day_night_label", dn(t));
		o.put("collect_entity_type", "1");
		return o;
	}

	static JSONArray items(List<JSONObject> ts) { return map(ts, Api::item); }

	/** A tab of the home page's hot block: the tours grouped by toy or subject; never an empty list. */
	static JSONObject hotTab(String title, List<JSONObject> ts, String kind, String city) {
		JSONArray groups = new JSONArray();
		for (Object o : opts(ts, kind, city)) {
			String id = ((JSONObject) o).getString("id");
			groups.add(obj("name", label(kind, id), "list", items(filter(ts, t -> keys(t, kind, city).contains(id)))));
		}
		if (groups.isEmpty()) groups.add(obj("name", "全部", "list", new JSONArray()));
		return obj("name", title, "list", groups);
	}

	static JSONObject near(Q q) {
		double lat, lng;
		try { lat = Double.parseDouble(q.p("latitude")); lng = Double.parseDouble(q.p("longitude")); } catch (NumberFormatException e) { lat = lng = 0; }
		if (lat == 0 && lng == 0) return city(cityOf(q));
		JSONObject best = null;
		for (JSONObject c : list("cities"))
			if (best == null || dist(c, lat, lng) < dist(best, lat, lng)) best = c;
		return best;
	}

	static double dist(JSONObject c, double lat, double lng) { return Math.pow(c.getDoubleValue("lat") - lat, 2) + Math.pow(c.getDoubleValue("lng") - lng, 2); }

	static JSONArray suggest(List<JSONObject> l, String type, String key) {
		return key.isEmpty() ? new JSONArray() : map(filter(l, o -> str(o, "name").contains(key)), o -> obj("type", type, "param", str(o, "id"), "label", str(o, "name")));
	}

	static String text(JSONObject t) {
		StringBuilder b = new StringBuilder(str(t, "name") + str(t, "tag") + str(t, "intro") + name("cities", str(t, "city")) + name("places", str(t, "place")));
		for (String k : List.of("toy", "subject")) for (String id : keys(t, k, "")) b.append(label(k, id));
		return b.toString();
	}

	static JSONObject commentInfo(List<JSONObject> cs) {
		long good = cs.stream().filter(c -> "1".equals(str(c, "rate"))).count();
		return obj("comment_degree", cs.isEmpty() ? 100 : Math.round(100.0 * good / cs.size()), "comment_num", cs.size());
	}

	static List<JSONObject> commentsOf(String tourId) { return filter(comments, c -> str(c, "tour").equals(tourId)); }

	// ---- booking and orders

	static String priceMd5(JSONObject t) { return md5(str(t, "prices")); }

	/** No order yet that is not cancelled. */
	static boolean newcomer(JSONObject u) {
		return u == null || orders.stream().noneMatch(o -> str(o, "user").equals(str(u, "id")) && !"202".equals(str(o, "status")));
	}

	static JSONObject batch(String id) { return need(batches.get(id), "该批次不存在"); }

	/** Prices a booking (ComputeOrderMoney / CommitOrder): ticket lines, then the many-people and new-user discounts. */
	static JSONObject calc(Q q, JSONObject u) {
		JSONObject b = batch(q.p("batch_id")), t = tour(str(b, "tour"));
		if (!priceMd5(t).equals(q.p("batch_price_md5"))) throw fail("价格已更新，请重新选择");
		JSONArray select = q.body instanceof JSONObject ? ((JSONObject) q.body).getJSONArray("price_select") : null;
		return calc(q, u, t, select == null ? new JSONArray() : select, "1".equals(q.p("is_use_ct1")));
	}

	/** The price of [[price index, count]...] of the tour; q takes the message when the new-user discount asked for does not apply. */
	static JSONObject calc(Q q, JSONObject u, JSONObject t, JSONArray select, boolean ct1) {
		JSONObject ct = seed.getJSONObject("ct");
		JSONArray lines = new JSONArray(), prices = t.getJSONArray("prices");
		int total = 0, count = 0;
		for (Object o : select) {
			JSONArray s = (JSONArray) o;
			int i = s.getIntValue(0), n = s.getIntValue(1);
			if (n <= 0) continue;
			if (i < 0 || i >= prices.size()) throw fail("价格已更新，请重新选择");
			int price = prices.getJSONArray(i).getIntValue(1);
			lines.add(obj("name", prices.getJSONArray(i).getString(0), "type", "1", "count", n, "amount", price, "total_amount", price * n));
			total += price * n;
			count += n;
		}
		if (count == 0) throw fail("请选择出行人数");
		int off = 0;
		if ("1".equals(str(t, "is_ct2")) && count >= ct.getIntValue("ct2_num")) {
			off = ct.getIntValue("ct2_amount") * count;
			lines.add(obj("name", str(ct, "ct2_label"), "type", "2", "count", 1, "amount", -off, "total_amount", -off));
		}
		int ct2 = off;
		if (ct1) {
			if ("1".equals(str(t, "is_ct1")) && newcomer(u)) {
				int a = ct.getIntValue("ct1_amount");
				lines.add(obj("name", str(ct, "ct1_label"), "type", "3", "count", 1, "amount", -a, "total_amount", -a));
				off += a;
			} else q.msg = "不符合新人优惠条件";
		}
		return obj("total_pay_need", Math.max(0, total - off), "ct2_total_amount", ct2, "total_items", lines, "total_sum", count, "total_amount", total);
	}

	/** A new unpaid order of the user for the people on the batch, priced by c, as lx/tour-order-new writes it. */
	static JSONObject order(JSONObject u, JSONObject b, JSONObject c, List<JSONObject> people, JSONObject linkman, long created) {
		JSONObject t = tour(str(b, "tour"));
		String id = "" + ++seq;
		JSONObject o = obj("id", id, "uid", "HN" + fmt("yyyyMMdd", created) + id, "user", str(u, "id"), "tour_id", str(t, "id"),
				"tour_uid", "T" + (10000 + t.getIntValue("id")), "tour_name", str(t, "name"), "tour_day_night_label", dn(t),
				"batch_id", str(b, "id"), "batch_uid", "B" + str(b, "id"), "batch_start_at", b.get("start_at"), "batch_end_at", b.get("end_at"),
				"payment_label", "", "travel_person", map(people, p -> pick(p, "name tel card_type card_type_label card_no")),
				"status", "101", "created_at", created);
		o.putAll(pick(c, "total_sum total_amount total_pay_need total_items"));
		o.putAll(linkman);
		orders.add(0, o);
		return o;
	}

	/** A seed order (seed.json "orders"): the user's booking of the tour's batch `day` days from today, by its first travellers, in its status. */
	static void seedOrder(JSONObject s) {
		JSONObject u = byId(users, str(s, "user")), t = tour(str(s, "tour")), b = BackendServer.batch(t, s.getIntValue("day"));
		JSONObject c = calc(null, u, t, s.getJSONArray("select"), false);
		String st = str(s, "status");
		int n = c.getIntValue("total_sum");
		if (!"202".equals(st)) b.put("remain", b.getIntValue("remain") - n);
		JSONObject o = order(u, b, c, list(u, "travellers").subList(0, n), linkman(u), "101".equals(st) ? now() : Math.min(now(), b.getLongValue("start_at") - 7 * 86400));
		o.put("status", st);
		if (!"101".equals(st) && !"202".equals(st)) o.put("payment_label", "支付宝");
	}

	static JSONObject linkman(JSONObject u) {
		return obj("linkman_name", str(u, "real_name").isEmpty() ? str(u, "nickname") : str(u, "real_name"), "linkman_tel", str(u, "cellphone"), "linkman_email", str(u, "email"));
	}

	/** A paid order whose batch has ended is to be commented. */
	static void ended() {
		for (JSONObject o : orders) if ("102".equals(str(o, "status")) && o.getLongValue("batch_end_at") < now()) setStatus(o, "103");
	}

	static JSONObject order(Q q) {
		ended();
		JSONObject u = q.user(), o = byId(orders, q.p("order_id"));
		if (o == null || !str(o, "user").equals(str(u, "id")) || o.getBooleanValue("deleted")) throw fail("订单不存在");
		return o;
	}

	/** An order as the app reads it, with the labels and flags that follow from its status. */
	static JSONObject orderOut(JSONObject o) {
		JSONObject r = o.clone();
		String st = str(o, "status");
		r.put("status_label_short", STATUS.get(st)[0]);
		r.put("status_label_long", STATUS.get(st)[1]);
		r.put("user_can_cancel", "101".equals(st) ? "1" : "0");
		r.put("user_can_delete", "202".equals(st) || "104".equals(st) ? "1" : "0");
		r.put("timeout_remain", "101".equals(st) ? "" + Math.max(0, o.getLongValue("created_at") + 1800 - now()) : "0");
		return r;
	}

	static void setStatus(JSONObject o, String status) {
		o.put("status", status);
		JSONObject u = byId(users, str(o, "user"));
		message(u, "1", "订单" + STATUS.get(status)[0], "订单" + str(o, "uid") + "：" + STATUS.get(status)[1], "3", str(o, "id"));
	}

	// ---- account

	static void login(Q q, JSONObject u) {
		q.s.put("user", str(u, "id"));
		q.msg = "登录成功";
	}

	static JSONObject userOut(JSONObject u) {
		JSONObject d = pick(u, "id username nickname avatar cellphone email real_name sex intro interest");
		d.put("show_name", !str(u, "nickname").isEmpty() ? str(u, "nickname") : !str(u, "cellphone").isEmpty() ? masked(str(u, "cellphone")) : str(u, "username"));
		return d;
	}

	static String password(Q q, String k) {
		String p = q.p(k);
		if (p.length() < 6) throw fail("密码至少6位");
		return p;
	}

	/** Checks the password before a phone or e-mail change, when the account has either bound. */
	static void checkPassword(JSONObject u, Q q) {
		if ((!str(u, "cellphone").isEmpty() || !str(u, "email").isEmpty()) && !str(u, "password").equals(q.p("password")))
			throw fail("密码错误");
	}

	static final List<String> TASKS = List.of("cellphone", "intro", "avatar", "email");

	/** A task as point-info shows it: [done "1"/"0", points]. */
	static JSONArray task(JSONObject u, String k) {
		return new JSONArray(List.of(u != null && !str(u, k).isEmpty() ? "1" : "0", seed.getJSONObject("weal").getJSONObject("tasks").getString("is_set_" + k)));
	}

	/** Awards each task that the user has newly done, once. */
	static void tasks(JSONObject u) {
		for (String k : TASKS)
			if (!str(u, k).isEmpty() && !u.getJSONArray("tasks").contains(k)) {
				u.getJSONArray("tasks").add(k);
				award(u, seed.getJSONObject("weal").getJSONObject("tasks").getIntValue("is_set_" + k), "任务", "完成任务");
			}
	}

	// ---- messages

	static List<JSONObject> msgs(JSONObject u, String group) { return filter(list(u, "msgs"), m -> group == null || str(m, "group").equals(group)); }

	static long unread(List<JSONObject> ms) { return ms.stream().filter(m -> !m.getBooleanValue("read")).count(); }

	static JSONArray groups(JSONObject u) {
		JSONArray r = new JSONArray();
		for (JSONObject g : list("msg_groups")) {
			if (u.getJSONArray("hidden").contains(str(g, "id"))) continue;
			List<JSONObject> ms = msgs(u, str(g, "id"));
			r.add(obj("id", str(g, "id"), "icon", str(g, "icon"), "title", str(g, "title"), "label", ms.isEmpty() ? "暂无消息" : ms.get(0).getString("title"),
					"count_un_read", unread(ms), "created_at", ms.isEmpty() ? now() : ms.get(0).getLongValue("created_at")));
		}
		return r;
	}

	// ---- points

	/** The running check-in streak: kept while the last check-in was today or yesterday. */
	static int streak(JSONObject u) {
		long last = u.getLongValue("sign_day"), today = LocalDate.now().toEpochDay();
		return last >= today - 1 ? u.getIntValue("streak") : 0;
	}

	static JSONObject good(JSONObject g) {
		JSONObject r = pick(g, "id name cover point type type_label");
		r.put("url", "/page/good-" + str(g, "id"));
		r.put("share_url", "/page/good-" + str(g, "id"));
		r.put("share_title", str(g, "name"));
		r.put("share_content", "用牛币抽取" + str(g, "name"));
		r.put("share_pic", str(g, "cover"));
		return r;
	}

	static BigDecimal money(String s) {
		try { return new BigDecimal(s.trim()).setScale(2, RoundingMode.DOWN); } catch (NumberFormatException e) { throw fail("请输入正确的金额"); }
	}

	static JSONObject traveller(Q q, JSONObject t) {
		String name = q.p("name").trim(), tel = q.p("tel").trim(), card = q.p("card_no").trim(), type = q.p("card_type").isEmpty() ? "1" : q.p("card_type");
		if (name.isEmpty()) throw fail("请填写姓名");
		if (!tel.matches("1\\d{10}")) throw fail("请输入正确的手机号");
		if ("1".equals(type) ? !card.matches("\\d{17}[\\dXx]") : card.isEmpty()) throw fail("请填写正确的证件号码");
		if (t == null) t = obj("id", ++seq, "is_use", "0");
		t.putAll(obj("name", name, "tel", tel, "card_type", type, "card_type_label", "2".equals(type) ? "护照" : "身份证", "card_no", card.toUpperCase()));
		return t;
	}

	static JSONObject traveller(JSONObject u, String id) { return need(byId(list(u, "travellers"), id), "出行人不存在"); }

	static void routes() {
		// start
		on("lx/init-info-v02", q -> seed.get("init"));
		on("msg-push/init", q -> { q.s.put("jpush", q.p("jpush_id")); return obj(); });

		// home and browse
		on("lx/city-get", q -> {
			if (!q.s.containsKey("picked") && "1".equals(q.p("is_open_location"))) q.s.put("city", near(q).getString("id"));
			return pick(city(cityOf(q)), "id name");
		});
		on("lx/index-conf-info-v02", q -> {
			String c = cityOf(q);
			List<JSONObject> ts = filter(tours, t -> c.equals(str(t, "city")));
			JSONObject d = obj("slide", map(filter(list("slides"), s -> str(s, "city").isEmpty() || str(s, "city").equals(c)), s -> pick(s, "image type param")),
					"ct1", seed.get("ct1"));
			JSONArray toy = new JSONArray();
			toy.add(obj("id", "0", "name", "身边", "icon", "/img/toy-nearby-160x160.png", "icon_width", "213"));
			toy.addAll(map(list("toys"), t -> pick(t, "id name icon icon_width")));
			d.put("toy", toy);
			d.put("subject", map(list("subjects"), s -> pick(s, "id name icon")));
			// One card a month from this one (the calendar's page), through the last month with departures, at most the calendar's 12.
			List<Long> months = new ArrayList<>();
			for (int m = 0; m < 12; m++) {
				long from = month(m), to = month(m + 1);
				months.add(ts.stream().flatMap(t -> list(t, "batches").stream()).filter(b -> b.getLongValue("day") >= from && b.getLongValue("day") < to).count());
			}
			while (!months.isEmpty() && months.get(months.size() - 1) == 0) months.remove(months.size() - 1);
			d.put("calendar", new JSONArray());
			for (int m = 0; m < months.size(); m++)
				d.getJSONArray("calendar").add(obj("date_from", month(m), "count", months.get(m), "icon", "/img/calendar-" + fmt("M", month(m)) + "-200x200.png", "name", fmt("M月", month(m))));
			d.put("place", map(filter(list("places"), p -> c.equals(str(p, "city"))), p -> pick(p, "id name icon intro_short")));
			d.put("hot", List.of(hotTab("热门推荐", filter(ts, t -> "1".equals(str(t, "is_hot"))), "toy", c), hotTab("全部行程", ts, "subject", c)));
			return d;
		});
		on("lx/gate-subject-info-v02", q -> {
			Map<String, JSONArray> g = new LinkedHashMap<>();
			for (JSONObject s : list("subjects")) g.computeIfAbsent(str(s, "group"), k -> new JSONArray()).add(pick(s, "id name icon intro_short"));
			return map(new ArrayList<>(g.entrySet()), e -> obj("title", e.getKey(), "list", e.getValue()));
		});
		on("lx/gate-place-to-info-v02", q -> {
			String c = cityOf(q);
			return List.of(obj("title", name("cities", c) + "周边", "style", "1", "list", map(filter(list("places"), p -> c.equals(str(p, "city"))), p -> pick(p, "id name icon intro_short"))),
					obj("title", "更多目的地", "style", "2", "list", map(filter(list("places"), p -> !c.equals(str(p, "city"))), p -> pick(p, "id name icon intro_short"))));
		});
		on("lx/tour-list-v02", q -> {
			String k = q.p("main_key"), v = q.p("main_val"), c = cityOf(q);
			List<JSONObject> all = filter(tours, t -> keys(t, k, c).contains(v));
			JSONObject d = page(q, items(filtered(q, all, c, "toy day place_from place_to scope")));
			d.put("main_val", v);
			JSONObject options = new JSONObject(true);
			for (String f : "toy day place_from place_to scope".split(" ")) {
				options.put(f, opts(all, f, c));
				d.put("filter_" + f, q.list("filter_" + f));
			}
			d.put("filter_option", options);
			d.put("page_data", obj("name", label(k, v), "banner", "/img/" + k + "-" + v + "-750x300.png", "tour_num", all.size(),
					"toy_num", opts(all, "toy", c).size(), "related_subject", opts(all, "subject", c), "related_toy", opts(all, "toy", c)));
			return d;
		});
		on("lx/tour-list-nearby-v3 lx/tour-list-toy-v3", q -> {
			String c = cityOf(q), toy = q.p("toy"), sort = q.p("sort").isEmpty() ? "0" : q.p("sort");
			boolean any = toy.isEmpty() || "0".equals(toy), nearby = q.path.contains("nearby") || any;
			List<JSONObject> all = filter(tours, t -> (!nearby || c.equals(str(t, "city"))) && (any || keys(t, "toy", c).contains(toy)));
			List<JSONObject> ls = new ArrayList<>(filtered(q, all, c, "day place_from place_to"));
			if (!"0".equals(sort)) ls.sort(Comparator.comparingInt(t -> ("1".equals(sort) ? 1 : -1) * t.getIntValue("price")));
			JSONObject d = page(q, items(ls));
			d.put("count", ls.size());
			d.put("page_size", q.i("page_size", 10));
			d.put("page_title", nearby ? "身边" : label("toy", toy));
			JSONArray cats = new JSONArray();
			cats.add(obj("id", "0", "label", "身边"));
			cats.addAll(map(list("toys"), t -> obj("id", str(t, "id"), "label", str(t, "name"))));
			d.put("cat_option", cats);
			d.put("cat_selected", nearby ? "0" : toy);
			d.put("toy_option", map(list("toys"), t -> obj("id", str(t, "id"), "label", str(t, "name"), "icon", str(t, "icon"), "icon_on", str(t, "icon").replace(".png", "-on.png"))));
			d.put("toy_selected", any ? "0" : toy);
			d.put("filter_option", obj("place_from", opts(all, "place_from", c), "day", opts(all, "day", c), "place_to", List.of(obj("label", "目的地", "child", opts(all, "place_to", c)))));
			d.put("filter_selected", obj("place_from", q.list("filter_place_from"), "place_to", q.list("filter_place_to"), "day", q.list("filter_day")));
			d.put("sort_option", List.of(obj("id", "0", "label", "默认排序"), obj("id", "1", "label", "价格从低到高"), obj("id", "2", "label", "价格从高到低")));
			d.put("sort_selected", sort);
			return d;
		});
		on("lx/tour-calendar-info", q -> {
			String c = cityOf(q);
			JSONArray r = new JSONArray();
			// The 12 months the calendar pages through, from the 1st of this month, as the app lays the months out from their 1st;
			// when they end in December, the next January too, from which the app fills December's last week.
			for (int i = 1 - LocalDate.now().getDayOfMonth(); day(i) < month(LocalDate.now().getMonthValue() == 1 ? 13 : 12); i++) {
				String day = "" + day(i);
				long n = tours.stream().mapToLong(t -> keys(t, "date_from", c).stream().filter(day::equals).count()).sum();
				r.add(obj("date", day, "label_date", fmt("d", day), "label_festival", i == 0 ? "今天" : "", "count", n));
			}
			return r;
		});
		on("lx/hot-tour-list", q -> {
			JSONObject t = tour(q.p("main_val"));
			List<JSONObject> l = filter(tours, o -> o != t && (str(o, "city").equals(str(t, "city"))
					|| !Collections.disjoint(keys(o, "toy", ""), keys(t, "toy", "")) || !Collections.disjoint(keys(o, "subject", ""), keys(t, "subject", ""))));
			return obj("list", items(l.subList(0, Math.min(l.size(), q.i("limit", 6)))));
		});

		// search
		on("lx/search-index-info", q -> obj("hot_search", seed.get("hot_search"), "history_search", q.s.get("search")));
		on("lx/search-suggest-list", q -> {
			String k = q.p("key").trim();
			return obj("suggest_toy", suggest(list("toys"), "toy", k), "suggest_subject", suggest(list("subjects"), "subject", k),
					"suggest_place_to", suggest(list("places"), "place_to", k), "suggest_tour", suggest(tours, "tour", k),
					"suggest_word", k.isEmpty() ? new JSONArray() : List.of(obj("type", "word", "param", k, "label", k)));
		});
		on("lx/search-result-list", q -> {
			String type = q.p("type"), param = q.p("param"), c = cityOf(q);
			JSONObject d = page(q, items(filter(tours, t -> "word".equals(type) ? text(t).contains(param) : keys(t, type, c).contains(param))));
			JSONArray h = q.s.getJSONArray("search");
			h.removeIf(o -> ((JSONObject) o).getString("type").equals(type) && ((JSONObject) o).getString("param").equals(param));
			h.add(0, obj("type", type, "param", param, "label", q.p("label").isEmpty() ? param : q.p("label")));
			while (h.size() > 10) h.remove(10);
			d.putAll(obj("search_type", type, "search_param", param, "search_label", q.p("label")));
			return d;
		});
		on("lx/search-history-flush", q -> { q.s.getJSONArray("search").clear(); return obj(); });

		// city picker
		on("lx/city-list-v0201", q -> {
			TreeMap<String, JSONArray> letters = new TreeMap<>();
			for (JSONObject c : list("cities")) letters.computeIfAbsent(str(c, "py").substring(0, 1).toUpperCase(), k -> new JSONArray()).add(pick(c, "id name"));
			return obj("now_site", pick(city(cityOf(q)), "id name"),
					"history_sites", map(q.s.getJSONArray("history").toJavaList(String.class), id -> pick(city(id), "id name")),
					"hot_sites", map(filter(list("cities"), c -> "1".equals(str(c, "hot"))), c -> pick(c, "id name")),
					"letter_sites", map(new ArrayList<>(letters.entrySet()), e -> obj("letter", e.getKey(), "list", e.getValue())));
		});
		on("lx/city-get-suggest", q -> pick(near(q), "id name"));
		on("lx/city-search", q -> {
			String k = q.p("key").trim().toLowerCase();
			return k.isEmpty() ? new JSONArray() : map(filter(list("cities"), c -> str(c, "name").contains(k) || str(c, "py").startsWith(k)), c -> pick(c, "id name"));
		});
		on("lx/city-set", q -> {
			JSONObject c = need(city(q.p("city_id")), "城市不存在");
			q.s.put("city", str(c, "id"));
			q.s.put("picked", true);
			JSONArray h = q.s.getJSONArray("history");
			h.remove(str(c, "id"));
			h.add(0, str(c, "id"));
			while (h.size() > 6) h.remove(6);
			return obj();
		});

		// tour detail, booking, payment
		on("lx/tour-info-v02", q -> {
			JSONObject t = tour(q.p("tour_id")), u = q.userOrNull(), ct = seed.getJSONObject("ct");
			JSONObject d = pick(t, "id name price tag is_ct1 is_ct2");
			d.put("uid", "T" + (10000 + t.getIntValue("id")));
			d.put("banner", t.get("pics"));
			d.put("status", "1");
			d.put("batch", map(list(t, "batches"), b -> pick(b, "id start_at")));
			d.put("day_night_label", dn(t));
			String from = name("cities", str(t, "city")), to = name("places", str(t, "place"));
			d.putAll(obj("place_from_name", from, "place_to_name", to, "line_intro", "<p>" + str(t, "intro") + "</p>",
					"user_is_collect", u != null && u.getJSONArray("collects").contains(str(t, "id")) ? "1" : "0",
					"ct1_is", str(t, "is_ct1"), "ct1_label", str(ct, "ct1_label"), "ct1_rule", str(ct, "ct1_rule"),
					"ct2_is", str(t, "is_ct2"), "ct2_label", str(ct, "ct2_label"), "ct2_rule", str(ct, "ct2_rule"),
					"book_notes", seed.get("book_notes"), "pm", seed.get("pm"), "pm_reason", seed.get("pm_reason")));
			JSONArray plan = t.getJSONArray("plan"), schedule = new JSONArray();
			for (int i = 0; i < plan.size(); i++) {
				JSONArray opt = new JSONArray();
				opt.add(obj("text", "含午餐", "type_id", "1", "type_name", "用餐"));
				if (i < plan.size() - 1) opt.add(obj("text", "客栈住宿", "type_id", "2", "type_name", "住宿"));
				opt.add(obj("text", label("toy", keys(t, "toy", "").get(0)), "type_id", "4", "type_name", "游玩"));
				List<String> way = i == 0 ? List.of(from, to) : i == plan.size() - 1 ? List.of(to, from) : List.of(to);
				schedule.add(obj("flow", map(plan.getJSONArray(i).toJavaList(String.class), s -> obj("time", s.substring(0, 5), "text", s.substring(6))),
						"option", opt, "way", map(way, w -> obj("to", w))));
			}
			d.put("schedule", schedule);
			List<JSONObject> cs = commentsOf(str(t, "id"));
			d.putAll(commentInfo(cs));
			d.put("comment_stand_count", "" + cs.size());
			d.put("comment_stand_list", cs.subList(0, Math.min(2, cs.size())));
			d.putAll(obj("share_url", "/page/tour-" + str(t, "id"), "share_content", str(t, "intro"), "share_name", str(t, "name"),
					"share_pic", t.getJSONArray("pics").get(0)));
			return d;
		});
		on("my/recent-view-add", q -> {
			JSONArray f = q.user().getJSONArray("foot");
			String id = tour(q.p("tour_id")).getString("id");
			f.remove(id);
			f.add(0, id);
			return obj();
		});
		on("my/after-share-v02", q -> {
			JSONObject u = q.user();
			String key = LocalDate.now() + ":" + q.p("share_way_id") + ":" + q.p("share_entity_id");
			int point = 0;
			if (!u.getJSONArray("shared").contains(key)) {
				u.getJSONArray("shared").add(key);
				point = seed.getJSONObject("weal").getIntValue("share_point");
				award(u, point, "分享", "分享行程");
			}
			return obj("point_info", obj("point", point, "msg", point > 0 ? "分享成功，获得" + point + "牛币" : "分享成功"));
		});
		on("lx/order-page-book-v02", q -> {
			JSONObject t = tour(q.p("tour_id")), u = q.userOrNull(), ct = seed.getJSONObject("ct");
			JSONArray prices = t.getJSONArray("prices");
			return obj("tour", pick(t, "name tag"),
					"batch_list", map(list(t, "batches"), b -> {
						int remain = b.getIntValue("remain");
						return obj("id", str(b, "id"), "label", fmt("yyyy-MM-dd EEE", b.get("start_at")), "status", remain > 0 ? "1" : "0",
								"status_label", remain > 0 ? "余" + remain + "位" : "已满", "price_md5", priceMd5(t), "remain_num", remain,
								"price", map(new ArrayList<>(prices), p -> obj("label", ((JSONArray) p).getString(0), "price", ((JSONArray) p).getString(1),
										"default_num", p == prices.get(0) ? "1" : "0")));
					}),
					"ct1", obj("is_show", "1".equals(str(t, "is_ct1")) && newcomer(u) ? "1" : "0", "label", str(ct, "ct1_label"),
							"rule", str(ct, "ct1_rule"), "amount", str(ct, "ct1_amount"), "is_checked_default", "1"),
					"ct2", obj("is_show", str(t, "is_ct2"), "label", str(ct, "ct2_label"), "rule", str(ct, "ct2_rule")),
					"linkman_sug", u == null ? obj() : linkman(u),
					"insurance", seed.get("insurance"));
		});
		on("lx/tour-book-calc", q -> calc(q, q.userOrNull()));
		on("lx/tour-order-new", q -> {
			JSONObject u = q.user(), c = calc(q, u), b = batch(q.p("batch_id"));
			List<JSONObject> people = filter(list(u, "travellers"), p -> "1".equals(str(p, "is_use")));
			int n = c.getIntValue("total_sum");
			if (people.size() != n) throw fail("请选择" + n + "位出行人");
			if (b.getIntValue("remain") < n) throw fail("余位不足");
			if (q.p("linkman_name").trim().isEmpty() || !q.p("linkman_tel").trim().matches("1\\d{10}")) throw fail("请填写联系人姓名和手机号");
			b.put("remain", b.getIntValue("remain") - n);
			JSONObject o = order(u, b, c, people, obj("linkman_name", q.p("linkman_name").trim(), "linkman_tel", q.p("linkman_tel").trim(), "linkman_email", q.p("linkman_email").trim()), now());
			list(u, "travellers").forEach(p -> p.put("is_use", "0"));
			setStatus(o, "101");
			q.msg = "订单已提交";
			return obj("id", str(o, "id"), "order_id", str(o, "id"));
		});
		on("my/order-info-v02", q -> orderOut(order(q)));
		on("lx/pay-param-info", q -> {
			JSONObject o = order(q);
			if (!"101".equals(str(o, "status"))) throw fail("订单当前不可支付");
			String pay = q.p("payment"), nonce = md5(str(o, "uid") + now()).substring(0, 16);
			if ("5".equals(pay))
				return obj("payment", pay, "param", "out_trade_no=" + str(o, "uid") + "&total_amount=" + str(o, "total_pay_need") + "&subject=" + str(o, "tour_name")
						+ "&notify_url=" + q.base + "/lx/pay-notify");
			// WeChat Pay gets the prepayid from its unified order call. It signs appid, partnerid,
			// prepayid, package, noncestr and timestamp with the merchant key. Here the appid and
			// partnerid are fixed strings, the prepayid is "wx" plus the order uid, and the sign
			// is the upper-cased MD5 of the nonce and uid alone.
			if ("6".equals(pay))
				return obj("payment", pay, "param", obj("appid", "wx_stand_in", "partnerid", "1900000000", "prepayid", "wx" + str(o, "uid"),
						"package", "Sign=WXPay", "noncestr", nonce, "timestamp", now(), "sign", md5(nonce + str(o, "uid")).toUpperCase()));
			throw fail("不支持的支付方式");
		});
		// The payment service's notice to the merchant of a paid order (the order string's notify_url): the order is paid.
		on("lx/pay-notify", q -> {
			JSONObject o = need(orders.stream().filter(x -> str(x, "uid").equals(q.p("out_trade_no"))).findFirst().orElse(null), "订单不存在");
			// Alipay signs each payment notice, and the merchant checks that sign before acting on
			// it. This route checks no sign. It checks only three things: the trade status is
			// TRADE_SUCCESS, the order is still unpaid (101), and total_amount equals the order's
			// total_pay_need as text.
			if ("TRADE_SUCCESS".equals(q.p("trade_status")) && "101".equals(str(o, "status")) && str(o, "total_pay_need").equals(q.p("total_amount"))) {
				o.put("payment_label", "支付宝");
				setStatus(o, "102");
			}
			return obj();
		});
		on("lx/order-page-after-paid lx/point-invite-reg-info", q -> {
			JSONObject u = q.userOrNull(), invite = seed.getJSONObject("invite").clone();
			if (u != null) invite.put("share_url", str(invite, "share_url") + "?inviter=" + str(u, "id"));
			return obj("invite_info", invite);
		});

		// orders and comments
		on("my/order-list", q -> {
			ended();
			String st = Map.of("un_pay", "101", "paid", "102", "un_comment", "103").get(q.p("filter_type")), uid = q.user().getString("id");
			return page(q, map(filter(orders, o -> str(o, "user").equals(uid) && !o.getBooleanValue("deleted") && (st == null || st.equals(str(o, "status")))),
					o -> pick(orderOut(o), "id uid tour_id tour_name tour_day_night_label total_amount total_pay_need batch_start_at batch_end_at status status_label_short user_can_cancel user_can_delete")));
		});
		on("my/order-cancel", q -> {
			JSONObject o = order(q);
			if (!"101".equals(str(o, "status"))) throw fail("该订单不能取消");
			JSONObject b = batches.get(str(o, "batch_id"));
			b.put("remain", b.getIntValue("remain") + o.getIntValue("total_sum"));
			setStatus(o, "202");
			return ok(q, "订单已取消");
		});
		on("my/order-delete", q -> {
			JSONObject o = order(q);
			if (!"1".equals(orderOut(o).getString("user_can_delete"))) throw fail("该订单不能删除");
			o.put("deleted", true);
			return ok(q, "订单已删除");
		});
		on("my/order-comment-add", q -> {
			JSONObject o = order(q), u = q.user();
			if (!"103".equals(str(o, "status"))) throw fail("该订单暂不能评价");
			if (!q.p("rate").matches("[123]")) throw fail("请选择评价");
			if (q.p("content").trim().isEmpty()) throw fail("请填写评价内容");
			JSONArray pics = new JSONArray();
			for (int i = 1; i <= q.i("pic_count", 0); i++) if (q.files.containsKey("pic" + i)) pics.add(q.files.get("pic" + i));
			comments.add(0, obj("tour", str(o, "tour_id"), "user_show_name", userOut(u).getString("show_name"), "user_avatar", str(u, "avatar"),
					"rate", q.p("rate"), "content", q.p("content").trim(), "created_at", now(), "pic_arr", pics, "pic_arr_mini", pics, "reply_content", "", "reply_time", ""));
			setStatus(o, "104");
			return ok(q, "评价成功");
		});
		on("lx/tour-comment-list", q -> {
			List<JSONObject> cs = commentsOf(tour(q.p("tour_id")).getString("id"));
			JSONObject d = page(q, cs);
			d.put("tour_info", commentInfo(cs));
			return d;
		});

		// profile
		on("my/info", q -> userOut(q.user()));
		on("my/set-nickname my/set-real-name my/set-username my/set-sex", q -> {
			JSONObject u = q.user();
			String k = q.path.substring(7).replace('-', '_'), v = q.p(k).trim();
			if (v.isEmpty() || "sex".equals(k) && !v.matches("[012]")) throw fail("请填写正确的内容");
			if ("username".equals(k) && users.stream().anyMatch(o -> o != u && v.equals(str(o, "username")))) throw fail("该会员名已被使用");
			u.put(k, v);
			return ok(q, "修改成功");
		});
		on("my/get-interest-option", q -> seed.get("interest"));
		on("my/set-interest", q -> { q.user().put("interest", new JSONArray(new ArrayList<>(q.list("")))); q.msg = "保存成功"; return obj(); });
		on("my/set-cellphone-step1", q -> {
			JSONObject u = q.user();
			checkPassword(u, q);
			JSONObject o = byPhone(phone(q, "cellphone"));
			if (o != null) throw fail(o == u ? "新手机号与当前手机号相同" : "该手机号已被绑定");
			return obj();
		});
		on("my/set-cellphone-sms", q -> sms(q, "cellphone", phone(q, "cellphone")));
		on("my/set-cellphone-step2", q -> {
			JSONObject u = q.user();
			u.put("cellphone", checkSms(q, "cellphone"));
			tasks(u);
			return ok(q, "手机号绑定成功");
		});
		on("my/set-email-step1", q -> {
			JSONObject u = q.user();
			checkPassword(u, q);
			if (!q.p("email").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("请输入正确的邮箱");
			return obj();
		});
		on("my/set-email-sms", q -> {
			if (!q.p("email").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("请输入正确的邮箱");
			return sms(q, "email", q.p("email").trim());
		});
		on("my/set-email-step2", q -> {
			JSONObject u = q.user();
			u.put("email", checkSms(q, "email"));
			tasks(u);
			return ok(q, "邮箱绑定成功");
		});
		on("my/set-password", q -> {
			JSONObject u = q.user();
			if (!str(u, "password").equals(q.p("password_old"))) throw fail("原密码错误");
			if (!password(q, "password_new").equals(q.p("password_new_re"))) throw fail("两次输入的密码不一致");
			u.put("password", q.p("password_new"));
			q.s.remove("user");
			return ok(q, "密码修改成功，请重新登录");
		});

		// account
		on("passport/login", q -> {
			String name = q.p("username").trim();
			JSONObject u = users.stream().filter(o -> !name.isEmpty() && (name.equals(str(o, "username")) || name.equals(str(o, "cellphone")))).findFirst().orElse(null);
			if (u == null || str(u, "password").isEmpty() || !str(u, "password").equals(q.p("password"))) throw fail("用户名或密码错误");
			login(q, u);
			return obj();
		});
		on("passport/login-dynamic-sms", q -> sms(q, "login", phone(q, "cellphone")));
		on("passport/login-dynamic", q -> {
			String phone = checkSms(q, "login");
			JSONObject u = byPhone(phone);
			login(q, u != null ? u : initUser(obj("cellphone", phone)));
			return obj();
		});
		on("passport/logout", q -> { q.s.remove("user"); q.msg = "已退出登录"; return obj(); });
		on("passport/register-sms", q -> {
			String phone = phone(q, "cellphone");
			if (byPhone(phone) != null) throw new Fail(3065001, "该手机号已注册，请直接登录");
			return sms(q, "register", phone);
		});
		on("passport/register2-step1", q -> { q.s.put("register", checkSms(q, "register")); return obj(); });
		on("passport/register2-step2", q -> {
			String phone = q.s.getString("register"), pw = password(q, "password");
			if (phone == null) throw fail("请先验证手机号");
			if (byPhone(phone) != null) throw new Fail(3065001, "该手机号已注册，请直接登录");
			award(initUser(obj("cellphone", phone, "password", pw)), seed.getJSONObject("weal").getIntValue("register_point"), "注册", "新用户注册");
			q.s.remove("register");
			return ok(q, "注册成功");
		});
		on("passport/reset-password-sms", q -> {
			String phone = phone(q, "cellphone");
			if (byPhone(phone) == null) throw fail("该手机号未注册");
			return sms(q, "reset", phone);
		});
		on("passport/reset-password2-step1", q -> { q.s.put("reset", checkSms(q, "reset")); return obj(); });
		on("passport/reset-password2-step2", q -> {
			JSONObject u = byPhone(String.valueOf(q.s.getString("reset")));
			if (u == null) throw fail("请先验证手机号");
			u.put("password", password(q, "password"));
			q.s.remove("reset");
			return ok(q, "密码已重置");
		});
		on("passport/social-login", q -> {
			String key = q.p("third_type") + ":" + q.p("third_uid");
			if (q.p("third_uid").isEmpty()) throw fail("授权失败");
			JSONObject u = users.stream().filter(o -> o.getJSONArray("third").contains(key)).findFirst().orElse(null);
			if (u != null) {
				login(q, u);
				return obj("is_need_bind", "0");
			}
			q.s.put("social", obj("key", key, "nickname", q.p("third_nickname"), "avatar", q.p("third_avatar")));
			return obj("is_need_bind", "1");
		});
		on("passport/social-bind-sms", q -> sms(q, "bind", phone(q, "cellphone")));
		on("passport/social-bind-do", q -> {
			JSONObject social = q.s.getJSONObject("social");
			if (social == null) throw fail("请先授权登录");
			String phone = checkSms(q, "bind");
			JSONObject u = byPhone(phone);
			if (u == null) u = initUser(obj("cellphone", phone, "nickname", str(social, "nickname"), "avatar", str(social, "avatar")));
			u.getJSONArray("third").add(str(social, "key"));
			q.s.remove("social");
			login(q, u);
			return obj("is_need_bind", "0");
		});

		// messages
		on("my/user_msg_unread_count", q -> obj("count", groups(q.user()).stream().mapToLong(g -> ((JSONObject) g).getLongValue("count_un_read")).sum()));
		on("my/user_msg_group_list_v3", q -> {
			JSONArray g = groups(q.user());
			return obj("group_list", g, "count_un_read", g.stream().mapToLong(o -> ((JSONObject) o).getLongValue("count_un_read")).sum(), "recommend", seed.get("recommend"));
		});
		on("my/user_msg_group_list_v02", q -> obj("list", groups(q.user())));
		on("my/user_msg_group_set_delete", q -> { q.user().getJSONArray("hidden").add(q.p("message_group_id")); return obj(); });
		on("my/user_msg_group_set_read", q -> { msgs(q.user(), q.p("message_group_id")).forEach(m -> m.put("read", true)); return obj(); });
		on("my/user_msg_list", q -> {
			String g = q.p("msg_group_id");
			JSONObject d = page(q, map(msgs(q.user(), g), m -> pick(m, "id title body cover created_at target_type target_param")));
			JSONObject group = byId(list("msg_groups"), g);
			d.put("group_title", group == null ? "" : str(group, "title"));
			return d;
		});
		on("my/user_msg_set_read", q -> {
			need(byId(list(q.user(), "msgs"), q.p("message_id")), "消息不存在").put("read", true);
			return obj();
		});

		// points
		on("lx/point-info", q -> {
			JSONObject u = q.userOrNull(), w = seed.getJSONObject("weal");
			JSONArray rule = w.getJSONArray("sign_rule");
			boolean today = u != null && u.getLongValue("sign_day") == LocalDate.now().toEpochDay();
			int streak = u == null ? 0 : streak(u);
			JSONObject d = obj("point", u == null ? 0 : u.getIntValue("point"), "avatar", u == null ? "" : str(u, "avatar"), "sign_today_is", today ? "1" : "0",
					"sign_today_point", rule.getString(((today ? streak - 1 : streak) % rule.size() + rule.size()) % rule.size()),
					"sign_continue_day", streak, "sign_tip", w.get("sign_tip"));
			for (String k : TASKS) d.put("is_set_" + k, task(u, k));
			d.put("index_good_list", map(list("goods").subList(0, Math.min(4, list("goods").size())), Api::good));
			JSONArray rules = new JSONArray();
			for (int i = 0; i < rule.size(); i++) rules.add(obj("point", rule.get(i), "em", i == rule.size() - 1 ? "1" : "0"));
			d.put("sign_day_rule", rules);
			d.putAll(pick(w, "page_invite index_banner page_lottery_point"));
			return d;
		});
		on("my/check-in-v02", q -> {
			JSONObject u = q.user();
			JSONArray rule = seed.getJSONObject("weal").getJSONArray("sign_rule");
			long today = LocalDate.now().toEpochDay();
			if (u.getLongValue("sign_day") == today) throw fail("今天已签到");
			int streak = streak(u) + 1, point = rule.getIntValue((streak - 1) % rule.size());
			u.put("sign_day", today);
			u.put("streak", streak);
			award(u, point, "签到", "连续签到第" + streak + "天");
			return obj("point_info", obj("point", point, "msg", "签到成功，获得" + point + "牛币"));
		});
		on("my/point-list", q -> {
			JSONObject u = q.user(), d = page(q, list(u, "plog"));
			d.put("user_point", str(u, "point"));
			return d;
		});
		on("lx/point-good-list", q -> page(q, map(filter(list("goods"), g -> q.p("good_type").isEmpty() || q.p("good_type").equals(str(g, "type"))), Api::good)));
		on("lx/point-share-tour-info", q -> {
			JSONObject d = seed.getJSONObject("share_tour").clone();
			d.put("share_tour_list", items(filter(tours, t -> "1".equals(str(t, "is_hot")))));
			return d;
		});

		// wallet
		on("user-money/index", q -> obj("money", q.user().getString("money"), "qa_url", seed.getJSONObject("wallet").getString("qa_url"), "tel400", seed.getJSONObject("init").getString("tel400")));
		on("user-money/encashment-step1", q -> {
			JSONObject w = seed.getJSONObject("wallet");
			return obj("encashment_max", str(w, "max"), "encashment_min", str(w, "min"), "money", q.user().getString("money"),
					"tel400", seed.getJSONObject("init").getString("tel400"), "tip1", str(w, "tip1"), "tip2", str(w, "tip2"));
		});
		on("user-money/encashment-step2 user-money/encashment-step2-do", q -> {
			JSONObject u = q.user(), w = seed.getJSONObject("wallet");
			BigDecimal a = money(q.p("encashment_amount")), have = money(str(u, "money"));
			if (a.compareTo(money(str(w, "min"))) < 0 || a.compareTo(money(str(w, "max"))) > 0) throw fail("提现金额需在" + str(w, "min") + "至" + str(w, "max") + "元之间");
			if (a.compareTo(have) > 0) throw fail("余额不足");
			if (q.path.endsWith("-do")) {
				if (q.p("real_name").trim().isEmpty() || q.p("account").trim().isEmpty()) throw fail("请填写姓名和支付宝账号");
				u.put("money", have.subtract(a).toPlainString());
				u.getJSONArray("mlog").add(0, obj("created_at", now(), "amount", "-" + a.toPlainString(), "way_label", "提现", "note", "提现至支付宝 " + q.p("account").trim()));
				q.msg = "提现申请已提交";
			}
			return obj("tip1", str(w, "tip1"), "tip2", str(w, "tip2"), "qa_url", str(w, "qa_url"), "tel400", seed.getJSONObject("init").getString("tel400"));
		});
		on("user-money/money-list", q -> page(q, list(q.user(), "mlog")));

		// collects and footprints
		on("my/collect-add", q -> {
			JSONArray c = q.user().getJSONArray("collects");
			String id = tour(q.p("tour_id")).getString("id");
			if (!c.contains(id)) c.add(0, id);
			return ok(q, "收藏成功");
		});
		on("my/collect-delete my/recent-view-delete", q -> {
			JSONArray l = q.user().getJSONArray(q.path.contains("collect") ? "collects" : "foot");
			for (Object pair : q.body instanceof JSONArray ? (JSONArray) q.body : new JSONArray()) l.remove(pair instanceof JSONArray ? ((JSONArray) pair).getString(0) : String.valueOf(pair));
			return ok(q, "已删除");
		});
		on("my/collect-list my/recent-view-list", q -> {
			JSONArray l = q.user().getJSONArray(q.path.contains("collect") ? "collects" : "foot");
			return page(q, items(l.stream().map(id -> byId(tours, (String) id)).filter(Objects::nonNull).collect(Collectors.toList())));
		});

		// travellers
		on("my/travel-person-list", q -> page(q, list(q.user(), "travellers")));
		on("my/travel-person-add", q -> {
			JSONObject u = q.user();
			u.getJSONArray("travellers").add(traveller(q, null));
			return ok(q, "添加成功");
		});
		on("my/travel-person-save", q -> {
			JSONObject u = q.user();
			traveller(q, traveller(u, q.p("travel_person_id")));
			return ok(q, "保存成功");
		});
		on("my/travel-person-delete", q -> {
			List<String> ids = q.list("");
			q.user().getJSONArray("travellers").removeIf(t -> ids.contains(((JSONObject) t).getString("id")));
			return obj();
		});
		on("my/travel-person-select", q -> {
			JSONObject u = q.user();
			List<String> ids = q.list("");
			for (String id : ids) traveller(u, id);
			for (JSONObject t : list(u, "travellers")) t.put("is_use", ids.contains(str(t, "id")) ? "1" : "0");
			return obj();
		});
	}
}
