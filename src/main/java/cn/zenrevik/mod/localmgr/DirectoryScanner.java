package cn.zenrevik.mod.localmgr;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.ScanMusicTag;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Finds the songs on the device: first the system MediaStore (SysMeidaDBScanner), then a walk
 * through the given folders whose files' tags are read with ScanMusicTag. Songs whose path is
 * already known are skipped. The result goes to the listener on the scan's pool thread.
 */
public class DirectoryScanner implements IScanner {

    private static final String TAG = "DirectoryScanner";

    public interface DirectoryScanListener {
        /**
         * @param total  songs looked at
         * @param failed files whose tags could not be read
         * @param musics the new songs
         */
        void onScanFinished(boolean cancelled, int total, int failed, ArrayList musics);
    }

    /** The app's own folders of caches and settings, left out when excludeLocalConfig is set. */
    private static final int[] CONFIG_DIRS = {DirUtils.KWDIR_CACHE, DirUtils.KWDIR_LYRIC, DirUtils.KWDIR_CODECS,
            DirUtils.KWDIR_PLAYCACHE, DirUtils.KWDIR_CRASH, DirUtils.SETTING, DirUtils.LOG, DirUtils.OFFLINE_LOG,
            DirUtils.SKIN, DirUtils.TEMP, DirUtils.PICTURE, DirUtils.WELCOME, DirUtils.MVCACHE, DirUtils.AD_CACHE};

    private final DirectoryScanFilter filter = new DirectoryScanFilter();
    private volatile boolean running;
    private volatile boolean stopped;
    private volatile SysMeidaDBScanner mediaScanner;

    @Override
    public void stopScan() {
        stopped = true;
        SysMeidaDBScanner media = mediaScanner;
        if (media != null) {
            media.stopScan();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * @param existingPaths paths of songs already in the list; they are not reported again
     */
    public void startScan(final List paths, final boolean excludeLocalConfig,
                          final DirectoryScanListener listener, List existingPaths) {
        running = true;
        stopped = false;
        final Set<String> known = new HashSet<String>();
        if (existingPaths != null) {
            for (Object path : existingPaths) {
                if (path != null) {
                    known.add(path.toString().toLowerCase(Locale.US));
                }
            }
        }
        mediaScanner = new SysMeidaDBScanner();
        mediaScanner.startScan(new DirectoryScanListener() {
            @Override
            public void onScanFinished(boolean cancelled, int total, int failed, ArrayList musics) {
                ArrayList<Music> found = new ArrayList<Music>();
                for (Object o : musics) {
                    Music music = (Music) o;
                    if (known.add(music.filePath.toLowerCase(Locale.US))) {
                        found.add(music);
                    }
                }
                mediaScanner = null;
                walk(paths, excludeLocalConfig, known, found, listener);
            }
        }, new HashSet<String>(known));
    }

    private void walk(List paths, boolean excludeLocalConfig, Set<String> known, ArrayList<Music> found,
                      DirectoryScanListener listener) {
        int[] counts = {found.size(), 0};
        filter.clear();
        if (excludeLocalConfig) {
            List<String> dirs = new ArrayList<String>();
            for (int type : CONFIG_DIRS) {
                String dir = DirUtils.getDirectory(type);
                if (!TextUtils.isEmpty(dir)) {
                    dirs.add(dir);
                }
            }
            filter.setExcludedDirs(dirs);
        }
        if (paths != null) {
            for (Object path : paths) {
                if (stopped) {
                    break;
                }
                File root = new File(path.toString());
                if (root.isDirectory() && filter.acceptDir(root)) {
                    walkDir(root, known, found, counts);
                }
            }
        }
        filter.clear();
        boolean cancelled = stopped;
        running = false;
        stopped = false;
        LogMgr.debug(TAG, "scan finished: " + counts[0] + " songs, " + found.size() + " new");
        if (listener != null) {
            listener.onScanFinished(cancelled, counts[0], counts[1], found);
        }
    }

    /** counts[0] counts the songs looked at, counts[1] the ones that could not be read. */
    private void walkDir(File dir, Set<String> known, ArrayList<Music> found, int[] counts) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (stopped) {
                return;
            }
            if (file.isDirectory()) {
                if (filter.acceptDir(file)) {
                    walkDir(file, known, found, counts);
                }
            } else if (filter.acceptFile(file)) {
                String path = file.getAbsolutePath();
                if (!known.add(path.toLowerCase(Locale.US))) {
                    continue;
                }
                counts[0]++;
                Music music = musicFromPath(path);
                if (music == null) {
                    counts[1]++;
                } else {
                    found.add(music);
                }
            }
        }
    }

    /** The song a file holds, from its tags; null when the file is missing or no song. */
    public static Music musicFromPath(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        Music music = ScanMusicTag.scanMusicTag(path);
        if (music != null) {
            music.filePath = path;
            music.setLocalExists(true);
        }
        return music;
    }

    /**
     * A file Uri is read like a path; a content Uri is looked up through its provider and keeps
     * the Uri as its path, which the player opens.
     */
    public static Music musicFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) || TextUtils.isEmpty(uri.getScheme())) {
            return musicFromPath(uri.getPath());
        }
        Music music = ScanMusicTag.scanMusic(context, uri);
        if (TextUtils.isEmpty(music.name)) {
            String segment = uri.getLastPathSegment();
            music.name = TextUtils.isEmpty(segment) ? ScanMusicTag.UNKNOWN_SONG : segment;
        }
        if (TextUtils.isEmpty(music.artist)) {
            music.artist = ScanMusicTag.UNKNOWN_ARTIST;
        }
        if (TextUtils.isEmpty(music.album)) {
            music.album = ScanMusicTag.UNKNOWN_ALBUM;
        }
        return music;
    }
}
