/*
 * Keeps each group's live tasks in a map from id to task, and drives each task through steps on
 * the download thread. start looks for a local file, then asks AntiStealing for an address;
 * resolved picks the temp and save paths; fetch streams bytes with an HttpSession; completed lets
 * the strategy make the finished file. The finish step drops the task from the map and sends the
 * final report. Cancelling only sets a flag on the shared task object, and every step and every
 * delegate call checks that flag, so a late callback goes nowhere.
 */
package cn.zenrevik.service.downloader;

import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.IHttpNotify;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.ThreadMessageHandler;
import cn.zenrevik.service.DownGroup;
import cn.zenrevik.service.DownloadDelegate;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.downloader.antistealing.AntiStealing;
import cn.zenrevik.service.downloader.antistealing.AntiStealing;
import cn.zenrevik.service.downloader.antistealing.AntiStealing;
import cn.zenrevik.service.downloader.strategies.DownMVStrategy;
import cn.zenrevik.service.downloader.strategies.DownloadMusicStrategy;
import cn.zenrevik.service.downloader.strategies.IStrategy;
import cn.zenrevik.service.downloader.strategies.MusicStrategyBase;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The downloader of one group. A song or MV task is answered from a local file when there is one
 * (DataSrc.LOCAL_FULL); otherwise its address is asked of the URL service (AntiStealing) and the
 * bytes go to the strategy's temp file, resumed from what it already holds (LOCAL_PART), and the
 * strategy makes the finished file. Tasks run at once; the work runs on the download thread, and
 * each task's delegate hears on the handler it was given (else on that thread). A cancelled task
 * reports nothing more.
 */
public final class DownloadMgr {
    private static final String TAG = "DownloadMgr";
    private static final int TIMEOUT = 15000;
    /**
     * One downloader per DownGroup, indexed by the group's ordinal and made lazily under the class
     * lock.
     */
    private static final DownloadMgr[] downloaders = new DownloadMgr[DownGroup.values().length];
    /**
     * Shared by all groups, so task ids start at 1 and are unique across groups.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);
    /**
     * Plain play-cache tasks use the base strategy, SONG and TYPE_VINYL use the song strategy, and
     * DOWNMV uses the MV one; identity checks against these instances pick the cache shortcut and
     * the filePath write-back.
     */
    private static final IStrategy cacheStrategy = new MusicStrategyBase();
    private static final IStrategy songStrategy = new DownloadMusicStrategy();
    private static final IStrategy mvStrategy = new DownMVStrategy();
    private static ThreadMessageHandler messageHandler;
    private static ThreadMessageHandler ownHandler;
    /**
     * Volatile because setEnabled may be called from any thread while start reads it on the
     * download thread.
     */
    private static volatile boolean enabled = true;

    private final DownGroup group;
    /**
     * Submitted tasks not yet finished or cancelled; concurrent because submit and cancelTask run
     * on caller threads while finish removes entries on the download thread.
     */
    private final Map<Integer, FinalDownloadTask> tasks = new ConcurrentHashMap<Integer, FinalDownloadTask>();

    private DownloadMgr(DownGroup group) {
        this.group = group;
    }

    public static synchronized DownloadMgr getDownloader(DownGroup grp) {
        if (downloaders[grp.ordinal()] == null) {
            downloaders[grp.ordinal()] = new DownloadMgr(grp);
        }
        return downloaders[grp.ordinal()];
    }

    /** The service's download thread, where the URL requests answer too. */
    public static synchronized void setMessageHandler(ThreadMessageHandler handler) {
        messageHandler = handler;
    }

    /** Before the service is up a thread of the downloader's own does the work (and hears the URL requests). */
    public static synchronized Handler getHandler() {
        // The service's thread is preferred whenever it has a handler, so once it is set new work
        // goes there even if the own thread already exists.
        if (messageHandler != null && messageHandler.getHandler() != null) {
            return messageHandler.getHandler();
        }
        if (ownHandler == null) {
            ownHandler = new ThreadMessageHandler("downloader");
            // Pointing AntiStealing at the same thread keeps URL answers on the thread that runs
            // the task steps.
            AntiStealing.setMessageHandler(ownHandler);
        }
        return ownHandler.getHandler();
    }

    /** Off: tasks end at once as without network (the bearer mode is not told apart). */
    public static void setEnabled(int bearMode, boolean isOn) {
        enabled = isOn;
    }

    private static boolean qualityReached(int bitrate, DownloadProxy.Quality quality) {
        // Q_AUTO accepts any bitrate; otherwise the Quality that valueOfBitrate gives for the
        // recorded bitrate must sit at or after the asked one in the enum's order.
        return quality == DownloadProxy.Quality.Q_AUTO
                || DownloadProxy.Quality.valueOfBitrate(bitrate).ordinal() >= quality.ordinal();
    }

    private static boolean isMvQuality(DownloadProxy.Quality quality) {
        // Every Quality from Q_MV_LOW onward in declaration order counts as an MV quality.
        return quality.ordinal() >= DownloadProxy.Quality.Q_MV_LOW.ordinal();
    }

    /** Where the MV of this quality is saved. */
    public static String getMvFile(Music music, DownloadProxy.Quality quality) {
        // A throwaway task carrying only the music and quality is all the MV strategy is given
        // here to build the path.
        FinalDownloadTask t = new FinalDownloadTask();
        t.music = music;
        t.quality = quality;
        return mvStrategy.getSavePath(t);
    }

    /** Downloaded in this quality or better (an MV: in this quality). */
    public static boolean isDownloaded(Music music, DownloadProxy.Quality quality) {
        if (music == null || quality == null) {
            return false;
        }
        if (isMvQuality(quality)) {
            return KwFileUtils.isExist(getMvFile(music, quality));
        }
        // Kind 0 looks up song downloads only; a play-cache file does not count as downloaded.
        DownCacheMgr.DownloadSongInfo info = DownCacheMgr.getDownloadSongInfo(music.musicId, 0);
        return info != null && qualityReached(info.bitrate, quality);
    }

    /** The file a play of this song can use: its download, or its play cache in the quality or better. */
    public static String getLocalFile(Music music, DownloadProxy.Quality quality) {
        if (music == null || music.musicId <= 0) {
            return null;
        }
        // A recorded download wins whatever its quality; only without one is the play cache
        // searched, where quality matters.
        DownCacheMgr.DownloadSongInfo info = DownCacheMgr.getDownloadSongInfo(music.musicId, 0);
        if (info != null) {
            return info.path;
        }
        return DownCacheMgr.findCacheFile(music.musicId, quality == null ? DownloadProxy.Quality.Q_AUTO : quality);
    }

    public int addMusicTask(Music music, DownloadProxy.DownType type, DownloadProxy.Quality quality,
                            DownloadDelegate dg, Handler m) {
        FinalDownloadTask t = newTask(dg, m);
        t.music = music;
        t.downType = type;
        // A null quality becomes Q_AUTO, so later qualityReached and findCacheFile never see null.
        t.quality = quality == null ? DownloadProxy.Quality.Q_AUTO : quality;
        // Any type other than DOWNMV, SONG and TYPE_VINYL falls to the play-cache strategy.
        t.strategy = type == DownloadProxy.DownType.DOWNMV ? mvStrategy
                : type == DownloadProxy.DownType.SONG || type == DownloadProxy.DownType.TYPE_VINYL ? songStrategy : cacheStrategy;
        return submit(t);
    }

    /** Fetches url to target (through target + ".dat"). */
    public int addFileTask(String url, String target, DownloadDelegate dg, Handler m) {
        FinalDownloadTask t = newTask(dg, m);
        t.downType = DownloadProxy.DownType.FILE;
        t.quality = DownloadProxy.Quality.Q_AUTO;
        t.url = url;
        t.savePath = target;
        // File tasks carry no strategy, so completed moves the .dat file onto target with
        // moveFile.
        t.tempPath = target + ".dat";
        return submit(t);
    }

    private FinalDownloadTask newTask(DownloadDelegate dg, Handler m) {
        FinalDownloadTask t = new FinalDownloadTask();
        t.id = nextId.getAndIncrement();
        t.group = group;
        t.delegate = dg;
        t.handler = m;
        return t;
    }

    private int submit(final FinalDownloadTask t) {
        // The task enters the map before the post, so cancelTask can find it even before start
        // runs; the id is returned at once.
        tasks.put(t.id, t);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                start(t);
            }
        });
        return t.id;
    }

    /** Stops a task of this group; deleteFile also drops what it fetched. False when there is no such task. */
    public boolean cancelTask(int id, final boolean deleteFile) {
        // Removing first makes a second cancel of the same id return false.
        final FinalDownloadTask t = tasks.remove(id);
        if (t == null) {
            return false;
        }
        // The flag alone silences start, resolved, the HTTP callbacks and any delegate call still
        // queued.
        t.cancelled = true;
        HttpSession s = t.session;
        // The live session is cancelled from the calling thread straight away; the posted block
        // repeats this on the download thread for a session or URL request created in between.
        if (s != null) {
            s.cancel();
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (t.antiStealing != null) {
                    t.antiStealing.cancel();
                }
                if (t.session != null) {
                    t.session.cancel();
                }
                // Local-file tasks have tempPath equal to savePath, so this check keeps a
                // downloaded or cached file from being deleted.
                if (deleteFile && t.tempPath != null && !t.tempPath.equals(t.savePath)) {
                    KwFileUtils.deleteFile(t.tempPath);
                }
            }
        });
        return true;
    }

    /** Deletes the temp files of this group that no running task writes. */
    public void clearTempFiles() {
        // MV temp files are matched as *_MP4*.mp4 in the play cache directory, other groups' temp
        // files as *.dat.
        File[] files = KwFileUtils.getFilesClassic(DirUtils.getDirectory(DirUtils.KWDIR_PLAYCACHE),
                group == DownGroup.MV ? "*_MP4*.mp4" : "*.dat");
        for (File f : files == null ? new File[0] : files) {
            // A file is kept only when some task of this group still in the map has it as its
            // tempPath.
            boolean running = false;
            for (FinalDownloadTask t : tasks.values()) {
                running |= f.getAbsolutePath().equals(t.tempPath);
            }
            if (!running) {
                f.delete();
            }
        }
    }

    /** Reads the record of downloaded songs. */
    public void loadTasks() {
        DownCacheMgr.load();
    }

    /** Records a song file as downloaded (in its download quality; 128k when that is not known). */
    public void addDownloadedMusic(Music music) {
        if (music != null && music.musicId > 0 && KwFileUtils.isExist(music.filePath)) {
            // Auto and MV qualities give 0 kbps, as does a missing quality, and then 128 is
            // stored; for example Q_PERFECT stores 320 but Q_AUTO stores 128.
            int kbps = music.downQuality == null ? 0 : BitrateInfo.getKbps(music.downQuality);
            DownCacheMgr.saveDownloadSongInfo(music.musicId, kbps > 0 ? kbps : 128, music.filePath);
        }
    }

    /** Forgets the download of a song whose file is gone. */
    public void removeDownloadedMusic(Music music) {
        if (music != null && music.musicId > 0) {
            // Only a record ending in this filePath is removed; a null filePath removes whatever
            // is recorded for the id.
            DownCacheMgr.removeDownloadSongInfo(music.musicId, music.filePath);
        }
    }

    // ---- on the download thread ----

    private void start(final FinalDownloadTask t) {
        // A task cancelled while queued ends silently, with no finish report.
        if (t.cancelled) {
            return;
        }
        // Disabled ends with NO_NET even when a local file exists, since this runs before the
        // local lookup.
        if (!enabled) {
            finish(t, DownloadDelegate.ErrorCode.NO_NET);
            return;
        }
        // The local lookup comes before the network check so an offline device can still be
        // answered from a downloaded or cached file.
        if (t.downType != DownloadProxy.DownType.FILE) {
            String local = findLocal(t);
            if (local != null) {
                finishLocal(t, local);
                return;
            }
        }
        if (!NetworkStateUtil.isAvaliable()) {
            finish(t, DownloadDelegate.ErrorCode.NO_NET);
            return;
        }
        // File tasks already hold their url, so they skip the URL service.
        if (t.downType == DownloadProxy.DownType.FILE) {
            fetch(t);
            return;
        }
        // Kept on the task so cancelTask can stop the request; a failed request passes null on,
        // which resolved turns into ANTISTEALING_FAILED or NO_NET.
        t.antiStealing = new AntiStealing(new AntiStealing.AntiStealingDelegate() {
            @Override
            public void onAntiStealingFinished(AntiStealing.AntiStealingResult result, boolean success, Throwable e) {
                resolved(t, success ? result : null);
            }
        }, TAG);
        t.antiStealing.request(t, null);
    }

    private String findLocal(FinalDownloadTask t) {
        switch (t.downType) {
            // An MV counts as local only at the exact save path of its quality.
            case DOWNMV: {
                String path = mvStrategy.getSavePath(t);
                return KwFileUtils.isExist(path) ? path : null;
            }
            case SONG:
            case TYPE_VINYL: {
                // A song download must meet the asked quality; a lower-quality download is fetched
                // again.
                DownCacheMgr.DownloadSongInfo info = DownCacheMgr.getDownloadSongInfo(t.music.musicId, 0);
                return info != null && qualityReached(info.bitrate, t.quality) ? info.path : null;
            }
            default:
                // Play-cache tasks accept a recorded download of any quality, or a cache file of
                // the quality or better.
                return getLocalFile(t.music, t.quality);
        }
    }

    private void finishLocal(final FinalDownloadTask t, final String path) {
        // Both paths point at the local file, so finish reports it on success and cancelTask never
        // deletes it.
        t.savePath = path;
        t.tempPath = path;
        // Only song downloads write the path back into the Music object.
        if (t.strategy == songStrategy) {
            t.music.filePath = path;
        }
        final int size = (int) KwFileUtils.getFileSize(path);
        // The start report has an empty url, 0 remaining bytes and LOCAL_FULL; finish follows with
        // SUCCESS, and both go through dispatch so they reach a given handler in that order.
        dispatch(t, new Runnable() {
            @Override
            public void run() {
                t.delegate.DownloadDelegate_Start(group.ordinal(), t.id, "", path, size, 0, t.bitrate,
                        DownloadDelegate.DataSrc.LOCAL_FULL);
            }
        });
        finish(t, DownloadDelegate.ErrorCode.SUCCESS);
    }

    private void resolved(FinalDownloadTask t, AntiStealing.AntiStealingResult result) {
        // Cleared first because the request is over and there is nothing left for cancelTask to
        // stop.
        t.antiStealing = null;
        if (t.cancelled) {
            return;
        }
        // An empty url counts as a failure; which error is reported depends on whether the network
        // is up at this moment.
        if (result == null || TextUtils.isEmpty(result.url)) {
            finish(t, NetworkStateUtil.isAvaliable() ? DownloadDelegate.ErrorCode.ANTISTEALING_FAILED
                    : DownloadDelegate.ErrorCode.NO_NET);
            return;
        }
        t.antiStealingResult = result;
        t.url = result.url;
        t.bitrate = result.bitrate;
        t.format = result.format;
        // The paths are asked of the strategy only now, because they depend on the returned
        // bitrate and format.
        t.tempPath = t.strategy.getTempPath(t);
        t.savePath = t.strategy.getSavePath(t);
        // this bitrate is in the play cache already
        if (t.strategy == cacheStrategy && !t.tempPath.equals(t.savePath) && KwFileUtils.isExist(t.savePath)) {
            finishLocal(t, t.savePath);
            return;
        }
        fetch(t);
    }

    private void fetch(final FinalDownloadTask t) {
        File temp = new File(t.tempPath);
        if (temp.getParentFile() != null) {
            temp.getParentFile().mkdirs();
        }
        // The resume point is the number of bytes the temp file already holds, for example 4000
        // after an interrupted run, or 0 for a new file.
        t.startPos = temp.exists() ? temp.length() : 0;
        HttpSession s = new HttpSession(TIMEOUT);
        // Callbacks arrive on the download thread, in line with the other steps.
        s.setHandler(getHandler());
        // Stored so cancelTask can cancel it from another thread.
        t.session = s;
        s.asyncDownload(t.url, t.startPos, t.tempPath, new IHttpNotify() {
            @Override
            public void IHttpNotifyStart(HttpSession session, int totalSize, HttpResult result) {
                if (t.cancelled) {
                    return;
                }
                // Any status but 206 Partial Content means the server ignored the range and sends
                // the whole file, so the resume offset is dropped.
                if (result.statusCode != 206) {
                    t.startPos = 0;
                }
                // totalSize is the number of bytes still to come; a negative value counts as 0.
                final int rest = Math.max(totalSize, 0);
                // Example: 4000 bytes held and a 206 with 6000 to come give total 10000 and
                // LOCAL_PART; a 200 with 10000 gives startPos 0, total 10000 and NET.
                t.total = (int) t.startPos + rest;
                // Recorded so DownCacheMgr.getTotalLength can report the full size of this temp
                // file.
                DownCacheMgr.setTotalLength(t.tempPath, t.total);
                final DownloadDelegate.DataSrc src = t.startPos > 0 ? DownloadDelegate.DataSrc.LOCAL_PART
                        : DownloadDelegate.DataSrc.NET;
                dispatch(t, new Runnable() {
                    @Override
                    public void run() {
                        t.delegate.DownloadDelegate_Start(group.ordinal(), t.id, t.url, t.tempPath, t.total, rest,
                                t.bitrate, src);
                    }
                });
            }

            @Override
            public void IHttpNotifyProgress(HttpSession session, int total, int cur, byte[] bytes, int size) {
                // cur counts only the bytes of this transfer, so the part already held is added
                // back.
                final int done = (int) t.startPos + cur;
                // Example: startPos 4000, total 10000 and cur 500 give done 4500 and percent 45;
                // with an unknown total the percent stays 0.
                final int percent = t.total > 0 ? (int) (done * 100L / t.total) : 0;
                // A report goes out only when the whole percent changes, so small chunks do not
                // flood the handler.
                if (t.cancelled || percent == t.lastPercent) {
                    return;
                }
                t.lastPercent = percent;
                dispatch(t, new Runnable() {
                    @Override
                    public void run() {
                        t.delegate.DownloadDelegate_Progress(group.ordinal(), t.id, t.total, done,
                                t.total > 0 ? done / (float) t.total : 0f);
                    }
                });
            }

            @Override
            public void IHttpNotifyFinish(HttpSession session, HttpResult result) {
                completed(t);
            }

            @Override
            public void IHttpNotifyFailed(HttpSession session, HttpResult result) {
                t.session = null;
                if (t.cancelled) {
                    return;
                }
                // A 416 means the asked range starts past the end of the resource; with bytes
                // already held, this is handled as a finished download, not an error.
                if (result.statusCode == 416 && t.startPos > 0) {
                    // the temp file holds the whole file already
                    completed(t);
                    return;
                }
                LogMgr.warn(TAG, "download failed " + t.url + ": " + result.statusCode + " " + result.error);
                // The error is NET_ERROR while the network still looks up, else NO_NET.
                finish(t, NetworkStateUtil.isAvaliable() ? DownloadDelegate.ErrorCode.NET_ERROR
                        : DownloadDelegate.ErrorCode.NO_NET);
            }
        });
    }

    private void completed(FinalDownloadTask t) {
        t.session = null;
        if (t.cancelled) {
            return;
        }
        // The strategy makes and places the finished file; file tasks with no strategy just move
        // temp to save, and a false result becomes IO_ERROR.
        boolean ok = t.strategy != null ? t.strategy.onDownloadFinished(t) : DownCacheMgr.moveFile(t.tempPath, t.savePath);
        finish(t, ok ? DownloadDelegate.ErrorCode.SUCCESS : DownloadDelegate.ErrorCode.IO_ERROR);
    }

    private void finish(final FinalDownloadTask t, final DownloadDelegate.ErrorCode code) {
        // Once removed, a later cancelTask for this id returns false.
        tasks.remove(t.id);
        // On failure the temp path is reported, so the caller learns where the partial file is.
        final String file = code == DownloadDelegate.ErrorCode.SUCCESS ? t.savePath : t.tempPath;
        dispatch(t, new Runnable() {
            @Override
            public void run() {
                t.delegate.DownloadDelegate_Finish(group.ordinal(), t.id, code, file, t.music);
            }
        });
    }

    private static void dispatch(final FinalDownloadTask t, final Runnable r) {
        // A task with no delegate still runs and finishes but reports nothing.
        if (t.delegate == null) {
            return;
        }
        Runnable guarded = new Runnable() {
            @Override
            public void run() {
                // The flag is read when the block runs, not when it is posted, so a cancel in
                // between suppresses the report.
                if (!t.cancelled) {
                    r.run();
                }
            }
        };
        if (t.handler != null) {
            t.handler.post(guarded);
        } else {
            // With no handler the delegate is called right away on the current thread.
            guarded.run();
        }
    }
}
