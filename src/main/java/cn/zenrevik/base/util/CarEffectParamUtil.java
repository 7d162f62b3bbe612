/*
 * Converts car sound effect parameters to and from JSON text and writes them as files under the
 * save directory. toJson and fromJson use the same keys, so a saved file reads back through
 * fromJson. The factory parameter files are also parsed by fromJson, through
 * CarSoundEffectUtil.readParamsFromAssets.
 */
package cn.zenrevik.base.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

/**
 * 汽车音效参数文件：JSON 文本，出厂参数（assets/carsoundeffect/params/）和"保存"写出的文件格式相同。
 */
public class CarEffectParamUtil {
    private static final String TAG = "CarEffectParamUtil";

    /** 保存的参数文件所在目录。 */
    public static String getSaveDir() {
        return DirUtils.getDirectory(DirUtils.KWDIR_HOME) + File.separator + "CarSoundEffect" + File.separator;
    }

    /** 把参数写到 getSaveDir() 下的 fileName，返回是否成功。 */
    public static boolean saveParamToLocal(String fileName, CarEffxParams params) {
        // Null params or an empty name write nothing and report failure.
        if (params == null || StringUtils.isEmpty(fileName)) {
            return false;
        }
        File dir = new File(getSaveDir());
        // Creates the directory only when it is not already a directory; failing to create it
        // reports failure.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LogMgr.e(TAG, "cannot create " + dir);
            return false;
        }
        try {
            // delInvalidFileNameStr strips characters that are not allowed in file names before
            // the path is built, and the JSON is indented by 2 spaces.
            return KwFileUtils.fileWrite(new File(dir, KwFileUtils.delInvalidFileNameStr(fileName)).getPath(),
                    toJson(params).toString(2));
        } catch (JSONException e) {
            return false;
        }
    }

    public static JSONObject toJson(CarEffxParams p) throws JSONException {
        JSONObject o = new JSONObject();
        JSONArray eq = new JSONArray();
        for (int band : p.eqBands) {
            eq.put(band);
        }
        o.put("eqBands", eq);
        o.put("speakerCount", p.speakerCount);
        o.put("lowFreqCompMode", p.lowFreqCompMode);
        o.put("highFreqCompMode", p.highFreqCompMode);
        o.put("bassGain", p.bassGain);
        o.put("clarity", p.clarity);
        o.put("surround360", p.surround360);
        o.put("imageEnhance", p.imageEnhance);
        o.put("rearVolume", p.rearVolume);
        return o;
    }

    /** 读参数文本；格式不对时返回 null。 */
    public static CarEffxParams fromJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(text);
            CarEffxParams p = new CarEffxParams();
            // eqBands is required: if it is missing, the whole text is rejected and null is
            // returned. Extra entries are ignored, and bands with no entry keep the value a new
            // CarEffxParams already holds.
            JSONArray eq = o.getJSONArray("eqBands");
            for (int i = 0; i < p.eqBands.length && i < eq.length(); i++) {
                p.eqBands[i] = eq.getInt(i);
            }
            // Every other key is optional and falls back to the value the new object already
            // holds.
            p.speakerCount = o.optInt("speakerCount", p.speakerCount);
            p.lowFreqCompMode = o.optInt("lowFreqCompMode", p.lowFreqCompMode);
            p.highFreqCompMode = o.optInt("highFreqCompMode", p.highFreqCompMode);
            p.bassGain = o.optInt("bassGain", p.bassGain);
            p.clarity = o.optInt("clarity", p.clarity);
            p.surround360 = o.optInt("surround360", p.surround360);
            p.imageEnhance = o.optInt("imageEnhance", p.imageEnhance);
            p.rearVolume = o.optInt("rearVolume", p.rearVolume);
            return p;
        } catch (JSONException e) {
            LogMgr.e(TAG, "bad params: " + e.getMessage());
            return null;
        }
    }
}
