package cn.zenrevik.mod.localmgr;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Decides which folders a scan enters and which files are songs. It remembers the folders already
 * entered (links can loop) until clear().
 */
public class DirectoryScanFilter {

    static final String[] AUDIO_EXTENSIONS = {"mp3", "flac", "ape", "wav", "m4a", "aac", "ogg", "wma", "amr", "kwm"};

    private final Set<String> visited = new HashSet<String>();
    private final Set<String> excluded = new HashSet<String>();

    /** Folders (absolute paths) a scan leaves out, with everything below them. */
    public void setExcludedDirs(Collection<String> dirs) {
        excluded.clear();
        for (String dir : dirs) {
            excluded.add(canonical(new File(dir)));
        }
    }

    /** Hidden folders, excluded ones and folders already entered are skipped. */
    public boolean acceptDir(File dir) {
        if (dir.getName().startsWith(".") || !dir.canRead()) {
            return false;
        }
        String path = canonical(dir);
        return !excluded.contains(path) && visited.add(path);
    }

    public boolean acceptFile(File file) {
        return file.isFile() && file.length() > 0 && isAudio(file.getName());
    }

    public static boolean isAudio(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        for (String audio : AUDIO_EXTENSIONS) {
            if (audio.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        visited.clear();
        excluded.clear();
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }
}
