/*
 * Turns vinyl replies into OnlineRootInfo trees. The album list reply is hex text that is
 * DES-decrypted with the same key the request builder uses, then read as JSON into one list
 * section of SongListInfo items tagged vinyl_music. The album detail reply is first decoded by
 * KwDecode, then read into a single OnlineVinylList section with one MusicInfo per song, filled
 * from that song's flac entry.
 */
package cn.zenrevik.mod.quku;

import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineList;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.online.OnlineVinylList;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.crypt.DES;
import cn.zenrevik.common.utils.KwDecode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineVinylParser {
	/**
	 * List type set on every album item built from the vinyl list.
	 */
	public static final String VINYAL = "vinyl_music";
	public static OnlineRootInfo parseVinylAlbumList(String text) {
		System.out.println("parser json:" + text);
		byte[] enc = null;
		String result = null;
		try {
			enc = DES.decrypt(DES.fromHex(text), "DES_KEY_PLACEHOLDER".getBytes());
			result = new String(enc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed decryption leaves result null, so both a bad reply and an empty one give null
		// rather than an empty tree.
		if(TextUtils.isEmpty(result))
			return null;
		Log.d("applog", "applog VinyAlbum: "+result);
		OnlineRootInfo rootInfo = new OnlineRootInfo();
		BaseOnlineSection section = new OnlineList();
		section.setType("list");
		try {
			JSONObject json = new JSONObject(result);
			int code = json.optInt("code");
			// Any code other than 200 still returns a root holding one empty section; a JSON error
			// partway through the list keeps the albums already added.
			if (code == 200) {
				JSONObject data = json.getJSONObject("data");
				JSONArray array = data.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					SongListInfo songList = new SongListInfo();
					songList.setId(obj.optLong("albumId") + "");
					songList.setName(obj.optString("albumName"));
					songList.setImageUrl(obj.optString("pic"));
					songList.setArtist(obj.optString("artist"));
					songList.setListType(VINYAL);
					// ifPay defaults to 1 when absent, which gives "1"; any other value, such as 0
					// or 2, gives "0".
					songList.setPayFlag(obj.optInt("ifPay", 1)==1?"1":"0");
					section.add(songList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		rootInfo.add(section);
		return rootInfo;
	}


	public static OnlineRootInfo parseVinylMusicInfo(String data)
			throws JSONException {
		data = KwDecode.Kwdecode(data);
		Log.e("apptest", "parseMusicInfo === " + data);
		// If KwDecode returns null, parsing ends with null before any JSON is read.
		if (data == null) {
			return null;
		}
		JSONObject obj = new JSONObject(data);
		OnlineRootInfo rootInfo = new OnlineRootInfo();
		OnlineVinylList section = new OnlineVinylList();
		// Any status other than 0 is logged and returns null.
		if (obj.optInt("status") == 0) {
			List<MusicInfo> MusicInfolist = new ArrayList<MusicInfo>();
			JSONObject musicObj = obj.optJSONObject("data");
			JSONArray songlistJSONArray = musicObj.optJSONArray("list");
			// 解析专辑名字
			JSONObject albumObj = musicObj.optJSONObject("equi");

			section.setAlbumName(albumObj.optString("name"));
			section.setAlbumPic(albumObj.optString("pic_204"));
			section.setAlbumId(musicObj.optInt("aid"));
			section.setDescription(albumObj.optString("recommend"));

			// An album with no songs returns null rather than an empty section.
			if (songlistJSONArray == null || songlistJSONArray.length() == 0) {
				return null;
			} else {
				for (int i = 0; i < songlistJSONArray.length(); i++) {
					MusicInfo info = new MusicInfo();
					JSONObject subObj = songlistJSONArray.optJSONObject(i);

					JSONArray formatlistJSONArray = subObj.optJSONArray("list");
					if (formatlistJSONArray == null
							|| formatlistJSONArray.length() == 0) {
						// A single song with no format entries makes the whole album return null,
						// and songs already parsed are discarded.
						return null;
					} else {
						// 解析歌曲信息
						info.setName(subObj.optString("name"));
						info.setArtist(subObj.optString("artist"));
						// The section artist is overwritten for each song, so it ends up as the
						// last song's artist.
						section.setArtist(subObj.optString("artist"));
						info.setAlbumId(musicObj.optInt("aid"));
						Log.e("apptest", "album id = " + musicObj.optInt("aid"));
						info.setAlbumPicUrl(albumObj.optString("pic_204"));
						info.setAlbum(albumObj.optString("name"));

						// 得到歌曲时长、音质信息
						for (int n = 0; n < formatlistJSONArray.length(); n++) {
							JSONObject formatObj = formatlistJSONArray
									.optJSONObject(n);

							// 主要处理格式是flac的
							if (formatObj.optString("format").equals("flac")) {
								// duration and mid are read as strings and then converted; a
								// non-numeric value throws NumberFormatException, which is not a
								// JSONException and so passes to the caller.
								info.setDuration(Integer.valueOf(formatObj
										.optString("duration")));
								info.setFileSize(formatObj.optString("filesize"));
								info.setBitPrecision(formatObj.optString("bitprecision"));
								info.setSampleRate(formatObj.optString("samplerate"));
								info.setBitrate(formatObj.optString("bitrate"));
								info.setFormat(formatObj.optString("format"));
								info.setCdnPrefix(formatObj.optString("cdnpre"));
								long mid = Long.valueOf(formatObj
										.optString("mid"));
								info.setRid(mid);
								info.setLosslessFlag(1);
							}

						}

					}
					section.add(info);
				}
				rootInfo.add(section);
				return rootInfo;
			}

		} else {
			Log.e("apptest", "解析失败");
		}

		return null;
	}
}
