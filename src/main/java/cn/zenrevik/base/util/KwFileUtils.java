package cn.zenrevik.base.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class KwFileUtils {
    // free space below which external storage counts as full
    private static final long MIN_FREE_SPACE = 20L * 1024 * 1024;

    public static boolean isExist(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /** Deletes the file or, recursively, the folder; true when it is gone. */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete() || !f.exists();
    }

    /** Last part of a path or URL (query dropped), e.g. "http://h/a/b.jpg?x=1" gives "b.jpg". */
    public static String getFullFileNameByPath(String path) {
        if (path == null) {
            return "";
        }
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** File name without extension, e.g. "/music/a.mp3" gives "a". */
    public static String getFileNameByPath(String path) {
        String name = getFullFileNameByPath(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Extension without the dot, e.g. "mp3"; "" when there is none. */
    public static String getFileExtension(String path) {
        String name = getFullFileNameByPath(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /** s without the characters a file name may not hold. */
    public static String delInvalidFileNameStr(String s) {
        return s == null ? "" : s.replaceAll("[\\\\/:*?\"<>|\\r\\n\\t]", "");
    }

    public static long getFileSize(String path) {
        return path == null ? 0L : new File(path).length();
    }

    /** Writes text (UTF-8) to path, replacing it. */
    public static boolean fileWrite(String path, String text) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Copies in into dest, replacing it; closes in when closeInput. */
    public static boolean fileWrite(File dest, InputStream in, boolean closeInput) {
        try {
            FileOutputStream out;
            try {
                out = new FileOutputStream(dest);
            } catch (IOException e) {
                if (closeInput) {
                    in.close();
                }
                throw e;
            }
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                if (closeInput) {
                    in.close();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's text (UTF-8); null when it cannot be read. */
    public static String fileRead(String path) {
        return IOUtils.stringFromFile(new File(path));
    }

    public static boolean fileCopy(String src, String dest) {
        try {
            return fileWrite(new File(dest), new FileInputStream(src), true);
        } catch (IOException e) {
            return false;
        }
    }

    /** Files in dir whose name ends with one of exts (any case). */
    public static File[] getFiles(String dir, final String[] exts) {
        return new File(dir).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File d, String name) {
                for (String ext : exts) {
                    if (name.toLowerCase().endsWith(ext.toLowerCase())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Files in dir matching a wildcard pattern such as "*.song" ('*' any run, '?' one character). */
    public static File[] getFilesClassic(String dir, String wildcard) {
        StringBuilder regex = new StringBuilder();
        for (char c : wildcard.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        final Pattern p = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
        return new File(dir).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File d, String name) {
                return p.matcher(name).matches();
            }
        });
    }

    /** A content:// or file:// address on this device. */
    public static boolean isLocalUri(String uri) {
        return uri != null && (uri.startsWith("content://") || uri.startsWith("file://"));
    }

    public static boolean isLocalUri(Uri uri) {
        return uri != null && ("content".equalsIgnoreCase(uri.getScheme()) || "file".equalsIgnoreCase(uri.getScheme()));
    }

    /** The record id at the end of a content URI, e.g. ".../media/42" gives "42"; "" without one. */
    public static String getContentUriId(String uri) {
        String last = getFullFileNameByPath(uri);
        return StringUtils.isNumeric(last) ? last : "";
    }

    /** The file path a content provider gives for uri (its _data column), or null. */
    public static String getProviderPathUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** True when external storage has room for a download. */
    public static boolean isExternalSpaceAvailable() {
        File root = Environment.getExternalStorageDirectory();
        return root != null && root.getUsableSpace() > MIN_FREE_SPACE;
    }
}
