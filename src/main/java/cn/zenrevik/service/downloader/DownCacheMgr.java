package cn.zenrevik.service.downloader;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.Sign;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.service.DownloadProxy;

import com.prisanor.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The files of the downloader: temp files (".dat") while bytes arrive, the play cache (directory
 * 7: "<rid>.<bitrate>.<format>.song"), and the record of downloaded songs (rid -> bitrate and
 * path, kept in the app's files as downloaded_songs.properties).
 */
public final class DownCacheMgr {
    private static final String TAG = "DownCacheMgr";
    private static final String RECORD_FILE = "downloaded_songs.properties";
    private static Properties records;
    /** Full length of each temp file whose transfer told it. */
    private static final Map<String, Long> totals = new ConcurrentHashMap<String, Long>();

    /** A downloaded song: its id, the bitrate it came in and where the file is. */
    public static final class DownloadSongInfo {
        public final long rid;
        public final int bitrate;
        public final String path;

        DownloadSongInfo(long rid, int bitrate, String path) {
            this.rid = rid;
            this.bitrate = bitrate;
            this.path = path;
        }
    }

    private DownCacheMgr() {
    }

    private static File recordFile() {
        return new File(App.getInstance().getFilesDir(), RECORD_FILE);
    }

    private static synchronized Properties records() {
        if (records == null) {
            records = new Properties();
            File f = recordFile();
            if (f.exists()) {
                InputStream in = null;
                try {
                    in = new FileInputStream(f);
                    records.load(in);
                } catch (IOException e) {
                    LogMgr.e(TAG, "load records: " + e);
                } finally {
                    close(in);
                }
            }
        }
        return records;
    }

    private static synchronized void saveRecords() {
        OutputStream out = null;
        try {
            out = new FileOutputStream(recordFile());
            records().store(out, null);
        } catch (IOException e) {
            LogMgr.e(TAG, "save records: " + e);
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads the record of downloaded songs (once). */
    static void load() {
        records();
    }

    /**
     * The downloaded song of this id whose file still exists, or null. Only song downloads are
     * recorded, so the kind (0) selects nothing else.
     */
    public static synchronized DownloadSongInfo getDownloadSongInfo(long rid, int kind) {
        String v = records().getProperty(String.valueOf(rid));
        if (v == null || v.indexOf('|') < 0) {
            return null;
        }
        String path = v.substring(v.indexOf('|') + 1);
        if (!KwFileUtils.isExist(path)) {
            return null;
        }
        try {
            return new DownloadSongInfo(rid, Integer.parseInt(v.substring(0, v.indexOf('|'))), path);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static synchronized void saveDownloadSongInfo(long rid, int bitrate, String path) {
        if (rid <= 0 || path == null) {
            return;
        }
        records().setProperty(String.valueOf(rid), bitrate + "|" + path);
        saveRecords();
    }

    /** Forgets the download of rid when it is the file at path (any file when path is null). */
    static synchronized void removeDownloadSongInfo(long rid, String path) {
        String v = records().getProperty(String.valueOf(rid));
        if (v != null && (path == null || v.endsWith("|" + path))) {
            records().remove(String.valueOf(rid));
            saveRecords();
        }
    }

    /** Moves src to dst, replacing dst; a copy when a rename is not possible. */
    public static boolean moveFile(String src, String dst) {
        File from = new File(src);
        File to = new File(dst);
        if (!from.exists()) {
            return false;
        }
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        to.delete();
        if (from.renameTo(to)) {
            totals.remove(src);
            return true;
        }
        if (KwFileUtils.fileCopy(src, dst)) {
            from.delete();
            totals.remove(src);
            return true;
        }
        return false;
    }

    public static boolean isTempFile(String path) {
        return path != null && path.endsWith(".dat");
    }

    /** A file of the play cache (directory 7), finished or not. */
    public static boolean isCacheFile(String path) {
        return path != null && path.startsWith(DirUtils.getDirectory(DirUtils.KWDIR_PLAYCACHE));
    }

    public static void deleteCacheFile(String path) {
        if (isCacheFile(path)) {
            KwFileUtils.deleteFile(path);
            totals.remove(path);
        }
    }

    public static void deleteTempFile(String path) {
        if (isTempFile(path)) {
            KwFileUtils.deleteFile(path);
            totals.remove(path);
        }
    }

    /** Drops the play cache of rid (its finished and unfinished files). */
    public static void removeCache(long rid) {
        File[] files = KwFileUtils.getFilesClassic(DirUtils.getDirectory(DirUtils.KWDIR_PLAYCACHE), rid + ".*");
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".song") || isTempFile(f.getName())) {
                    f.delete();
                }
            }
        }
    }

    /**
     * The finished play cache of rid in the given quality or better (any for Q_AUTO), the highest
     * bitrate first; null when there is none.
     */
    static String findCacheFile(long rid, DownloadProxy.Quality quality) {
        File[] files = KwFileUtils.getFilesClassic(DirUtils.getDirectory(DirUtils.KWDIR_PLAYCACHE), rid + ".*.song");
        String best = null;
        int bestRate = -1;
        for (File f : files == null ? new File[0] : files) {
            String[] parts = f.getName().split("\\.");
            int rate;
            try {
                rate = Integer.parseInt(parts[1]);
            } catch (RuntimeException e) {
                continue;
            }
            if (quality.ordinal() <= DownloadProxy.Quality.Q_LOSSLESS.ordinal()
                    && DownloadProxy.Quality.valueOfBitrate(rate).ordinal() >= quality.ordinal() && rate > bestRate) {
                best = f.getAbsolutePath();
                bestRate = rate;
            }
        }
        return best;
    }

    /**
     * Stores a downloaded song for a song that came encrypted. The ".kwm" container with the sign
     * is made by the native file library, which is not here: the audio is kept as it came, under
     * dst.
     */
    public static void encryptToKwm(String src, String dst, Sign sign, String format, Music music) {
        if (!KwFileUtils.fileCopy(src, dst)) {
            LogMgr.e(TAG, "encryptToKwm: can't write " + dst);
        }
    }

    /** The temp file at path when it exists, else null. */
    public static File getTempFile(String path) {
        File f = new File(path);
        return f.exists() ? f : null;
    }

    public static int getFileLength(File file) {
        return file == null ? 0 : (int) file.length();
    }

    /** The full length of the download into this temp file, -1 when it was never told. */
    public static long getTotalLength(String tempPath) {
        Long len = totals.get(tempPath);
        return len == null ? -1 : len;
    }

    static void setTotalLength(String tempPath, long length) {
        totals.put(tempPath, length);
    }

    public static boolean renameTempFile(String tempPath, String savePath) {
        return moveFile(tempPath, savePath);
    }
}
