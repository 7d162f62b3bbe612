// Stand-in for the app's online services, which can't be reached here: catalogue (compressed and
// plain XML, JSON home tabs), search, song and MV addresses and the audio/video files they name,
// quality lists, lyrics, pictures, server config and upgrade info, server switches, vinyl albums
// and their collection, cloud lists, sign-in (password, SMS code, QR scan, token, temporary user),
// VIP info, billing, ads, logs and the licence check. The app keeps each request's path and query
// and swaps scheme, host and port for this server's (HttpSession's host setting, the system property
// carmusic.host, which start() sets), so requests are told apart by path and query. Each answer is
// computed from the tables in stubs/server/data/ (or -Dcarmusic.server.data=<dir>) and the request.
// Billing answers as for a user who has paid nothing (setPaid, for tests only, flips it); the
// licence check always refuses (RESULT=0); the ads are those of the data (config.ini [ads] sections). Plain JDK.
package server;

import static server.Codec.obj;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.*;

import javax.crypto.Cipher;

import server.Catalog.Row;

public final class MusicServer {
	// The client's own key literals (OnlineVinylParser, VinylCollectImpl; KuwoDES.SECRET_KEY): the
	// stand-in answers in the cipher the client reads.
	static final String DES_KEY = "DES_KEY_PLACEHOLDER", QUERY_KEY = "KUWODES_KEY_PLACEHOLDER";

	private static HttpServer http;
	private static ExecutorService pool;
	private static String base;
	private static Catalog cat;
	private static volatile boolean paid;
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final AtomicLong NEXT_ID = new AtomicLong(600000);
	private static final Map<String, String[]> SMS = new ConcurrentHashMap<>(); // phone -> code, tm, time
	private static final Map<String, String> SCANS = new ConcurrentHashMap<>(); // QR code -> "" or the uid that scanned
	private static final Map<Long, Set<Long>> COLLECTS = new ConcurrentHashMap<>(); // uid -> vinyl album ids
	private static final List<String> AD_CALLS = new CopyOnWriteArrayList<>(); // ad requests, tracking and statistics received
	private static final List<String> LOGS = new CopyOnWriteArrayList<>(); // service-level log lines received
	private static final Map<Long, Map<Long, String[]>> CLOUD = new ConcurrentHashMap<>(); // uid -> pid -> name, type, ver, data

	private MusicServer() {
	}

	/** Starts on the port given (default 8080; 0 = any free one), prints the base URL, runs until killed. */
	public static void main(String[] args) throws Exception {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
		Thread.currentThread().join();
	}

	/** Starts on 127.0.0.1:port (0 = a free port), points the app at it (carmusic.host), returns the base URL. */
	public static synchronized String start(int port) throws IOException {
		if (http == null) {
			cat = new Catalog(dataDir());
			http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "music-server");
				t.setDaemon(true);
				return t;
			});
			http.setExecutor(pool);
			http.createContext("/", MusicServer::handle);
			http.start();
			base = "http://127.0.0.1:" + http.getAddress().getPort();
		}
		System.setProperty("carmusic.host", base);
		return base;
	}

	/** Stops the server; forgets SMS codes, scans, collections, cloud lists, users signed up, ad calls and setPaid. */
	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
			if (base.equals(System.getProperty("carmusic.host"))) {
				System.clearProperty("carmusic.host");
			}
		}
		paid = false;
		SMS.clear();
		SCANS.clear();
		COLLECTS.clear();
		CLOUD.clear();
		AD_CALLS.clear();
		LOGS.clear();
	}

	/** For tests only: answer billing and VIP queries as for a user who has paid (VIP, songs bought). */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/** For tests only: the SMS code last issued for phone (it is also printed), or null. */
	public static String smsCode(String phone) {
		String[] s = SMS.get(phone);
		return s == null ? null : s[0];
	}

	private static File dataDir() {
		if (System.getProperty("carmusic.server.data") != null) {
			return new File(System.getProperty("carmusic.server.data"));
		}
		for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
			if (new File(d, "stubs/server/data").isDirectory()) {
				return new File(d, "stubs/server/data");
			}
		}
		throw new IllegalStateException("stubs/server/data not found: set -Dcarmusic.server.data");
	}

	/** A request: path, decoded query parameters (the first of a repeated name), body, and the base
	 *  URL the client reached this server by. */
	static final class Req {
		final String method, path, base;
		final byte[] body;
		final Map<String, String> params = new HashMap<>();

		Req(String method, String path, String rawQuery, byte[] body, String base) {
			this.method = method;
			this.path = path;
			this.body = body;
			this.base = base;
			parse(rawQuery, params);
		}

		static Map<String, String> parse(String raw, Map<String, String> into) {
			for (String kv : raw == null ? new String[0] : raw.split("&")) {
				int eq = kv.indexOf('=');
				into.putIfAbsent(dec(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : dec(kv.substring(eq + 1)));
			}
			return into;
		}

		private static String dec(String s) {
			try {
				return URLDecoder.decode(s, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}

		String p(String k) {
			return params.getOrDefault(k, "");
		}

		/** The number a parameter starts with ("320kmp3" gives 320), or def. */
		int i(String k, int def) {
			Matcher m = Pattern.compile("^-?\\d+").matcher(p(k).trim());
			return m.find() ? Integer.parseInt(m.group()) : def;
		}

		long l(String k) {
			return num(p(k));
		}

		/** A numeric id ("MUSIC_" prefix allowed); 0 when absent or not a number. */
		static long num(String v) {
			v = v == null ? "" : v.trim();
			try {
				return Long.parseLong(v.startsWith("MUSIC_") ? v.substring(6) : v);
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** A Base64 parameter (a '+' left unencoded in the URL reads back as a space). */
		byte[] b64(String k) {
			return Base64.getMimeDecoder().decode(p(k).replace(' ', '+'));
		}
	}

	/** An answer: status, content type, body. */
	static final class Res {
		final int status;
		final String type;
		final byte[] body;

		Res(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Res json(Object o) {
			return new Res(200, "application/json; charset=utf-8", Codec.json(o).getBytes(StandardCharsets.US_ASCII));
		}

		static Res xml(String xml, boolean compressed) {
			return compressed ? new Res(200, "application/octet-stream", Codec.envelope(xml))
					: new Res(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		}

		static Res ok(String text) {
			return text(200, text, "UTF-8");
		}

		static Res text(int status, String text, String charset) {
			return new Res(status, "text/plain; charset=" + charset, text.getBytes(Charset.forName(charset)));
		}

		static Res html(String title, String body) {
			return new Res(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
					+ "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void handle(HttpExchange ex) {
		try (ex) {
			String host = ex.getRequestHeaders().getFirst("Host");
			Req q = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
					ex.getRequestBody().readAllBytes(), host == null ? base : "http://" + host);
			Res r;
			try {
				r = route(q);
			} catch (Exception e) {
				e.printStackTrace();
				r = Res.text(500, "error: " + e, "UTF-8");
			}
			r = r != null ? r : Res.text(404, "no such service: " + q.path, "UTF-8");
			if (r.status >= 400) {
				System.err.println("[server] " + r.status + " " + q.method + " " + ex.getRequestURI());
			}
			// "Range: bytes=a-[b]" (resumed downloads) gets 206 and that part
			byte[] body = r.body;
			int status = r.status;
			ex.getResponseHeaders().set("Content-Type", r.type);
			String range = ex.getRequestHeaders().getFirst("Range");
			Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
			if (status == 200 && m.matches()) {
				long from = Long.parseLong(m.group(1)), to = m.group(2).isEmpty() ? body.length - 1 : Math.min(Long.parseLong(m.group(2)), body.length - 1);
				ex.getResponseHeaders().set("Content-Range", from > to ? "bytes */" + body.length : "bytes " + from + "-" + to + "/" + body.length);
				status = from > to ? 416 : 206;
				body = from > to ? new byte[0] : Arrays.copyOfRange(body, (int) from, (int) to + 1);
			}
			boolean none = body.length == 0 || q.method.equals("HEAD");
			ex.sendResponseHeaders(status, none ? -1 : body.length);
			if (!none) {
				ex.getResponseBody().write(body);
			}
		} catch (IOException ignored) {
			// the client went away
		}
	}

	static Res route(Req q) throws Exception {
		String p = q.path, b = q.base;
		Matcher media = Pattern.compile("/(pic|audio|mv)/((\\d+)_(\\w+)|.+)\\.(png|wav|mp4)").matcher(p);
		if (media.matches()) {
			// pictures of anything; the audio (6 s of tone) and MV files of existing songs
			boolean song = media.group(3) != null && cat.songs.containsKey(Req.num(media.group(3)));
			return media.group(1).equals("pic") ? new Res(200, "image/png", Codec.png(media.group(2)))
					: !song ? null : media.group(1).equals("audio") ? new Res(200, "audio/x-wav", Codec.wav(Req.num(media.group(3)), 6))
					: new Res(200, "video/mp4", Codec.mp4("MV " + media.group(2), media.group(4).equals("MP4") ? 4096 : 1024));
		}
		if (p.startsWith("/track/") || p.equals("/g.real") || p.equals("/car/ad") || p.equals("/mobilead/getadinfo")) { // ad calls: logged
			String call = p + (q.params.isEmpty() ? "" : "?" + String.join("&", new TreeMap<>(q.params).entrySet().stream()
					.map(e -> e.getKey() + "=" + e.getValue()).toArray(String[]::new)));
			AD_CALLS.add(call);
			System.out.println("[server] ad " + call);
		}
		if (p.equals("/music.yl") && q.method.equals("POST")) { // a service-level log line
			LOGS.add(new String(q.body, StandardCharsets.UTF_8));
			System.out.println("[server] log " + LOGS.get(LOGS.size() - 1));
		}
		if (p.startsWith("/track/") || p.equals("/g.real") || p.equals("/music.yl") || p.equals("/uparcrash.lct")) {
			return Res.ok("ok"); // ad tracking, statistics, logs, crash reports
		}
		Matcher adFile = Pattern.compile("/ad/(\\d+)_(\\w+)\\.(png|wav|lrc|html)").matcher(p);
		if (adFile.matches()) { // the files of the ads in the data: pictures, the audio, the lyric, the page
			Map<String, String> a = adSection(adFile.group(1));
			String kind = adFile.group(2);
			return a == null ? null : adFile.group(3).equals("png") ? new Res(200, "image/png", Codec.png("ad/" + adFile.group(1) + kind))
					: kind.equals("audio") ? new Res(200, "audio/x-wav", Codec.wav(Req.num(a.get("id")), Integer.parseInt(a.get("duration"))))
					: kind.equals("lyric") && a.containsKey("lyric") ? Res.text(200, a.get("lyric").replace("\\n", "\n"), "GBK")
					: kind.equals("page") ? Res.html(a.getOrDefault("title", ""), "<p>" + a.getOrDefault("advertiser", "") + "</p>") : null;
		}
		switch (p) {
			// ---- catalogue, search, play addresses, lyrics ----
			case "/q.k": return cat.quku(q);
			case "/r.s": return cat.search(q);
			case "/anti.s": return q.p("type").equals("convert_mv_url") ? cat.mvUrl(q) : cat.songUrl(q, paid);
			case "/mobi.s":
				switch (q.p("type")) {
					case "getconfig": // Base64 of the GBK config text
						return Res.ok(Base64.getEncoder().encodeToString(cat.config.replace("{base}", b).getBytes("GBK")));
					case "check_copyright": // the licence server refuses
						return Res.ok("RESULT=0\r\n");
					default: { // q=Base64(DES("type=audio_res&rid=N")): the quality list of song N
						Map<String, String> a = Req.parse(new String(Codec.des(Cipher.DECRYPT_MODE, q.b64("q"), QUERY_KEY), StandardCharsets.UTF_8), new HashMap<>());
						return "audio_res".equals(a.get("type")) ? Res.ok(cat.qualities(Req.num(a.get("rid")))) : null;
					}
				}
			case "/play2496": { // a vinyl track's file
				Row s = cat.songs.get(q.l("rid"));
				return s == null || Catalog.levels(s) < 4 ? null : Res.ok(b + "/audio/" + s.l("id") + "_2000.wav");
			}
			case "/lyric.s": return cat.lyric(q);
			case "/star.s": { // artist picture by artist name or song rid
				long id = cat.songs.getOrDefault(q.l("rid"), new Row()).l("artist");
				for (Row a : cat.artists.values()) {
					id = a.s("name").equals(q.p("artist")) ? a.l("id") : id;
				}
				return id == 0 ? null : new Res(200, "image/png", Codec.png("artist/" + id));
			}
			case "/api/bd/car/personal_zone": return Res.json(cat.personalZone(q.l("id"), b));
			case "/api/bd/car/daily_recommend": return Res.json(cat.daily(q.l("uid")));
			case "/api/bd/car/gxh_config": return Res.json(obj("code", 200, "curTime", System.currentTimeMillis(), "data", obj("img",
					Catalog.pic(b, "daily", LocalDate.now().toEpochDay()), "title", cat.conf("gxh").getOrDefault("title", ""))));
			case "/vip_adv/v2/vipzone/carSongList": return Res.json(cat.payZone(q.i("page", 1), q.i("pageSize", 30), b));
			// ---- vinyl: hex of DES(JSON), the detail Base64 of JSON ----
			case "/openapi/v1/car/vinyl/list": {
				boolean signed = Codec.hex(q.p("time") + q.p("noneStr") + q.p("data"), null).equals(q.p("sign"));
				return desText(signed ? obj("code", 200, "msg", "ok", "data", obj("list", Catalog.map(cat.vinyls(), r -> cat.vinylEntry(r, b))))
						: obj("code", 403, "msg", "bad sign"));
			}
			case "/openapi/v1/car/vinyl/detail": return Res.ok(cat.vinylDetail(q.l("albumId"), b));
			case "/openapi/v1/car/vinyl/collect/list": {
				Row u = user(q);
				return desText(Catalog.map(cat.vinyls(), r -> u != null && COLLECTS.getOrDefault(u.l("uid"), Set.of()).contains(r.l("id"))
						? cat.vinylEntry(r, b) : null));
			}
			case "/openapi/v1/car/vinyl/collect": return desText(obj("code", collect(q)));
			// ---- switches, ads ----
			case "/mobilead/hidead": {
				StringBuilder sb = new StringBuilder();
				cat.conf("shield").forEach((k, v) -> sb.append(Codec.tag(k, obj("showAd", v), true)).append("\r\n"));
				return Res.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<root>\r\n" + sb + "</root>\r\n", false);
			}
			case "/mobilead/getadinfo": { // the app's own ad config (XML): its audio ad, when the data has one
				Map<String, String> a = cat.conf("adconf");
				return Res.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<root>\r\n" + (a.isEmpty() ? "" : Codec.tag("AudioAd", obj("id",
						a.get("id"), "url", b + "/ad/" + a.get("id") + "_audio.wav", "interval", a.get("interval")), true) + "\r\n") + "</root>\r\n", false);
			}
			case "/car/ad": return Res.json(ads(q, b));
			// ---- account ----
			case "/US_NEW/app/login": case "/US_NEW/app/autologin": return Res.json(login(q));
			case "/US_NEW/app/logout": {
				Map<String, String> a = kq(q);
				Row u = byUid(a.get("uid"), a.get("sid"));
				return Res.json(u == null ? fail(3, "登录状态已失效") : obj("result", "succ", "uid", u.l("uid")));
			}
			case "/US_NEW/app/token_login": {
				Row u = find("token", q.p("token"));
				return Res.json(u == null ? obj("code", 1001, "msg", "token无效") : obj("code", 200, "msg", "ok",
						"data", obj("uid", u.l("uid"), "sid", u.s("sid"))));
			}
			case "/US_NEW/app/vuser": { // temporary user of a device
				String dev = kq(q).getOrDefault("dev_id", "");
				long vid = 900000 + Math.floorMod(dev.hashCode(), 100000);
				return Res.json(dev.isEmpty() ? obj("result", "fail", "status", "no dev_id") : obj("result", "succ", "vid", vid,
						"vSid", vsid(vid), "status", "ok"));
			}
			case "/US/2014/api/mobile_code.jsp": return Res.json(sendCode(q.p("mobile")));
			case "/US/2014/api/mobile_login.jsp": return Res.json(phoneLogin(q));
			case "/2000002/code.html": { // QR sign-in page: polls scan_state and hands the reply to the app
				String code = Long.toHexString(Codec.mix(RANDOM.nextLong(), q.p("dev_id").hashCode()) % 0xffffffffL);
				SCANS.put(code, "");
				return Res.html("扫码登录", "<img src=\"/pic/qr/" + code + ".png\"><p>" + code + "</p><script>setInterval(function(){"
						+ "var x=new XMLHttpRequest();x.onload=function(){if(x.responseText&&window.KuwoInterface){window.KuwoInterface"
						+ ".jsCallNative(x.responseText);}};x.open('GET','scan_state?code=" + code + "');x.send();},2000);</script>");
			}
			case "/2000002/scan_confirm": { // what the phone sends after the scan: code, username, password
				Row u = find("name", q.p("username"));
				boolean ok = SCANS.containsKey(q.p("code")) && u != null && u.s("password").equals(q.p("password"));
				if (ok) {
					SCANS.put(q.p("code"), u.s("uid"));
				}
				return Res.json(ok ? obj("result", "succ") : fail(1, "扫码确认失败"));
			}
			case "/2000002/scan_state": {
				Row u = find("uid", SCANS.getOrDefault(q.p("code"), ""));
				if (u == null) {
					return Res.ok(""); // not scanned yet
				}
				SCANS.remove(q.p("code"));
				return Res.json(loginOk(u, b));
			}
			case "/vehicle/vipinfo": return Res.json(vipInfo(q));
			case "/vehicle/pay_token": {
				Row u = user(q);
				return Res.text(200, Codec.json(u == null ? obj("code", 401, "msg", "未登录", "curTime", System.currentTimeMillis())
						: obj("code", 200, "msg", "", "curTime", System.currentTimeMillis(), "data", obj("token", u.s("token")))), "GBK");
			}
			case "/vehicle/music_auth": return Res.json(musicAuth(q));
			case "/vehicle/bind_account": { // moves the temporary user's purchases to the signed-in account: 401 when either isn't valid
				boolean ok = user(q) != null && !q.p("virtualUid").isEmpty() && q.p("virtualSid").equals(vsid(q.l("virtualUid")));
				return Res.json(ok ? obj("code", 200, "desc", "ok") : obj("code", 401, "desc", "登录状态已失效"));
			}
			case "/vehicle/openvip.html": return Res.html("会员中心", "<p>" + cat.conf("pages").getOrDefault("openvip", "") + "</p>");
			case "/static/page/newuser/server.html": return Res.html("用户服务协议", "<p>" + cat.conf("pages").getOrDefault("server", "") + "</p>");
			case "/static/page/newuser/secret.html": return Res.html("隐私政策", "<p>" + cat.conf("pages").getOrDefault("secret", "") + "</p>");
			case "/cloud/list/sync": return cloudSync(q);
			default: return null;
		}
	}

	// ---- ads ----

	/** The ad service (JSON the app's ad code reads): a request with a Site (the audio ad before a song, GET
	 *  ?Request=) gets the ad of [audioad], one without (the splash, POSTed "Request=<json>") that of [splashad];
	 *  when the data has no such section: no Ad and RetCode [ads] noAd. Times in ms, durations in seconds. */
	private static Map<String, Object> ads(Req q, String b) {
		String body = new String(q.body, StandardCharsets.UTF_8), req = q.method.equals("POST") ? body.substring(body.indexOf('=') + 1) : q.p("Request");
		Map<String, String> a = cat.conf(req.contains("\"Site\"") ? "audioad" : "splashad"), all = cat.conf("ads");
		String id = a.get("id"), f = b + "/ad/" + id + "_", t = b + "/track/" + id + "/";
		long now = System.currentTimeMillis(), day = 86400000L;
		List<Object> ad = new ArrayList<>();
		if (!a.isEmpty()) {
			ad.add(obj("campaignId", Req.num(id), "startTime", now - day, "endTime", now + day * Long.parseLong(a.getOrDefault("days", "30")),
					"adTitle", a.get("title"), "advertiser", a.get("advertiser"), "errorUrl", t + "error",
					"media", obj("staticResource", f + "audio.wav", "duration", Integer.parseInt(a.get("duration")), "skipoffset",
							Integer.parseInt(a.getOrDefault("skipoffset", "-1")), "trackingEvents", t + "media", "thirdPartyTracking", t + "third",
							"icons", !a.containsKey("icon") ? null : obj("staticResource", f + "icon.png", "altText", a.get("icon"),
									"duration", Integer.parseInt(a.get("iconDuration")), "heapStayPeriod", Long.parseLong(a.get("iconStay")) * 1000,
									"trackingEvents", t + "icon", "clickThrough", f + "page.html", "clickTracking", t + "iconclick")),
					"splashImg", !a.containsKey("image") ? null : obj("staticResource", f + "splash.png", "duration", Integer.parseInt(a.get("image")),
							"trackingEvents", t + "splash", "clickThrough", f + "page.html", "clickTracking", t + "splashclick"),
					"songCover", !a.containsKey("skipText") ? null : obj("staticResource", f + "cover.png", "required", true, "skipText",
							a.get("skipText"), "clickPicUrl", f + "pic.png", "clickTracking", t + "coverclick"),
					"lyric", !a.containsKey("lyric") ? null : obj("type", "lrc", "staticResource", f + "lyric.lrc")));
		}
		return obj("CurrentTime", now / 1000, "Error", b + "/track/getAdFail", "RetCode", ad.isEmpty() ? Integer.parseInt(all.get("noAd")) : 0,
				"Ad", ad, "FrequencyControlPeriod", Integer.parseInt(all.getOrDefault("frequency", "0")));
	}

	/** The ad section of the data with this id, or null. */
	private static Map<String, String> adSection(String id) {
		for (String name : new String[]{"splashad", "audioad", "adconf"}) {
			if (id.equals(cat.conf(name).get("id"))) {
				return cat.conf(name);
			}
		}
		return null;
	}

	/** For tests: the ad requests, tracking and statistics calls received (path?sorted decoded query), oldest first. */
	public static List<String> adCalls() {
		return new ArrayList<>(AD_CALLS);
	}

	/** For tests: the service-level log lines received ("TYPE:t|CODE:c|body"), oldest first. */
	public static List<String> logs() {
		return new ArrayList<>(LOGS);
	}

	private static Res desText(Object json) {
		return Res.ok(Codec.hex(Codec.json(json), DES_KEY));
	}

	// ---- users ----

	private static Row find(String col, String value) {
		return value == null || value.isEmpty() ? null : cat.users.stream().filter(u -> u.s(col).equals(value)).findFirst().orElse(null);
	}

	private static Row byUid(String uid, String sid) {
		Row u = find("uid", uid);
		return u != null && u.s("sid").equals(sid) ? u : null;
	}

	static Row user(Req q) {
		return byUid(q.p("uid"), q.p("sid"));
	}

	private static String vsid(long vid) {
		return Long.toHexString(Codec.mix(vid, 11));
	}

	/** The parameters of a sign-in request: q = Base64 of "name=value&..." (KSingUrlManagerUtils.createUrl). */
	private static Map<String, String> kq(Req q) {
		try {
			return Req.parse(new String(q.b64("q"), StandardCharsets.UTF_8), new HashMap<>());
		} catch (IllegalArgumentException e) {
			return new HashMap<>();
		}
	}

	/** Sign-in reply (LoginResultHandler reads it): success {"result":"succ", uid, sid, uname, nickname,
	 *  headpic, level, phone}; failure {"result":"fail", code, msg}. */
	private static Map<String, Object> loginOk(Row u, String b) {
		return obj("result", "succ", "uid", u.l("uid"), "sid", u.s("sid"), "uname", u.s("name"), "nickname", u.s("nickname"),
				"headpic", Catalog.pic(b, "user", u.l("uid")), "level", u.l("level"), "phone", u.s("phone"));
	}

	private static Map<String, Object> fail(int code, String msg) {
		return obj("result", "fail", "code", code, "msg", msg);
	}

	/** Password sign-in (username or phone, Base64 password), or session sign-in (uid + sid, else the
	 *  stored name and password). Codes: 1 wrong password, 3 session no longer valid, 4 no such user. */
	private static Map<String, Object> login(Req q) {
		Map<String, String> a = kq(q);
		Row u = byUid(a.get("uid"), a.get("sid"));
		String name = a.getOrDefault("username", ""), pw = a.getOrDefault("password", "");
		if (u != null && q.path.endsWith("autologin")) {
			return loginOk(u, q.base);
		}
		u = find("name", name) != null ? find("name", name) : find("phone", name);
		if (u == null) {
			return name.isEmpty() ? fail(3, "登录状态已失效") : fail(4, "用户不存在");
		}
		String plain;
		try {
			plain = new String(Base64.getMimeDecoder().decode(pw), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			plain = pw;
		}
		return u.s("password").equals(plain) || u.s("password").equals(pw) ? loginOk(u, q.base) : fail(1, "用户名或密码错误");
	}

	/** Issues (and prints) a 6-digit code for an 11-digit number starting with 1: result 0 with tm
	 *  (the code's id); -1 a bad number; -2 asked again within 60 s. */
	private static synchronized Map<String, Object> sendCode(String phone) {
		String[] last = SMS.get(phone);
		if (!phone.matches("1\\d{10}")) {
			return obj("result", -1, "msg", "手机号码格式错误");
		} else if (last != null && System.currentTimeMillis() - Long.parseLong(last[2]) < 60000) {
			return obj("result", -2, "msg", "请求过于频繁");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000)), tm = String.valueOf(NEXT_ID.incrementAndGet());
		SMS.put(phone, new String[]{code, tm, String.valueOf(System.currentTimeMillis())});
		System.out.println("[server] SMS code for " + phone + ": " + code);
		return obj("result", 0, "tm", tm, "msg", "验证码已发送");
	}

	/** Phone sign-in with an issued code (once, within 5 min; tm, when given, must name it); an unknown
	 *  phone is signed up. Code 2: wrong code. */
	private static synchronized Map<String, Object> phoneLogin(Req q) {
		String phone = q.p("mobile");
		String[] s = SMS.get(phone);
		if (s == null || !s[0].equals(q.p("code")) || !(q.p("tm").isEmpty() || s[1].equals(q.p("tm")))
				|| System.currentTimeMillis() - Long.parseLong(s[2]) > 300000) {
			return fail(2, "验证码错误");
		}
		SMS.remove(phone);
		Row u = find("phone", phone);
		if (u == null) {
			u = new Row();
			String uid = String.valueOf(NEXT_ID.incrementAndGet());
			u.putAll(Map.of("uid", uid, "name", phone, "phone", phone, "nickname", "用户" + phone.substring(7), "level", "1",
					"sid", Long.toHexString(RANDOM.nextLong()), "token", "tk-" + uid + "-" + Integer.toHexString(RANDOM.nextInt())));
			cat.users.add(u);
		}
		return loginOk(u, q.base);
	}

	/** Car VIP info: expiry times 0 ("not VIP") unless setPaid; code 401 for credentials that aren't valid. */
	private static Map<String, Object> vipInfo(Req q) {
		boolean virtual = q.p("virtualSid").equals(vsid(q.l("virtualUid")));
		if (!q.p("uid").isEmpty() && user(q) == null || !q.p("virtualUid").isEmpty() && !virtual) {
			return obj("code", 401, "desc", "登录状态已失效");
		}
		long now = System.currentTimeMillis(), exp = paid ? now + 30 * 86400000L : 0;
		return obj("code", 200, "desc", "ok", "data", obj("isNewUser", paid ? 0 : 1, "vipmExpire", exp, "vipLuxuryExpire", exp,
				"vipVehicleExpire", exp, "time", now));
	}

	/**
	 * Billing: /vehicle/music_auth?uid=&sid= (or virtualUid=&virtualSid=)&rids=<id,id...>&action=play|download
	 * gives {"code":200,"vip":0|1,"download":{"total","used"},"songs":[{"rid","auth":[{"quality":
	 * "Q_LOW"|"Q_HIGH"|"Q_PERFECT"|"Q_LOSSLESS","chargeType","code","price","cost"}]}]}, one auth per
	 * level the song has. A level whose pay bit is clear is FREE; a paid one is VIP (pay vip/hq; code 500: not
	 * VIP, as VipFlowHelper and DownloadPayPresenter read a code other than 0 and 201), SONG (price 2)
	 * or ALBUM (price 10, code 201: balance not enough) for a user who has paid nothing;
	 * after setPaid(true) VIP, SONG_BUY, ALBUM_BUY with code 0.
	 */
	private static Map<String, Object> musicAuth(Req q) {
		String[] quality = {"Q_LOW", "Q_HIGH", "Q_PERFECT", "Q_LOSSLESS"};
		List<Object> out = new ArrayList<>();
		for (String id : q.p("rids").split(",")) {
			Row s = cat.songs.get(Req.num(id));
			String kind = s == null ? "" : s.s("pay").equals("song") ? "SONG" : s.s("pay").equals("album") ? "ALBUM" : "VIP";
			List<Object> auth = new ArrayList<>();
			for (int i = 0; s != null && i < Catalog.levels(s); i++) {
				boolean charged = Catalog.paidAt(s, i), single = !kind.equals("VIP");
				auth.add(obj("quality", quality[i], "chargeType", !charged ? "FREE" : paid && single ? kind + "_BUY" : kind,
						"code", charged && !paid ? (single ? 201 : 500) : 0, "price", charged && single ? (kind.equals("SONG") ? 2.0 : 10.0) : 0.0, "cost", 0.0));
			}
			if (s != null) {
				out.add(obj("rid", s.l("id"), "auth", auth));
			}
		}
		return obj("code", 200, "vip", paid ? 1 : 0, "download", obj("total", paid ? 500 : 0, "used", 0), "songs", out);
	}

	/** Vinyl collection (signed in): ADD 200 or 1008 (already), DEL 200 or 1009 (not collected), CHECK
	 *  1008 / 1009; 401 not signed in; 404 no such vinyl album. */
	private static int collect(Req q) {
		Row u = user(q);
		long id = q.l("albumId");
		if (u == null || cat.vinyls().stream().noneMatch(r -> r.l("id") == id)) {
			return u == null ? 401 : 404;
		}
		Set<Long> mine = COLLECTS.computeIfAbsent(u.l("uid"), k -> ConcurrentHashMap.newKeySet());
		String action = q.p("action");
		return action.equals("ADD") ? (mine.add(id) ? 200 : 1008) : action.equals("DEL") ? (mine.remove(id) ? 200 : 1009)
				: mine.contains(id) ? 1008 : 1009;
	}

	/**
	 * Cloud lists: POST /cloud/list/sync?uid=N with CloudHelp's command lines (name=..;pid=..;ver=..;
	 * type=..;op=ADD|UPDATE|DEL|CHECK;tmpid=..;data=..), one answer line per command:
	 * tmpid=<tmpid>;pid=<cloud id>;ver=<version>;result=ok|fail. ADD gives a new cloud id, version 1;
	 * UPDATE stores the tracks and raises the version (pid 0: the list of that type, or of that name
	 * for GENERAL); DEL drops the list; CHECK answers the stored version, fail when unknown.
	 */
	private static Res cloudSync(Req q) {
		if (q.l("uid") <= 0 || !q.method.equals("POST")) {
			return Res.text(400, "uid and POST needed", "UTF-8");
		}
		Map<Long, String[]> store = CLOUD.computeIfAbsent(q.l("uid"), k -> new HashMap<>());
		StringBuilder out = new StringBuilder();
		synchronized (store) {
			for (String line : new String(q.body, StandardCharsets.UTF_8).split("\r?\n")) {
				Map<String, String> f = new HashMap<>();
				for (String part : line.split(";")) {
					f.put(part.substring(0, Math.max(0, part.indexOf('='))).trim(), part.substring(part.indexOf('=') + 1).trim());
				}
				String op = f.getOrDefault("op", ""), name = f.getOrDefault("name", ""), type = f.getOrDefault("type", "");
				long pid = Req.num(f.get("pid"));
				String[] cur = store.get(pid);
				if (op.equals("UPDATE") && cur == null && pid == 0) {
					for (Map.Entry<Long, String[]> e : store.entrySet()) {
						if (e.getValue()[1].equals(type) && (!type.equals("GENERAL") || e.getValue()[0].equals(name))) {
							pid = e.getKey();
							cur = e.getValue();
						}
					}
				}
				if (op.equals("ADD") || op.equals("UPDATE")) {
					pid = pid == 0 || op.equals("ADD") ? NEXT_ID.incrementAndGet() : pid;
					cur = new String[]{name, type, String.valueOf(cur == null || op.equals("ADD") ? 1 : Long.parseLong(cur[2]) + 1), f.getOrDefault("data", "")};
					store.put(pid, cur);
				} else if (op.equals("DEL")) {
					store.remove(pid);
				} else if (!op.equals("CHECK")) {
					continue;
				}
				out.append("tmpid=").append(f.getOrDefault("tmpid", "")).append(";pid=").append(pid).append(";ver=")
						.append(cur == null ? 0 : cur[2]).append(";result=").append(cur == null && op.equals("CHECK") ? "fail" : "ok").append("\r\n");
			}
		}
		return Res.ok(out.toString());
	}
}
