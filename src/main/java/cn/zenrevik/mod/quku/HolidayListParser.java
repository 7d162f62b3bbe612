/*
 * Decrypts a hex-encoded DES payload with a fixed key, parses the text as a JSON object and, for
 * the HOLIDAY_LIST type only, builds one OnlineList of SongListInfo entries from data.list. It
 * returns null only when decryption yields no text. Other types and parse failures return an empty
 * OnlineRootInfo.
 */
package cn.zenrevik.mod.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.online.OnlineList;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.crypt.DES;

import org.json.JSONArray;
import org.json.JSONObject;

public class HolidayListParser {
	
	public static OnlineRootInfo parseHolidayList(OnlineType type, String content) {
    	String result = null;
    	try {
    		// The hex text becomes bytes, is decrypted with the key bytes and is read in the
    		// platform default charset. On an exception, result stays null.
    		result = new String(DES.decrypt(DES.fromHex(content),"DES_KEY_PLACEHOLDER".getBytes()));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	if (TextUtils.isEmpty(result)) {
			return null;
		}
    	OnlineRootInfo rootInfo = new OnlineRootInfo();
    	try {
    		JSONObject json = new JSONObject(result);
    		// Any other type skips parsing, so the root is returned with nothing added.
    		if(type==OnlineType.HOLIDAY_LIST){
    			JSONObject obj = json.optJSONObject("data");   
    			String sceneName = obj.optString("sceneName");
        		JSONArray jsonArray = obj.optJSONArray("list");    	
        		// The list joins rootInfo only after the loop, so an exception partway through
        		// leaves rootInfo empty rather than partly filled.
        		if(jsonArray.length()>0){
        			OnlineList list = new OnlineList();
        			// Falls back to a fixed title when sceneName is missing or empty.
        			list.setName(TextUtils.isEmpty(sceneName)?"节日歌单":sceneName);
        			for(int i=0;i<jsonArray.length();i++){
        				JSONObject jsonObj = jsonArray.optJSONObject(i);     
        				SongListInfo songlistInfo = new SongListInfo();
        				// A missing playlistid reads as 0 and is stored as "0".
        				songlistInfo.setId(String.valueOf(jsonObj.optLong("playlistid")));
        				songlistInfo.setName(jsonObj.optString("name"));
        				songlistInfo.setType("8");
        				songlistInfo.setImageUrl(jsonObj.optString("pic"));
        				songlistInfo.setIntro(jsonObj.optString("intro"));
        				list.add(songlistInfo);
        			}
        			rootInfo.add(list);
        		}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return rootInfo;
    }
}
