/*
 * Turns a JSON response string into an OnlineRootInfo that holds one list section named 付费专区. The
 * section's paging fields come from the data object, and its entries are SongListInfo items built
 * from the data object's list array. Empty input or any JSON error yields null rather than a
 * partial result.
 */
package cn.zenrevik.mod.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineList;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePayParser {

    public static OnlineRootInfo parse(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        OnlineRootInfo onlineRootInfo = new OnlineRootInfo();
        BaseOnlineSection section = new OnlineList();
        section.setType("list");
        try {
            // A missing data object or list array makes getJSONObject or getJSONArray throw, which
            // leads to the null return. startRow, pageSize and total use optInt and fall back to 0
            // when absent.
            JSONObject dataObj = new JSONObject(str).getJSONObject("data");
            int start = dataObj.optInt("startRow");
            int outmax = dataObj.optInt("pageSize");
            int outFound = dataObj.optInt("total");
            section.setStart(start);
            section.setCount(outmax);
            section.setTotal(outFound);
            section.setName("付费专区");
            JSONArray item = dataObj.getJSONArray("list");
            for (int i = 0; i < item.length(); i++) {
                JSONObject itemObj = item.getJSONObject(i);
                final SongListInfo songListItem = new SongListInfo();
                // Item fields use optString, so an item lacking sid, title, pic or tag is still
                // added instead of aborting the parse.
                songListItem.setId(itemObj.optString("sid"));
                songListItem.setName(itemObj.optString("title"));
                songListItem.setImageUrl(itemObj.optString("pic"));
                songListItem.setTag(itemObj.optString("tag"));
                section.add(songListItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        onlineRootInfo.add(section);
        return onlineRootInfo;
    }
}
