// Part of the service stand-in (see MusicServer): its data (the tables in data/) and the answers
// computed from them: catalogue XML, home tabs, search, song/MV addresses, quality lists, lyrics,
// vinyl albums.
package server;

import static server.Codec.obj;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.*;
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
			return Req.num(s(k));
		}

		List<Long> ids(String k) {
			List<Long> r = new ArrayList<>();
			for (String p : s(k).split(",")) {
				if (!p.isBlank()) {
					r.add(Req.num(p));
				}
			}
			return r;
		}
	}

	// a song's quality levels (column q = how many it has), named as the app's MusicQuality
	static final String[] QUALITY = {"FLUENT", "HIGHQUALITY", "PERFECT", "LOSSLESS"}, FORMAT = {"mp3", "mp3", "ape", "flac"};
	static final int[] BITRATE = {128, 320, 1000, 2000};
	// XML tag and digest of each kind of list entry
	private static final Map<String, String> TAG = Map.of("songlist", "songlist", "billboard", "billboard", "radio", "radio",
			"qz", "qz_list", "cat", "new_list", "vinyl", "songlist"), DIGEST = Map.of("songlist", "8", "billboard", "2",
			"radio", "9", "qz", "21", "cat", "43", "vinyl", "8", "artist", "4", "album", "13");

	final Map<Long, Row> songs, artists, albums, nodes, lists = new LinkedHashMap<>();
	final List<Row> entries, users;
	final Map<Long, String> lyrics = new HashMap<>();
	final String config;

	Catalog(File dir) throws IOException {
		songs = index(read(dir, "songs.tsv"));
		artists = index(read(dir, "artists.tsv"));
		albums = index(read(dir, "albums.tsv"));
		nodes = index(read(dir, "nodes.tsv"));
		entries = read(dir, "lists.tsv");
		entries.stream().filter(r -> TAG.containsKey(r.s("kind"))).forEach(r -> lists.put(r.l("id"), r));
		users = new CopyOnWriteArrayList<>(read(dir, "users.tsv"));
		long cur = 0;
		for (String line : Files.readAllLines(new File(dir, "lyrics.txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("@")) {
				cur = Req.num(line.substring(1));
			} else if (cur != 0 && !line.isBlank()) {
				lyrics.merge(cur, line + "\r\n", String::concat);
			}
		}
		config = new String(Files.readAllBytes(new File(dir, "config.ini").toPath()), StandardCharsets.UTF_8);
	}

	/** A tab-separated table: a header line of column names, then rows; '#' lines are comments. */
	private static List<Row> read(File dir, String name) throws IOException {
		List<Row> rows = new ArrayList<>();
		String[] head = null;
		for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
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
		rows.forEach(r -> m.put(r.l("id"), r));
		return m;
	}

	static <T, R> List<R> map(Collection<T> c, Function<T, R> f) {
		return c.stream().map(f).filter(Objects::nonNull).collect(Collectors.toList());
	}

	static <T> List<T> filter(Collection<T> c, Predicate<T> p) {
		return c.stream().filter(p).collect(Collectors.toList());
	}

	/** Items pn.. of all (rn of them; rn <= 0: all the rest). */
	static <T> List<T> page(List<T> all, int pn, int rn) {
		int from = Math.max(0, Math.min(pn, all.size()));
		return all.subList(from, rn <= 0 ? all.size() : Math.min(all.size(), from + rn));
	}

	/** The key=value lines of a section of config.ini, in order. */
	Map<String, String> conf(String section) {
		Map<String, String> m = new LinkedHashMap<>();
		String cur = "";
		for (String line : config.split("\r?\n")) {
			int eq = line.indexOf('=');
			if (line.startsWith("[")) {
				cur = line.trim();
			} else if (cur.equalsIgnoreCase("[" + section + "]") && eq > 0 && !line.startsWith(";")) {
				m.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
		return m;
	}

	// ---- songs ----

	/** The app's pay_flag: bit n set = quality level n is paid; bit 4 = the song is charged. */
	static int payFlag(Row s) {
		return s.s("pay").equals("free") ? 0 : s.s("pay").equals("hq") ? 0b1110 : 0b11111;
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

	static String pic(String base, String kind, Object id) {
		return base + "/pic/" + kind + "/" + id + ".png";
	}

	String name(Map<Long, Row> table, long id) {
		Row r = table.get(id);
		return r == null ? "" : r.s("name");
	}

	/** Songs that are not vinyl transfers. */
	List<Row> songsWhere(Predicate<Row> p) {
		return filter(songs.values(), s -> !"vinyl".equals(lists.getOrDefault(s.l("album"), new Row()).s("kind")) && p.test(s));
	}

	/** Songs of a list id, of an album or artist id (key "album"/"artist"), or an artist's MV songs (key "mv"). */
	List<Row> songsOf(long id, String key) {
		Row list = key.isEmpty() ? lists.get(id) : null;
		if (list != null) {
			return map(list.ids("songs"), songs::get);
		}
		if (key.equals("album") || key.isEmpty() && albums.containsKey(id)) {
			return filter(songs.values(), s -> s.l("album") == id);
		}
		return key.isEmpty() && !artists.containsKey(id) ? new ArrayList<>()
				: songsWhere(s -> s.l("artist") == id && (!key.equals("mv") || s.l("mv") == 1));
	}

	String nameOf(long id, String key) {
		return key.isEmpty() && lists.containsKey(id) ? lists.get(id).s("name")
				: key.equals("album") || key.isEmpty() && albums.containsKey(id) ? name(albums, id) : name(artists, id);
	}

	/** Entries of a node (home tab, library tab, category...), in file order. */
	List<Row> nodeItems(long node) {
		return filter(entries, r -> r.ids("in").contains(node));
	}

	List<Row> albumsOf(long artist) {
		return filter(albums.values(), a -> a.l("artist") == artist && !lists.containsKey(a.l("id")));
	}

	Map<String, Object> music(Row s, String b) {
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < levels(s); i++) {
			res.append(String.format(Locale.ROOT, "%s.%d.%S.%d;", QUALITY[i], BITRATE[i], FORMAT[i], size(s, i)));
		}
		boolean mv = s.l("mv") == 1;
		return obj("kind", "music", "rid", s.l("id"), "name", s.s("name"), "artist", name(artists, s.l("artist")),
				"album", name(albums, s.l("album")), "duration", s.l("dur"), "format", levels(s) > 3 ? "mp3|flac" : "mp3",
				"res", res, "img", pic(b, "album", s.l("album")), "mvflag", mv ? 1 : 0, "mvquality", mv ? "MP4L;MP4" : "",
				"pay_flag", payFlag(s), "fpay", s.s("pay").equals("song") ? 1 : 0, "hot", Codec.mix(s.l("id"), 3) % 90000);
	}

	Map<String, Object> mv(Row s, String b) {
		return obj("kind", "mv", "rid", s.l("id"), "name", s.s("name"), "artist", name(artists, s.l("artist")),
				"album", name(albums, s.l("album")), "duration", s.l("dur"), "img", pic(b, "mv", s.l("id")), "mvquality", "MP4L;MP4");
	}

	Map<String, Object> artist(Row a, String b) {
		long id = a.l("id");
		return obj("kind", "artist", "id", id, "name", a.s("name"), "img", pic(b, "artist", id),
				"digest", DIGEST.get("artist"), "musiccnt", songsOf(id, "artist").size(), "albumcnt", albumsOf(id).size(),
				"mvcnt", songsOf(id, "mv").size());
	}

	Map<String, Object> album(Row a, String b) {
		long id = a.l("id");
		return obj("kind", "album", "id", id, "name", a.s("name"), "artist", name(artists, a.l("artist")), "artist_id", a.l("artist"),
				"company", a.s("company"), "publish", a.s("year"), "img", pic(b, "album", id),
				"digest", DIGEST.get("album"), "desc", a.s("desc"));
	}

	/** Attributes of a list entry: the XML attributes, and the home-tab JSON keys. */
	Map<String, Object> entry(Row r, String b) {
		String kind = r.s("kind");
		long id = r.l("id");
		if (!TAG.containsKey(kind)) {
			Row ref = (kind.equals("artist") ? artists : albums).get(id);
			return ref == null ? null : kind.equals("artist") ? artist(ref, b) : album(ref, b);
		}
		Map<String, Object> m = obj("kind", TAG.get(kind), "id", id, "name", r.s("name"), "img", pic(b, kind, id),
				"desc", r.s("desc"), "intro", r.s("desc"),
				"info", r.ids("songs").size() + "首", "digest", DIGEST.get(kind));
		if (kind.equals("radio")) {
			m.put("radio_id", r.s("extra"));
			m.put("listencnt", Codec.mix(id, 5) % 100000);
		} else if (kind.equals("billboard")) {
			m.put("publish", LocalDate.now().toString());
			m.put("tab", obj("id", id, "name", r.s("name"), "digest", DIGEST.get(kind), "type", "music"));
		}
		return m;
	}

	// ---- catalogue XML (OnlineParser) ----

	static String root(CharSequence sections) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<root>\r\n" + sections + "</root>\r\n";
	}

	/** A section (mdigest 5, which the app keeps) with its items; a billboard gets its tab inside. */
	static String section(String type, String name, long mid, int start, int count, int total, List<Map<String, Object>> items) {
		StringBuilder sb = new StringBuilder(Codec.tag("section", obj("type", type, "label", name, "name", name, "mid", mid,
				"mdigest", "5", "start", start, "count", count, "total", total), false)).append("\r\n");
		for (Map<String, Object> m : items) {
			Object tab = m.get("tab");
			Map<String, Object> a = new LinkedHashMap<>(m);
			a.remove("kind");
			sb.append(Codec.tag((String) m.get("kind"), a, tab == null));
			if (tab != null) {
				sb.append(Codec.tag("tab", (Map<String, ?>) tab, true)).append("</").append(m.get("kind")).append('>');
			}
			sb.append("\r\n");
		}
		return sb.append("</section>\r\n").toString();
	}

	String songSection(long id, String key, int pn, int rn, String b) {
		List<Row> all = songsOf(id, key);
		return root(section(key.equals("mv") ? "mv" : "music", nameOf(id, key), id, pn, rn, all.size(),
				map(page(all, pn, rn), s -> key.equals("mv") ? mv(s, b) : music(s, b))));
	}

	/** The query service q.k?op=query&cont=<what>&node=<id>&pn=<first item>&rn=<count>&key=..;
	 *  compressed (envelope) but for songlist_category, taglist, personal_recommend and radio. */
	Res quku(Req q) {
		String cont = q.p("cont"), key = q.p("key"), b = q.base;
		long node = q.l("node");
		int pn = q.i("pn", 0), rn = q.i("rn", 0);
		switch (cont) {
			case "songlist_category": {
				StringBuilder sb = new StringBuilder();
				for (Row n : filter(nodes.values(), n -> n.s("group").equals("cat"))) {
					List<Row> in = nodeItems(n.l("id"));
					sb.append(section("list", n.s("name"), n.l("id"), 0, in.size(), in.size(), map(in, r -> entry(r, b))));
				}
				return Res.xml(root(sb), false);
			}
			case "library_artist": {
				// artists of a category (0 = all): a "@" section of the hottest, then one per index letter
				long c = q.l("category");
				List<Row> all = filter(artists.values(), a -> c == 0 || a.l("cat") == c);
				List<Row> hot = all.stream().sorted(Comparator.comparingLong(a -> -a.l("hot"))).limit(5).collect(Collectors.toList());
				StringBuilder sb = new StringBuilder(section("list", "@", c, 0, hot.size(), hot.size(), map(hot, a -> artist(a, b))));
				new TreeMap<>(all.stream().collect(Collectors.groupingBy(a -> a.s("letter")))).forEach((letter, l) ->
						sb.append(section("list", letter, c, 0, l.size(), l.size(), map(l, a -> artist(a, b)))));
				return Res.xml(root(sb), true);
			}
			case "personal_recommend": {
				// the song lists in an order drawn from the user and the refresh time
				long seed = q.l("uid") * 31 + q.l("refresh");
				List<Row> l = filter(lists.values(), r -> r.s("kind").equals("songlist"));
				l.sort(Comparator.comparingLong(r -> Codec.mix(seed, r.l("id"))));
				return Res.xml(root(section("list", "推荐歌单", 0, 0, l.size(), l.size(), map(l, r -> entry(r, b)))), false);
			}
			case "radio": {
				// a radio (by its radio_id) plays its songs round and round: rn songs from position pn
				Row r = lists.values().stream().filter(l -> l.s("kind").equals("radio") && l.l("extra") == node).findFirst().orElse(new Row());
				List<Row> all = songsOf(r.l("id"), ""), out = new ArrayList<>();
				for (int i = 0; !all.isEmpty() && i < (rn <= 0 ? all.size() : rn); i++) {
					out.add(all.get((pn + i) % all.size()));
				}
				return Res.xml(root(section("music", r.s("name"), node, pn, rn, all.size(), map(out, s -> music(s, b)))), false);
			}
			case "rcm_sim_pl": {
				// a song's like (same artist or album, or in a song list with it), or the songs of a list
				Row s = songs.get(node);
				List<Row> l = s == null ? songsOf(node, "") : songsWhere(o -> o != s && (o.l("artist") == s.l("artist")
						|| o.l("album") == s.l("album") || lists.values().stream().anyMatch(x -> x.s("kind").equals("songlist")
						&& x.ids("songs").contains(node) && x.ids("songs").contains(o.l("id")))));
				return Res.json(obj("HIT", String.valueOf(l.size()), "PN", "0", "RN", String.valueOf(l.size()), "abslist", map(l, this::songJson)));
			}
			case "album_list": {
				List<Row> al = albumsOf(node);
				return Res.xml(root(section("list", name(artists, node), node, pn, rn, al.size(), map(page(al, pn, rn), a -> album(a, b)))), true);
			}
			case "taglist":
				return Res.xml(songSection(node, "", pn, rn, b), false);
			case "sub_list": case "music_list": case "musiclib": case "recommend": case "tagTemplate":
			case "get_qz_data": case "get_autotag_data": case "fan_Home": case "fan_List":
				if (!key.isEmpty() || !nodes.containsKey(node)) {
					return Res.xml(songSection(node, key, pn, rn, b), true);
				}
				List<Row> in = nodeItems(node);
				return Res.xml(root(section("list", nodes.get(node).s("name"), node, pn, rn, in.size(),
						map(page(in, pn, rn), r -> entry(r, b)))), true);
			default:
				return null;
		}
	}

	// ---- JSON services ----

	/**
	 * Home / library tab, as PersonalZoneSongListParser reads it: {"code":200,"sections":[{"type",
	 * "label","name","mid","mdigest","start","count","total","items":[{"kind":"songlist"|"billboard"|
	 * "album"|"artist"|"radio"|"new_list", ...the keys of that item's XML attributes, which
	 * OnlineParser's JSON forms read; a billboard's first tab as "tab":{id,name,digest,type}}]}]};
	 * an unknown id gives {"code":404,"sections":[]}.
	 */
	Map<String, Object> personalZone(long id, String b) {
		Row n = nodes.get(id);
		List<Map<String, Object>> items = map(nodeItems(id), r -> entry(r, b));
		return n == null ? obj("code", 404, "sections", List.of()) : obj("code", 200, "sections", List.of(obj("type", "list",
				"label", n.s("name"), "name", n.s("name"), "mid", id, "mdigest", "5", "start", 0, "count", items.size(),
				"total", items.size(), "items", items)));
	}

	/** Today's ten songs for the user, in an order drawn from the date and the uid. */
	List<Object> daily(long uid) {
		long seed = LocalDate.now().toEpochDay() * 1000003 + uid;
		return songsWhere(s -> true).stream().sorted(Comparator.comparingLong(s -> Codec.mix(seed, s.l("id")))).limit(10)
				.map(s -> (Object) obj("id", s.l("id"), "name", s.s("name"), "artist", name(artists, s.l("artist")),
						"album", name(albums, s.l("album")), "reason", "喜欢" + name(artists, s.l("artist")) + "的你也许会喜欢",
						"duration", s.l("dur"), "pay", payFlag(s), "copyright", 1, "formats", levels(s) > 3 ? "mp3|flac" : "mp3",
						"hasmv", s.l("mv"), "kmark", "", "minfo", "", "fpay", s.s("pay").equals("song") ? 1 : 0, "audio_id", ""))
				.collect(Collectors.toList());
	}

	/** The paid zone: the song lists of node 228, pages numbered from 1. */
	Map<String, Object> payZone(int page, int size, String b) {
		List<Row> all = nodeItems(228);
		int start = Math.max(0, page - 1) * size;
		return obj("code", 200, "data", obj("startRow", start, "pageSize", size, "total", all.size(), "list",
				map(page(all, start, size), r -> obj("sid", r.l("id"), "title", r.s("name"), "pic", pic(b, r.s("kind"), r.l("id")),
						"tag", songsOf(r.l("id"), "").stream().anyMatch(s -> payFlag(s) != 0) ? "VIP" : "免费"))));
	}

	// ---- search: r.s?ft=<type>&all=<keyword>&pn=<page>&rn=<count> ----

	Map<String, Object> songJson(Row s) {
		String flag = String.valueOf(payFlag(s));
		return obj("MUSICRID", "MUSIC_" + s.l("id"), "SONGNAME", s.s("name"), "ARTIST", name(artists, s.l("artist")),
				"ALBUM", name(albums, s.l("album")), "ARTISTID", s.s("artist"), "ALBUMID", s.s("album"), "FORMAT", "mp3",
				"DURATION", s.s("dur"), "TAG", "", "MVFLAG", s.s("mv"), "MVQUALITY", s.l("mv") == 1 ? "MP4L;MP4" : "",
				"PAY", flag, "pay_flag", flag, "cartype", "0");
	}

	/** Matches of the keyword, paged: each of its words is found (case-insensitive) in one of the searched fields
	 *  (a song's: its name, artist or album); an empty keyword matches nothing. */
	Res search(Req q) {
		String ft = q.p("ft"), kw = q.p("all").trim().toLowerCase(Locale.ROOT), b = q.base;
		int pn = q.i("pn", 0), rn = Math.max(1, q.i("rn", 30));
		String[] words = kw.split("\\s+");
		Predicate<String> hit = t -> !kw.isEmpty() && Arrays.stream(words).allMatch(t.toLowerCase(Locale.ROOT)::contains);
		Function<Row, String> who = s -> s.s("name") + "\n" + name(artists, s.l("artist"));
		List<Map<String, Object>> all;
		switch (ft) {
			case "all": case "songname": all = map(songsWhere(s -> hit.test(who.apply(s) + "\n" + name(albums, s.l("album")))), this::songJson); break;
			case "lrccontent": all = map(songsWhere(s -> hit.test(lyrics.getOrDefault(s.l("id"), ""))), this::songJson); break;
			case "mv": all = map(songsWhere(s -> s.l("mv") == 1 && hit.test(who.apply(s))), s -> obj("MUSICRID", "MUSIC_" + s.s("id"),
					"SONGNAME", s.s("name"), "ARTIST", name(artists, s.l("artist")), "MVPIC", "mv/" + s.s("id") + ".png",
					"MVQUALITY", "MP4L;MP4", "ALBUM", name(albums, s.l("album")), "DURATION", s.s("dur"))); break;
			case "artist": all = map(filter(artists.values(), a -> hit.test(a.s("name"))), a -> obj("ARTISTID", a.s("id"),
					"ARTIST", a.s("name"), "PICPATH", "artist/" + a.s("id") + ".png", "SONGNUM", songsOf(a.l("id"), "artist").size(),
					"ALBUMNUM", albumsOf(a.l("id")).size(), "MVNUM", songsOf(a.l("id"), "mv").size(), "RADIO_ID", "")); break;
			case "album": all = map(filter(albums.values(), a -> !lists.containsKey(a.l("id")) && hit.test(a.s("name") + "\n"
					+ name(artists, a.l("artist")))), a -> obj("albumid", a.s("id"), "artistid", a.s("artist"), "name", a.s("name"),
					"artist", name(artists, a.l("artist")), "pic", "album/" + a.s("id") + ".png", "score", "9", "new", "0",
					"pub", a.s("year"), "musiccnt", songsOf(a.l("id"), "album").size(), "company", a.s("company"),
					"PAY", songsOf(a.l("id"), "album").stream().mapToInt(Catalog::payFlag).max().orElse(0))); break;
			case "playlist": all = map(filter(lists.values(), r -> r.s("kind").equals("songlist") && hit.test(r.s("name") + "\n"
					+ r.s("desc"))), r -> obj("playlistid", r.s("id"), "name", r.s("name"), "pic", pic(b, "songlist", r.s("id")),
					"intro", r.s("desc"))); break;
			default: return null;
		}
		List<Map<String, Object>> part = page(all, pn * rn, rn);
		String n = String.valueOf(all.size());
		return Res.json(ft.equals("album") ? obj("total", n, "BASEPICPATH", b + "/pic/", "albumlist", part)
				: obj("HIT", n, "PN", String.valueOf(pn), "RN", String.valueOf(rn), "BASEPICPATH", b + "/pic/", "abslist", part));
	}

	// ---- play addresses: GBK lines key=value ----

	/** Song address: the best level at or below the asked bitrate (br=320kmp3) in an asked format
	 *  (format=mp3|aac) that the user may have: any when paid, else the free ones only. */
	Res songUrl(Req q, boolean paid) {
		Row s = songs.get(q.l("rid"));
		int best = -1;
		for (int i = 0; s != null && i < levels(s); i++) {
			if (("|" + q.p("format").toLowerCase(Locale.ROOT) + "|").contains("|" + FORMAT[i] + "|") && (paid || !paidAt(s, i))
					&& (best < 0 || BITRATE[i] <= q.i("br", 128))) {
				best = i;
			}
		}
		return Res.text(200, best < 0 ? "res=fail\r\nmsg=" + (s == null ? "no such song" : "pay") + "\r\n" : "format=" + FORMAT[best]
				+ "\r\nbitrate=" + BITRATE[best] + "\r\nurl=" + q.base + "/audio/" + s.l("id") + "_" + BITRATE[best] + ".wav\r\nsig="
				+ Codec.mix(s.l("id"), BITRATE[best]) % 1000000000L + "\r\nquality=" + QUALITY[best] + "\r\nusep2p=0\r\n", "GBK");
	}

	/** MV address of format MP4 (high) or MP4L (low). */
	Res mvUrl(Req q) {
		Row s = songs.get(q.l("rid"));
		String f = q.p("format").toUpperCase(Locale.ROOT);
		boolean ok = s != null && s.l("mv") == 1 && f.matches("MP4L?");
		return Res.text(200, !ok ? "res=fail\r\nmsg=no mv\r\n" : "format=mp4\r\nbitrate=" + (f.equals("MP4") ? 1500 : 500) + "\r\nurl="
				+ q.base + "/mv/" + s.l("id") + "_" + f + ".mp4\r\nsig=" + Codec.mix(s.l("id"), f.length()) % 1000000000L + "\r\n", "GBK");
	}

	/** The levels of a song for the download dialog: "type:X,bitrate:N,format:F,size:S;..." */
	String qualities(long rid) {
		Row s = songs.get(rid);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; s != null && i < levels(s); i++) {
			sb.append(String.format(Locale.ROOT, "type:%s,bitrate:%d,format:%s,size:%.2fMb;", QUALITY[i], BITRATE[i], FORMAT[i],
					size(s, i) / 1048576.0));
		}
		return sb.toString();
	}

	// ---- lyrics: lyric.s?rid=<id> (or ?name=&artist=): TP=content, lrcx=0, a size line, zlib of the LRC; or TP=none ----

	Res lyric(Req q) {
		String nm = q.p("name"), ar = q.p("artist");
		Row s = songs.containsKey(q.l("rid")) ? songs.get(q.l("rid")) : songs.values().stream().filter(x -> x.s("name").equals(nm)
				&& (ar.isEmpty() || name(artists, x.l("artist")).equals(ar))).findFirst().orElse(new Row());
		String text = lyrics.get(s.l("id"));
		if (text == null) {
			return Res.ok("TP=none\r\n");
		}
		byte[] lrc = text.getBytes(StandardCharsets.UTF_8);
		return new Res(200, "text/plain", Codec.concat(("TP=content\r\nlrcx=0\r\nsize=" + lrc.length + "\r\n")
				.getBytes(StandardCharsets.US_ASCII), Codec.deflate(lrc)));
	}

	// ---- vinyl albums ----

	List<Row> vinyls() {
		return filter(lists.values(), r -> r.s("kind").equals("vinyl"));
	}

	Map<String, Object> vinylEntry(Row r, String b) {
		return obj("albumId", r.l("id"), "albumName", r.s("name"), "pic", pic(b, "vinyl", r.l("id")),
				"artist", name(artists, albums.getOrDefault(r.l("id"), new Row()).l("artist")), "ifPay", r.l("extra"));
	}

	/** Tracks of a vinyl album: base64 of {"status":0,"data":{aid, equi:{name,pic_204,recommend}, list:[...]}}. */
	String vinylDetail(long id, String b) {
		Row r = lists.get(id);
		Object json = r == null || !r.s("kind").equals("vinyl") ? obj("status", 1, "msg", "no such album")
				: obj("status", 0, "data", obj("aid", id, "equi", obj("name", r.s("name"), "pic_204", pic(b, "vinyl", id),
				"recommend", r.s("desc")), "list", map(songsOf(id, ""), s -> obj("name", s.s("name"), "artist", name(artists, s.l("artist")),
				"list", List.of(obj("format", "flac", "duration", s.s("dur"), "filesize", String.valueOf(4608L * 125 * s.l("dur")),
						"bitprecision", "24", "samplerate", "96000", "bitrate", "4608", "cdnpre", b + "/audio/", "mid", s.s("id")))))));
		return Base64.getEncoder().encodeToString(Codec.json(json).getBytes(StandardCharsets.UTF_8));
	}
}
