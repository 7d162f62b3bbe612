/*
 * Stand-in for com.tencent.mmkv.MMKV (Tencent's key-value store), whose native library cannot be
 * loaded here. Same calls, kept in a plain file: <app files dir>/mmkv/<id>.properties (outside an
 * app: java.io.tmpdir/mmkv/), written through on every change.
 */
package com.tencent.mmkv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    private static final Map<String, MMKV> instances = new HashMap<String, MMKV>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    values.load(in);
                } finally {
                    in.close();
                }
            } catch (Exception ignored) {
                values.clear();
            }
        }
    }

    /**
     * The mode argument is ignored in this stub, so multi-process mode gets no cross-process
     * locking, and no initialize call is needed first, unlike Tencent's MMKV, which throws
     * IllegalStateException when mmkvWithID runs before MMKV.initialize.
     */
    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        MMKV kv = instances.get(mmapID);
        if (kv == null) {
            File dir = new File(rootDir(), "mmkv");
            dir.mkdirs();
            kv = new MMKV(new File(dir, mmapID + ".properties"));
            instances.put(mmapID, kv);
        }
        return kv;
    }

    private static File rootDir() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (File) app.getClass().getMethod("getFilesDir").invoke(app);
            }
        } catch (Throwable ignored) {
        }
        return new File(System.getProperty("java.io.tmpdir"));
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public boolean encode(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            synchronized (this) {
                values.remove(key);
            }
            return commit();
        }
        return put(key, value);
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(values.getProperty(key));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        try {
            return Long.parseLong(values.getProperty(key));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        String v = values.getProperty(key);
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    /** Writes the values to the file; false when that fails. */
    public synchronized boolean commit() {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                values.store(out, null);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private synchronized boolean put(String key, String value) {
        values.setProperty(key, value);
        return commit();
    }
}
