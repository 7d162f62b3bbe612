/*
 * Turns search-response JSON into OnlineRootInfo trees. parseRoot picks a list parser by
 * OnlineType. Each list parser reads a hit count, walks an array of entries through a per-item
 * parser, and adds one child list to the root. Parse errors are mostly swallowed, so callers get
 * null or an empty or partly filled root instead of an exception. The number helpers fall back to
 * 0, a caller's default, or -1.
 */
package cn.zenrevik.mod.search;

import android.text.TextUtils;

import cn.zenrevik.base.bean.online.OnlineList;
import cn.zenrevik.base.bean.online.OnlineMusic;
import cn.zenrevik.base.bean.online.OnlineMv;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.MvInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.mod.quku.OnlineType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParse {

	/**
	 * Empty or non-numeric text gives 0, so "" and "abc" both map to 0, the same as a real zero.
	 */
	public static int parseInt(String str) {
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Same as parseInt but with a caller-chosen fallback: "12" gives 12, "x" gives defaultValue.
	 */
	public static int parseIntOrDefault(String src, int defaultValue) {
		int num = defaultValue;
		if (TextUtils.isEmpty(src)) {
			return num;
		}
		try {
			num = Integer.parseInt(src);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * Returns null for empty input, malformed JSON, or a type not listed here. The four song-like
	 * search types share one parser.
	 */
	public static OnlineRootInfo parseRoot(String json, OnlineType type) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		OnlineRootInfo root = null;
		try {
			JSONObject rootJson = new JSONObject(json);

			if (type == OnlineType.SEARCH_ALL
					|| type == OnlineType.SEARCH_SONGNAME
					|| type == OnlineType.SEARCH_LRCCONTENT
					|| type == OnlineType.SEARCH_THEME) {
				root = parseSearchAll(rootJson);
			} else if (type == OnlineType.SEARCH_ARTIST) {
				root = parseArtistList(rootJson);
			} else if (type == OnlineType.SEARCH_ALBUM) {
				root = parseAlbumList(rootJson);
			} else if (type == OnlineType.SEARCH_MV) {
				root = parseMvList(rootJson);
			} else if (type == OnlineType.SEARCH_PLAYLIST) {
				root = parsePlaylistList(rootJson);
			}
		} catch (JSONException e) {
			// malformed json yields no result
		}

		return root;
	}

	private static OnlineRootInfo parseSearchAll(JSONObject rootJson) {

		// A missing or non-numeric HIT leaves total at 0, and 0 returns null rather than the empty
		// root the other list parsers give.
		int total = 0;
		try {
			total = Integer.parseInt(rootJson.getString("HIT"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (total == 0) {
			return null;
		}

		OnlineRootInfo parent = null;
		// Any failure below, including a missing abslist, is caught after parent exists, so the
		// caller then gets an empty root.
		try {
			parent = new OnlineRootInfo();
			JSONArray array = rootJson.getJSONArray("abslist");
			OnlineMusic child = new OnlineMusic();
			child.setType("music");
			// Count is the raw array length, set before entries with bad rids are dropped, so it
			// can exceed the items added. Total is the server's HIT.
			child.setCount(array.length());
			child.setTotal(total);

			int count = array.length();
			for (int i = 0; i < count; i++) {
				BaseQukuItem music = parseMusicItem(array.getJSONObject(i));
				if (music != null) {
					child.add(music);
				}
			}

			parent.add(child);
		} catch (Exception e) {
		}

		return parent;
	}

	public static OnlineRootInfo parseRoot(byte[] json, OnlineType type) {
		// Decodes with the platform default charset.
		String str = new String(json);
		LogMgr.d("OnlineParserSearch", "json: " + str);
		return parseRoot(str, type);
	}

	/**
	 * picUrl is prefixed to the relative PICPATH. Missing keys become empty strings through
	 * optString, so a missing PICPATH yields just picUrl.
	 */
	public static BaseQukuItem parseArtistItem(JSONObject json, String picUrl) {
		ArtistInfo info = new ArtistInfo();
		info.setId(json.optString("ARTISTID"));
		info.setName(json.optString("ARTIST"));
		info.setImageUrl(picUrl + json.optString("PICPATH"));
		info.setMusicCount(json.optString("SONGNUM"));
		info.setAlbumCount(json.optString("ALBUMNUM"));
		info.setMvCount(json.optString("MVNUM"));
		
		info.setRadioId(json.optString("RADIO_ID"));
		
		return info;
	}
	
	private static long parseLong(String str) {
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		try {
			return Long.parseLong(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private static BaseQukuItem parseAlbumItem(JSONObject json, String picUrl) {
		AlbumInfo info = new AlbumInfo();
		info.setId(json.optString("albumid"));
		// A missing or non-numeric artistid leaves the artist id unset instead of failing the
		// whole album.
		try {
			info.setArtistId(Long.valueOf(json.optString("artistid")));
		} catch (NumberFormatException e) {
		}
		info.setName(json.optString("name"));
		info.setArtist(json.optString("artist"));
		info.setImageUrl(picUrl + json.optString("pic"));
		info.setScore(json.optString("score"));
		info.setNewFlag(json.optString("new"));
		info.setPublishTime(json.optString("pub"));
		info.setMusicCount(json.optString("musiccnt"));
		info.setCompany(json.optString("company"));

		try {
			// optInt gives 0 when PAY is absent or not a number.
			info.payFlag = json.optInt("PAY");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return info;
	}

	/**
	 * Returns null for a null object or an unparseable rid. Text fields have &quot; and &nbsp;
	 * turned back into characters.
	 */
	private static MusicInfo parseMusicItem(JSONObject json) {
		if (json == null) {
			return null;
		}

		MusicInfo info = new MusicInfo();
		// A -1 rid marks the entry unusable and drops it.
		info.setRid(parseMusicRid(json.optString("MUSICRID")));
		if (info.getRid() == -1) {
			return null;
		}
		info.setName(json.optString("SONGNAME").replaceAll("&quot;", "\"")
				.replaceAll("&nbsp;", " "));
		info.setArtist(json.optString("ARTIST").replaceAll("&quot;", "\"")
				.replaceAll("&nbsp;", " "));
		info.setAlbum(json.optString("ALBUM").replaceAll("&quot;", "\"")
				.replaceAll("&nbsp;", " "));
		info.setFormat(json.optString("FORMAT").replaceAll("&quot;", "\""));
		info.setDuration(parseInt(json.optString("DURATION")));
		info.setTag(json.optString("TAG").replaceAll("&quot;", "\""));
		info.setMvFlag(json.optString("MVFLAG"));
		info.setMvQuality(json.optString("MVQUALITY").replaceAll("&quot;", "\""));
		// When both PAY and pay_flag are present, pay_flag is read later and wins.
		if (json.has("PAY")) {
			info.setPayFlag((int) parseLong(json.optString("PAY")));
		}
		info.setCarType(parseIntOrDefault(json.optString("cartype"), 0));
		
		if (json.has("UPLOADER")) {
			String sUploader = json.optString("UPLOADER");
			if (sUploader == null) {
				sUploader = "";
			} 
			info.setUploader(sUploader.replace("&quot;", "\""));
		}
		if (json.has("UPTIME")) {
			String sUptime = json.optString("UPTIME");
			if (sUptime == null) {
				sUptime = "";
			}
			info.setUploadTime(sUptime.replace("&quot;", "\""));
		}
		
		if(json.has("pay_flag")) {
			info.setPayFlag((int)parseLong(json.optString("pay_flag")));
		}
		info.setCarType(parseIntOrDefault(json.optString("cartype"), 0));
		
		return info;
	}

	/**
	 * Expects MUSIC_ followed by digits, for example "MUSIC_12345" gives 12345. Empty text, no
	 * marker, or a non-numeric tail gives -1. The digits are taken after the first six characters,
	 * so the marker has to open the string.
	 */
	private static long parseMusicRid(String str) {
		if (TextUtils.isEmpty(str)) {
			return -1;
		}
		int start = str.indexOf("MUSIC_");
		if (start < 0) {
			return -1;
		}
		try {
			return Long.parseLong(str.substring("MUSIC_".length(), str.length()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static OnlineRootInfo parseArtistList(JSONObject rootJson) {

		OnlineRootInfo parent = new OnlineRootInfo();

		OnlineList child = new OnlineList();
		child.setLabel("");
		child.setType("artist");

		try {
			// A HIT that is absent or zero adds no child list, so the caller gets an empty root
			// rather than null.
			int hit = rootJson.optInt("HIT");
			String picUrl = rootJson.optString("BASEPICPATH");
			if (hit > 0) {
				JSONArray array = rootJson.optJSONArray("abslist");
				// The null check covers a response with no abslist.
				for (int i = 0; array != null && i < array.length(); i++) {
					BaseQukuItem artist = parseArtistItem(array.getJSONObject(i), picUrl);
					if (artist != null) {
						child.add(artist);
					}
				}
				parent.add(child);
			}
		} catch (JSONException e) {
		}
		return parent;
	}

	private static BaseQukuItem parseMvItem(JSONObject json, String picUrl){
		MvInfo info = new MvInfo();
		
		String musicrid = json.optString("MUSICRID");
		// Takes the text after the first underscore. With no underscore, indexOf gives -1 and the
		// whole string is used. The rid is set only when that text is numeric.
		String id = musicrid.substring(musicrid.indexOf("_") + 1);
		if(StringUtils.isNumeric(id)){
			info.setRid(Long.valueOf(id));
		}
		info.setMvFlag("1");
		info.setName(json.optString("SONGNAME"));
		info.setArtist(json.optString("ARTIST"));
		info.setImageUrl(picUrl + json.optString("MVPIC"));
		info.setMvQuality(json.optString("MVQUALITY"));
		info.setAlbum(json.optString("ALBUM"));
		try {
			// A missing or non-numeric duration is left unset.
			info.setDuration(Integer.valueOf(json.optString("DURATION")));
		} catch (Exception e) {
			
		}
		return info;
	}
	
	private static OnlineRootInfo parseAlbumList(JSONObject rootJson) {
		OnlineRootInfo parent = new OnlineRootInfo();

		OnlineList child = new OnlineList();
		child.setLabel("");

		try {
			// Album search uses the lowercase keys total and albumlist instead of HIT and abslist.
			int hit = rootJson.optInt("total");
			String picUrl = rootJson.optString("BASEPICPATH");
			if (hit > 0) {
				JSONArray array = rootJson.optJSONArray("albumlist");
				for (int i = 0; i < array.length(); i++) {
					BaseQukuItem album = parseAlbumItem(array.getJSONObject(i), picUrl);
					if (album != null) {
						child.add(album);
					}
				}
				parent.add(child);
			}
		} catch (JSONException e) {
		}
		return parent;
	}
	
	private static OnlineRootInfo parseMvList(JSONObject rootJson) {
		OnlineRootInfo root = new OnlineRootInfo();
		OnlineMv child = new OnlineMv();
		child.setLabel("");
		try {
			int hit = rootJson.optInt("HIT");
			String picUrl = rootJson.optString("BASEPICPATH");
			if (hit > 0) {
				JSONArray array = rootJson.optJSONArray("abslist");
				for (int i = 0; i < array.length(); i++) {
					BaseQukuItem mv = parseMvItem(array.getJSONObject(i), picUrl);
					if (mv != null) {
						child.add(mv);
					}
				}
				root.add(child);
			}
			
		} catch (JSONException e) {
		}
		return root;
	}
	
	private static OnlineRootInfo parsePlaylistList(JSONObject rootJson) {

		OnlineRootInfo parent = new OnlineRootInfo();

		OnlineList child = new OnlineList();
		child.setLabel("");

		try {
			int hit = rootJson.optInt("HIT");
			if (hit > 0) {
				JSONArray array = rootJson.optJSONArray("abslist");
				for (int i = 0; i < array.length(); i++) {
					SongListInfo playlist = parsePlaylistItem(array.getJSONObject(i));
					if (playlist != null) {
						child.add(playlist);
					}
				}
				parent.add(child);
			}
		} catch (JSONException e) {
		}
		return parent;
	}

	private static SongListInfo parsePlaylistItem(JSONObject json) {
		
		SongListInfo info = new SongListInfo();
		info.setImageUrl(json.optString("pic"));
		info.setIntro(json.optString("intro"));
		info.setDescription(json.optString("intro"));
		info.setId(json.optString("playlistid"));
		info.setName(json.optString("name"));
		// Every entry gets category "8", and intro fills both intro and description.
		info.setCategory("8");
		return info;
	}
}
