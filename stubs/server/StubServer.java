/*
 * Stand-in for the servers the app talks to, which can't be had here: the API host
 * api.shop-service.example, the Wi-Fi router go.shop-service.example:86 and the page/image hosts
 * (api.shop.example, api.portal.example, wap.portal.example, www.portal.example). It is an HTTP
 * proxy on 127.0.0.1 (the app's HttpURLConnection reaches it through http.proxyHost/Port). State
 * lives in memory, seeded from the class-path resource /server/seed.json; every answer is computed
 * from that state and the request.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer implements HttpHandler {

	private static final String API = "api.shop-service.example";
	private static final String ROUTER = "go.shop-service.example";
	private static final String DEFAULT_PAGE = "http://" + API + "/uploadfile/ProvinceHtml/99.htm";
	private static final String APK = "http://" + API + "/uploadfile/app/jalsatix.apk";
	private static final int NEARBY_PAGE = 5, SPREAD_PAGE = 5;

	/** Users keyed by mac and by autoid (the same objects). */
	public final Map<String, JSONObject> usersByMac = new LinkedHashMap<String, JSONObject>();
	public final Map<String, JSONObject> usersById = new LinkedHashMap<String, JSONObject>();
	/** Shop autoids each user (by autoid) visited, latest first. */
	public final Map<String, List<String>> footprints = new HashMap<String, List<String>>();
	public final List<JSONObject> bookings = new ArrayList<JSONObject>();
	public final List<JSONObject> comments = new ArrayList<JSONObject>();
	public final List<JSONObject> topCodes = new ArrayList<JSONObject>();
	public final List<JSONObject> shops = new ArrayList<JSONObject>();
	public final List<JSONObject> adverts = new ArrayList<JSONObject>();

	private JSONArray types, grades;
	private JSONObject router;
	private boolean routerOn = true;
	private String latest, openingBalance;
	private int nextUser = 1001, nextBooking = 1, nextTid = 1;
	private final Random random = new Random();
	private HttpServer server;

	/** A non-JSON answer. */
	private static class Page {
		int code = 200;
		String type;
		byte[] data;

		Page(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	private StubServer() {
		try {
			InputStream in = StubServer.class.getResourceAsStream("/server/seed.json");
			JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			in.close();
			latest = seed.getString("latestVersion");
			openingBalance = seed.getString("openingBalance");
			types = seed.getJSONArray("types");
			grades = seed.getJSONArray("grades");
			router = seed.optJSONObject("router");
			JSONArray a = seed.getJSONArray("shops");
			for (int i = 0; i < a.length(); i++) {
				JSONObject s = a.getJSONObject(i);
				s.put("logoimg", "http://api.shop.example/upload/logo/" + s.getString("autoid") + ".png");
				shops.add(s);
			}
			a = seed.getJSONArray("adverts");
			for (int i = 0; i < a.length(); i++) {
				JSONObject ad = a.getJSONObject(i);
				String mid = ad.getString("Mid");
				String[] zero = {"MTotalprice", "MBalance", "MUnitprice", "MPutin", "MSetNumber", "MForwarding", "MFNumber", "MFSetNumber"};
				for (String k : zero) {
					if (!ad.has(k))
						ad.put(k, "0");
				}
				ad.put("MHttpUrl", "/advert/show.htm?mid=" + mid + "&mac=");
				ad.put("MImages", "http://api.shop.example/upload/advert/" + mid + ".png");
				ad.put("MFrontcover", "http://api.shop.example/upload/cover/" + mid + ".jpg");
				ad.put("MConUrl", "http://api.portal.example/advert/content.htm?mid=" + mid);
				adverts.add(ad);
			}
			a = seed.getJSONArray("users");
			for (int i = 0; i < a.length(); i++) {
				JSONObject u = a.getJSONObject(i);
				addUser(u.getString("mac"), u.getString("autoid"), u);
				nextUser = Math.max(nextUser, u.getInt("autoid") + 1);
				JSONObject shop = shopBy("acid", u.optString("ac_id"));
				if (shop != null)
					visit(u, shop);
			}
		} catch (Exception e) {
			throw new IllegalStateException("bad /server/seed.json", e);
		}
	}

	public static StubServer start(int port) {
		StubServer s = new StubServer();
		try {
			s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.server.createContext("/", s);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Sends this JVM's plain-HTTP traffic through the stand-in (loopback names still bypass it). */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.clearProperty("http.nonProxyHosts");
	}

	public synchronized void setRouter(boolean present) {
		routerOn = present;
	}

	public synchronized void setLatestVersion(String v) {
		latest = v;
	}

	public synchronized JSONObject user(String mac) {
		return usersByMac.get(mac);
	}

	public static void main(String[] args) {
		int port = Integer.getInteger("stub.port", 8686);
		boolean present = !Boolean.getBoolean("no.router");
		for (String a : args) {
			if (a.equals("--no-router"))
				present = false;
			else
				port = Integer.parseInt(a);
		}
		StubServer s = start(port);
		s.setRouter(present);
		System.out.println(s.port());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
		String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
		Map<String, String> p = new HashMap<String, String>();
		form(uri.getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ctype = ex.getRequestHeaders().getFirst("Content-Type");
		if (ctype == null || ctype.contains("x-www-form-urlencoded"))
			form(new String(body, StandardCharsets.UTF_8), p);
		Page page;
		try {
			Object r;
			synchronized (this) {
				r = route(host, path, p);
			}
			if (r instanceof Page) {
				page = (Page) r;
			} else {
				page = new Page("application/json; charset=utf-8", String.valueOf(r == null ? status("404") : r).getBytes(StandardCharsets.UTF_8));
				if (r == null)
					page.code = 404;
			}
		} catch (Exception e) {
			page = new Page("text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			page.code = 500;
		}
		ex.getResponseHeaders().set("Content-Type", page.type);
		ex.sendResponseHeaders(page.code, page.data.length == 0 ? -1 : page.data.length);
		OutputStream out = ex.getResponseBody();
		out.write(page.data);
		out.close();
	}

	private static void form(String raw, Map<String, String> p) {
		if (raw == null || raw.isEmpty())
			return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty())
				continue;
			p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private Object route(String host, String path, Map<String, String> p) throws Exception {
		String[] raw = path.replaceFirst("^/", "").split("/", -1);
		String[] s = new String[raw.length];
		for (int i = 0; i < raw.length; i++)
			s[i] = decode(raw[i]);
		if (host.equals(ROUTER))
			return router(path, p);
		if (host.equals(API))
			return s[0].equals("uploadfile") ? file(host, path, p) : api(s, p);
		if (host.equals("api.shop.example") || host.endsWith("portal.example"))
			return file(host, path, p);
		Page bad = new Page("text/plain", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
		bad.code = 502;
		return bad;
	}

	// ---------- router ----------

	private JSONObject router(String path, Map<String, String> p) throws Exception {
		if (!routerOn || router == null)
			return status("503");
		if (path.equals("/wt_get_info.data"))
			return results(new JSONObject(router.toString()));
		if (path.equals("/wt_login.data")) {
			JSONObject u = usersById.get(p.get("user_id"));
			if (!"login".equals(p.get("action")) || u == null || !u.getString("app_pwd").equals(p.get("rand_id")))
				return status("403");
			// the user is now online at the router's shop
			u.put("ac_id", router.getString("deviceid")).put("auth_time", now());
			return status("200");
		}
		return null;
	}

	// ---------- API ----------

	private Object api(String[] s, Map<String, String> p) throws Exception {
		String a = s[0] + "/" + arg(s, 1);
		if (a.equals("user/me"))
			return me(p);
		if (a.equals("user/Version")) {
			if (arg(s, 2).equals(latest))
				return new JSONObject().put("Grade", "0");
			return new JSONObject().put("Grade", "1").put("Version", latest).put("UrlDow", APK);
		}
		if (a.equals("user/VerificationCode"))
			return verify(arg(s, 2), arg(s, 3));
		if (a.equals("user/InvitationCode")) {
			JSONObject u = usersById.get(arg(s, 2));
			return u == null ? status("404") : data(new JSONObject().put("code", u.getString("invite_code")));
		}
		if (a.equals("user/Recommend")) {
			String id = arg(s, 2);
			if (id.equals("0") || id.isEmpty())
				return data(new JSONObject().put("url", DEFAULT_PAGE));
			JSONObject shop = shopBy("autoid", id);
			return shop == null ? status("404") : data(new JSONObject().put("url", "http://wap.portal.example/shop/" + id + ".htm"));
		}
		if (a.equals("customer/nearby"))
			return nearby(arg(s, 2), p);
		if (a.equals("customer/deviceType"))
			return results(new JSONArray(types.toString()));
		if (a.equals("customer/Spread"))
			return spread(arg(s, 2), arg(s, 3), arg(s, 4).equals("One"));
		if (a.equals("customer/phone")) {
			JSONObject shop = shopBy("autoid", arg(s, 2));
			return shop == null ? status("404") : results(new JSONObject().put("phone", shop.getString("router_tel")));
		}
		if (a.equals("user/LevaeMessage"))
			return comment(p);
		if (a.equals("MobileLanding/Scheduled"))
			return p.containsKey("type") ? bookingList(p) : book(p);
		if (a.equals("user/myShop")) {
			JSONObject u = usersById.get(arg(s, 2));
			if (u == null)
				return status("404");
			JSONArray rows = new JSONArray();
			for (String id : footprints.get(u.getString("autoid")))
				rows.put(row(shopBy("autoid", id)));
			return results(rows);
		}
		if (a.equals("user/updateinfo"))
			return updateInfo(arg(s, 2), p);
		if (a.equals("wallet/about"))
			return wallet(arg(s, 2));
		if (a.equals("user/TopQR"))
			return topQR(p);
		if (a.equals("user/RQInfos"))
			return topList(p);
		if (a.equals("user/RQDel"))
			return topDelete(p);
		return null;
	}

	/** user/me: the user of the mac, created on first sight; ac_id/ownerid mark a visit, lng/lat are stored. */
	private JSONObject me(Map<String, String> p) throws Exception {
		String mac = p.getOrDefault("mac", "");
		if (mac.isEmpty())
			return status("400");
		String lng = p.get("lng"), lat = p.get("lat");
		if ((lng != null && number(lng) == null) || (lat != null && number(lat) == null))
			return status("400");
		String acid = p.getOrDefault("ac_id", ""), owner = p.getOrDefault("ownerid", "");
		JSONObject shop = null;
		if (!acid.isEmpty() || !owner.isEmpty()) {
			shop = acid.isEmpty() ? null : shopBy("acid", acid);
			if (shop == null)
				shop = shopBy("autoid", owner);
			if (shop == null)
				return status("404");
		}
		JSONObject u = usersByMac.get(mac);
		if (u == null)
			u = addUser(mac, String.valueOf(nextUser++), null);
		if (shop != null) {
			u.put("ac_id", shop.getString("acid")).put("auth_time", now());
			visit(u, shop);
		}
		if (lng != null)
			u.put("lng", lng);
		if (lat != null)
			u.put("lat", lat);
		return results(u);
	}

	private JSONObject verify(String code, String userid) throws Exception {
		JSONObject u = usersById.get(userid);
		if (u == null || code.isEmpty())
			return status("404");
		String inviter = null;
		if (code.startsWith("a") && shopBy("autoid", code.substring(1)) != null)
			inviter = code;
		for (JSONObject o : usersById.values()) {
			if (o != u && o.getString("invite_code").equals(code))
				inviter = o.getString("autoid");
		}
		if (inviter == null)
			return status("404");
		if (u.getString("Invitepeople").isEmpty())
			u.put("Invitepeople", inviter);
		return status("200");
	}

	private JSONObject nearby(String pageArg, Map<String, String> p) throws Exception {
		Integer page = integer(pageArg);
		final Double lng = number(p.getOrDefault("lng", "")), lat = number(p.getOrDefault("lat", ""));
		String sort = p.getOrDefault("sort", "asc"), cat = p.getOrDefault("category", "");
		String key = p.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
		if (page == null || lng == null || lat == null || !(sort.equals("asc") || sort.equals("desc"))
				|| (!cat.isEmpty() && integer(cat) == null))
			return status("400");
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject shop : shops) {
			if (!cat.isEmpty() && shop.getInt("type") != integer(cat))
				continue;
			if (!key.isEmpty() && !(shop.getString("acname") + " " + shop.getString("router_addr")).toLowerCase(Locale.ROOT).contains(key))
				continue;
			hits.add(shop);
		}
		Comparator<JSONObject> byDistance = new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(distance(a, lng, lat), distance(b, lng, lat));
			}
		};
		Collections.sort(hits, sort.equals("desc") ? byDistance.reversed() : byDistance);
		int from = (page - 1) * NEARBY_PAGE;
		if (page < 1 || from >= hits.size())
			return status("404");
		JSONArray rows = new JSONArray();
		for (JSONObject shop : hits.subList(from, Math.min(hits.size(), from + NEARBY_PAGE)))
			rows.put(row(shop));
		return results(rows);
	}

	/** Haversine distance in metres from (lng, lat) to the shop. */
	private static double distance(JSONObject shop, double lng, double lat) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(Double.parseDouble(shop.optString("lat")));
		double dLa = la2 - la1, dLo = Math.toRadians(Double.parseDouble(shop.optString("lng")) - lng);
		double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** A shop as nearby and myShop list it. */
	private JSONObject row(JSONObject shop) throws Exception {
		JSONObject r = new JSONObject();
		for (String k : new String[] {"acid", "acname", "ip", "router_addr", "router_tel", "lng", "lat"})
			r.put(k, shop.getString(k));
		int online = 0;
		for (JSONObject u : usersById.values()) {
			if (u.getString("ac_id").equals(shop.getString("acid")))
				online++;
		}
		r.put("useronlinecount", String.valueOf(online));
		JSONObject in = new JSONObject();
		for (String k : new String[] {"autoid", "logoimg", "grade", "top_use", "top_use_amount"})
			in.put(k, shop.getString(k));
		in.put("Spread_", advertsOf(shop.getString("autoid")).isEmpty() ? "0" : "1");
		return r.put("shop", in);
	}

	private List<JSONObject> advertsOf(String autoid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject ad : adverts) {
			if (ad.optString("autoid").equals(autoid))
				list.add(ad);
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = b.optString("MTime").compareTo(a.optString("MTime"));
				return c != 0 ? c : b.optInt("Mid") - a.optInt("Mid");
			}
		});
		return list;
	}

	private JSONObject spread(String pageArg, String autoid, boolean one) throws Exception {
		Integer page = integer(pageArg);
		if (page == null)
			return status("400");
		if (shopBy("autoid", autoid) == null)
			return status("404");
		List<JSONObject> list = advertsOf(autoid);
		int size = one ? 1 : SPREAD_PAGE, from = one ? 0 : (page - 1) * size;
		if (page < 1 || from >= list.size())
			return status("404");
		JSONArray res = new JSONArray();
		for (JSONObject ad : list.subList(from, Math.min(list.size(), from + size)))
			res.put(ad);
		return results(new JSONObject().put("res", res));
	}

	private JSONObject comment(Map<String, String> p) throws Exception {
		JSONObject shop = shopBy("autoid", p.getOrDefault("autoid", ""));
		JSONObject u = usersById.get(p.get("userId"));
		if (shop == null || u == null)
			return status("404");
		if (p.getOrDefault("Content", "").trim().isEmpty())
			return status("400");
		JSONObject c = new JSONObject();
		for (String k : new String[] {"autoid", "rid", "userId", "Model", "Title", "Content"})
			c.put(k, p.getOrDefault(k, ""));
		comments.add(c.put("time", now()));
		return status("200");
	}

	private JSONObject book(Map<String, String> p) throws Exception {
		JSONObject shop = shopBy("autoid", p.getOrDefault("autoid", ""));
		JSONObject u = usersById.get(p.get("uid"));
		if (shop == null || u == null)
			return status("404");
		Integer people = integer(p.getOrDefault("peoplenum", ""));
		for (String k : new String[] {"date", "time", "name", "phone"}) {
			if (p.getOrDefault(k, "").trim().isEmpty())
				return status("400");
		}
		if (people == null || people < 1)
			return status("400");
		JSONObject b = new JSONObject().put("Sid", String.valueOf(nextBooking++)).put("autoid", shop.getString("autoid"))
				.put("Uid", u.getString("autoid")).put("Rid", p.getOrDefault("rid", shop.getString("acid")))
				.put("SName", p.get("name")).put("SPhone", p.get("phone")).put("SRemark", p.getOrDefault("remark", ""))
				.put("SDate", p.get("date")).put("STime", p.get("time")).put("SUserStatus", "0").put("Status", "0")
				.put("SingleTime", now()).put("SPeopleNum", String.valueOf(people)).put("logimg", shop.getString("logoimg"))
				.put("acname", shop.getString("acname"));
		bookings.add(b);
		return results(new JSONObject().put("Sid", b.getString("Sid")));
	}

	private JSONObject bookingList(Map<String, String> p) throws Exception {
		JSONObject u = usersById.get(p.get("autoid"));
		if (!"User".equals(p.get("type")))
			return status("400");
		if (u == null)
			return status("404");
		JSONArray rows = newestOf(bookings, u);
		return results(rows).put("mode", "User").put("msg", "ok").put("md5", md5(rows.toString()));
	}

	private JSONObject updateInfo(String userid, Map<String, String> p) throws Exception {
		JSONObject u = usersById.get(userid);
		if (u == null)
			return status("404");
		if (p.getOrDefault("name", "").trim().isEmpty() || p.getOrDefault("phone", "").trim().isEmpty())
			return status("400");
		u.put("cust_name", p.get("name")).put("cust_phone", p.get("phone"));
		for (String k : new String[] {"birthday", "interesting", "preferential"}) {
			if (p.containsKey(k))
				u.put(k, p.get(k));
		}
		return results(u);
	}

	private JSONObject wallet(String userid) throws Exception {
		JSONObject u = usersById.get(userid);
		if (u == null)
			return status("404");
		int grade = u.optInt("grade", 1), scores = u.optInt("grade_scores");
		JSONObject next = null;
		for (int i = 0; i < grades.length(); i++) {
			JSONObject g = grades.getJSONObject(i);
			if (g.getInt("grade") == grade + 1 || (next == null && g.getInt("grade") == grade))
				next = g;
		}
		int rank = 1;
		BigDecimal balance = money(u.getString("balance"));
		for (JSONObject o : usersById.values()) {
			if (money(o.getString("balance")).compareTo(balance) > 0)
				rank++;
		}
		boolean top = next == null || next.getInt("grade") == grade;
		JSONObject r = new JSONObject().put("balance", u.getString("balance")).put("today", u.getString("today"))
				.put("grade", grade).put("rank", rank).put("grade_scores", u.getString("grade_scores"))
				.put("Distance", top ? 0 : Math.max(0, next.getInt("scores") - scores))
				.put("SetMoney", new JSONObject().put("Money", next == null ? 0 : Double.parseDouble(next.getString("money"))));
		return results(r);
	}

	private JSONObject topQR(Map<String, String> p) throws Exception {
		JSONObject u = usersById.get(p.get("uid"));
		if (u == null)
			return status("404");
		BigDecimal amount = money(p.getOrDefault("money", ""));
		if (amount == null)
			return status("400");
		BigDecimal balance = money(u.getString("balance"));
		if (amount.signum() <= 0 || amount.compareTo(balance) > 0)
			return status("403");
		u.put("balance", balance.subtract(amount).toPlainString());
		int tid = nextTid++;
		String code = digits(6), account = "TQ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", tid);
		JSONObject t = new JSONObject().put("Tid", String.valueOf(tid)).put("TAccount", account).put("TCode", code)
				.put("TCodeMd5", md5(code)).put("Uid", u.getString("autoid")).put("TMoney", amount.toPlainString())
				.put("UModel", p.getOrDefault("Model", "")).put("UMac", p.getOrDefault("Mac", "")).put("TTime", now())
				.put("TUseTime", "").put("TStatus", "1").put("acid", "").put("autoid", "");
		topCodes.add(t);
		return data(new JSONObject().put("Account", account).put("Code", code));
	}

	private JSONObject topList(Map<String, String> p) throws Exception {
		JSONObject u = usersById.get(p.get("id"));
		if (!"User".equals(p.get("type")))
			return status("400");
		if (u == null)
			return status("404");
		return data(new JSONObject().put("result", newestOf(topCodes, u)));
	}

	private JSONObject topDelete(Map<String, String> p) throws Exception {
		JSONObject u = usersById.get(p.get("uid"));
		String account = p.get("Account");
		for (JSONObject t : topCodes) {
			if (u != null && t.getString("Tid").equals(p.get("tid")) && t.getString("Uid").equals(u.getString("autoid"))
					&& (account == null || account.equals(t.getString("TAccount")))) {
				if (!t.getString("TStatus").equals("1"))
					return status("403");
				topCodes.remove(t);
				u.put("balance", money(u.getString("balance")).add(money(t.getString("TMoney"))).toPlainString());
				return status("200");
			}
		}
		return status("404");
	}

	// ---------- pages, images and the update package ----------

	private Page file(String host, String path, Map<String, String> p) throws Exception {
		String lower = path.toLowerCase(Locale.ROOT);
		if (lower.endsWith(".apk"))
			return new Page("application/vnd.android.package-archive", apk());
		if (lower.matches(".*\\.(png|jpe?g|gif|bmp)$") || lower.contains("/businesslog/") || lower.contains("/frontcover"))
			return new Page("image/png", png(path.hashCode() & 0xffffff));
		String title = host + path, text = "";
		JSONObject shop = null;
		if (host.equals("wap.portal.example"))
			shop = shopBy("autoid", p.containsKey("token") ? p.get("token") : path.replaceAll(".*/shop/(\\w+)\\.htm$", "$1"));
		if (shop != null) {
			title = shop.getString("acname");
			text = shop.getString("router_addr") + " " + shop.getString("router_tel");
		}
		for (JSONObject ad : adverts) {
			if (host.equals("api.portal.example") && ad.getString("Mid").equals(p.get("mid"))) {
				title = ad.getString("MTitle");
				text = ad.getString("MContent");
			}
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1><p>" + esc(text) + "</p></body></html>";
		return new Page("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A 16x16 PNG of one colour, built by hand. */
	private static byte[] png(int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < 16; y++) {
			z.write(0);
			for (int x = 0; x < 16; x++)
				z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** A small unsigned zip standing in for the update package (it must fail the app's signature check). */
	private byte[] apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(("unsigned stand-in package, version " + latest).getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}

	// ---------- state helpers ----------

	private JSONObject addUser(String mac, String id, JSONObject extra) throws Exception {
		String now = now();
		JSONObject u = new JSONObject();
		for (String k : new String[] {"cust_name", "cust_nikename", "cust_phone", "ac_id", "lastlogout_time", "birthday", "lng", "lat",
				"interesting", "Invitepeople", "webPush"})
			u.put(k, "");
		u.put("autoid", id).put("mac", mac).put("auth_time", now).put("reg_time", now).put("firstlogin_time", now)
				.put("user_status", "1").put("money", openingBalance).put("balance", openingBalance).put("today", "0.00")
				.put("grade", "1").put("grade_scores", "0").put("preferential", "0").put("cust_type", "普通会员")
				.put("ForwardingNum", "0").put("app_pwd", digits(6)).put("invite_code", newInviteCode());
		if (extra != null) {
			for (Iterator<String> it = extra.keys(); it.hasNext();) {
				String k = it.next();
				u.put(k, extra.get(k));
			}
		}
		usersByMac.put(mac, u);
		usersById.put(id, u);
		footprints.put(id, new ArrayList<String>());
		return u;
	}

	/** The user's rows of the list (by "Uid"), newest first. */
	private static JSONArray newestOf(List<JSONObject> list, JSONObject u) throws Exception {
		JSONArray rows = new JSONArray();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getString("Uid").equals(u.getString("autoid")))
				rows.put(list.get(i));
		}
		return rows;
	}

	private void visit(JSONObject u, JSONObject shop) throws Exception {
		List<String> list = footprints.get(u.getString("autoid"));
		list.remove(shop.getString("autoid"));
		list.add(0, shop.getString("autoid"));
	}

	private JSONObject shopBy(String key, String value) {
		for (JSONObject s : shops) {
			if (s.optString(key).equals(value))
				return s;
		}
		return null;
	}

	private String newInviteCode() {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		while (true) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 6; i++)
				sb.append(chars.charAt(random.nextInt(chars.length())));
			boolean used = false;
			for (JSONObject o : usersById.values())
				used |= o.optString("invite_code").equals(sb.toString());
			if (!used)
				return sb.toString();
		}
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(random.nextInt(10));
		return sb.toString();
	}

	private static String arg(String[] s, int i) {
		return i < s.length ? s[i] : "";
	}

	private static Integer integer(String s) {
		try {
			return Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Double number(String s) {
		try {
			double d = Double.parseDouble(s.trim());
			return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static BigDecimal money(String s) {
		try {
			return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	private static JSONObject status(String status) throws Exception {
		return new JSONObject().put("status", status);
	}

	private static JSONObject data(JSONObject data) throws Exception {
		return status("200").put("data", data);
	}

	private static JSONObject results(Object results) throws Exception {
		return data(new JSONObject().put("results", results));
	}
}
