package cn.zenrevik.mod.download;

import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IDownloadMgrObserver;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.service.DownloadDelegate;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.MainService;

import com.prisanor.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载管理 of songs: a queue of tasks that download one at a time through the service's downloader
 * (type SONG). Observers on OBSERVER_DOWNLOAD hear of list, progress and state changes; a finished
 * song goes to the front of the list "download.finish" and, reported Finished, joins the local
 * lists. A task the network was lost for is paused and goes on when the network returns. The
 * unfinished tasks are kept in the app's files and come back at the next start. Callbacks of the
 * downloader arrive on the main thread.
 */
public class DownloadMgrImpl implements IDownloadMgr, DownloadDelegate {
    private static final String TAG = "DownloadMgrImpl";
    protected final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
    private final MessageID messageId;
    private final String storeName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<DownloadTask> pausedByNet = new HashSet<DownloadTask>();
    private DownloadTask current;
    private int currentId = -1;
    private final AppObserver netObserver = new AppObserver() {
        @Override
        public void IAppObserver_NetworkStateChanged(boolean available, boolean changed) {
            if (available) {
                resumeAfterNetwork();
            }
        }
    };

    public DownloadMgrImpl() {
        this(MessageID.OBSERVER_DOWNLOAD, "download_tasks.json");
    }

    /** messageId: whom the changes are told; storeName: the file the tasks are kept in. */
    protected DownloadMgrImpl(MessageID messageId, String storeName) {
        this.messageId = messageId;
        this.storeName = storeName;
    }

    @Override
    public void init() {
        load();
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_APP, netObserver);
        startNext();
    }

    @Override
    public synchronized void release() {
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_APP, netObserver);
        if (current != null) {
            MainService.getDownloadProxy().cancelTask(currentId, false);
            current.state = DownloadState.Waiting;
            current = null;
        }
        save();
    }

    /** The kind of task the downloader gets. */
    protected DownloadProxy.DownType downType() {
        return DownloadProxy.DownType.SONG;
    }

    /** A song is queued once whatever its quality. */
    protected boolean sameTask(DownloadTask task, Music music, DownloadProxy.Quality quality) {
        return task.music.musicId == music.musicId;
    }

    protected Music newMusic() {
        return new Music();
    }

    /** 0 queued; -2 already downloaded in this quality or better; -1 queued already, or not a song of the catalogue. */
    @Override
    public synchronized int addTask(Music music, DownloadProxy.Quality quality, boolean notify) {
        DownloadProxy.Quality q = quality == null ? DownloadProxy.Quality.Q_AUTO : quality;
        if (music == null || music.musicId <= 0) {
            return -1;
        }
        if (MainService.getDownloadProxy().hasDownloaded(music, q)) {
            return -2;
        }
        for (DownloadTask t : tasks) {
            if (sameTask(t, music, q)) {
                return -1;
            }
        }
        DownloadTask task = new DownloadTask();
        task.music = music.copy();
        task.music.downQuality = q;
        task.quality = q;
        task.state = DownloadState.Waiting;
        tasks.add(task);
        save();
        if (notify) {
            notifyListChanged();
        }
        startNext();
        return 0;
    }

    /** Stops and forgets an unfinished task (with what it fetched). */
    @Override
    public synchronized boolean deleteTask(DownloadTask task) {
        if (!tasks.remove(task)) {
            return false;
        }
        if (task == current) {
            MainService.getDownloadProxy().cancelTask(currentId, true);
            current = null;
        }
        pausedByNet.remove(task);
        save();
        notifyListChanged();
        startNext();
        return true;
    }

    /** The unfinished tasks, in queue order. */
    @Override
    public synchronized List<DownloadTask> getTasks() {
        return new ArrayList<DownloadTask>(tasks);
    }

    /** Stops a task and keeps what it fetched; startTask goes on from there. */
    public synchronized void pauseTask(DownloadTask task) {
        if (!tasks.contains(task) || task.state == DownloadState.Paused) {
            return;
        }
        if (task == current) {
            MainService.getDownloadProxy().cancelTask(currentId, false);
            current = null;
        }
        pausedByNet.remove(task);
        task.state = DownloadState.Paused;
        save();
        notifyStateChanged(task);
        startNext();
    }

    /** Queues a paused or failed task again. */
    public synchronized void startTask(DownloadTask task) {
        if (tasks.contains(task) && (task.state == DownloadState.Paused || task.state == DownloadState.Failed)) {
            pausedByNet.remove(task);
            task.state = DownloadState.Waiting;
            save();
            notifyStateChanged(task);
            startNext();
        }
    }

    synchronized void resumeAfterNetwork() {
        for (DownloadTask t : pausedByNet) {
            t.state = DownloadState.Waiting;
            notifyStateChanged(t);
        }
        pausedByNet.clear();
        startNext();
    }

    /** Begins the first waiting task unless one runs (or there is no network). */
    protected synchronized void startNext() {
        if (current != null || !NetworkStateUtil.isAvaliable()) {
            return;
        }
        for (DownloadTask t : tasks) {
            if (t.state == DownloadState.Waiting) {
                current = t;
                t.state = DownloadState.Preparing;
                notifyStateChanged(t);
                currentId = MainService.getDownloadProxy().downloadMusic(t.music, downType(), t.quality, this, mainHandler);
                if (currentId < 0) {
                    // refused before it began (the copyright check)
                    LogMgr.warn(TAG, "download refused: " + t.music.name);
                    current = null;
                    t.state = DownloadState.Failed;
                    notifyStateChanged(t);
                    continue;
                }
                return;
            }
        }
    }

    @Override
    public synchronized void DownloadDelegate_Start(int group, int nSourceId, String szSource, String szTarget,
                                                    int total, int totalToDown, int curQuality, DataSrc dataSrc) {
        if (nSourceId != currentId || current == null) {
            return;
        }
        current.state = DownloadState.Downloading;
        current.progress = total > 0 ? (total - totalToDown) / (float) total : 0f;
        notifyStateChanged(current);
    }

    @Override
    public synchronized void DownloadDelegate_Progress(int group, int nSourceId, int total, int downloaded, float percent) {
        if (nSourceId != currentId || current == null) {
            return;
        }
        current.state = DownloadState.Downloading;
        current.progress = percent;
        notifyProgressChanged(current);
    }

    @Override
    public synchronized void DownloadDelegate_Finish(int group, int nSourceId, ErrorCode errorCode, String filename,
                                                     Music downMusic) {
        if (nSourceId != currentId || current == null) {
            return;
        }
        DownloadTask t = current;
        current = null;
        currentId = -1;
        if (errorCode == ErrorCode.SUCCESS) {
            t.state = DownloadState.Finished;
            t.progress = 1f;
            tasks.remove(t);
            onTaskFinished(t, filename);
            notifyStateChanged(t);
            notifyListChanged();
        } else if (errorCode == ErrorCode.NO_NET) {
            t.state = DownloadState.Paused;
            pausedByNet.add(t);
            notifyStateChanged(t);
        } else {
            LogMgr.warn(TAG, "download failed: " + t.music.name + " " + errorCode);
            t.state = DownloadState.Failed;
            notifyStateChanged(t);
        }
        save();
        startNext();
    }

    /** A finished song goes to the front of the downloaded list. */
    protected void onTaskFinished(DownloadTask task, String file) {
        ModMgr.getListMgr().insertMusic("download.finish", task.music, 0);
    }

    // ---- observers ----

    /** Observers get the number of unfinished tasks. */
    protected void notifyListChanged() {
        final int count = tasks.size();
        MessageManager.getInstance().asyncNotify(messageId, new MessageManager.Caller<IDownloadMgrObserver>() {
            @Override
            public void call() {
                ob.IDownloadObserver_OnListChanged(count);
            }
        });
    }

    private void notifyStateChanged(final DownloadTask task) {
        MessageManager.getInstance().asyncNotify(messageId, new MessageManager.Caller<IDownloadMgrObserver>() {
            @Override
            public void call() {
                ob.IDownloadObserver_OnStateChanged(task);
            }
        });
        if (task.state == DownloadState.Finished || task.state == DownloadState.Failed) {
            // a song's pages show its download state, redrawn on the player's download callback
            MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller<IPlayControlObserver>() {
                @Override
                public void call() {
                    if (ob instanceof PlayControlObserver) {
                        ((PlayControlObserver) ob).IPlayControlObserver_Download(task.music, task.state.ordinal());
                    }
                }
            });
        }
    }

    private void notifyProgressChanged(final DownloadTask task) {
        MessageManager.getInstance().asyncNotify(messageId, new MessageManager.Caller<IDownloadMgrObserver>() {
            @Override
            public void call() {
                ob.IDownloadObserver_OnProgressChanged(task);
            }
        });
    }

    // ---- the store: a JSON array of tasks in the app's files ----

    /** The tasks the store keeps (the unfinished ones). */
    protected List<DownloadTask> tasksToStore() {
        return tasks;
    }

    /** A stored task that had finished (only the MV manager stores those). */
    protected void onStoredFinished(DownloadTask task) {
    }

    private File storeFile() {
        return new File(App.getInstance().getFilesDir(), storeName);
    }

    protected synchronized void save() {
        JSONArray all = new JSONArray();
        try {
            for (DownloadTask t : tasksToStore()) {
                Music m = t.music;
                all.put(new JSONObject().put("rid", m.musicId).put("name", m.name).put("artist", m.artist)
                        .put("album", m.album).put("duration", m.duration).put("mvquality", m.mvQuality)
                        .put("remark", m.remark).put("img", m.imageUrl == null ? "" : m.imageUrl).put("hasmv", m.hasMv)
                        .put("payflag", m.payFlag).put("res", m.resourcesToString()).put("path", m.filePath)
                        .put("quality", t.quality.name()).put("state", t.state.name()));
            }
        } catch (JSONException e) {
            LogMgr.e(TAG, "save: " + e);
            return;
        }
        KwFileUtils.fileWrite(storeFile().getAbsolutePath(), all.toString());
    }

    private synchronized void load() {
        String text = KwFileUtils.isExist(storeFile().getAbsolutePath()) ? KwFileUtils.fileRead(storeFile().getAbsolutePath()) : null;
        if (text == null) {
            return;
        }
        try {
            JSONArray all = new JSONArray(text);
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                Music m = newMusic();
                m.musicId = o.optLong("rid");
                m.name = o.optString("name");
                m.artist = o.optString("artist");
                m.album = o.optString("album");
                m.duration = o.optInt("duration");
                m.mvQuality = o.optString("mvquality");
                m.remark = o.optString("remark");
                m.imageUrl = o.optString("img");
                m.hasMv = o.optBoolean("hasmv");
                m.payFlag = o.optInt("payflag");
                m.addResourcesFromString(o.optString("res"));
                m.filePath = o.optString("path");
                DownloadTask t = new DownloadTask();
                t.music = m;
                t.quality = DownloadProxy.Quality.valueOf(o.optString("quality", "Q_AUTO"));
                m.downQuality = t.quality;
                t.state = DownloadState.valueOf(o.optString("state", "Waiting"));
                if (t.state == DownloadState.Finished) {
                    t.progress = 1f;
                    onStoredFinished(t);
                } else {
                    // a task that was running when the app stopped queues again
                    if (t.state != DownloadState.Paused && t.state != DownloadState.Failed) {
                        t.state = DownloadState.Waiting;
                    }
                    tasks.add(t);
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            LogMgr.e(TAG, "load: " + e);
        }
    }
}
