/*
 * Reads the car brand list and the factory parameter files from assets, and stores each model's
 * chosen parameters as rows of the car_soundeffect table. The brand list is parsed once and cached
 * as an unmodifiable list of groups, with the hot group first. findCarBrand searches that list,
 * and queryCarBrand joins a table row with its list entry for the display name and logo. Rows are
 * keyed by the modle column: saveCarBrand updates a model's rows or inserts one, and queryCarBrand
 * takes the newest by id.
 */
package cn.zenrevik.base.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cn.zenrevik.base.db.DataBaseManager;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.audioeffect.CarBrandGroup;
import cn.zenrevik.mod.audioeffect.CarBrandModle;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import com.prisanor.App;
import com.prisanor.R;

/**
 * 汽车音效数据：品牌列表和出厂参数在 assets/carsoundeffect/ 里，用户选过和调过的参数在
 * car_soundeffect 表里（每个车型一行）。
 */
public class CarSoundEffectUtil {
    private static final String TAG = "CarSoundEffectUtil";
    private static final String DIR = "carsoundeffect/";
    private static final String TABLE = "car_soundeffect";
    /**
     * Column names of the EQ bands, where index i holds eqBands[i]; saving and reading use the
     * same mapping.
     */
    private static final String[] EQ_COLUMNS = {"eq0", "eq1", "eq2", "eq3", "eq4", "eq5", "eq6", "eq7", "eq8", "eq9"};

    /** 列表里点过、还没开通的品牌（appconfig 的键）。 */
    public static final String BRAND_TEMP = "key_car_sound_effect_brand_temp";

    /**
     * Cached parse of brands.json. It stays null after a failed parse, so the next call tries
     * again.
     */
    private static List<CarBrandGroup> groups;

    /**
     * 品牌分组：第 0 组是热门，其后按索引字母排列。数据读不到时为空表。
     */
    public static synchronized List<CarBrandGroup> readDataFromAssert(Context context) {
        if (groups != null) {
            return groups;
        }
        List<CarBrandGroup> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(readAsset(context, DIR + "brands.json"));
            Map<String, CarBrand> byName = new LinkedHashMap<>();
            // TreeMap keeps the letter groups in char order, for example 'A' before 'B'.
            Map<Character, List<CarBrand>> byLetter = new TreeMap<>();
            JSONArray brands = root.getJSONArray("brands");
            for (int i = 0; i < brands.length(); i++) {
                JSONObject b = brands.getJSONObject(i);
                CarBrand brand = new CarBrand(b.getString("name"), b.getString("brandName"), b.getString("index"),
                        b.optString("logo", null), new CarBrandModle(b.getString("model"),
                        b.optString("modelDisplayName", b.getString("model")), b.getString("file"), null));
                byName.put(brand.getName(), brand);
                // Grouped by the first character of index, so index must be non-empty.
                char letter = brand.getIndex().charAt(0);
                if (!byLetter.containsKey(letter)) {
                    byLetter.put(letter, new ArrayList<CarBrand>());
                }
                byLetter.get(letter).add(brand);
            }
            List<CarBrand> hot = new ArrayList<>();
            JSONArray hotNames = root.getJSONArray("hot");
            for (int i = 0; i < hotNames.length(); i++) {
                // Names in hot that match no brand are skipped. A hot name resolves to the last
                // brand put under that name, and that brand also stays in its letter group.
                CarBrand brand = byName.get(hotNames.getString(i));
                if (brand != null) {
                    hot.add(brand);
                }
            }
            // The hot group is added first, so after a successful parse it is always at index 0.
            list.add(new CarBrandGroup("热门", '热', hot));
            for (Map.Entry<Character, List<CarBrand>> e : byLetter.entrySet()) {
                list.add(new CarBrandGroup(String.valueOf(e.getKey()), e.getKey(), e.getValue()));
            }
        } catch (IOException | JSONException e) {
            LogMgr.e(TAG, "brand list: " + e);
            return Collections.emptyList();
        }
        // Unmodifiable so callers cannot change the shared cache.
        groups = Collections.unmodifiableList(list);
        return groups;
    }

    /**
     * 品牌列表里的品牌：先按车型名找，再按品牌名；两者都空时是热门的第一个。
     */
    public static CarBrand findCarBrand(Context context, String brandName, String module) {
        // A model-name match returns at once. A brand-name match is only remembered, the first one
        // winning, so a model match anywhere in the list takes precedence.
        CarBrand byBrand = null;
        for (CarBrandGroup group : readDataFromAssert(context)) {
            for (CarBrand brand : group.getBrands()) {
                if (StringUtils.isNotEmpty(module) && module.equals(brand.getCarBrandModle().getModelName())) {
                    return brand;
                }
                if (byBrand == null && StringUtils.isNotEmpty(brandName) && brandName.equals(brand.getName())) {
                    byBrand = brand;
                }
            }
        }
        // Falls back only when both inputs are empty. For example, an unknown non-empty brand
        // returns null rather than the first hot brand.
        if (byBrand == null && StringUtils.isEmpty(brandName) && StringUtils.isEmpty(module)) {
            List<CarBrandGroup> all = readDataFromAssert(context);
            if (!all.isEmpty() && !all.get(0).getBrands().isEmpty()) {
                byBrand = all.get(0).getBrands().get(0);
            }
        }
        return byBrand;
    }

    /** 出厂参数；文件缺失或格式不对时为 null。 */
    public static CarEffxParams readParamsFromAssets(Context context, String file) {
        try {
            // A JSON problem is handled inside fromJson and also gives null; only a read failure
            // is caught here.
            return CarEffectParamUtil.fromJson(readAsset(context, DIR + "params/" + file));
        } catch (IOException e) {
            LogMgr.e(TAG, "params " + file + ": " + e);
            return null;
        }
    }

    /**
     * 读出车型 module 在表里的参数，交给 CarSoundEffectManager（汽车音效开着时即应用到播放器）。
     * 没有这一行时为 null。
     */
    public static CarBrand loadCarEffectParamsFromDatabase(String module) {
        CarBrand brand = queryCarBrand(module);
        if (brand != null) {
            // Hands the row to the manager, which makes it the current model and applies it if the
            // car effect is on.
            CarSoundEffectManager.getInstance().restoreCarBrand(brand);
        }
        return brand;
    }

    /** 表里车型 module 的一行，品牌的英文名和车标取自品牌列表。 */
    static CarBrand queryCarBrand(String module) {
        // An empty module returns null without touching the database.
        SQLiteDatabase db = StringUtils.isEmpty(module) ? null : DataBaseManager.getInstance().getDatabase();
        if (db == null) {
            return null;
        }
        Cursor c = null;
        try {
            // Takes the newest row by id in case a model has more than one.
            c = db.rawQuery("SELECT * FROM " + TABLE + " WHERE modle = ? ORDER BY id DESC LIMIT 1", new String[]{module});
            if (!c.moveToFirst()) {
                return null;
            }
            CarEffxParams p = new CarEffxParams();
            for (int i = 0; i < EQ_COLUMNS.length; i++) {
                // getColumnIndexOrThrow throws when a column is missing, and the catch below then
                // returns null.
                p.eqBands[i] = c.getInt(c.getColumnIndexOrThrow(EQ_COLUMNS[i]));
            }
            p.lowFreqCompMode = c.getInt(c.getColumnIndexOrThrow("lfreqspkcompmode"));
            p.highFreqCompMode = c.getInt(c.getColumnIndexOrThrow("hfreqspkcompmode"));
            p.speakerCount = c.getInt(c.getColumnIndexOrThrow("speakercount"));
            p.bassGain = c.getInt(c.getColumnIndexOrThrow("bassgain"));
            p.clarity = c.getInt(c.getColumnIndexOrThrow("clarity"));
            p.surround360 = c.getInt(c.getColumnIndexOrThrow("surround"));
            p.imageEnhance = c.getInt(c.getColumnIndexOrThrow("imgenhance"));
            p.rearVolume = c.getInt(c.getColumnIndexOrThrow("rearvolume"));
            String name = c.getString(c.getColumnIndexOrThrow("brandname"));
            String file = c.getString(c.getColumnIndexOrThrow("filename"));
            // The list entry supplies the brand name and logo. Its model is used only when it is
            // the same model; otherwise the display name falls back to module.
            CarBrand listed = findCarBrand(App.getInstance(), name, module);
            CarBrandModle model = listed != null && module.equals(listed.getCarBrandModle().getModelName())
                    ? listed.getCarBrandModle() : null;
            return new CarBrand(name, listed != null ? listed.getBrandName() : name,
                    c.getString(c.getColumnIndexOrThrow("brandindex")), listed != null ? listed.getLogoPath() : null,
                    new CarBrandModle(module, model != null ? model.getModelDisplayName() : module, file, p));
        } catch (Exception e) {
            LogMgr.e(TAG, "query " + module + ": " + e);
            return null;
        } finally {
            // Closed on every path, including the early return when no row matches.
            if (c != null) {
                c.close();
            }
        }
    }

    /** 写入（或替换）车型的一行。 */
    static boolean saveCarBrand(CarBrand brand) {
        SQLiteDatabase db = DataBaseManager.getInstance().getDatabase();
        CarBrandModle model = brand.getCarBrandModle();
        CarEffxParams p = model.getCurrentParam();
        if (db == null || p == null) {
            return false;
        }
        ContentValues v = new ContentValues();
        v.put("brandname", brand.getName());
        v.put("brandindex", brand.getIndex());
        v.put("modle", model.getModelName());
        v.put("filename", model.getFileName());
        for (int i = 0; i < EQ_COLUMNS.length; i++) {
            v.put(EQ_COLUMNS[i], p.eqBands[i]);
        }
        v.put("lfreqspkcompmode", p.lowFreqCompMode);
        v.put("hfreqspkcompmode", p.highFreqCompMode);
        v.put("speakercount", p.speakerCount);
        v.put("bassgain", p.bassGain);
        v.put("clarity", p.clarity);
        v.put("surround", p.surround360);
        v.put("imgenhance", p.imageEnhance);
        v.put("rearvolume", p.rearVolume);
        try {
            String[] args = {model.getModelName()};
            // Updates first and inserts only when no row matched, so a model gets at most one
            // inserted row. Success means some row was updated or the insert did not return -1.
            return db.update(TABLE, v, "modle = ?", args) > 0 || db.insert(TABLE, null, v) != -1;
        } catch (Exception e) {
            LogMgr.e(TAG, "save " + model.getModelName() + ": " + e);
            return false;
        }
    }

    /** 车标：assets/carsoundeffect/logo/ 下的文件，没有时是默认图。 */
    public static void disPlayImage(ImageView view, Context context, String logo) {
        if (view == null) {
            return;
        }
        Bitmap bitmap = null;
        if (StringUtils.isNotEmpty(logo)) {
            // try-with-resources closes the asset stream; a missing or unreadable logo is only
            // logged.
            try (InputStream in = context.getAssets().open(DIR + "logo/" + logo)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                LogMgr.warn(TAG, "logo " + logo + ": " + e);
            }
        }
        // A failed decode (null bitmap) also falls back to the default drawable.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(R.drawable.car_logo);
        }
    }

    private static String readAsset(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            // Reads the whole asset and decodes it as UTF-8.
            return new String(IOUtils.readLeftBytes(in), "UTF-8");
        }
    }
}
