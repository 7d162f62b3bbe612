/*
 * Every broadcast to the assistant goes through the static methods here. Result broadcasts carry
 * the same code and msg extras through send, while play state uses its own extras. The nested view
 * takes the pay state of one song from DownloadPayPresenter and turns each answer into either a
 * download or one result broadcast. Creating that view is what starts the whole check, because the
 * constructor requests the pay state at once. The methods send and do not wait, so the assistant
 * pairs requests and results by action only.
 */
package cn.zenrevik.mod.vendor;

import android.content.Context;
import android.content.Intent;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.mod.vipnew.VipEncryptUtil;
import cn.zenrevik.service.DownloadProxy.Quality;
import cn.zenrevik.ui.presenter.DownloadPayPresenter;
import cn.zenrevik.ui.view.IDownloadPayView;

import com.prisanor.App;
import com.prisanor.KwCarPlay;

/**
 * Bridge to the car's voice assistant. Its commands come in to KwCarPlay's receiver
 * (KwCarPlay.ACTION_VOICE); what they lead to goes back to it as the broadcasts here, each with a
 * "code" (0 done; 1 failed, 2 download quota used up, 3 no storage, 6 no network, 7 no data, 10
 * VIP only, 11 paid song) and a "msg".
 */
public class AutoVoiceController {
    private static final String TAG = "AutoVoiceController";
    /**
     * Every action here shares this prefix, so the assistant can filter all of them by it.
     */
    private static final String ACTION = "cn.zenrevik.kwmusicauto.voice.";
    /** "pkg", "action" and the "cmds" the app takes. */
    public static final String ACTION_REGISTER = ACTION + "REGISTER";
    public static final String ACTION_SEARCH_RESULT = ACTION + "SEARCH_RESULT";
    public static final String ACTION_DOWNLOAD_RESULT = ACTION + "DOWNLOAD_RESULT";
    /** "state" 0 stopped or failed, 1 paused, 2 playing, with the song's "name" and "artist". */
    public static final String ACTION_PLAY_STATE = ACTION + "PLAY_STATE";

    /** Offers the assistant the app's voice commands. */
    public static void requestVoiceList(Context context) {
        // "pkg" identifies the sender, and "action" tells the assistant which broadcast to use
        // when sending commands back to KwCarPlay.
        context.sendBroadcast(new Intent(ACTION_REGISTER).putExtra("pkg", context.getPackageName())
                .putExtra("action", KwCarPlay.ACTION_VOICE)
                .putExtra("cmds", new String[]{"search", "lyric", "theme", "scene", "download"}));
    }

    /**
     * Same as sendSearchResult, but for callers that hold no Context, so it uses the App instance.
     */
    public static void respondSearchResult(int code, String msg) {
        sendSearchResult(App.getInstance(), code, msg);
    }

    public static void sendSearchResult(Context context, int code, String msg) {
        send(context, ACTION_SEARCH_RESULT, code, msg);
    }

    /**
     * Every download outcome, from the view below or elsewhere, goes through here with code and
     * msg.
     */
    public static void onDownloadResult(int code, String msg) {
        send(App.getInstance(), ACTION_DOWNLOAD_RESULT, code, msg);
    }

    public static void onPlayStateChanged(int state, Music music) {
        // With a null music only the state is sent, without "name" or "artist".
        Intent intent = new Intent(ACTION_PLAY_STATE).putExtra("state", state);
        if (music != null) {
            intent.putExtra("name", music.name).putExtra("artist", music.artist);
        }
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * A null context falls back to the App instance, so callers can pass null.
     */
    private static void send(Context context, String action, int code, String msg) {
        LogMgr.d(TAG, action + " " + code + " " + msg);
        (context != null ? context : App.getInstance()).sendBroadcast(new Intent(action).putExtra("code", code)
                .putExtra("msg", msg));
    }

    /**
     * The voice side's download dialog: it takes the pay state of a song as DownloadDialog does, but
     * downloads at the configured quality without asking, or reports why it cannot.
     */
    public static class AutoVoiceDownloadPlayView implements IDownloadPayView {
        /**
         * The song is fixed per view; one view answers for one download request.
         */
        private final Music music;
        private final DownloadPayPresenter presenter = new DownloadPayPresenter();

        /**
         * The view is registered before getDownloadPayMsg so the presenter's answer reaches this
         * view, and the check starts as soon as the object exists.
         */
        public AutoVoiceDownloadPlayView(Music music) {
            this.music = music;
            presenter.setDownloadPayView(this);
            presenter.getDownloadPayMsg(music);
        }

        private void download(boolean takeCost) {
            // The quality ids of DownloadQualitySelectDialog (0 auto ... 4 lossless) are the ordinals.
            int id = ConfMgr.getIntValue("", "new_music_quality_when_download", 0);
            // An id outside 0 to 4 falls back to ordinal 0. For example, a stored 7 downloads at
            // ordinal 0, the auto quality.
            Quality quality = Quality.values()[id >= 0 && id <= 4 ? id : 0];
            // A user without VIP who asks for perfect or lossless gets code 10, and nothing is
            // downloaded.
            if (!MusicChargeUtils.isVipUser() && (quality == Quality.Q_PERFECT || quality == Quality.Q_LOSSLESS)) {
                onDownloadResult(10, "仅 VIP 支持");
            } else {
                presenter.downloadSingMusic(takeCost, music, quality);
            }
        }

        /**
         * The song is encrypted before the download starts, in place on the same Music object.
         */
        private void vipDownload(boolean takeCost) {
            VipEncryptUtil.encrypt(music);
            download(takeCost);
        }

        @Override
        public void downloadResult(Music music, Quality quality, int result) {
            // Result 0 (started) and -2 (already downloaded) both report code 0; any other result
            // reports 1 with the message of an existing task.
            onDownloadResult(result == 0 || result == -2 ? 0 : 1,
                    result == 0 ? "开始下载" : result == -2 ? "歌曲文件已下载" : "下载任务已存在");
        }

        @Override
        public void refreshViewForFree() {
            // Free, already bought singly, and album bought: download with takeCost false.
            download(false);
        }

        @Override
        public void refreshViewForSongHasPay() {
            download(false);
        }

        @Override
        public void refreshViewForAlbumHasPay(MusicAuthResult result) {
            download(false);
        }

        @Override
        public void refreshViewForHasPayByVip(MusicAuthResult result) {
            // Covered by the membership: downloaded encrypted with takeCost false, while the next
            // case passes true.
            vipDownload(false);
        }

        @Override
        public void refreshViewForVipHasOpenVip(MusicAuthResult result) {
            vipDownload(true);
        }

        @Override
        public void refreshViewForOpenVip(MusicAuthResult result) {
            // States that need a membership report code 10 and download nothing.
            onDownloadResult(10, "仅 VIP 支持");
        }

        @Override
        public void refreshViewForSongOrVip(MusicAuthResult result) {
            onDownloadResult(10, "仅 VIP 支持");
        }

        @Override
        public void refreshViewForPayAlbumOrVip(MusicAuthResult result) {
            onDownloadResult(10, "仅 VIP 支持");
        }

        @Override
        public void refreshViewForPaySong(MusicAuthResult result) {
            // Songs or albums bought separately report code 11.
            onDownloadResult(11, "该单曲需单独付费");
        }

        @Override
        public void refreshViewForPayAlbum(MusicAuthResult result) {
            onDownloadResult(11, "该专辑需单独付费");
        }

        @Override
        public void refreshViewForVipNoEnoughAndNoUpgrade(MusicAuthResult result) {
            // All six quota cases report code 2, whether or not an upgrade is possible.
            onDownloadResult(2, "下载额度不足");
        }

        @Override
        public void refreshViewForVipNoEnoughAndCanUpgrade(MusicAuthResult result) {
            onDownloadResult(2, "下载额度不足");
        }

        @Override
        public void refreshViewForVipOrSongNoEnoughAndNoUpgrade(MusicAuthResult result) {
            onDownloadResult(2, "下载额度不足");
        }

        @Override
        public void refreshViewForVipOrSongNoEnoughAndCanUpgrade(MusicAuthResult result) {
            onDownloadResult(2, "下载额度不足");
        }

        @Override
        public void refreshViewForVipOrAlbumNoEnoughAndNoUpgrade(MusicAuthResult result) {
            onDownloadResult(2, "下载额度不足");
        }

        @Override
        public void refreshViewForVipOrAlbumNoEnoughAndCanUpgrade(MusicAuthResult result) {
            onDownloadResult(2, "下载额度不足");
        }
    }
}
