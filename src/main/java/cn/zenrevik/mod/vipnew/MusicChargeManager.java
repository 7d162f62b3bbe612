/*
 * Routes charge (permission) checks for playing and downloading music through one shared instance.
 * Callers start a check with checkCharge or checkPlayCharge, which hand off to a
 * MusicChargeCheckImpl built around the inner task listener, and that implementation reports back
 * start, success, fail or cancel. Start shows the main activity's progress bar and every outcome
 * hides it again. On success the returned list is first passed to the user info module according
 * to its action. The entrance then decides whether the listen path reports a MusicChargeStatus to
 * the listener saved by checkPlayCharge, or the download path starts the actual download.
 */
package cn.zenrevik.mod.vipnew;

import android.content.Context;
import android.widget.ProgressBar;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.bean.vipnew.DownloadChargeData;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.util.MusicListUtils;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.vendor.AutoVoiceController;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.AuthType;
import cn.zenrevik.service.DownloadProxy.Quality;

import com.prisanor.MainActivity;

import java.util.List;
import com.prisanor.R;

public class MusicChargeManager {
    /**
     * Eagerly created singleton; the constructor is private, so getInstance is the only way to
     * reach it.
     */
    private static MusicChargeManager instance = new MusicChargeManager();
    private MusicChargeCheck chargeCheck;
    /**
     * Receives results from chargeCheck; every callback calls hideLoading first, so the progress
     * bar never outlives the check.
     */
    private MusicChargeTaskListener taskListener = new MusicChargeTaskListener() {
        @Override
        public void onMusicChargeSuccess(MusicChargeData data, List musicList) {
            hideLoading();
            // Runs before the entrance switch, so a "play" or "download" list reaches the user
            // info module even for entrances the switch ignores.
            dispatchMusicList(data, musicList);
            switch (data.getChargeEntrance()) {
                case SINGLE_LISTEN:
                    handleListenCharge(data, data.getQuality());
                    return;
                case SINGLE_DOWNLOAD:
                case MUSIC_CLICK_DOWNLOAD:
                case MUSIC_AUTO_DOWNLOAD:
                    handleDownloadCharge(data);
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onMusicChargeFail(MusicChargeData data) {
            hideLoading();
            // Only the single-listen entrance reports failure to the listener; the download
            // entrances show a toast and report result code 1 to AutoVoiceController, and any
            // other entrance is dropped.
            switch (data.getChargeEntrance()) {
                case SINGLE_LISTEN:
                    notifyChargeFail(data);
                    return;
                case SINGLE_DOWNLOAD:
                case MUSIC_CLICK_DOWNLOAD:
                case BATCH_DOWNLOAD:
                    ToastUtil.showDefault("权限信息验证失败,请稍后再试");
                    AutoVoiceController.onDownloadResult(1, "权限信息验证失败,请稍后再试");
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onMusicChargeCancel() {
            hideLoading();
        }

        @Override
        public void onMusicChargeStart(MusicChargeData data, final MusicChargeTask task) {
            showLoading("请稍候", task);
        }
    };

    /**
     * Set by checkPlayCharge and read by the listen and fail handlers; it holds only the latest
     * play listener, so results go to whichever listener was registered last.
     */
    private MusicChargeListener chargeListener = null;

    private MusicChargeManager() {
        // taskListener is initialised before the constructor body runs, so it is non-null when
        // passed here.
        this.chargeCheck = new MusicChargeCheckImpl(this.taskListener);
    }

    public static MusicChargeManager getInstance() {
        return instance;
    }

    /**
     * Resets the selection flag and sets type to 0; reached only for the song, album and VIP
     * charge types, because the other cases return early.
     */
    private void clearChargeFlags(Music music) {
        music.selected = false;
        music.type = 0;
    }

    /**
     * Thin pass-through; the entrance value later decides how taskListener routes the result.
     */
    public boolean checkCharge(Context context, Music music, boolean checkTingCoin, int entrance) {
        return this.chargeCheck.check(context, music, checkTingCoin, entrance);
    }

    public boolean checkPlayCharge(List musicList, int pos, MusicChargeListener listener) {
        Quality quality;
        // A null list or an out-of-range pos falls back to the global play quality, e.g. pos 5 on
        // a 5-element list uses getPlayQuality because size <= pos.
        if (musicList == null || musicList.size() <= pos) {
            quality = QualityUtils.getPlayQuality();
        } else {
            quality = QualityUtils.getPlayQualityNew((Music) musicList.get(pos));
        }
        // Stored before the check starts so the later callbacks can find it.
        this.chargeListener = listener;
        return this.chargeCheck.checkPlay(musicList, pos, quality, listener);
    }

    /**
     * Reports the first song's charge status to the play listener at the requested quality, capped
     * by the best quality the song actually offers.
     */
    private void handleListenCharge(MusicChargeData chargeData, Quality quality) {
        boolean highQuality = false;
        List<Music> musicList = chargeData.getMusicList();
        chargeData.ensureLoaded();
        // Only the first song is examined; an empty list produces no callback at all.
        if (musicList.size() != 0) {
            Music music = (Music) musicList.get(0);
            NetResource maxBitrateResource = music.getMaxBitrateResource();
            if (maxBitrateResource != null) {
                Quality maxQuality = QualityUtils.musicQualityToDownloadQuality(maxBitrateResource.quality);
                // A lower ordinal counts as a lower quality: if the best resource maps to ordinal
                // 2 and ordinal 4 was requested, the auth result for ordinal 2 is used.
                if (maxQuality.ordinal() < quality.ordinal()) {
                    quality = maxQuality;
                }
            }
            MusicAuthResult authResult = music.authInfo.getAuthResult(quality);
            switch (authResult.chargeType) {
                case SONG:
                    this.chargeListener.onChargeStatus(music, MusicChargeStatus.Song, "");
                    break;
                case ALBUM:
                    this.chargeListener.onChargeStatus(music, MusicChargeStatus.Album, "");
                    break;
                case VIP:
                case SONG_VIP:
                case ALBUM_VIP:
                    // VIP-type charges are reported as free to users who already hold VIP.
                    if (MusicChargeUtils.isVipUser()) {
                        this.chargeListener.onChargeStatus(music, MusicChargeStatus.Free, "");
                        break;
                    }
                    this.chargeListener.onChargeStatus(music, MusicChargeStatus.VIP, "");
                    break;
                case FREE:
                    // Compares the quality's ordinal with the ordinal of MusicQuality.PERFECT, so
                    // any quality ranked past that position counts as high.
                    if (quality.ordinal() > MusicQuality.PERFECT.ordinal()) {
                        highQuality = true;
                    }
                    // Free songs above the perfect quality still need a VIP for non-VIP users
                    if (highQuality && !MusicChargeUtils.isVipUser()) {
                        // The dialog takes the place of the listener callback, so the listener
                        // hears nothing in this case.
                        MusicChargeDialogUtils.showChargeEntranceDialog(music, null, authResult, chargeData, quality);
                        return;
                    }
                    this.chargeListener.onChargeStatus(music, MusicChargeStatus.Free, "");
                    return;
                case VIP_BUY:
                case SONG_BUY:
                case ALBUM_BUY:
                    // Charge types that are already bought are reported as free.
                    this.chargeListener.onChargeStatus(music, MusicChargeStatus.Free, "");
                    return;
            }
            clearChargeFlags(music);
        }
    }

    /**
     * Starts the real download of the first song once the charge check passes, unless its package
     * has expired.
     */
    private void handleDownloadCharge(MusicChargeData chargeData) {
        if (chargeData != null && chargeData.getMusicList() != null) {
            // Only DownloadChargeData carries the download quality and extra that are used below.
            if (!(chargeData instanceof DownloadChargeData)) {
                return;
            }
            if (chargeData.getMusicList().size() > 0) {
                Music music = (Music) chargeData.getMusicList().get(0);
                MusicAuthResult authResult = null;
                if (music != null) {
                    // The expiry check uses the low-quality auth entry whatever download quality
                    // was requested.
                    authResult = music.authInfo.findAuthResult(Quality.Q_LOW);
                }
                boolean checkAndShowExpiredDialog = false;
                if (authResult != null) {
                    checkAndShowExpiredDialog = MusicChargeDialogUtils.checkAndShowExpiredDialog(true, chargeData, authResult.chargeType, AuthType.DOWNLOAD, null);
                }
                if (checkAndShowExpiredDialog) {
                    // Code 10 tells the voice controller that the download stopped because the
                    // package expired.
                    AutoVoiceController.onDownloadResult(10, "音乐包已过期");
                    return;
                }
                MainActivity activity = MainActivity.getInstance();
                // Without a live main activity the download is skipped and no feedback is given.
                if (activity != null && !activity.isFinishing()) {
                    MusicListUtils.downloadMusicInner(activity, (Music) chargeData.getMusicList().get(0), ((DownloadChargeData) chargeData).downloadQuality, chargeData, ((DownloadChargeData) chargeData).extra);
                }
            }
        }
    }

    private void dispatchMusicList(MusicChargeData chargeData, List musicList) {
        if (musicList != null) {
            // Any other action leaves the list undispatched.
            if ("play".equals(chargeData.getAction())) {
                ModMgr.getUserInfoMgr().playList(musicList);
            } else if ("download".equals(chargeData.getAction())) {
                ModMgr.getUserInfoMgr().downloadList(musicList);
            }
        }
    }

    public void hideLoading() {
        MainActivity activity = MainActivity.getInstance();
        if (activity != null && !activity.isFinishing()) {
            // Any error while finding or hiding the view is caught and printed, so a result
            // callback never throws from here.
            try {
                // loading progress bar of the main activity
                ProgressBar uiLoading = (ProgressBar) activity.findViewById(R.id.main_progress);
                if (uiLoading != null) {
                    // 8 is View.GONE.
                    uiLoading.setVisibility(8);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void showLoading(String msg, final MusicChargeTask task) {
        MainActivity activity = MainActivity.getInstance();
        if (activity != null && !activity.isFinishing()) {
            // Hides first so that showing always starts from the hidden state; unlike hideLoading,
            // this lookup is not wrapped in a try.
            hideLoading();
            // loading progress bar of the main activity
            ProgressBar uiLoading = (ProgressBar) activity.findViewById(R.id.main_progress);
            if (uiLoading != null) {
                // 0 is View.VISIBLE.
                uiLoading.setVisibility(0);
            }
        }
    }

    final void notifyChargeFail(MusicChargeData chargeData) {
        List<Music> musicList = chargeData.getMusicList();
        // Sends the fixed message "请求失败" for the first song; an empty list sends nothing.
        if (musicList.size() != 0) {
            this.chargeListener.onChargeStatus((Music) musicList.get(0), MusicChargeStatus.Fail, "请求失败");
        }
    }
}
