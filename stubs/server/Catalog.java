// Part of the service stand-in (see MusicServer): its data (the tables in data/) and the answers
// computed from them: catalogue XML, home tabs, search, song/MV addresses, quality lists, lyrics,
// vinyl albums.
package server;

import static server.Codec.obj;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import server.MusicServer.Req;
import server.MusicServer.Res;

final class Catalog {
    /** A line of a data table: column name to text ("-" reads as empty). */
    static final class Row extends HashMap<String, String> {
        String s(String k) {
            String v = get(k);
            return v == null || v.equals("-") ? "" : v;
        }

        long l(String k) {
            try {
                return Long.parseLong(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        List<Long> ids(String k) {
            List<Long> r = new ArrayList<>();
            for (String p : s(k).split(",")) {
                if (!p.isBlank()) {
                    r.add(Long.parseLong(p.trim()));
                }
            }
            return r;
        }
    }

    // quality levels of a song (column q = how many it has): the app's MusicQuality names
    static final String[] QUALITY = {"FLUENT", "HIGHQUALITY", "PERFECT", "LOSSLESS"};
    static final int[] BITRATE = {128, 320, 1000, 2000};
    static final String[] FORMAT = {"mp3", "mp3", "ape", "flac"};
    private static final Map<String, String> TAG = Map.of("songlist", "songlist", "billboard", "billboard",
            "radio", "radio", "qz", "qz_list", "cat", "new_list", "vinyl", "songlist", "artist", "artist", "album", "album");
    private static final Map<String, String> DIGEST = Map.of("songlist", "8", "billboard", "2", "radio", "9",
            "qz", "21", "cat", "43", "vinyl", "8", "artist", "4", "album", "13");

    final Map<Long, Row> songs, artists, albums, nodes, lists = new LinkedHashMap<>();
    final List<Row> entries, users;
    final Map<Long, String> lyrics = new HashMap<>();
    final String config;

    Catalog(File dir) throws IOException {
        songs = index(read(new File(dir, "songs.tsv")));
        artists = index(read(new File(dir, "artists.tsv")));
        albums = index(read(new File(dir, "albums.tsv")));
        nodes = index(read(new File(dir, "nodes.tsv")));
        entries = read(new File(dir, "lists.tsv"));
        for (Row r : entries) {
            if (!r.s("kind").equals("artist") && !r.s("kind").equals("album")) {
                lists.put(r.l("id"), r);
            }
        }
        users = new CopyOnWriteArrayList<>(read(new File(dir, "users.tsv")));
        long cur = 0;
        for (String line : Files.readAllLines(new File(dir, "lyrics.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("@")) {
                cur = Long.parseLong(line.substring(1).trim());
            } else if (cur != 0 && !line.isBlank()) {
                lyrics.merge(cur, line + "\r\n", String::concat);
            }
        }
        config = new String(Files.readAllBytes(new File(dir, "config.ini").toPath()), StandardCharsets.UTF_8);
    }

    private static List<Row> read(File f) throws IOException {
        List<Row> rows = new ArrayList<>();
        String[] head = null;
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\t");
            if (head == null) {
                head = cells;
                continue;
            }
            Row r = new Row();
            for (int i = 0; i < head.length && i < cells.length; i++) {
                r.put(head[i], cells[i]);
            }
            rows.add(r);
        }
        return rows;
    }

    private static Map<Long, Row> index(List<Row> rows) {
        Map<Long, Row> m = new LinkedHashMap<>();
        for (Row r : rows) {
            m.put(r.l(r.containsKey("id") ? "id" : "uid"), r);
        }
        return m;
    }

    /** The key=value lines of a section of config.ini, in order. */
    Map<String, String> conf(String section) {
        Map<String, String> m = new LinkedHashMap<>();
        String cur = "";
        for (String line : config.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("[")) {
                cur = line.substring(1, line.length() - 1);
            } else if (cur.equalsIgnoreCase(section) && line.indexOf('=') > 0) {
                m.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
            }
        }
        return m;
    }

    // ---- songs ----

    /** The app's pay_flag: bit n set = quality level n is paid, bit 4 = the song is charged. */
    static int payFlag(Row s) {
        switch (s.s("pay")) {
            case "free": return 0;
            case "hq": return 0b1110;
            default: return 0b11111;
        }
    }

    static boolean paidAt(Row s, int level) {
        return (payFlag(s) >> level & 1) == 1;
    }

    static int levels(Row s) {
        return (int) Math.max(1, Math.min(4, s.l("q")));
    }

    static long size(Row s, int level) {
        return BITRATE[level] * 125L * s.l("dur");
    }

    boolean isVinyl(Row s) {
        Row l = lists.get(s.l("album"));
        return l != null && l.s("kind").equals("vinyl");
    }

    String artistName(long id) {
        Row a = artists.get(id);
        return a == null ? "" : a.s("name");
    }

    String albumName(long id) {
        Row a = albums.get(id);
        return a == null ? "" : a.s("name");
    }

    static String pic(String base, String kind, long id) {
        return base + "/pic/" + kind + "/" + id + ".png";
    }

    List<Row> songsWhere(Predicate<Row> p) {
        return songs.values().stream().filter(s -> !isVinyl(s)).filter(p).collect(Collectors.toList());
    }

    /** Songs of a list id, or (key "artist"/"album", or an album/artist id) of that artist/album. */
    List<Row> songsOf(long id, String key) {
        Row list = key.isEmpty() ? lists.get(id) : null;
        if (list != null) {
            return list.ids("songs").stream().map(songs::get).filter(Objects::nonNull).collect(Collectors.toList());
        }
        if (key.equals("album") || key.isEmpty() && albums.containsKey(id)) {
            return songs.values().stream().filter(s -> s.l("album") == id).collect(Collectors.toList());
        }
        return key.equals("artist") || key.equals("mv") || artists.containsKey(id)
                ? songsWhere(s -> s.l("artist") == id && (!key.equals("mv") || s.l("mv") == 1)) : new ArrayList<>();
    }

    String nameOf(long id, String key) {
        Row l = key.isEmpty() ? lists.get(id) : null;
        return l != null ? l.s("name") : key.equals("album") || key.isEmpty() && albums.containsKey(id) ? albumName(id) : artistName(id);
    }

    /** Entries of a node (home tab, library tab, category...), in file order. */
    List<Row> nodeItems(long node) {
        return entries.stream().filter(r -> r.ids("in").contains(node)).collect(Collectors.toList());
    }

    Map<String, Object> music(Row s, String b) {
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < levels(s); i++) {
            res.append(QUALITY[i]).append('.').append(BITRATE[i]).append('.').append(FORMAT[i].toUpperCase(Locale.ROOT))
                    .append('.').append(size(s, i)).append(';');
        }
        boolean mv = s.l("mv") == 1;
        return obj("kind", "music", "rid", s.l("id"), "name", s.s("name"), "artist", artistName(s.l("artist")),
                "album", albumName(s.l("album")), "duration", s.l("dur"), "format", FORMAT[levels(s) - 1], "res", res,
                "img", pic(b, "album", s.l("album")), "mvflag", mv ? 1 : 0, "mvquality", mv ? "MP4L;MP4" : "",
                "pay_flag", payFlag(s), "fpay", s.s("pay").equals("song") ? 1 : 0, "hot", Codec.mix(s.l("id"), 3) % 90000);
    }

    Map<String, Object> artist(Row a, String b) {
        long id = a.l("id");
        return obj("kind", "artist", "id", id, "name", a.s("name"), "img", pic(b, "artist", id), "small_img", pic(b, "artist", id),
                "digest", DIGEST.get("artist"), "musiccnt", songsOf(id, "artist").size(), "albumcnt", albumsOf(id).size(),
                "mvcnt", songsOf(id, "mv").size());
    }

    Map<String, Object> album(Row a, String b) {
        long id = a.l("id");
        return obj("kind", "album", "id", id, "name", a.s("name"), "artist", artistName(a.l("artist")), "artist_id", a.l("artist"),
                "company", a.s("company"), "publish", a.s("year"), "img", pic(b, "album", id), "small_img", pic(b, "album", id),
                "digest", DIGEST.get("album"), "desc", a.s("desc"));
    }

    List<Row> albumsOf(long artist) {
        return albums.values().stream().filter(a -> a.l("artist") == artist && !lists.containsKey(a.l("id")))
                .collect(Collectors.toList());
    }

    /** Attributes of a list entry (both the XML attributes and the home-tab JSON keys). */
    Map<String, Object> entry(Row r, String b) {
        String kind = r.s("kind");
        long id = r.l("id");
        if (kind.equals("artist") || kind.equals("album")) {
            Row ref = (kind.equals("artist") ? artists : albums).get(id);
            return ref == null ? null : kind.equals("artist") ? artist(ref, b) : album(ref, b);
        }
        Map<String, Object> m = obj("kind", TAG.get(kind), "id", id, "name", r.s("name"), "img", pic(b, kind, id),
                "small_img", pic(b, kind, id), "desc", r.s("desc"), "intro", r.s("desc"),
                "info", r.ids("songs").size() + "\u9996", "digest", DIGEST.get(kind));
        if (kind.equals("radio")) {
            m.put("radio_id", r.s("extra"));
            m.put("listencnt", Codec.mix(id, 5) % 100000);
        } else if (kind.equals("billboard")) {
            m.put("publish", LocalDate.now().toString());
            m.put("tab", obj("id", id, "name", r.s("name"), "digest", DIGEST.get(kind), "type", "music"));
        }
        return m;
    }

    // ---- catalogue XML ----

    static String root(CharSequence sections) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<root>\r\n" + sections + "</root>\r\n";
    }

    static String section(String type, String name, long mid, int start, int count, int total, List<Map<String, Object>> items) {
        StringBuilder sb = new StringBuilder(Codec.tag("section", obj("type", type, "label", name, "name", name, "mid", mid,
                "mdigest", "5", "start", start, "count", count, "total", total), false)).append("\r\n");
        for (Map<String, Object> m : items) {
            if (m == null) {
                continue;
            }
            String tag = (String) m.get("kind");
            Map<String, Object> a = new LinkedHashMap<>(m);
            a.remove("kind");
            Object tab = a.remove("tab");
            sb.append(Codec.tag(tag, a, tab == null));
            if (tab != null) {
                sb.append(Codec.tag("tab", (Map<String, ?>) tab, true)).append("</").append(tag).append('>');
            }
            sb.append("\r\n");
        }
        return sb.append("</section>\r\n").toString();
    }

    /** Items pn.. of all (rn items; rn <= 0 = all the rest). */
    static <T> List<T> page(List<T> all, int pn, int rn) {
        int from = Math.max(0, Math.min(pn, all.size()));
        return all.subList(from, rn <= 0 ? all.size() : Math.min(all.size(), from + rn));
    }

    String songSection(long id, String key, int pn, int rn, String b) {
        List<Row> all = songsOf(id, key);
        return root(section(key.equals("mv") ? "mv" : "music", nameOf(id, key), id, pn, rn, all.size(),
                page(all, pn, rn).stream().map(s -> key.equals("mv") ? mv(s, b) : music(s, b)).collect(Collectors.toList())));
    }

    Map<String, Object> mv(Row s, String b) {
        return obj("kind", "mv", "rid", s.l("id"), "name", s.s("name"), "artist", artistName(s.l("artist")),
                "album", albumName(s.l("album")), "duration", s.l("dur"), "img", pic(b, "mv", s.l("id")), "mvquality", "MP4L;MP4");
    }

    /** The query service: q.k?op=query&cont=<what>&node=<id>&pn=<first>&rn=<count>&key=... */
    Res quku(Req q) {
        String cont = q.p("cont"), key = q.p("key"), b = q.base;
        long node = q.l("node");
        int pn = q.i("pn", 0), rn = q.i("rn", 0);
        switch (cont) {
            case "songlist_category": {
                StringBuilder sb = new StringBuilder();
                for (Row n : nodes.values()) {
                    if (n.s("group").equals("cat")) {
                        List<Row> in = nodeItems(n.l("id"));
                        sb.append(section("list", n.s("name"), n.l("id"), 0, in.size(), in.size(), entries(in, b)));
                    }
                }
                return Res.xml(root(sb), false);
            }
            case "library_artist":
                return Res.xml(artistSections(q.l("category"), b), true);
            case "personal_recommend": {
                long seed = q.l("uid") * 31 + q.l("refresh");
                List<Row> l = lists.values().stream().filter(r -> r.s("kind").equals("songlist"))
                        .sorted(Comparator.comparingLong(r -> Codec.mix(seed, r.l("id")))).collect(Collectors.toList());
                return Res.xml(root(section("list", "\u63a8\u8350\u6b4c\u5355", 0, 0, l.size(), l.size(), entries(l, b))), false);
            }
            case "radio":
                return Res.xml(radio(node, pn, rn, b), false);
            case "rcm_sim_pl":
                return Res.json(similar(node, b));
            case "album_list": {
                List<Row> al = albumsOf(node);
                return Res.xml(root(section("list", artistName(node), node, pn, rn, al.size(),
                        page(al, pn, rn).stream().map(a -> album(a, b)).collect(Collectors.toList()))), true);
            }
            case "taglist":
                return Res.xml(songSection(node, "", pn, rn, b), false);
            case "sub_list": case "music_list": case "musiclib": case "recommend": case "tagTemplate":
            case "get_qz_data": case "get_autotag_data": case "fan_Home": case "fan_List":
                if (!key.isEmpty() || lists.containsKey(node) || !nodes.containsKey(node)) {
                    return Res.xml(songSection(node, key, pn, rn, b), true);
                }
                List<Row> in = nodeItems(node);
                return Res.xml(root(section("list", nodes.get(node).s("name"), node, pn, rn, in.size(),
                        entries(page(in, pn, rn), b))), true);
            default:
                return null;
        }
    }

    List<Map<String, Object>> entries(List<Row> rows, String b) {
        return rows.stream().map(r -> entry(r, b)).collect(Collectors.toList());
    }

    /** Artists of a category (0 = all): a "@" section of the hottest, then one per initial letter. */
    String artistSections(long category, String b) {
        List<Row> all = artists.values().stream().filter(a -> category == 0 || a.l("cat") == category)
                .collect(Collectors.toList());
        List<Row> hot = all.stream().sorted(Comparator.comparingLong(a -> -a.l("hot"))).limit(5).collect(Collectors.toList());
        StringBuilder sb = new StringBuilder(section("list", "@", category, 0, hot.size(), hot.size(),
                hot.stream().map(a -> artist(a, b)).collect(Collectors.toList())));
        Map<String, List<Row>> byLetter = new TreeMap<>(all.stream().collect(Collectors.groupingBy(a -> a.s("letter"))));
        byLetter.forEach((letter, l) -> sb.append(section("list", letter, category, 0, l.size(), l.size(),
                l.stream().map(a -> artist(a, b)).collect(Collectors.toList()))));
        return root(sb);
    }

    /** A radio (by its radio_id) plays its songs round and round: rn songs from position pn on. */
    String radio(long cid, int pn, int rn, String b) {
        Row r = lists.values().stream().filter(l -> l.s("kind").equals("radio") && l.l("extra") == cid).findFirst().orElse(null);
        List<Row> all = r == null ? new ArrayList<>() : songsOf(r.l("id"), "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; !all.isEmpty() && i < (rn <= 0 ? all.size() : rn); i++) {
            out.add(music(all.get((pn + i) % all.size()), b));
        }
        return root(section("music", r == null ? "" : r.s("name"), cid, pn, rn, all.size(), out));
    }

    /** Songs like a song (same artist or album, or sharing a list with it), or the songs of a list. */
    Map<String, Object> similar(long id, String b) {
        Row s = songs.get(id);
        List<Row> l = s == null ? songsOf(id, "") : songsWhere(o -> o != s && (o.l("artist") == s.l("artist")
                || o.l("album") == s.l("album") || lists.values().stream().anyMatch(x -> x.ids("songs").contains(id)
                && x.ids("songs").contains(o.l("id")))));
        return obj("HIT", String.valueOf(l.size()), "PN", "0", "RN", String.valueOf(l.size()),
                "abslist", l.stream().map(x -> songJson(x)).collect(Collectors.toList()));
    }

    // ---- JSON services ----

    /**
     * Home / library tab (PersonalZoneSongListParser reads it):
     * {"code":200,"sections":[{"type","label","name","mid","mdigest","start","count","total",
     * "items":[{"kind":"songlist"|"billboard"|"album"|"artist"|"radio"|"new_list", ...the same keys as
     * that item's XML attributes (OnlineParser's JSON forms read them); a billboard's first tab as
     * "tab":{id,name,digest,type}}]}]}; an unknown id gives {"code":404,"sections":[]}.
     */
    Map<String, Object> personalZone(long id, String b) {
        Row n = nodes.get(id);
        if (n == null) {
            return obj("code", 404, "sections", new ArrayList<>());
        }
        List<Map<String, Object>> items = entries(nodeItems(id), b);
        items.removeIf(Objects::isNull);
        return obj("code", 200, "sections", List.of(obj("type", "list", "label", n.s("name"), "name", n.s("name"),
                "mid", id, "mdigest", "5", "start", 0, "count", items.size(), "total", items.size(), "items", items)));
    }

    /** Today's ten songs for the user: an order drawn from the date and uid. */
    List<Object> daily(long uid) {
        long seed = LocalDate.now().toEpochDay() * 1000003 + uid;
        return songsWhere(s -> true).stream().sorted(Comparator.comparingLong(s -> Codec.mix(seed, s.l("id")))).limit(10)
                .map(s -> (Object) obj("id", s.l("id"), "name", s.s("name"), "artist", artistName(s.l("artist")),
                        "album", albumName(s.l("album")), "reason", "\u559c\u6b22" + artistName(s.l("artist")) + "\u7684\u4f60\u4e5f\u8bb8\u4f1a\u559c\u6b22",
                        "duration", s.l("dur"), "pay", payFlag(s), "copyright", 1, "formats", FORMAT[levels(s) - 1],
                        "hasmv", s.l("mv"), "kmark", "", "minfo", "", "fpay", s.s("pay").equals("song") ? 1 : 0, "audio_id", ""))
                .collect(Collectors.toList());
    }

    /** The paid zone (song lists of node 228), pages numbered from 1. */
    Map<String, Object> payZone(int page, int size, String b) {
        List<Row> all = nodeItems(228);
        int start = Math.max(0, page - 1) * size;
        return obj("code", 200, "data", obj("startRow", start, "pageSize", size, "total", all.size(),
                "list", page(all, start, size).stream().map(r -> obj("sid", r.l("id"), "title", r.s("name"),
                        "pic", pic(b, r.s("kind"), r.l("id")), "tag", songsOf(r.l("id"), "").stream().anyMatch(s -> payFlag(s) != 0)
                                ? "VIP" : "\u514d\u8d39")).collect(Collectors.toList())));
    }

    // ---- search: r.s?ft=<type>&all=<keyword>&pn=<page>&rn=<count> ----

    Map<String, Object> songJson(Row s) {
        String flag = String.valueOf(payFlag(s));
        return obj("MUSICRID", "MUSIC_" + s.l("id"), "SONGNAME", s.s("name"), "ARTIST", artistName(s.l("artist")),
                "ALBUM", albumName(s.l("album")), "ARTISTID", s.s("artist"), "ALBUMID", s.s("album"),
                "FORMAT", FORMAT[levels(s) - 1], "DURATION", s.s("dur"), "TAG", "", "MVFLAG", s.s("mv"),
                "MVQUALITY", s.l("mv") == 1 ? "MP4L;MP4" : "", "PAY", flag, "pay_flag", flag, "cartype", "0");
    }

    Res search(Req q) {
        String ft = q.p("ft"), kw = q.p("all").trim().toLowerCase(Locale.ROOT), b = q.base;
        int pn = q.i("pn", 0), rn = Math.max(1, q.i("rn", 30));
        Predicate<String> hit = t -> !kw.isEmpty() && t.toLowerCase(Locale.ROOT).contains(kw);
        List<Map<String, Object>> all;
        switch (ft) {
            case "all": all = songsWhere(s -> hit.test(s.s("name") + "\n" + artistName(s.l("artist")) + "\n"
                    + albumName(s.l("album")))).stream().map(this::songJson).collect(Collectors.toList()); break;
            case "songname": all = songsWhere(s -> hit.test(s.s("name"))).stream().map(this::songJson).collect(Collectors.toList()); break;
            case "lrccontent": all = songsWhere(s -> hit.test(lyrics.getOrDefault(s.l("id"), "")))
                    .stream().map(this::songJson).collect(Collectors.toList()); break;
            case "artist": all = artists.values().stream().filter(a -> hit.test(a.s("name"))).map(a -> obj("ARTISTID", a.s("id"),
                    "ARTIST", a.s("name"), "PICPATH", "artist/" + a.s("id") + ".png", "SONGNUM", songsOf(a.l("id"), "artist").size(),
                    "ALBUMNUM", albumsOf(a.l("id")).size(), "MVNUM", songsOf(a.l("id"), "mv").size(), "RADIO_ID", ""))
                    .collect(Collectors.toList()); break;
            case "album": all = albums.values().stream().filter(a -> !lists.containsKey(a.l("id")) && hit.test(a.s("name")
                    + "\n" + artistName(a.l("artist")))).map(a -> obj("albumid", a.s("id"), "artistid", a.s("artist"),
                    "name", a.s("name"), "artist", artistName(a.l("artist")), "pic", "album/" + a.s("id") + ".png", "score", "9",
                    "new", "0", "pub", a.s("year"), "musiccnt", songsOf(a.l("id"), "album").size(), "company", a.s("company"),
                    "PAY", songsOf(a.l("id"), "album").stream().mapToInt(Catalog::payFlag).max().orElse(0)))
                    .collect(Collectors.toList()); break;
            case "mv": all = songsWhere(s -> s.l("mv") == 1 && hit.test(s.s("name") + "\n" + artistName(s.l("artist"))))
                    .stream().map(s -> obj("MUSICRID", "MUSIC_" + s.l("id"), "SONGNAME", s.s("name"), "ARTIST", artistName(s.l("artist")),
                            "MVPIC", "mv/" + s.l("id") + ".png", "MVQUALITY", "MP4L;MP4", "ALBUM", albumName(s.l("album")),
                            "DURATION", s.s("dur"))).collect(Collectors.toList()); break;
            case "playlist": all = lists.values().stream().filter(r -> r.s("kind").equals("songlist") && hit.test(r.s("name")
                    + "\n" + r.s("desc"))).map(r -> obj("playlistid", r.s("id"), "name", r.s("name"),
                    "pic", pic(b, "songlist", r.l("id")), "intro", r.s("desc"))).collect(Collectors.toList()); break;
            default: return null;
        }
        List<Map<String, Object>> part = page(all, pn * rn, rn);
        return Res.json(ft.equals("album")
                ? obj("total", String.valueOf(all.size()), "BASEPICPATH", b + "/pic/", "albumlist", part)
                : obj("HIT", String.valueOf(all.size()), "PN", String.valueOf(pn), "RN", String.valueOf(rn),
                "BASEPICPATH", b + "/pic/", "abslist", part));
    }

    // ---- play addresses ----

    /** Song address, GBK lines format/bitrate/url/sig: the best level at or below the asked bitrate
     *  in an asked format that the user may have (paid: any; otherwise free levels only). */
    Res songUrl(Req q, boolean paid) {
        Row s = songs.get(q.l("rid"));
        if (s == null) {
            return Res.text(404, "res=none\r\nmsg=no such song\r\n", "GBK");
        }
        String formats = "|" + q.p("format").toLowerCase(Locale.ROOT) + "|";
        int want = q.i("br", 128);
        int best = -1;
        for (int i = 0; i < levels(s); i++) {
            boolean ok = formats.contains("|" + FORMAT[i] + "|") && (paid || !paidAt(s, i));
            if (ok && (best < 0 || BITRATE[i] <= want)) {
                best = i;
            }
        }
        if (best < 0) {
            return Res.text(200, "res=fail\r\nmsg=pay\r\n", "GBK");
        }
        return Res.text(200, "format=" + FORMAT[best] + "\r\nbitrate=" + BITRATE[best] + "\r\nurl=" + q.base + "/audio/"
                + s.l("id") + "_" + BITRATE[best] + ".wav\r\nsig=" + Codec.mix(s.l("id"), BITRATE[best]) % 1000000000L
                + "\r\nquality=" + QUALITY[best] + "\r\nusep2p=0\r\n", "GBK");
    }

    Res mvUrl(Req q) {
        Row s = songs.get(q.l("rid"));
        String f = q.p("format").toUpperCase(Locale.ROOT);
        if (s == null || s.l("mv") != 1 || !(f.equals("MP4") || f.equals("MP4L"))) {
            return Res.text(200, "res=none\r\nmsg=no mv\r\n", "GBK");
        }
        return Res.text(200, "format=mp4\r\nbitrate=" + (f.equals("MP4") ? 1500 : 500) + "\r\nurl=" + q.base + "/mv/"
                + s.l("id") + "_" + f + ".mp4\r\nsig=" + Codec.mix(s.l("id"), f.length()) % 1000000000L + "\r\n", "GBK");
    }

    /** The levels of a song for the download dialog: "type:X,bitrate:N,format:F,size:S;..." */
    String qualities(long rid) {
        Row s = songs.get(rid);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; s != null && i < levels(s); i++) {
            sb.append("type:").append(QUALITY[i]).append(",bitrate:").append(BITRATE[i]).append(",format:").append(FORMAT[i])
                    .append(",size:").append(String.format(Locale.ROOT, "%.2fMb", size(s, i) / 1048576.0)).append(';');
        }
        return sb.toString();
    }

    // ---- lyrics: lyric.s?type=lyric|list&rid=<id>[&name=&artist=] ----

    Res lyric(Req q) {
        String name = q.p("name"), artist = q.p("artist");
        Row s = songs.get(q.l("rid"));
        if (s == null && !name.isEmpty()) {
            s = songs.values().stream().filter(x -> x.s("name").equals(name) && (artist.isEmpty()
                    || artistName(x.l("artist")).equals(artist))).findFirst().orElse(null);
        }
        if (q.p("type").equals("list")) {
            StringBuilder sb = new StringBuilder();
            for (Row x : songs.values()) {
                if (lyrics.containsKey(x.l("id")) && !name.isEmpty() && x.s("name").contains(name)) {
                    sb.append("NAME=").append(x.s("name")).append("\r\nARTIST=").append(artistName(x.l("artist")))
                            .append("\r\nPATH=lyric.s?type=lyric&rid=").append(x.l("id")).append("\r\n\r\n");
                }
            }
            return Res.text(200, sb.length() == 0 ? "TP=none\r\n" : "TP=list\r\n" + sb, "UTF-8");
        }
        String text = s == null ? null : lyrics.get(s.l("id"));
        if (text == null) {
            return Res.text(200, "TP=none\r\n", "UTF-8");
        }
        byte[] lrc = text.getBytes(StandardCharsets.UTF_8);
        byte[] head = ("TP=content\r\nlrcx=0\r\nsize=" + lrc.length + "\r\n").getBytes(StandardCharsets.US_ASCII);
        byte[] z = Codec.deflate(lrc);
        byte[] body = new byte[head.length + z.length];
        System.arraycopy(head, 0, body, 0, head.length);
        System.arraycopy(z, 0, body, head.length, z.length);
        return new Res(200, "text/plain", body);
    }

    // ---- vinyl albums ----

    List<Row> vinyls() {
        return lists.values().stream().filter(r -> r.s("kind").equals("vinyl")).collect(Collectors.toList());
    }

    Map<String, Object> vinylEntry(Row r, String b) {
        return obj("albumId", r.l("id"), "albumName", r.s("name"), "pic", pic(b, "vinyl", r.l("id")),
                "artist", artistName(albums.containsKey(r.l("id")) ? albums.get(r.l("id")).l("artist") : 0), "ifPay", r.l("extra"));
    }

    /** Tracks of a vinyl album: base64 of {"status":0,"data":{aid, equi:{name,pic_204,recommend}, list:[...]}}. */
    String vinylDetail(long id, String b) {
        Row r = lists.get(id);
        Object json;
        if (r == null || !r.s("kind").equals("vinyl")) {
            json = obj("status", 1, "msg", "no such album");
        } else {
            json = obj("status", 0, "data", obj("aid", id, "equi", obj("name", r.s("name"), "pic_204", pic(b, "vinyl", id),
                    "recommend", r.s("desc")), "list", songsOf(id, "").stream().map(s -> obj("name", s.s("name"),
                    "artist", artistName(s.l("artist")), "list", List.of(obj("format", "flac", "duration", s.s("dur"),
                            "filesize", String.valueOf(4608L * 125 * s.l("dur")), "bitprecision", "24", "samplerate", "96000",
                            "bitrate", "4608", "cdnpre", b + "/audio/", "mid", s.s("id"))))).collect(Collectors.toList())));
        }
        return Base64.getEncoder().encodeToString(Codec.json(json).getBytes(StandardCharsets.UTF_8));
    }
}
