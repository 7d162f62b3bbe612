package cn.zenrevik.mod.vipnew;

import android.content.Context;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.vipnew.DownloadChargeData;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeEntrance;
import cn.zenrevik.service.DownloadProxy.Quality;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the billing requests (MusicChargeTask) and answers at once what needs none: a local song,
 * or a file on the device while offline, is free (offline the player's own play-right check
 * decides); a vinyl song needs a login, and a paid vinyl song car VIP. A new play check replaces
 * the one still running, whose result would belong to another song.
 */
public class MusicChargeCheckImpl implements MusicChargeCheck {
    private final MusicChargeTaskListener taskListener;
    private MusicChargeTask playTask;

    public MusicChargeCheckImpl(MusicChargeTaskListener taskListener) {
        this.taskListener = taskListener;
    }

    @Override
    public boolean check(Context context, Music music, boolean fromVoice, int down) {
        if (music == null || music.musicId <= 0) {
            return false;
        }
        DownloadChargeData data = new DownloadChargeData(MusicChargeEntrance.SINGLE_DOWNLOAD, single(music), Quality.Q_LOW);
        data.downloadQuality = fromVoice;
        data.extra = down;
        start(new MusicChargeTask(data, taskListener));
        return true;
    }

    @Override
    public boolean checkPlay(List musicList, int pos, Quality quality, MusicChargeListener listener) {
        if (musicList == null || pos < 0 || pos >= musicList.size() || musicList.get(pos) == null) {
            return false;
        }
        if (playTask != null) {
            playTask.cancel();
            playTask = null;
        }
        Music music = (Music) musicList.get(pos);
        if (music.getMusicType() == 1 && !UserInfoHelper.isLoggedIn()) {
            listener.onChargeStatus(music, MusicChargeStatus.VinylNeedLogin, "");
            return false;
        }
        if (music.getMusicType() == 1 && music.payFlag != 0 && !MusicChargeUtils.isVipUser()) {
            listener.onChargeStatus(music, MusicChargeStatus.CarVip, "");
            return false;
        }
        if (music.musicId <= 0 || !NetworkStateUtil.isAvaliable() && KwFileUtils.isExist(music.filePath)) {
            listener.onChargeStatus(music, MusicChargeStatus.Free, "");
            return true;
        }
        playTask = new MusicChargeTask(new MusicChargeData("play", MusicChargeEntrance.SINGLE_LISTEN, single(music), quality), taskListener);
        start(playTask);
        return true;
    }

    private static List<Music> single(Music music) {
        List<Music> list = new ArrayList<Music>();
        list.add(music);
        return list;
    }

    /** The listener hears the start on the main thread, before the task's end and after a cancel. */
    private void start(final MusicChargeTask task) {
        MessageManager.getInstance().postNowMain(new Runnable() {
            @Override
            public void run() {
                taskListener.onMusicChargeStart(task.getData(), task);
            }
        });
        KwThreadPool.runThread(KwThreadPool.JobType.NET, task);
    }
}
