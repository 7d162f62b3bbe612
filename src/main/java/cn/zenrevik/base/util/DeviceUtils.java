/*
 * Collects and caches device, package and screen facts in static fields that the rest of the app
 * reads directly, and derives a persistent device identifier. The init method runs once per
 * process and fills package, version, install-source, install-state, memory, low-end and key
 * fields in a fixed order. initUIPart fills the screen fields, and the low-end check only uses
 * screen size when initUIPart has already run. The device id is looked up in config, then a file,
 * then telephony or the MAC address, and is written back to both stores. Several flag getters map
 * remote or config integers to booleans with the same three-way rule.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.settings.KwSettingMgr;

import com.prisanor.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Random;
import com.prisanor.R;

public class DeviceUtils {

    /**
     * Constants with no reader in this class; their meaning comes from callers elsewhere.
     */
    public static final int VERSION_4000 = 4000;
    public static final int LAYOUT_AUTO = 0;
    public static final int LAYOUT_MIRROR = 1;
    public static final int LAYOUT_CAR = 2;
    private static final String TAG = "DeviceUtils";
    /**
     * 用来缓存total_mem
     */
    public static long TOTAL_MEM = 0;
    /**
     * 是否支持 neon 指令
     */
    public static boolean IS_NEON_SUPPORT = true;
    /**
     * 当前程序内部版本号
     */
    public static int VERSION_CODE_INT = 0;
    /**
     * 当前程序外部版本号
     */
    public static String VERSION_CODE = "";
    /**
     * 当前程序
     */
    public static String VERSION_NAME = "";
    /**
     * Mirrors VERSION_NAME with a separate prefix; init sets both from the same versionName.
     */
    public static String VERSION_NAME_CAR = "";
    /**
     * 当前程序来源，来源渠道号
     */
    public static String source = "unknown";
    /**
     * 当前分辨率尺寸等屏幕信息
     */
    public static StringBuilder SCREEN_INFO = new StringBuilder();
    /**
     * 设备是否为低端机标志
     */
    public static boolean LOWER_DEVICE = false;
    /**
     * 歌词默认字体大小
     */
    public static int LYRIC_TEXT_SIZE = 20;
    /**
     * 安装来源，渠道号
     */
    public static String INSTALL_SOURCE;
    /**
     * Built like INSTALL_SOURCE from VERSION_NAME_CAR, including the same source suffix and ".apk"
     * ending.
     */
    public static String INSTALL_SOURCE_CAR;
    /**
     * 是否是内置应用
     */
    public static boolean BUILD_IN = false;
    /**
     * 应用包名
     */
    public static String PACKAGE_NAME = "";
    /**
     * 应用签名
     */
    public static String SIGN = "";
    /**
     * 第一次安装标志
     */
    public static boolean FIRST_INSTALL = false;
    /**
     * 覆盖安装标志
     */
    public static boolean COVER_INSTALL = false;
    /**
     * IMEI and ICCID are filled by regetDeviceInfo; the other fields here are not written in this
     * class.
     */
    public static String VIN_CODE = null;
    public static String ICCID = null;
    public static String IMEI = null;
    public static String CLIENT_NET_IP = null;
    public static boolean START_LOG_SENDED;
    /**
     * 屏幕宽度
     */
    public static int WIDTH;
    /**
     * WIDTH holds the longer screen side and HEIGHT the shorter one, whatever the orientation;
     * both stay 0 until initUIPart runs.
     */
    public static int HEIGHT;
    public static float DENSITY;
    public static float SCALED_DENSITY;
    public static int DENSITY_DPI;
    /**
     * Read from the device_size integer resource; getLowerDevice compares it against 1.
     */
    public static int DEVICE_SIZE;
    public static String VIPID;
    public static String UMENG_CHANNEL = "";
    /**
     * 设备ID
     */
    private static String DEVICE_ID = null;
    /**
     * Set at the end of init so that later init calls return at once; the method is synchronized,
     * so two threads cannot both pass the check.
     */
    private static boolean inited = false;
    /**
     * Used only as the settings key by writeDeviceId.
     */
    private static final String DEVICE_ID_FILENAME = "ThisDeviceID";
    /**
     * ksing加密 需要的8位 私钥
     */
    private static String ksingSecretKey = "";
    /**
     * Cached result of getCpuName; an empty value makes the next call read /proc/cpuinfo again.
     */
    private static String CPU_NAME;
    /**
     * mac地址
     */
    public static String MAC_ADDR;

    /**
     * imei, mac 等为空或为无效值则生成随机数
     */
    private static String checkExceptionDeviceId(String s) {
        // Empty input and each listed placeholder IMEI or MAC value are replaced by a random id;
        // matching is exact except for "Unknown", which ignores case. A MAC of all zeros, which
        // getMacAdress sets when nothing could be read, therefore never becomes the device id.
        if (TextUtils.isEmpty(s) || "012345678912345".equals(s)
                || "111111111111111".equals(s) || "00000000".equals(s)
                || "000000000000000".equals(s)
                || "0000000000000000".equals(s)
                || "00:00:00:00:00:00".equals(s)
                || "02:00:00:00:00:00".equals(s)
                || "Unknown".equalsIgnoreCase(s)
                ) {
            s = randDeviceId();
        }
        return s;
    }

    /**
     * 发送请求 统计数据
     */
    public static void dosoy() {
        // Sends only for users sampled by isSend, then allows at most three requests per calendar
        // day, with the day and count stored in config under the "Log" section.
        if (!isSend()) {
            return;
        }
        long times = System.currentTimeMillis();
        // On the first run the stored time defaults to now, so the call counts as the same day
        // with count 0 and one request is sent.
        long lastTime = ConfMgr.getLongValue("Log", "dosoy_last_time", times);
        int lastCount = ConfMgr.getIntValue("Log", "dosoy_last_count", 0);
        KwDate lastSendDate = new KwDate(lastTime);
        // A result of 1 is taken as the stored time being today; any other result starts a new day
        // with a count of 1.
        int comp = lastSendDate.compareToToday(lastSendDate.toFormatString("yyyyMMdd"));
        if (comp != 1) {            // 不是同一天
            HttpUtils.dosoyRequest(true);
            ConfMgr.setLongValue("Log", "dosoy_last_time", times, false);
            ConfMgr.setIntValue("Log", "dosoy_last_count", 1, false);
        } else {
            // Example: two sends already today leaves lastCount 2, so this send goes out and
            // stores 3; the next same-day call sends nothing.
            if (lastCount < 3) {        // 每天不超过3次
                HttpUtils.dosoyRequest(true);
                ConfMgr.setLongValue("Log", "dosoy_last_time", times, false);
                ConfMgr.setIntValue("Log", "dosoy_last_count", lastCount + 1, false);
            }
        }

    }

    /**
     * Scans /proc/cpuinfo for a "Features" line mentioning neon. It can only set IS_NEON_SUPPORT
     * to true, never clear it, and any read failure is printed and ignored.
     */
    public static void getCpuArchitecture() {
        try {
            InputStream inputStream = new FileInputStream("/proc/cpuinfo");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String str;
            try {
                while ((str = bufferedReader.readLine()) != null) {
                    String[] data = str.split(":");
                    // Lines that do not split into exactly one key and one value around a single
                    // colon are skipped.
                    if (data.length != 2)
                        continue;
                    String key = data[0].trim();
                    String value = data[1].trim();
                    if (key.compareToIgnoreCase("Features") == 0) {
                        if (value.contains("neon")) {
                            IS_NEON_SUPPORT = true;
                        }
                    }
                }
            } finally {
                bufferedReader.close();
                inputStreamReader.close();
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the text after the first colon and whitespace on the first line of /proc/cpuinfo;
     * "Processor : ARMv7 rev 4" gives "ARMv7 rev 4". The value is cached in CPU_NAME.
     */
    public static String getCpuName() {
        if(TextUtils.isEmpty(CPU_NAME)) {
            BufferedReader br = null;
            FileReader fw = null;
            try {
                fw = new FileReader("/proc/cpuinfo");
                br = new BufferedReader(fw);
                String text = br.readLine();

                CPU_NAME = text.split(":\\s+", 2)[1];
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(fw != null) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return CPU_NAME;
    }

    /**
     * 唯一标志deviceid，优先配置文件，再依次从配置获取，没有就从设备读取
     *
     * @return String
     */
    public static String getDeviceId() {
        // The MAC address is fetched first because getOnlyDeviceId falls back to it when no stored
        // id or IMEI exists; once DEVICE_ID is set it is returned without further lookups.
        if (TextUtils.isEmpty(MAC_ADDR)) {
            getMacAdress(App.getInstance().getApplicationContext());
        }
        if (!TextUtils.isEmpty(DEVICE_ID)) {
            return DEVICE_ID;
        } else {
            DEVICE_ID = getOnlyDeviceId(MAC_ADDR);
            return DEVICE_ID;
        }

    }

    /**
     * 获取ksing 私钥
     */
    public static String getKsingSecretKey() {
        // Generates the key lazily when init has not done so; initKsingSecretKey checks again
        // under its lock, so concurrent first calls still produce a single key.
        if (TextUtils.isEmpty(ksingSecretKey)) {
            initKsingSecretKey();
        }
        return ksingSecretKey;
    }

    /**
     * 系统版本过低、总内存低于 700MB 或屏幕较小时视为低端机
     */
    private static boolean getLowerDevice() {
        // Checks in order: an old SDK level, then total memory, then screen size. TOTAL_MEM is in
        // kB, so 716800 is 700 MB, and 0 means unknown and skips that test.
        if (Build.VERSION.SDK_INT < 11) {
            return true;
        }

        if ((TOTAL_MEM != 0) && (TOTAL_MEM < 716800)) {
            return true;
        }

        // Only applies once initUIPart has set the sizes. A 1280x720 screen passes the size test
        // and the result then depends on DEVICE_SIZE being 1; an 800x480 screen is always treated
        // as low-end.
        if ((WIDTH > 0) && (HEIGHT > 0)) {
            int max = Math.max(WIDTH, HEIGHT);
            int min = Math.min(WIDTH, HEIGHT);
            if ((max >= 1024) || (min >= 768)) {
                return DEVICE_SIZE == 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the Wi-Fi MAC into MAC_ADDR. When the system returns the fixed placeholder, the wlan0
     * interface is read instead, and an empty or missing result becomes all zeros, so MAC_ADDR is
     * never left empty.
     */
    public static void getMacAdress(Context context) {
        String macAddr = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            MAC_ADDR = wifiInfo.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("02:00:00:00:00:00".equals(MAC_ADDR)) {  //android 6.0 以后改用网卡接口读取
            MAC_ADDR = getMacAdressOverAndroidM();
        }

        if (TextUtils.isEmpty(MAC_ADDR)) {
            macAddr = "00:00:00:00:00:00";
            MAC_ADDR = macAddr;
        }
    }

    /**
     * android 6.0 以后 调用该接口
     */
    public static String getMacAdressOverAndroidM() {
        // Returns uppercase hex pairs joined by colons for an interface named wlan0 with a
        // hardware address; bytes {0x1A, 0x2B} give "1A:2B". Returns an empty string when no such
        // interface exists or enumeration fails.
        String macSerial = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                byte[] addr = nif.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    continue;
                }
                if (!"wlan0".equals(nif.getName())) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : addr) {
                    sb.append(String.format("%02X:", b));
                }
                // Drops the trailing colon that the loop adds after the last byte.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                macSerial = sb.toString();
                LogMgr.info("mac", "interfaceName=" + nif.getName() + ", mac=" + macSerial);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * Prefers an id already stored by readDeviceId. Otherwise it uses the telephony device id, or
     * the given MAC when that is empty or "0", then replaces invalid values via
     * checkExceptionDeviceId and stores the result so later runs reuse it.
     */
    public static String getOnlyDeviceId(String macAddr) {
        String deviceId = readDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = ((TelephonyManager) App.getInstance().getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
                    // IMEI 没读到，就使用 macAddr
                    deviceId = macAddr;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Also covers the case where the telephony call threw and deviceId is still null,
            // which yields a random id.
            deviceId = checkExceptionDeviceId(deviceId);
            saveDeviceId(deviceId);
        }
        return deviceId;

    }

    public static int getOrientation() {
        return DeviceUtils.getOrientation(App.getInstance().getResources());
    }

    /**
     * Falls back to 2, the same value as Configuration.ORIENTATION_LANDSCAPE, so a failed lookup
     * reads as landscape in isLandscape.
     */
    public static int getOrientation(Resources res) {
        int orientation = 2;
        try {
            orientation = res.getConfiguration().orientation;
        } catch (Throwable theE1) {
            theE1.printStackTrace();
        }

        return orientation;
    }

    /**
     * 获取车机个性化推荐歌单数量
     */
    public static int getPersonalityRecommendationNum() {
        return ConfMgr.getIntValue("ad", "CarPlaylistNum", 4);
    }

    public static String getReleaseTime() {
        return "2021-12-07";
    }

    /**
     * Parses the first line of /proc/meminfo, such as "MemTotal: 2048000 kB", where the split
     * gives "2048000", a value in kB. It caches only a successful read; errors are swallowed and
     * return 0, so the next call tries again.
     */
    public static long getTotalMemory() {
        if (TOTAL_MEM > 0) {
            return TOTAL_MEM;
        } else {
            long total = 0;
            try {
                FileReader localFileReader = new FileReader("/proc/meminfo");
                BufferedReader readTo = new BufferedReader(localFileReader, 1024);
                try {
                    String memoryLine = readTo.readLine();
                    String[] nums = null;
                    if (memoryLine == null)
                        return 0;
                    else
                        nums = memoryLine.split("\\s+");
                    total = Integer.valueOf(nums[1]);
                    TOTAL_MEM = total;
                } finally {
                    readTo.close();
                }
            } catch (Throwable e) {
            }
            LogMgr.verbose("内存", "总内存：" + total);
            return total;
        }
    }

    /**
     * Order matters: VERSION_CODE must be set before initInstallState compares it, and the screen
     * part of getLowerDevice only counts if initUIPart ran earlier. It always returns true.
     */
    public static synchronized boolean init(Context context) {
        if (inited) {
            return true;
        }
        getDeviceId();
        PACKAGE_NAME = context.getPackageName();
        DeviceUtils.SIGN = AppInfoUtils.getSingInfo(context, PACKAGE_NAME, "SHA1");
        // Any failure here, including missing UMENG_CHANNEL meta-data, skips the rest of this
        // block, but init still goes on to the steps after the catch.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            DeviceUtils.VERSION_CODE_INT = packageInfo.versionCode;
            DeviceUtils.VERSION_CODE = packageInfo.versionName;
            DeviceUtils.VERSION_NAME = "kwplayerhd_ar_" + DeviceUtils.VERSION_CODE;
            DeviceUtils.VERSION_NAME_CAR = "kwplayercar_ar_" + DeviceUtils.VERSION_CODE;
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            DeviceUtils.UMENG_CHANNEL = appInfo.metaData.get("UMENG_CHANNEL").toString();
            Object obj = appInfo.metaData.get("src");
            if (obj != null) {
                DeviceUtils.source = obj.toString();
                // With versionName "2.1" and src "abc", INSTALL_SOURCE becomes VERSION_NAME's
                // prefix plus "2.1_abc.apk"; without src it is VERSION_NAME plus ".apk".
                DeviceUtils.INSTALL_SOURCE = VERSION_NAME + "_" + DeviceUtils.source;
                DeviceUtils.INSTALL_SOURCE_CAR = VERSION_NAME_CAR + "_" + DeviceUtils.source;
            } else {
                DeviceUtils.INSTALL_SOURCE = DeviceUtils.VERSION_NAME;
                DeviceUtils.INSTALL_SOURCE_CAR = DeviceUtils.VERSION_NAME_CAR;
            }
            DeviceUtils.INSTALL_SOURCE_CAR += ".apk";
            DeviceUtils.INSTALL_SOURCE += ".apk";
            LogMgr.debug(TAG, "install source:" + DeviceUtils.INSTALL_SOURCE);
            // Marks the app as built in when it is a system app or an updated system app.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                DeviceUtils.BUILD_IN = true;
            }

        } catch (Exception e) {
            System.out.println(e);

        }
        initInstallState();
        getCpuArchitecture();
        VIPID = ConfMgr.getStringValue("", "key_vip_card_id", "");
        TOTAL_MEM = getTotalMemory();
        LOWER_DEVICE = getLowerDevice();

        LogMgr.verbose("内存", "" + LOWER_DEVICE);

        String logInfo = "screen width:" + WIDTH + " height:" + HEIGHT + " density:" + DENSITY + " densitydpi:" +
                DENSITY_DPI;
        LogMgr.info(TAG, logInfo);
        initKsingSecretKey();
        inited = true;
        return true;
    }

    /**
     * Compares the stored last-installed versionName with the current one. No stored value sets
     * FIRST_INSTALL and a different value sets COVER_INSTALL; both cases store the current
     * version, and a match sets neither flag.
     */
    private static void initInstallState() {
        String latestInsVersion = ConfMgr.getStringValue("appconfig", "latest_inst_ver", null);
        if (TextUtils.isEmpty(latestInsVersion)) {
            ConfMgr.setStringValue("appconfig", "latest_inst_ver", VERSION_CODE, false);
            FIRST_INSTALL = true;
        } else {
            if (!latestInsVersion.equals(VERSION_CODE)) {
                ConfMgr.setStringValue("appconfig", "latest_inst_ver", VERSION_CODE, false);
                COVER_INSTALL = true;
            }
        }
    }

    /**
     * Only fills the key when it is empty, so it keeps one value for the life of the process;
     * leading zeros are kept because it is a string, for example "04718265".
     */
    private synchronized static void initKsingSecretKey() {
        if (TextUtils.isEmpty(ksingSecretKey)) {
            // The key is 8 random decimal digits.
            SecureRandom random = new SecureRandom();
            StringBuilder temp = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                temp.append(random.nextInt(10));
            }
            ksingSecretKey = temp.toString();
        }
    }

    /**
     * Fills the screen fields from the default display and resources; any exception is printed and
     * leaves the remaining fields unchanged.
     */
    public static void initUIPart(Context context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = winManager.getDefaultDisplay();
            display.getMetrics(metrics);
            // Sides are sorted, so a 1080x1920 portrait screen gives WIDTH 1920 and HEIGHT 1080.
            DeviceUtils.WIDTH = Math.max(metrics.widthPixels, metrics.heightPixels);
            DeviceUtils.HEIGHT = Math.min(metrics.widthPixels, metrics.heightPixels);
            DeviceUtils.DENSITY = metrics.density;
            DeviceUtils.SCALED_DENSITY = metrics.scaledDensity;
            LogMgr.info("DeviceUtils", "SCALED_DENSITY------------" + SCALED_DENSITY);
            DeviceUtils.DENSITY_DPI = metrics.densityDpi;
            DeviceUtils.DEVICE_SIZE = context.getResources().getInteger(R.integer.device_size);
            LogMgr.verbose("设备", "size：" + DeviceUtils.DEVICE_SIZE);
            DeviceUtils.LYRIC_TEXT_SIZE = ScreenUtility.px2dip(ResourceUtils.getDimension(context, R.dimen.lyric_textSize));

            // The shared builder is cleared before appending so that repeated calls do not stack
            // entries; unlike WIDTH and HEIGHT, it records the raw width and height in display
            // order.
            if (SCREEN_INFO.length() > 0) {
                SCREEN_INFO.delete(0, SCREEN_INFO.length());
            }
            SCREEN_INFO.append(metrics.widthPixels).append("x").append(metrics.heightPixels).append(",dDpi:")
                    .append(metrics.densityDpi).append(",sDensity:").append(metrics.scaledDensity).append(",density:")
                    .append(metrics.density).append(",buildTime:").append(DeviceUtils.getReleaseTime());

            Log.d("kuwolog", "screenInfo: " + SCREEN_INFO);
        } catch (Exception e) {
            System.out.println(e);

        }
    }

    public static boolean isFullScreen() {
        return ConfMgr.getBooleanValue("", "key_set_full_screen",
                KwSettingMgr.getInstance().getBooleanValue("fullScreen", true));
    }

    public static boolean isLandscape() {
        return DeviceUtils.isLandscape(App.getInstance().getResources());
    }

    public static boolean isLandscape(Resources resources) {
        return getOrientation(resources) == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The same three-way rule as the other flag getters: 1 means on, any other value below 2
     * (including the -1 default) means off, and 2 or more means on.
     */
    public static boolean isOpenAudioAd() {
        int audioAd = ConfMgr.getIntValue("ad", "CarAudioAd", -1);
        if (1 == audioAd)
            return true;
        else if (audioAd < 2)
            return false;
        else
            return true;
    }

    public static boolean isPortrait(Resources reSources) {
        return getOrientation(reSources) == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isPushInfo() {
        int pushInfo = ModMgr.getShieldMgr().getValue("CarMessage");
        if (1 == pushInfo)
            return true;
        else if (pushInfo < 2)
            return false;
        else
            return true;
    }

    public static boolean isPushUpdata() {
        int pushInfo = ModMgr.getShieldMgr().getValue("CarUpgrade");
        if (1 == pushInfo)
            return true;
        else if (pushInfo < 2)
            return false;
        else
            return true;
    }

    /**
     * 按用户 uid 抽样决定是否发送统计
     */
    public static boolean isSend() {
        // Samples users by uid: with CarLog at 30, uid 1225 gives 25 and sends, while uid 1234
        // gives 34 and does not. The default of 0 sends for no one with a non-negative uid, and a
        // non-numeric uid falls into the catch and returns false.
        boolean isSend = false;
        try {
            long mUid = Long.valueOf(App.getAppUid());
            int carLog = ModMgr.getShieldMgr().getValueOrDefault("CarLog", 0);
            if ((mUid % 100) < carLog) {
                isSend = true;
            }
        } catch (Exception e) {
        }

        return isSend;
    }

    /**
     * 是否显示MV
     */
    public static boolean isShowMV() {
        // Unlike the other flag getters, a value of 1 defers to the user's showMv setting, which
        // defaults to true.
        int showMV = ModMgr.getShieldMgr().getValue("CarShowMV");
        if (1 == showMV) {
            return KwSettingMgr.getInstance().getBooleanValue("showMv", true);
        } else if (showMV < 2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 显示可付费歌曲
     */
    public static boolean isShowPaySong() {
        int showPayMusic = ModMgr.getShieldMgr().getValue("CarPayMusic");
        if (1 == showPayMusic)
            return true;
        else if (showPayMusic < 2)
            return false;
        else
            return true;
    }

    public static boolean isShowWelcomeAd() {
        int welcomeAd = ConfMgr.getIntValue("ad", "CarKaipingAd", -1);
        if (1 == welcomeAd)
            return true;
        else if (welcomeAd < 2)
            return false;
        else
            return true;
    }

    public static boolean isUseAnrWatchDog() {
        return false;
    }

    public static boolean isUseLeakCanary() {
        return false;
    }

    public static boolean isVertical() {
        return DeviceUtils.isPortrait(App.getInstance().getResources());
    }

    /**
     * Compares the minFullScreenArea resource with the stored screen area. Before initUIPart runs
     * the area is 0, so any positive threshold reports multi-window.
     */
    public static boolean myIsInMultiWindowMode(Context context) {
        if (context == null) return false;
        boolean result = false;

        if (context.getResources().getInteger(R.integer.minFullScreenArea) > (WIDTH * HEIGHT)) {
            result = true;
        }

        return result;
    }

    /**
     * The first part is in [rand1, 2*rand1) for rand1 of 10000 to 40000, so it is always five
     * digits; the second is in [rand2, 2*rand2) for rand2 of 500000 to 900000, so it is six or
     * seven digits. Example: rand1 3 gives 30000 to 59999. The generator is seeded with the
     * current time.
     */
    private static String randDeviceId() {
        Random random = new Random(System.currentTimeMillis());
        StringBuilder id = new StringBuilder();
        int rand1 = random.nextInt(5);
        if (rand1 == 0)
            rand1 = 1;
        rand1 = rand1 * 10000;
        id.append(random.nextInt(rand1) + rand1);
        int rand2 = (5 + random.nextInt(5)) * 100000;
        id.append(random.nextInt(rand2) + rand2);
        return id.toString();
    }

    /**
     * Config is checked first, then the file in directory 10. A value found only in the file is
     * copied back into config so the next read finds it there.
     */
    private static String readDeviceId() {
        String sz = ConfMgr.getStringValue("appconfig", "device_id", null);
        if (TextUtils.isEmpty(sz)) {
            sz = KwFileUtils.fileRead(DirUtils.getDirectory(10) + File.separator + "device_id.text");
            if (!TextUtils.isEmpty(sz)) {
                ConfMgr.setStringValue("appconfig", "device_id", sz, false);
            }
        }
        return sz;
    }

    /**
     * Queries telephony only while IMEI or ICCID is missing. A non-empty IMEI replaces the cached
     * DEVICE_ID for this process without persisting it. Any throwable, such as a permission
     * denial, sets both to getDeviceId's value, and the method always returns true.
     */
    public static boolean regetDeviceInfo(Context context) {
        try {
            if (TextUtils.isEmpty(IMEI) || TextUtils.isEmpty(ICCID)) {
                IMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (!TextUtils.isEmpty(IMEI))
                    DEVICE_ID = IMEI;
                ICCID = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
            }
        } catch (Throwable e) {
            IMEI = getDeviceId();
            ICCID = IMEI;
        }
        return true;
    }

    /**
     * Writes to both stores that readDeviceId reads, so the id survives if either store is lost.
     */
    private static void saveDeviceId(String deviceId) {
        ConfMgr.setStringValue("appconfig", "device_id", deviceId, false);
        KwFileUtils.fileWrite(DirUtils.getDirectory(10) + File.separator + "device_id.text", deviceId);
    }

    private static void writeDeviceId(String id) {
        SettingsUtils.setStringSettings(DEVICE_ID_FILENAME, id);
    }
}
