/*
 * Turns a JSON array of recommended tracks into an OnlineRootInfo holding a single OnlineMusic
 * list, with one MusicInfo built per array element. It returns null for empty input, for an empty
 * array, and when any exception is thrown while parsing, so callers must check for null.
 */
package cn.zenrevik.mod.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.online.OnlineMusic;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.MusicInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyRecommendParser {
	
	public static OnlineRootInfo parseDailyRecommend(String result){
		// TextUtils.isEmpty treats both null and "" as empty.
		if (TextUtils.isEmpty(result)) {
			return null;
		}
    	try {
    		OnlineRootInfo rootInfo = new OnlineRootInfo();
    		JSONArray jsonArray = new JSONArray(result);	
    		// An empty array skips this block and reaches the final return null.
    		if(jsonArray.length()>0){
    			OnlineMusic list = new OnlineMusic();
    			for(int i=0;i<jsonArray.length();i++){
    				JSONObject obj = jsonArray.optJSONObject(i);     
    				String name = obj.optString("name");
    				String artist = obj.optString("artist");
    				String album = obj.optString("album");
    				String reason = obj.optString("reason");
    				// The opt getters give 0 or "" for missing keys, so absent fields become
    				// defaults instead of errors.
    				int duration = obj.optInt("duration");
    				int pay = obj.optInt("pay");
    				long id = obj.optLong("id");
    				int copyright = obj.optInt("copyright");
    				
    				MusicInfo musicInfo = new MusicInfo();
    				musicInfo.setId(id);
    				musicInfo.setName(name);
    				musicInfo.setArtist(artist);
    				musicInfo.setAlbum(album);
    				musicInfo.setDuration(duration);
    				musicInfo.setPayFlag(pay);
    				// Stored as text: 0 gives "false", any other number (for example 2) gives
    				// "true".
    				musicInfo.setCopyright(copyright==0?"false":"true");
    				musicInfo.setFormat(obj.optString("formats"));
    				// Keeps the number as decimal text, e.g. 1 becomes "1" and a missing key
    				// becomes "0".
    				musicInfo.setMvFlag(String.valueOf(obj.optInt("hasmv")));
    				musicInfo.setKmark(obj.optString("kmark"));
    				musicInfo.setMinfo(obj.optString("minfo"));
    				// Only exactly 1 counts as true; 0 or 2 give false.
    				musicInfo.setFpay(obj.optInt("fpay")==1);
    				musicInfo.setAudioId(obj.optString("audio_id"));
    				
    				list.add(musicInfo);
    			}
    			rootInfo.add(list);
    			return rootInfo;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return null;
	}
}
