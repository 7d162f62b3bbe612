/*
 * Resolves numeric directory kinds to absolute paths, creating each directory on demand, and
 * deletes a directory's direct children. Most kinds live in a home folder below a root. That root
 * is the external storage directory until init, on SDK above 27, switches it to the app's external
 * files or cache directory, so init has to run before paths are cached elsewhere. Two kinds
 * instead parse the dev_mount lines of the system vold.fstab file to find an extra SD card. One of
 * them keeps its lines in the shared cache list and its answer in SdPath.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.config.ConfMgr;

import com.prisanor.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class DirUtils {

    /**
     * Type codes passed to getDirectory and deleteFiles; an unknown code yields an empty path.
     */
    public static final int DIR_ROOT = 0; //SD卡的根目录
    public static final int KWDIR_HOME = 1; //应用的根目录
    public static final int KWDIR_DOWNLOAD = 2; //存放下载音乐的根目录
    public static final int KWDIR_CACHE = 3; //临时缓存
    public static final int KWDIR_LYRIC = 4; //存放歌词的根目录
    public static final int KWDIR_PLAYLISTS = 5; //播放列表的数据库路径
    public static final int KWDIR_CODECS = 6; //存放编解码器
    public static final int KWDIR_PLAYCACHE = 7; //存放在线收听的歌曲
    public static final int KWDIR_CRASH = 8; //存放异常信息
    public static final int EXTERNAL_SD_PATH = 9; //扩展sd卡的路径

    public static final int SETTING = 10; //设置的缓存路径
    public static final int LOG = 11; //错误日志存放路径
    public static final int OFFLINE_LOG = 12; //需要上传服务器的离线日志存放路径
    public static final int SKIN = 13; //更换的皮肤
    public static final int TEMP = 14; //存放的临时文件
    public static final int LIBS = 15;
    public static final int DEFDOWNLOAD = 16; //存放默认下载音乐的根目录
    public static final int PICTURE = 17; //存放图片
    public static final int WELCOME = 18; //闪屏缓存地址
    public static final int EXT_ROOT = 19; //扩展sdcard根目录

    public static final int MVCACHE = 20; //MV在线缓存
    public static final int MVDOWNED = 21; //MV下载
    public static final int AD_CACHE = 22; //广告资源缓存
    public static final int AD_LOG = 23; //广告日志

    /**
     * Home folder name appended to the root for most kinds; it starts with a separator because the
     * root path does not end in one.
     */
    private static String HOME_PATH = "/kwmusiccar";
    /**
     * Null until init sets it; while null, getRealRootpath falls back to BasePath.
     */
    private static String USER_DATA_ROOTPATH;
    private static String BasePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    private static final String SD_ROOTPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator;

    /**
     * Evaluated once at class load. It ends in an empty string when the marker file exists at the
     * storage root and in a dot otherwise, so MVCACHE becomes home/mvcache or the hidden
     * home/.mvcache. The marker is checked on external storage even when init later moves the
     * root.
     */
    private static final String HOME_PATH_FOR_HIDE = HOME_PATH + File.separator + (new File(SD_ROOTPATH + File.separator + "kuwo.zhp").exists()? "" : ".");

    /**
     * Cached EXTERNAL_SD_PATH answer; null means not yet computed, and it is set to empty before
     * parsing so a failed parse is not retried.
     */
    private static String SdPath = null;

    private static File VOLD_FSTAB = new File(Environment.getRootDirectory()
            .getAbsoluteFile()
            + File.separator
            + "etc"
            + File.separator
            + "vold.fstab");
    /**
     * Shared buffer of dev_mount lines filled by initVoldFstabToCache; it is cleared on each fill.
     */
    private static ArrayList cache = new ArrayList();

    /**
     * Goes through getDirectory, so a missing directory is created first and then reported as
     * empty with false.
     */
    public static boolean deleteFiles(int type) {
        File file = new File(getDirectory(type));
        return deleteFiles(file);
    }

    /**
     * Returns false for null, a regular file, a missing path, or a directory that cannot be listed
     * or has no entries. Otherwise it deletes each direct child once and returns true even if some
     * deletes fail; a non-empty subdirectory survives because File.delete only removes empty
     * directories.
     */
    public static boolean deleteFiles(File file) {

        if (file == null || file.isFile() || !file.exists()) {
            return false;
        }

        File[] fl = file.listFiles();
        if (fl == null || 0 == fl.length) {
            return false;
        }

        for (File f : fl) {
            f.delete();
        }

        return true;
    }

    public static String getDirectory(int type) {
        // Stays empty for unknown codes, which then skips the separator append and comes back as
        // an empty string.
        String path = "";
        switch (type) {
            case DIR_ROOT:
                path = BasePath;
                break;

            case KWDIR_HOME:
                path = getRealRootpath() + HOME_PATH;
                break;

            case KWDIR_DOWNLOAD:
                path = getRealRootpath() + HOME_PATH + "/Song";
                // A non-empty save_path from the download config section replaces the default
                // home/Song path; DEFDOWNLOAD always gives the default.
                String download = ConfMgr.getString("download",
                        "save_path", null);
                if (!TextUtils.isEmpty(download)) {
                    path = download;
                }
                break;

            case KWDIR_CACHE:
                path = getRealRootpath() + HOME_PATH + "/Cache";
                break;

            case KWDIR_LYRIC:
                path = getRealRootpath() + HOME_PATH + "/Lyrics";
                break;

            case KWDIR_PLAYLISTS:
                // Playlists use the app's database path, independent of the storage root.
                Context context = App.getInstance().getApplicationContext();
                path = context.getDatabasePath("playlist").getPath();
                break;

            case KWDIR_CODECS:
                path = getRealRootpath() + HOME_PATH + "/codecs";
                break;

            case KWDIR_PLAYCACHE:
                path = getRealRootpath() + HOME_PATH + "/playcache";
                break;

            case KWDIR_CRASH:
                path = getRealRootpath() + HOME_PATH + "/crash";
                break;

            case EXTERNAL_SD_PATH:
                // Reads the second dev_mount line, splits it on tabs and takes the third field;
                // fewer than two lines or three fields leave the cached empty string.
                if (SdPath == null) {
                    SdPath = "";
                    try {
                        initVoldFstabToCache();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An unreadable fstab returns empty but leaves SdPath empty, so later
                        // calls also return empty without rereading.
                        return "";
                    }

                    if (cache.size() > 1) {
                        String[] voldfstabitem = ((String)cache.get(1)).split("\t");
                        if (voldfstabitem.length > 2) {
                            SdPath = voldfstabitem[2];
                        }
                    }
                }
                // returned as is, without a trailing separator and without creating it
                return SdPath;

            case SETTING:
                path = getRealRootpath() + HOME_PATH + "/setting";
                break;

            case LOG:
                path = getRealRootpath() + HOME_PATH + "/log";
                break;

            case OFFLINE_LOG:
                path = getRealRootpath() + HOME_PATH + "/offlinelog";
                break;

            case SKIN:
                path = getRealRootpath() + HOME_PATH + "/skin";
                break;

            case TEMP:
                path = getRealRootpath() + HOME_PATH + "/temp";
                break;

            case LIBS:
                path = getRealRootpath() + HOME_PATH + "/libs";
                break;

            case DEFDOWNLOAD:
                path = getRealRootpath() + HOME_PATH + "/Song";
                break;

            case PICTURE:
                path = getRealRootpath() + HOME_PATH + "/picture";
                break;

            case WELCOME:
                path = getRealRootpath() + HOME_PATH + "/welcome";
                break;

            case EXT_ROOT:
                ArrayList<String> list = null;
                try {
                    // Unlike EXTERNAL_SD_PATH, this rereads the file on every call and keeps no
                    // cache.
                    list = initVoldFstabToCache2();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

                if (list == null || list.size() <= 1) {
                    break;
                }

                list.trimToSize();

                // only the first "sdcard" mount entry is considered
                for (String tmp : list) {
                    // Splits on single spaces or tabs, so for the line dev_mount sdcard
                    // /mnt/sdcard2 auto, field 1 is sdcard and the result is /mnt/sdcard2/.
                    String[] temp = tmp.split(" |\t");

                    if (temp.length > 2 && "sdcard".equals(temp[1].toLowerCase())) {
                        String ext_sdcard = temp[2] + File.separator;
                        // A match equal to the primary storage root, ignoring case, is rejected
                        // and leaves the path empty.
                        if (!ext_sdcard.toLowerCase().equals(
                                SD_ROOTPATH.toLowerCase())) {
                            path = ext_sdcard;
                        }
                        break;
                    }
                }
                break;

            case MVCACHE:
                path = getRealRootpath() + HOME_PATH_FOR_HIDE + "mvcache";
                break;

            case MVDOWNED:
                path = getRealRootpath() + HOME_PATH + "/mvDownload";
                break;

            case AD_CACHE:
                path = getRealRootpath() + HOME_PATH
                        + "/.adcache/res";
                break;

            case AD_LOG:
                path = getRealRootpath() + HOME_PATH
                        + "/.adcache/log";
                break;
        }


        // Every non-empty path gets a trailing separator so callers can append a file name
        // directly, and the directory is created if missing.
        if (!TextUtils.isEmpty(path) && !path.endsWith(File.separator)) {
            path = path + File.separator;
        }

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Used by all home-based kinds; DIR_ROOT reads BasePath directly and ignores init.
     */
    private static String getRealRootpath() {

        if (isUserDataDir()) {
            return USER_DATA_ROOTPATH;
        }

        return BasePath;
    }

    public static boolean isUserDataDir() {
        return USER_DATA_ROOTPATH != null;
    }

    public static void init(Context context) {
        // Only API levels above 27 switch the root; on older levels, or if both app directories
        // are null, the external storage root remains.
        if (Build.VERSION.SDK_INT > 27) {
            File file = context.getExternalFilesDir(null);
            if (file == null) {
                file = context.getCacheDir();
            }

            if (file != null) {
                USER_DATA_ROOTPATH = file.getAbsolutePath();
                Log.d("kuwolog", "userData: " + USER_DATA_ROOTPATH);
            }
        }
    }

    /**
     * Keeps untrimmed lines that start with dev_mount, replacing the cache contents.
     */
    private static void initVoldFstabToCache() throws IOException {
        cache.clear();
        BufferedReader bufferedreader = new BufferedReader(new FileReader(
                VOLD_FSTAB));

        String line;
        while ((line = bufferedreader.readLine()) != null) {
            if (line.startsWith("dev_mount")) {
                cache.add(line);
            }
        }

        bufferedreader.close();
        cache.trimToSize();
    }

    /**
     * Builds its own fstab path and returns a fresh list of trimmed dev_mount lines, closing the
     * reader even when reading fails.
     */
    private static ArrayList initVoldFstabToCache2() throws IOException {
        File vold = new File(Environment.getRootDirectory().getAbsoluteFile()
                + File.separator
                + "etc"
                + File.separator
                + "vold.fstab");
        BufferedReader bufferedreader = new BufferedReader(new FileReader(vold));
        ArrayList<String> templist = new ArrayList<>();
        try {
            String str2;
            while ((str2 = bufferedreader.readLine()) != null) {
                str2 = str2.trim();
                if (str2.startsWith("dev_mount")) {
                    templist.add(str2);
                }
            }
        } finally {
            bufferedreader.close();
        }
        return templist;
    }
}
