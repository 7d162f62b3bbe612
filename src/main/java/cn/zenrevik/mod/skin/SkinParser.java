/*
 * Turns one JSON object string from the server into a SkinPack, copying each known field into the
 * pack and choosing its type from whether a skin URL is present; invalid JSON yields null instead
 * of a pack.
 */
package cn.zenrevik.mod.skin;

import cn.zenrevik.base.log.LogMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinParser {

    /** The constant TAG. */
    private static final String TAG = SkinParser.class.getSimpleName();
	
	/**
	 * From json skinpack.
	 *
	 * @param json the json
	 * @return the skin pack
	 */
	public static SkinPack fromJson(String json){
		JSONObject jobj = null;
        LogMgr.e(TAG, "json: "+json);
        try {
			jobj = new JSONObject(json);
		} catch (JSONException e) {
		    LogMgr.e(TAG, "E: "+e.fillInStackTrace());
		}
		
		SkinPack pack = null;
		if(jobj != null){
			pack = new SkinPack();
			// optString and optLong give an empty string or 0 for a missing key, so absent fields
			// leave empty values in the pack rather than failing.
			String skinCover = jobj.optString("skinCover");
		    pack.setDisplayName(skinCover);//等于服务器下发的skinCover
			String skinName = jobj.optString("skinName");
			pack.setSkinName(skinName);//等于服务器下发的skinName
			String skinPath=jobj.optString("skinPath");//等于服务器下发的skinPath
            long id  = jobj.optLong("id");
            LogMgr.e(TAG, "skinPath: "+skinPath);
            pack.setId(id);
			pack.setFolderName(skinPath);
			String skinThumbnailPath=jobj.optString("skinThumbnailPath");
			pack.setLandscapeDir(skinThumbnailPath);//等于服务器下发的skinThumbnailPath
			String skinThumbnailVerticalPath=jobj.optString("skinThumbnailVerticalPath");
			pack.setPortraitDir(skinThumbnailVerticalPath);//等于服务器下发的skinThumbnailVerticalPath
			String skinFile=jobj.optString("skinFile");
			pack.setPackageFileName(skinFile);//等于服务器下发的skinFile

			// needPay and versionCode are copied only when present, so a missing key keeps
			// whatever value SkinPack already holds.
			if(jobj.has("needPay")){
                boolean carFree=jobj.optBoolean("needPay");
			    pack.setEnabled(carFree);//等于服务器下发的needPay
            }
            if(jobj.has("versionCode")){
			    int version=jobj.optInt("versionCode");
                pack.setSortOrder(version);
            }

            // With skinUrl present the pack becomes type 3 and its id is replaced by skinId, which
            // is 0 if that key is missing; otherwise it is type 2 and keeps the id read above.
            if(jobj.has("skinUrl")) {
                String skinUrl=jobj.optString("skinUrl");
                pack.setType(3);
                pack.setCustomKey(skinUrl);
                pack.setId(jobj.optLong("skinId"));
            }else{
                pack.setType(2);
            }
		}
		return pack;
	}
}
