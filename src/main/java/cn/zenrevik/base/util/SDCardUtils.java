package cn.zenrevik.base.util;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SDCardUtils {

    /** True when external storage is mounted read-write. */
    public static boolean isAvaliable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Folders a local scan starts from: the primary external storage, then every other readable
     * volume in the storage folder, /storage (SD cards, USB drives).
     */
    public static List<File> getScanRootFiles() {
        List<File> roots = new ArrayList<File>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null) {
            roots.add(primary);
        }
        File storage = Build.VERSION.SDK_INT >= 30 ? Environment.getStorageDirectory() : new File("/storage");
        File[] volumes = storage.listFiles();
        if (volumes != null) {
            for (File v : volumes) {
                String name = v.getName();
                if (v.isDirectory() && v.canRead() && !"emulated".equals(name) && !"self".equals(name)
                        && !v.equals(primary)) {
                    roots.add(v);
                }
            }
        }
        return roots;
    }
}
