/*
 * Keeps downloaded data on disk, grouped by category, with a side file beside each entry that
 * holds its expiry time in ms. cache writes both files. isOutOfTime reads only the side file, and
 * read reads only the data file, so a caller can check freshness first and still fall back on
 * stale data. The public methods that touch files are synchronized on the single instance, so the
 * data and expiry writes of one entry never interleave with a read. Keys are hashed into file
 * names, so any string can serve as a key.
 */
package cn.zenrevik.base.cache;

import cn.zenrevik.base.util.DirUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Disk cache of downloaded data, one folder per category under the app's cache directory. Each
 * entry is a data file (its path is given by getCacheFilePath) and a ".t" file holding the time,
 * in ms, at which the entry goes out of date.
 */
public class CacheMgr {
    /**
     * The one shared instance; the synchronized methods all lock on it.
     */
    private static final CacheMgr instance = new CacheMgr();
    /**
     * Resolved by getRoot on first use and then kept for the life of the process.
     */
    private String rootDir;

    public static CacheMgr getInstance() {
        return instance;
    }

    /**
     * Stores data under category/key for timeType seconds times timeValue, e.g. (3600, 12) keeps
     * it 12 hours. Returns false when it could not be written.
     */
    public synchronized boolean cache(String category, int timeType, int timeValue, String key, byte[] data) {
        // Nothing is stored for a null key. Without this check, hash would turn null into the text
        // "null" through String.valueOf, and the entry would share a file with that key.
        if (data == null || key == null) {
            return false;
        }
        File file = new File(getCacheFilePath(category, key));
        // Creates the category folder on the first write. The result is ignored; if the folder
        // cannot be made, write throws an IOException instead.
        file.getParentFile().mkdirs();
        // For example, (3600, 24) gives 1000 * 3600 * 24 = 86,400,000 ms, which is one day from
        // now. The 1000L makes the product a long, so large counts do not overflow int.
        long expiry = System.currentTimeMillis() + 1000L * timeType * timeValue;
        try {
            // If either write fails, the catch deletes the data file, so read returns null and
            // isOutOfTime reports the entry as out of date.
            write(file, data);
            write(timeFile(file), String.valueOf(expiry).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }

    public boolean cache(String category, int timeType, int timeValue, String key, String data) {
        // A null string returns false and leaves the cache untouched.
        return data != null && cache(category, timeType, timeValue, key, utf8(data));
    }

    public boolean saveCache(String category, int timeType, int timeValue, String key, byte[] data) {
        return cache(category, timeType, timeValue, key, data);
    }

    /** True when category/key holds no entry or its lifetime is over (the data may still be read). */
    public synchronized boolean isOutOfTime(String category, String key) {
        File file = new File(getCacheFilePath(category, key));
        // The entry also counts as out of date when the data file exists but its .t file is
        // missing or unreadable; that case reaches the catch below.
        if (key == null || !file.exists()) {
            return true;
        }
        try {
            // The .t file holds the decimal ms text written by cache; trim allows for surrounding
            // whitespace.
            long expiry = Long.parseLong(new String(readFile(timeFile(file)), "UTF-8").trim());
            // An expiry equal to the current time already counts as expired.
            return System.currentTimeMillis() >= expiry;
        } catch (Exception e) {
            return true;
        }
    }

    /** The stored data, expired or not; null when there is none. */
    public synchronized byte[] read(String category, String key) {
        File file = new File(getCacheFilePath(category, key));
        if (key == null || !file.exists()) {
            return null;
        }
        try {
            return readFile(file);
        } catch (IOException e) {
            return null;
        }
    }

    public String readString(String category, String key) {
        byte[] data = read(category, key);
        try {
            return data == null ? null : new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public synchronized void delete(String category, String key) {
        File file = new File(getCacheFilePath(category, key));
        // Both files are deleted independently. Either may be absent, in which case delete just
        // returns false.
        file.delete();
        timeFile(file).delete();
    }

    /** Removes every entry of category. */
    public synchronized void clearCache(String category) {
        // Data files and .t files share the category folder, so both kinds are removed. listFiles
        // returns null when the folder does not exist, which leaves nothing to do.
        File[] files = new File(getRoot(), category).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public void cleanCategory(String category) {
        clearCache(category);
    }

    public synchronized String getCacheFilePath(String category, String key) {
        // The file name is the hash of the key, not the key itself, so keys may contain any
        // characters.
        return new File(new File(getRoot(), category), hash(key)).getPath();
    }

    private String getRoot() {
        // Only synchronized callers reach this lazy set, so two threads never resolve it at once.
        if (rootDir == null) {
            rootDir = DirUtils.getDirectory(DirUtils.KWDIR_CACHE);
        }
        return rootDir;
    }

    private static File timeFile(File data) {
        return new File(data.getPath() + ".t");
    }

    private static String hash(String key) {
        try {
            // The 16-byte digest becomes 32 lower-case hex characters through %02x.
            byte[] d = MessageDigest.getInstance("MD5").digest(utf8(String.valueOf(key)));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Fallback when MD5 is unavailable: the hex of String.hashCode. This is shorter, and
            // two keys can map to the same name.
            return Integer.toHexString(String.valueOf(key).hashCode());
        }
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this exception signals a broken runtime.
            throw new IllegalStateException(e);
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            // Closing in finally releases the file handle even when the write fails.
            out.close();
        }
    }

    private static byte[] readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from the file length at open time. The loop is needed because
            // one read may return fewer bytes than requested.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }
}
