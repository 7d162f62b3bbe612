/*
 * Runs two checks for the attached IMainView. The trial countdown comes from a start time kept in
 * the config (section appconfig) and written on first use. start reports the count once; refresh
 * reports it again only once it has gone negative. refresh also snapshots the local.all list and
 * tests each song's file on a pool thread. The result is queued back through
 * MessageManager.asyncRun, which removes the missing songs from the lists and hands their paths to
 * the view. A volatile flag keeps one check running at a time.
 */
package cn.zenrevik.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.list.ListHelp;
import cn.zenrevik.mvp.iview.IMainView;
import cn.zenrevik.mvp.iview.IView;

import com.prisanor.BuildConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's presenter: the trial period (BuildConfig.probationTime days from the first
 * start; 0 means no trial) and the check that the local songs' files still exist.
 */
public class MainPresenter extends BasePresenter {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private Activity activity;
    /**
     * Set before the worker starts and cleared in the queued callback, so a refresh that arrives
     * during a check returns at once; volatile because the two sides run on different threads.
     */
    private volatile boolean checkingLocal = false;

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    /** On creation: tells the view how many trial days are left. */
    public void start() {
        long dayRemain = getProbationDayRemain();
        // Long.MAX_VALUE marks a build without a trial, so start then says nothing.
        if (dayRemain != Long.MAX_VALUE && getView() != null) {
            ((IMainView) getView()).onProbation(dayRemain);
        }
    }

    /** On every resume: an ended trial is reported again, and the local songs are checked. */
    public void refresh(String reason) {
        long dayRemain = getProbationDayRemain();
        if (dayRemain < 0 && getView() != null) {
            ((IMainView) getView()).onProbation(dayRemain);
        }
        checkLocalMusicExist();
    }

    /** Long.MAX_VALUE when the build has no trial. */
    private long getProbationDayRemain() {
        if (BuildConfig.probationTime <= 0) {
            return Long.MAX_VALUE;
        }
        long now = System.currentTimeMillis();
        long first = ConfMgr.getLongValue("appconfig", "probation_start", 0);
        // A missing start time, or one later than now (the clock was set back), restarts the trial
        // from now and stores that time.
        if (first <= 0 || first > now) {
            first = now;
            ConfMgr.setLongValue("appconfig", "probation_start", now, false);
        }
        // Whole elapsed days count. With probationTime 7: on the first day 7 - 0 - 1 = 6; after
        // seven full days 7 - 7 - 1 = -1, the ended case that refresh reports.
        return BuildConfig.probationTime - (now - first) / DAY_MS - 1;
    }

    private void checkLocalMusicExist() {
        // Skipped while a check is running or before the list manager is ready.
        if (checkingLocal || !ModMgr.getListMgr().isReady()) {
            return;
        }
        final MusicList list = ModMgr.getListMgr().getList("local.all");
        if (list == null || list.size() == 0) {
            return;
        }
        checkingLocal = true;
        // The worker iterates this copy, not the live list.
        final List<Music> musics = new ArrayList<Music>(list.toList());
        KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                final List<Music> missing = new ArrayList<Music>();
                final List<String> paths = new ArrayList<String>();
                for (Music music : musics) {
                    // A song with no path is never counted as missing.
                    if (music != null && !TextUtils.isEmpty(music.filePath) && !new File(music.filePath).exists()) {
                        missing.add(music);
                        paths.add(music.filePath);
                    }
                }
                MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
                    @Override
                    public void call() {
                        // Cleared before the empty check, so a check that finds nothing still lets
                        // the next refresh run one.
                        checkingLocal = false;
                        if (missing.isEmpty()) {
                            return;
                        }
                        ListHelp.removeFromLists(missing);
                        // The view may have been detached while the worker ran.
                        if (getView() != null) {
                            ((IMainView) getView()).onCheckLocalMusicExist(paths);
                        }
                    }
                });
            }
        });
    }

    public void detach(IView view) {
        // Only the attached view is dropped, so a late detach from an old view leaves a newer one
        // in place.
        if (getView() == view) {
            detachView();
        }
    }

    public void release() {
        activity = null;
    }
}
