/*
 * The home tabs' first request (PERSONAL_ZONE_LIST: the music library tab, id 148, and the library
 * tabs 162 and 163), UrlManagerUtils.getPersonalZoneUrl. The answer is plain JSON:
 *
 *   {"code":200,
 *    "sections":[{"type","label","name","mid","mdigest","start","count","total",    (as the XML section)
 *                 "items":[{"kind":"songlist"|"billboard"|"album"|"artist"|"radio"|"new_list",
 *                           ...the keys of that item's XML attributes (id, name, img, desc, digest...),
 *                           a billboard's first tab as "tab":{id,name,digest,type}}]}]}
 *
 * The home screen shows the items of the first section. Sections are kept under the same mdigest
 * rule as OnlineParser's XML; items of another kind are skipped. A code other than 200 is a server
 * error (null).
 */
package cn.zenrevik.mod.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.log.LogMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalZoneSongListParser extends OnlineParser {

    public static OnlineRootInfo parsePersonalZone(String data) throws JSONException {
        LogMgr.d("PersonalZoneSongListParser", "data: " + data);
        JSONObject root = new JSONObject(data);
        if (root.optInt("code") != 200) {
            return null;
        }
        OnlineRootInfo rootInfo = createRootInfo();
        JSONArray sections = root.optJSONArray("sections");
        for (int i = 0; sections != null && i < sections.length(); i++) {
            JSONObject jsonSection = sections.getJSONObject(i);
            BaseOnlineSection section = parseSection(jsonSection);
            String digest = section.getDigest();
            if (!TextUtils.isEmpty(digest) && !"5".equals(digest) && !"43".equals(digest) && !"0".equals(digest)) {
                continue;
            }
            JSONArray items = jsonSection.optJSONArray("items");
            for (int j = 0; items != null && j < items.length(); j++) {
                BaseQukuItem item = parseItem(items.getJSONObject(j));
                if (item != null) {
                    section.add(item);
                }
            }
            rootInfo.add(section);
        }
        return rootInfo;
    }

    private static BaseQukuItem parseItem(JSONObject item) {
        String kind = item.optString("kind");
        if ("songlist".equals(kind)) {
            return parseSongList(item);
        } else if ("billboard".equals(kind)) {
            return parseBillboard(item);
        } else if ("album".equals(kind)) {
            return parseAlbum(item);
        } else if ("artist".equals(kind)) {
            return parseArtist(item);
        } else if ("radio".equals(kind)) {
            return parseRadio(item);
        } else if ("new_list".equals(kind)) {
            return parseCategoryList(item);
        }
        return null;
    }
}
