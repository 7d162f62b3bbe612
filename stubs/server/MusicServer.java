// Stand-in for the app's online services, which can't be reached here: the catalogue (compressed
// and plain XML, JSON home tabs), search, song and MV addresses with the audio/video files they
// point to, quality lists, lyrics and artist pictures, pictures, server config and upgrade info,
// server switches, vinyl albums and their collection, cloud lists, sign-in (password, SMS code,
// QR scan, token, temporary user), VIP info and billing, ads, logs and the licence check.
// The app keeps each request's path and query and swaps scheme/host/port for this server's (the
// host setting of cn.zenrevik.base.http.HttpSession, system property carmusic.host, which start()
// sets), so requests are told apart by path and query. Every answer is computed from the tables
// in stubs/server/data/ (or the folder in system property carmusic.server.data) and the request.
// Billing answers as for a user who has paid nothing (setPaid, for tests only, flips it); the
// licence check always refuses (RESULT=0); ads: none. Plain JDK only.
package server;

import static server.Codec.obj;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import server.Catalog.Row;

public final class MusicServer {
    static final String HOST_PROPERTY = "carmusic.host";
    // The client's own key literals (OnlineVinylParser/VinylCollectImpl and KuwoDES.SECRET_KEY): the
    // stand-in answers in the cipher the client reads.
    static final String DES_KEY = "DES_KEY_PLACEHOLDER";
    static final String QUERY_KEY = "KUWODES_KEY_PLACEHOLDER";
    private static final long DAY = 86400000L;

    private static HttpServer http;
    private static ExecutorService pool;
    private static String base;
    private static Catalog cat;
    private static volatile boolean paid;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong NEXT_ID = new AtomicLong(600000);
    private static final Map<String, String[]> SMS = new ConcurrentHashMap<>(); // phone -> code, tm, time
    private static final Map<String, String> SCANS = new ConcurrentHashMap<>(); // QR code -> "" or uid
    private static final Map<Long, Set<Long>> COLLECTS = new ConcurrentHashMap<>(); // uid -> vinyl albums
    private static final Map<Long, Map<Long, String[]>> CLOUD = new ConcurrentHashMap<>(); // uid -> pid -> name, type, ver, data

    private MusicServer() {
    }

    /** Starts on port (0 = any free one) and prints the base URL; runs until killed. */
    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        Thread.currentThread().join();
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port), points the app at it, returns its base URL. */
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
        System.setProperty(HOST_PROPERTY, base);
        return base;
    }

    /** Stops the server and forgets its session state (SMS codes, scans, collections, cloud lists, paid). */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
            if (base.equals(System.getProperty(HOST_PROPERTY))) {
                System.clearProperty(HOST_PROPERTY);
            }
        }
        paid = false;
        SMS.clear();
        SCANS.clear();
        COLLECTS.clear();
        CLOUD.clear();
    }

    public static String baseUrl() {
        return base;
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
        String p = System.getProperty("carmusic.server.data");
        if (p != null) {
            return new File(p);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (f.isDirectory()) {
                return f;
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dcarmusic.server.data");
    }

    /** A request: path, decoded query parameters (the first of a repeated name), body, and the
     *  base URL the client reached this server by. */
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

        static void parse(String raw, Map<String, String> into) {
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int eq = kv.indexOf('=');
                    into.putIfAbsent(dec(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : dec(kv.substring(eq + 1)));
                }
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        /** The number a parameter starts with ("320kmp3" gives 320), or def. */
        int i(String k, int def) {
            Matcher m = Pattern.compile("^-?\\d+").matcher(p(k).trim());
            return m.find() ? Integer.parseInt(m.group()) : def;
        }

        /** A numeric id ("MUSIC_" prefix allowed), 0 when absent or not a number. */
        long l(String k) {
            return num(p(k));
        }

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

        static Res text(int status, String text, String charset) {
            return new Res(status, "text/plain; charset=" + charset, text.getBytes(Charset.forName(charset)));
        }

        static Res html(String title, String body) {
            return new Res(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void handle(HttpExchange ex) {
        try {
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
            if (r == null) {
                r = Res.text(404, "no such service: " + q.path, "UTF-8");
            }
            if (r.status >= 400) {
                System.err.println("[server] " + r.status + " " + q.method + " " + ex.getRequestURI());
            }
            send(ex, r);
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    /** Sends r, honouring a "Range: bytes=a-[b]" request (206) as resumed downloads ask. */
    private static void send(HttpExchange ex, Res r) throws IOException {
        byte[] body = r.body;
        int status = r.status;
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", r.type);
        h.set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (status == 200 && m != null && m.matches()) {
            long start = Long.parseLong(m.group(1));
            long end = m.group(2).isEmpty() ? body.length - 1 : Math.min(Long.parseLong(m.group(2)), body.length - 1);
            if (start >= body.length || start > end) {
                h.set("Content-Range", "bytes */" + body.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            h.set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
            body = Arrays.copyOfRange(body, (int) start, (int) end + 1);
            status = 206;
        }
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static Res route(Req q) throws Exception {
        String p = q.path, b = q.base;
        Matcher media = Pattern.compile("/(pic|audio|mv)/(.+)\\.(png|wav|mp4)").matcher(p);
        if (media.matches()) {
            return media(media.group(1), media.group(2));
        }
        if (p.startsWith("/track/")) {
            return Res.text(200, "ok", "UTF-8");
        }
        switch (p) {
            // ---- catalogue, search, play addresses ----
            case "/q.k": return cat.quku(q);
            case "/r.s": return cat.search(q);
            case "/anti.s": return q.p("type").equals("convert_mv_url") ? cat.mvUrl(q) : cat.songUrl(q, paid);
            case "/mobi.s": return mobi(q);
            case "/play2496": {
                Row s = cat.songs.get(q.l("rid"));
                return s == null || Catalog.levels(s) < 4 ? null : Res.text(200, b + "/audio/" + s.l("id") + "_2000.wav", "UTF-8");
            }
            case "/lyric.s": return cat.lyric(q);
            case "/star.s": {
                Row s = cat.songs.get(q.l("rid"));
                long id = s != null ? s.l("artist") : cat.artists.values().stream().filter(a -> a.s("name").equals(q.p("artist")))
                        .mapToLong(a -> a.l("id")).findFirst().orElse(0);
                return id == 0 ? null : media("pic", "artist/" + id);
            }
            case "/api/bd/car/personal_zone": return Res.json(cat.personalZone(q.l("id"), b));
            case "/api/bd/car/daily_recommend": return Res.json(cat.daily(q.l("uid")));
            case "/api/bd/car/gxh_config": return Res.json(obj("code", 200, "curTime", System.currentTimeMillis(),
                    "data", obj("img", b + "/pic/daily/" + java.time.LocalDate.now().toEpochDay() + ".png",
                            "title", cat.conf("gxh").getOrDefault("title", ""))));
            case "/vip_adv/v2/vipzone/carSongList": return Res.json(cat.payZone(q.i("page", 1), q.i("pageSize", 30), b));
            // ---- vinyl ----
            case "/openapi/v1/car/vinyl/list": {
                boolean signed = Codec.md5(q.p("time") + q.p("noneStr") + q.p("data")).equals(q.p("sign"));
                Object json = signed ? obj("code", 200, "msg", "ok", "data", obj("list", cat.vinyls().stream()
                        .map(r -> cat.vinylEntry(r, b)).collect(java.util.stream.Collectors.toList())))
                        : obj("code", 403, "msg", "bad sign");
                return Res.text(200, Codec.desHex(Codec.json(json), DES_KEY), "UTF-8");
            }
            case "/openapi/v1/car/vinyl/detail": return Res.text(200, cat.vinylDetail(q.l("albumId"), b), "UTF-8");
            case "/openapi/v1/car/vinyl/collect/list": {
                Row u = user(q);
                List<Object> l = new ArrayList<>();
                for (Row r : cat.vinyls()) {
                    if (u != null && COLLECTS.getOrDefault(u.l("uid"), Set.of()).contains(r.l("id"))) {
                        l.add(cat.vinylEntry(r, b));
                    }
                }
                return Res.text(200, Codec.desHex(Codec.json(l), DES_KEY), "UTF-8");
            }
            case "/openapi/v1/car/vinyl/collect": return Res.text(200, Codec.desHex(Codec.json(obj("code", collect(q))), DES_KEY), "UTF-8");
            case "/openapi/v1/car/vinyl/holiday": {
                Row n = cat.nodes.get(q.l("id"));
                return Res.text(200, Codec.desHex(Codec.json(n == null ? obj("code", 404) : obj("code", 200, "data",
                        obj("sceneName", n.s("name"), "list", cat.nodeItems(n.l("id")).stream().filter(r -> r.s("kind").equals("songlist"))
                                .map(r -> obj("playlistid", r.l("id"), "name", r.s("name"), "pic", Catalog.pic(b, "songlist", r.l("id")),
                                        "intro", r.s("desc"))).collect(java.util.stream.Collectors.toList())))), DES_KEY), "UTF-8");
            }
            // ---- config, switches, licence, ads, logs ----
            case "/mobilead/hidead": {
                StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<root>\r\n");
                cat.conf("shield").forEach((k, v) -> sb.append(Codec.tag(k, obj("showAd", v), true)).append("\r\n"));
                return Res.xml(sb.append("</root>\r\n").toString(), false);
            }
            case "/mobilead/getadinfo": return Res.text(200, "", "UTF-8");
            case "/car/ad": return Res.json(obj("CurrentTime", System.currentTimeMillis() / 1000, "Error", b + "/track/getAdFail",
                    "RetCode", 0, "Ad", List.of(), "FrequencyControlPeriod", 1800));
            case "/g.real": case "/music.yl": case "/uparcrash.lct": return Res.text(200, "ok", "UTF-8");
            // ---- account ----
            case "/US_NEW/app/login": case "/US_NEW/app/autologin": return Res.json(login(q));
            case "/US_NEW/app/logout": case "/US/2014/api/logout.jsp": {
                Map<String, String> a = p.endsWith(".jsp") ? q.params : kq(q);
                Row u = a == null ? null : byUid(a.get("uid"), a.get("sid"));
                return Res.json(u == null ? fail(3, "\u767b\u5f55\u72b6\u6001\u5df2\u5931\u6548") : obj("result", "succ", "uid", u.l("uid")));
            }
            case "/US_NEW/app/token_login": {
                Row u = find("token", q.p("token"));
                return Res.json(u == null || q.p("token").isEmpty() ? obj("code", 1001, "msg", "token\u65e0\u6548")
                        : obj("code", 200, "msg", "ok", "data", obj("uid", u.l("uid"), "sid", u.s("sid"))));
            }
            case "/US_NEW/app/vuser": {
                Map<String, String> a = kq(q);
                String dev = a == null ? "" : a.getOrDefault("dev_id", "");
                long vid = 900000 + Math.floorMod(dev.hashCode(), 100000);
                return Res.json(dev.isEmpty() ? obj("result", "fail", "status", "no dev_id")
                        : obj("result", "succ", "vid", vid, "vSid", vsid(vid), "status", "ok"));
            }
            case "/US/2014/api/mobile_code.jsp": return Res.json(sendCode(q.p("mobile")));
            case "/US/2014/api/mobile_login.jsp": return Res.json(phoneLogin(q));
            case "/2000002/code.html": {
                String code = Long.toHexString(Codec.mix(RANDOM.nextLong(), q.p("dev_id").hashCode()) % 0xffffffffL);
                SCANS.put(code, "");
                return Res.html("\u626b\u7801\u767b\u5f55", "<img src=\"/pic/qr/" + code + ".png\"><p>" + code + "</p><script>"
                        + "setInterval(function(){var x=new XMLHttpRequest();x.onload=function(){if(x.responseText&&window.KuwoInterface)"
                        + "{window.KuwoInterface.jsCallNative(x.responseText);}};x.open('GET','scan_state?code=" + code + "');x.send();},2000);"
                        + "</script>");
            }
            case "/2000002/scan_confirm": {
                Row u = find("name", q.p("username"));
                boolean ok = SCANS.containsKey(q.p("code")) && u != null && u.s("password").equals(q.p("password"));
                if (ok) {
                    SCANS.put(q.p("code"), u.s("uid"));
                }
                return Res.json(ok ? obj("result", "succ") : fail(1, "\u626b\u7801\u786e\u8ba4\u5931\u8d25"));
            }
            case "/2000002/scan_state": {
                String uid = SCANS.getOrDefault(q.p("code"), "");
                Row u = uid.isEmpty() ? null : find("uid", uid);
                if (u != null) {
                    SCANS.remove(q.p("code"));
                }
                return u == null ? Res.text(200, "", "UTF-8") : Res.json(loginOk(u, b));
            }
            // ---- VIP and billing ----
            case "/vehicle/vipinfo": return Res.json(vipInfo(q));
            case "/vehicle/pay_token": {
                Row u = byUid(q.p("uid"), q.p("sid"));
                return Res.text(200, Codec.json(u == null ? obj("code", 401, "msg", "\u672a\u767b\u5f55", "curTime", System.currentTimeMillis())
                        : obj("code", 200, "msg", "", "curTime", System.currentTimeMillis(), "data", obj("token", u.s("token")))), "GBK");
            }
            case "/vehicle/music_auth": return Res.json(musicAuth(q));
            case "/vehicle/openvip.html": return Res.html("\u4f1a\u5458\u4e2d\u5fc3",
                    "<p>\u4f1a\u5458\u8d2d\u4e70\u5728\u6b64\u4e0d\u53ef\u7528\uff08\u652f\u4ed8\u670d\u52a1\u662f\u66ff\u8eab\uff09\u3002</p>");
            case "/static/page/newuser/server.html": return Res.html("\u7528\u6237\u670d\u52a1\u534f\u8bae", "<p>" + cat.conf("pages").getOrDefault("server", "") + "</p>");
            case "/static/page/newuser/secret.html": return Res.html("\u9690\u79c1\u653f\u7b56", "<p>" + cat.conf("pages").getOrDefault("secret", "") + "</p>");
            // ---- cloud lists ----
            case "/cloud/list/sync": return cloudSync(q);
            default: return null;
        }
    }

    private static Res media(String kind, String name) {
        switch (kind) {
            case "pic":
                return new Res(200, "image/png", Codec.png(name));
            case "audio": {
                Matcher m = Pattern.compile("(\\d+)_(\\d+)").matcher(name);
                return m.matches() && cat.songs.containsKey(Long.parseLong(m.group(1)))
                        ? new Res(200, "audio/x-wav", Codec.wav(Long.parseLong(m.group(1)), 6)) : null;
            }
            default: {
                Matcher m = Pattern.compile("(\\d+)_(MP4L?)").matcher(name);
                return m.matches() && cat.songs.containsKey(Long.parseLong(m.group(1)))
                        ? new Res(200, "video/mp4", Codec.mp4("MV " + name, m.group(2).equals("MP4") ? 4096 : 1024)) : null;
            }
        }
    }

    /** mobi.s: type=getconfig (Base64 of the GBK config), type=check_copyright (always RESULT=0),
     *  or q=Base64(DES("type=audio_res&rid=N")) (the quality list of song N). */
    private static Res mobi(Req q) throws Exception {
        switch (q.p("type")) {
            case "getconfig":
                return Res.text(200, Base64.getEncoder().encodeToString(cat.config.replace("{base}", q.base)
                        .getBytes("GBK")), "UTF-8");
            case "check_copyright":
                return Res.text(200, "RESULT=0\r\n", "UTF-8");
            default:
                if (q.p("q").isEmpty()) {
                    return null;
                }
                Map<String, String> a = new HashMap<>();
                Req.parse(new String(Codec.des(Cipher.DECRYPT_MODE, q.b64("q"), QUERY_KEY), StandardCharsets.UTF_8), a);
                return "audio_res".equals(a.get("type")) ? Res.text(200, cat.qualities(Long.parseLong(a.getOrDefault("rid", "0"))), "UTF-8") : null;
        }
    }

    // ---- users ----

    private static Row find(String col, String value) {
        for (Row u : cat.users) {
            if (!value.isEmpty() && u.s(col).equals(value)) {
                return u;
            }
        }
        return null;
    }

    private static Row byUid(String uid, String sid) {
        Row u = uid == null ? null : find("uid", uid);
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
            Map<String, String> a = new HashMap<>();
            Req.parse(new String(q.b64("q"), StandardCharsets.UTF_8), a);
            return a;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Sign-in reply (LoginResultHandler reads it): success {"result":"succ", uid, sid, uname,
     *  nickname, headpic, level, phone}; failure {"result":"fail", code, msg}. */
    private static Map<String, Object> loginOk(Row u, String b) {
        return obj("result", "succ", "uid", u.l("uid"), "sid", u.s("sid"), "uname", u.s("name"), "nickname", u.s("nickname"),
                "headpic", Catalog.pic(b, "user", u.l("uid")), "level", u.l("level"), "phone", u.s("phone"));
    }

    private static Map<String, Object> fail(int code, String msg) {
        return obj("result", "fail", "code", code, "msg", msg);
    }

    /** Password sign-in (username + Base64 password), or session sign-in (uid + sid, or the stored
     *  name and password). Codes: 1 wrong password, 3 session no longer valid, 4 no such user. */
    private static Map<String, Object> login(Req q) {
        Map<String, String> a = kq(q);
        if (a == null) {
            return fail(9, "bad request");
        }
        Row u = byUid(a.get("uid"), a.get("sid"));
        if (u != null && q.path.endsWith("autologin")) {
            return loginOk(u, q.base);
        }
        String name = a.getOrDefault("username", ""), pw = a.getOrDefault("password", "");
        if (name.isEmpty()) {
            return fail(3, "\u767b\u5f55\u72b6\u6001\u5df2\u5931\u6548");
        }
        u = find("name", name) != null ? find("name", name) : find("phone", name);
        if (u == null) {
            return fail(4, "\u7528\u6237\u4e0d\u5b58\u5728");
        }
        String plain;
        try {
            plain = new String(Base64.getMimeDecoder().decode(pw), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            plain = pw;
        }
        return u.s("password").equals(plain) || u.s("password").equals(pw) ? loginOk(u, q.base)
                : fail(1, "\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef");
    }

    /** Issues (and prints) a 6-digit code for an 11-digit phone number starting with 1: result 0
     *  and tm (the code's id); -1 bad number; -2 asked again within 60 s. */
    private static synchronized Map<String, Object> sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return obj("result", -1, "msg", "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u9519\u8bef");
        }
        String[] last = SMS.get(phone);
        if (last != null && System.currentTimeMillis() - Long.parseLong(last[2]) < 60000) {
            return obj("result", -2, "msg", "\u8bf7\u6c42\u8fc7\u4e8e\u9891\u7e41");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000)), tm = String.valueOf(NEXT_ID.incrementAndGet());
        SMS.put(phone, new String[]{code, tm, String.valueOf(System.currentTimeMillis())});
        System.out.println("[server] SMS code for " + phone + ": " + code);
        return obj("result", 0, "tm", tm, "msg", "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001");
    }

    /** Phone sign-in with an issued code (valid 5 min, once); an unknown phone is registered. Code 2: wrong code. */
    private static synchronized Map<String, Object> phoneLogin(Req q) {
        String phone = q.p("mobile");
        String[] s = SMS.get(phone);
        if (s == null || !s[0].equals(q.p("code")) || !(q.p("tm").isEmpty() || s[1].equals(q.p("tm")))
                || System.currentTimeMillis() - Long.parseLong(s[2]) > 300000) {
            return fail(2, "\u9a8c\u8bc1\u7801\u9519\u8bef");
        }
        SMS.remove(phone);
        Row u = find("phone", phone);
        if (u == null) {
            u = new Row();
            u.put("uid", String.valueOf(NEXT_ID.incrementAndGet()));
            u.put("name", phone);
            u.put("phone", phone);
            u.put("nickname", "\u7528\u6237" + phone.substring(7));
            u.put("sid", Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE));
            u.put("token", "tk-" + u.get("uid") + "-" + Long.toHexString(RANDOM.nextInt() & 0xffff));
            u.put("level", "1");
            cat.users.add(u);
        }
        return loginOk(u, q.base);
    }

    /** Car VIP info: expiry times 0 ("not VIP") unless setPaid; 401 for a session that isn't valid. */
    private static Map<String, Object> vipInfo(Req q) {
        boolean virtual = q.l("virtualUid") > 0 && q.p("virtualSid").equals(vsid(q.l("virtualUid")));
        if (!q.p("uid").isEmpty() && user(q) == null || !q.p("virtualUid").isEmpty() && !virtual) {
            return obj("code", 401, "desc", "\u767b\u5f55\u72b6\u6001\u5df2\u5931\u6548");
        }
        long now = System.currentTimeMillis(), exp = paid ? now + 30 * DAY : 0;
        return obj("code", 200, "desc", "ok", "data", obj("isNewUser", paid ? 0 : 1, "vipmExpire", exp,
                "vipLuxuryExpire", exp, "vipVehicleExpire", exp, "time", now));
    }

    /**
     * Billing: GET /vehicle/music_auth?uid=&sid= (or virtualUid=&virtualSid=)&rids=<id,id...>&action=play|download
     * answers {"code":200,"vip":0|1,"download":{"total","used"},"songs":[{"rid","auth":[{"quality":
     * "Q_LOW"|"Q_HIGH"|"Q_PERFECT"|"Q_LOSSLESS","chargeType","code","price","cost"}]}]} with one auth
     * entry per quality the song has. A quality whose pay bit is clear is FREE; a paid one is VIP
     * (pay vip/hq), SONG (price 2) or ALBUM (price 10) with code 201 (balance not enough) for a
     * user who has paid nothing; after setPaid(true): VIP, SONG_BUY, ALBUM_BUY with code 0.
     */
    private static Map<String, Object> musicAuth(Req q) {
        String[] quality = {"Q_LOW", "Q_HIGH", "Q_PERFECT", "Q_LOSSLESS"};
        List<Object> out = new ArrayList<>();
        for (String id : q.p("rids").split(",")) {
            Row s = cat.songs.get(Req.num(id));
            if (s == null) {
                continue;
            }
            String pay = s.s("pay");
            String kind = pay.equals("song") ? "SONG" : pay.equals("album") ? "ALBUM" : "VIP";
            List<Object> auth = new ArrayList<>();
            for (int i = 0; i < Catalog.levels(s); i++) {
                boolean charged = Catalog.paidAt(s, i), bought = charged && paid && !kind.equals("VIP");
                auth.add(obj("quality", quality[i], "chargeType", !charged ? "FREE" : bought ? kind + "_BUY" : kind,
                        "code", charged && !paid && !kind.equals("VIP") ? 201 : 0,
                        "price", !charged ? 0.0 : kind.equals("SONG") ? 2.0 : kind.equals("ALBUM") ? 10.0 : 0.0, "cost", 0.0));
            }
            out.add(obj("rid", s.l("id"), "auth", auth));
        }
        return obj("code", 200, "vip", paid ? 1 : 0, "download", obj("total", paid ? 500 : 0, "used", 0), "songs", out);
    }

    /** Vinyl collection (logged in): ADD 200 / 1008 already; DEL 200 / 1009 not collected; CHECK 1008 / 1009;
     *  401 not logged in; 404 no such vinyl album. */
    private static int collect(Req q) {
        Row u = user(q);
        long id = q.l("albumId");
        if (u == null) {
            return 401;
        }
        if (cat.vinyls().stream().noneMatch(r -> r.l("id") == id)) {
            return 404;
        }
        Set<Long> mine = COLLECTS.computeIfAbsent(u.l("uid"), k -> ConcurrentHashMap.newKeySet());
        switch (q.p("action")) {
            case "ADD": return mine.add(id) ? 200 : 1008;
            case "DEL": return mine.remove(id) ? 200 : 1009;
            default: return mine.contains(id) ? 1008 : 1009;
        }
    }

    /**
     * Cloud lists: POST /cloud/list/sync?uid=N with CloudHelp's command lines
     * (name=..;pid=..;ver=..;type=..;op=ADD|UPDATE|DEL|CHECK;tmpid=..;data=..); one answer line per
     * command: tmpid=<tmpid>;pid=<cloud id>;ver=<version>;result=ok|fail. ADD gives a new cloud id
     * and version 1, UPDATE stores the tracks and raises the version (a pid of 0 finds the list by
     * type and name), DEL drops it, CHECK answers the stored version (fail when unknown).
     */
    private static Res cloudSync(Req q) {
        long uid = q.l("uid");
        if (uid <= 0 || !q.method.equals("POST")) {
            return Res.text(400, "uid and POST needed", "UTF-8");
        }
        Map<Long, String[]> store = CLOUD.computeIfAbsent(uid, k -> new HashMap<>());
        StringBuilder out = new StringBuilder();
        synchronized (store) {
            for (String line : new String(q.body, StandardCharsets.UTF_8).split("\r?\n")) {
                Map<String, String> f = new HashMap<>();
                for (String part : line.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        f.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
                if (!f.containsKey("op")) {
                    continue;
                }
                long pid = Req.num(f.get("pid"));
                String[] cur = store.get(pid);
                String name = f.getOrDefault("name", ""), type = f.getOrDefault("type", "");
                boolean ok = true;
                switch (f.get("op")) {
                    case "ADD":
                        pid = NEXT_ID.incrementAndGet();
                        cur = new String[]{name, type, "1", f.getOrDefault("data", "")};
                        store.put(pid, cur);
                        break;
                    case "UPDATE":
                        if (cur == null && pid == 0) {
                            for (Map.Entry<Long, String[]> e : store.entrySet()) {
                                if (e.getValue()[1].equals(type) && (e.getValue()[0].equals(name) || !type.equals("GENERAL"))) {
                                    pid = e.getKey();
                                    cur = e.getValue();
                                }
                            }
                        }
                        pid = pid == 0 ? NEXT_ID.incrementAndGet() : pid;
                        cur = new String[]{name, type, String.valueOf(cur == null ? 1 : Long.parseLong(cur[2]) + 1), f.getOrDefault("data", "")};
                        store.put(pid, cur);
                        break;
                    case "DEL":
                        store.remove(pid);
                        break;
                    default:
                        ok = cur != null;
                }
                out.append("tmpid=").append(f.getOrDefault("tmpid", "")).append(";pid=").append(pid).append(";ver=")
                        .append(cur == null ? 0 : cur[2]).append(";result=").append(ok ? "ok" : "fail").append("\r\n");
            }
        }
        return Res.text(200, out.toString(), "UTF-8");
    }
}
