package cn.zenrevik.mod.mvdown;

import android.net.Uri;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.MV;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.mod.download.DownloadMgrImpl;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.downloader.DownloadMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * mv下载管理: the song download queue run for MVs (type DOWNMV; quality "MP4" high or "MP4L"
 * low, each its own file in the MV folder). Observers on OBSERVER_MVDOWNLOAD hear the changes; the
 * finished MVs are kept with the unfinished tasks in the app's files.
 */
public class MVDownloadMgrImpl extends DownloadMgrImpl implements IMVDownloadMgr {
    private final List<DownloadTask> finished = new ArrayList<DownloadTask>();

    public MVDownloadMgrImpl() {
        super(MessageID.OBSERVER_MVDOWNLOAD, "mv_download_tasks.json");
    }

    /** "MP4" high, "MP4L" low; null for anything else. */
    static DownloadProxy.Quality toQuality(String quality) {
        return "MP4".equals(quality) ? DownloadProxy.Quality.Q_MV_HIGH
                : "MP4L".equals(quality) ? DownloadProxy.Quality.Q_MV_LOW : null;
    }

    @Override
    protected DownloadProxy.DownType downType() {
        return DownloadProxy.DownType.DOWNMV;
    }

    @Override
    protected boolean sameTask(DownloadTask task, Music music, DownloadProxy.Quality quality) {
        return task.music.musicId == music.musicId && task.quality == quality;
    }

    @Override
    protected Music newMusic() {
        return new MV();
    }

    /** The same video as an MV. */
    private static MV toMV(Music m) {
        if (m instanceof MV) {
            return (MV) m;
        }
        MV mv = new MV();
        mv.musicId = m.musicId;
        mv.name = m.name;
        mv.artist = m.artist;
        mv.album = m.album;
        mv.duration = m.duration;
        mv.mvQuality = m.mvQuality;
        mv.remark = m.remark;
        mv.imageUrl = m.imageUrl;
        mv.hasMv = m.hasMv;
        mv.payFlag = m.payFlag;
        return mv;
    }

    /**
     * 0 queued; -1 the high quality of this MV is there already (asked: low); -2 this quality is
     * there already; -3 queued already, or not a quality of the MV service. from (where the wish
     * came from) and path (null) are not told apart.
     */
    @Override
    public int addTask(Music music, String quality, int from, String path) {
        DownloadProxy.Quality q = toQuality(quality);
        if (music == null || q == null) {
            return -3;
        }
        if (q == DownloadProxy.Quality.Q_MV_LOW && DownloadMgr.isDownloaded(music, DownloadProxy.Quality.Q_MV_HIGH)) {
            return -1;
        }
        int ret = addTask(toMV(music), q, true);
        return ret == -1 ? -3 : ret;
    }

    @Override
    public List<DownloadTask> getAllTasks() {
        List<DownloadTask> all = getTasks();
        synchronized (this) {
            all.addAll(finished);
        }
        return all;
    }

    @Override
    public List<DownloadTask> getDownloadingTasks() {
        return getTasks();
    }

    @Override
    public synchronized MusicList getFinishedMusics() {
        MusicList list = new MusicList();
        for (DownloadTask t : finished) {
            list.add(t.music);
        }
        return list;
    }

    @Override
    public boolean isDownloaded(Music music, String quality) {
        DownloadProxy.Quality q = toQuality(quality);
        return q != null && DownloadMgr.isDownloaded(music, q);
    }

    @Override
    public Uri getDownloadedUri(Music music, String quality) {
        return isDownloaded(music, quality) ? Uri.fromFile(new File(DownloadMgr.getMvFile(music, toQuality(quality)))) : null;
    }

    /**
     * Drops the MVs' downloads of this quality (of every quality when it is not "MP4"/"MP4L"):
     * their unfinished tasks, and the finished ones (only the one at path when path is given),
     * deleting the files when deleteFile.
     */
    @Override
    public void deleteMvs(List<MV> mvs, String quality, String path, boolean deleteFile) {
        DownloadProxy.Quality q = toQuality(quality);
        boolean changed = false;
        for (MV mv : mvs) {
            for (DownloadTask t : getTasks()) {
                if (t.music.musicId == mv.musicId && (q == null || t.quality == q)) {
                    changed |= deleteTask(t);
                }
            }
            synchronized (this) {
                for (DownloadTask t : new ArrayList<DownloadTask>(finished)) {
                    if (t.music.musicId == mv.musicId && (q == null || t.quality == q)
                            && (path == null || path.equals(t.music.filePath))) {
                        finished.remove(t);
                        if (deleteFile) {
                            KwFileUtils.deleteFile(t.music.filePath);
                        }
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            save();
            notifyListChanged();
        }
    }

    @Override
    protected void onTaskFinished(DownloadTask task, String file) {
        task.music.filePath = file;
        finished.add(0, task);
    }

    @Override
    protected List<DownloadTask> tasksToStore() {
        List<DownloadTask> all = new ArrayList<DownloadTask>(tasks);
        all.addAll(finished);
        return all;
    }

    @Override
    protected void onStoredFinished(DownloadTask task) {
        if (KwFileUtils.isExist(task.music.filePath)) {
            finished.add(task);
        }
    }
}
