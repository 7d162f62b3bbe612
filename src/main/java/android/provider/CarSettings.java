/*
 * Declares a settings schema: database, authority and table constants, plus a Global class of
 * string keys and static typed get and put accessors that take a ContentResolver and a key name.
 * Every constructor and method here throws RuntimeException, and every Uri or UriMatcher field is
 * null, so code compiles against these names but any call fails at run time. The String, int and
 * boolean constants are compile-time constants, so Java copies their values into the classes that
 * use them, and those classes must be recompiled after a change.
 */
package android.provider;

import android.net.Uri;
import android.content.UriMatcher;
import android.content.ContentResolver;

public class CarSettings {

    /**
     * A compile-time false constant, so the compiler can drop branches that are guarded by it in
     * the code that reads it.
     */
    public static final boolean DEBUG = false;
    public static final String TAG = "CarSettings";
    public static final String USERS_TABLE_NAME = "carsettings";
    public static final int DATABASE_VERSION = 108;
    public static final String DATABASE_NAME = "CarSettings.db";
    /**
     * AUTHORITY and USERS_TABLE_NAME both hold "carsettings" but are separate constants, so
     * changing one leaves the other as it is.
     */
    public static final String AUTHORITY = "carsettings";

    public CarSettings() { throw new RuntimeException("Stub!"); }

    /**
     * Throws RuntimeException for any arguments, null included.
     */
    public static Uri getUriFor(Uri uri, String str) { throw new RuntimeException("Stub!"); }

    /**
     * Implements BaseColumns but adds only four null static fields and a constructor that throws.
     */
    public static final class UserTableData implements BaseColumns {
        public static final Uri a = null;
        public static final Uri b = null;
        public static final Uri c = null;
        public static final UriMatcher d = null;

        public UserTableData() {
            throw new RuntimeException("Stub!");
        }
    }

    /**
     * Groups key names with static accessors that pair a put and a get for each type (String, int,
     * boolean); all of them throw RuntimeException.
     */
    public static final class Global implements BaseColumns {
        public static final String FUEL_CONSUMPTION_ONLINE = "fuel_consumption_online";
        public static final String ELEC_CONSUMPTION_ONLINE = "elec_consumption_online";
        public static final String FUEL_MILEAGE_ONLINE = "fuel_mileage_online";
        public static final String INSIGHT_LIGHT_ONLINE = "insight_light_online";
        public static final String SYS_DAY_OR_NIGHT = "sys_day_or_night";
        public static final String SYS_SCREEN_MODE = "sys_screen_mode";
        public static final String ONLINE_THEME_PATH = "online_theme_path";
        public static final String IS_WHOLE_WALLPAPER = "is_whole_wallpaper";

        public static final String STEERING_WHEEL_HEATING_VISIBLE = "steering_wheel_heating_visible";
        public static final String VOICE_CONTROL_WINDOW_VISIBLE = "voice_control_window_visible";
        public static final String AC_ANION_VISIBLE = "ac_anion_visible";
        public static final String AC_REAR_DEFROST_VISIBLE = "ac_rear_defrost_visible";
        public static final String SEAT_MASSAGE_VISIBLE_LEFT = "seat_massage_visible_left";
        public static final String SEAT_MASSAGE_VISIBLE_LEFT_REAR = "seat_massage_visible_left_rear";
        public static final String SEAT_MASSAGE_VISIBLE_RIGHT = "seat_massage_visible_right";
        public static final String SEAT_MASSAGE_VISIBLE_RIGHT_REAR = "seat_massage_visible_right_rear";
        public static final String AMBIENT_LIGHT_PANEL_VISIBLE = "ambient_light_panel_visible";
        public static final String BLUETOOTH_KEY_VISIBLE = "bluetooth_key_visible";
        public static final String AUTO_WIPE = "auto_wipe";

        public static final String REMOTE_CAMERA_TRAFFIC_SWITCH = "remote_camera_traffic_switch";
        public static final String REMOTE_CAMERA_TRAFFIC_STATISTICS = "remote_camera_traffic_statistics";

        public static final String REMOTE_SCREENAGE = "remote_screenage";
        public static final String REMOTE_LOCATION = "remote_location";

        public static final String SUPPORT_DARK_TEXT_EL = "support_dark_text_el";
        public static final String SUPPORT_DARK_TEXT_SL = "support_dark_text_sl";
        public static final String SUPPORT_DARK_TEXT_EP = "support_dark_text_ep";
        public static final String SUPPORT_DARK_TEXT_SP = "support_dark_text_sp";

        public static final String GAME_VEHICLE_VISIBLE = "game_vehicle_visible";
        /**
         * Null, and not a compile-time constant, so unlike the String keys it is read at run time
         * rather than copied into callers.
         */
        public static final Uri CONTENT_URI = null;
        /**
         * Shadows the outer CarSettings.TAG inside Global, so an unqualified TAG in this class
         * means "CarSettingsGlobal".
         */
        public static final String TAG = "CarSettingsGlobal";
        public static final String TABLE_NAME_GLOBAL = "global";

        /**
         * The three distinct values 0, 1 and 2 are compile-time constants, so they can serve as
         * switch case labels.
         */
        public static final int WECHAT_REGISTER_PROMPT_INIT = 0;
        public static final int WECHAT_REGISTER_PROMPT_USED = 1;
        public static final int WECHAT_REGISTER_PROMPT_NO_LONGER = 2;
        public static final String WECHAT_REGISTER_PROMPT = "wechat_register_prompt";
        public static final String WECHAT_REGISTER_PROMPT_INFO = "wechat_register_prompt_info";

        public Global() {
            throw new RuntimeException("Stub!");
        }

        /**
         * Like every accessor in Global, this throws RuntimeException whatever resolver, key or
         * value it gets, so no write takes place.
         */
        public static boolean putString(ContentResolver cr, String name, String value) {
            throw new RuntimeException("Stub!");
        }

        public static int getInt(ContentResolver cr, String name) {
            throw new RuntimeException("Stub!");
        }

        public static boolean putInt(ContentResolver cr, String name, int value) {
            throw new RuntimeException("Stub!");
        }

        public static String getString(ContentResolver cr, String name) {
            throw new RuntimeException("Stub!");
        }

        public static boolean getBoolean(ContentResolver cr, String name) {
            throw new RuntimeException("Stub!");
        }

        public static boolean putBoolean(ContentResolver cr, String name, boolean value) {
            throw new RuntimeException("Stub!");
        }
    }
}
