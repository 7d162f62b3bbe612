/*
 * Fetches a song's available quality resources from the server and reports the outcome to a
 * CheckMusicQualityListener. fetchMusicQuality builds an encrypted query from the song id, sets
 * isSend and starts an async GET whose callbacks arrive on the main looper. IHttpNotifyFinish
 * clears isSend, parses the response into the song with addResourcesFromSetString and calls
 * onSuccess or onFailed. IHttpNotifyFailed clears isSend and calls onFailed. curMusic and
 * mListener hold the request between the call and its callbacks, so one instance serves one fetch
 * at a time.
 */
package cn.zenrevik.base.util;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.crypt.Base64Coder;
import cn.zenrevik.base.crypt.KuwoDES;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.IHttpNotify;
import cn.zenrevik.base.log.LogMgr;

import com.prisanor.MainActivity;

import java.util.Collection;

public class MusicQualityUtils implements IHttpNotify {
    private static final String TAG = "MusicQualityUtils";
    private static final int TIME_OUT = 10000;
    private Music curMusic;
    private ProgressDialog progress = null;
    private CheckMusicQualityListener mListener;
    private HttpSession httpSession = null;
    /**
     * Makes further fetch calls do nothing while a request is in flight; both the finish and
     * failure callbacks clear it, after which the instance can fetch again.
     */
    private boolean isSend = false;

    public MusicQualityUtils() {
    }

    public void fetchMusicQuality(Music music, CheckMusicQualityListener listener) {
        if (!this.isSend) {
            // A null song or one with no positive id gets a toast and no callback, since the
            // listener is never stored.
            if (music != null && music.musicId > 0L) {
                this.curMusic = music;
                this.mListener = listener;
                // query is DES-encrypted and Base64-encoded before being appended to the host
                StringBuffer sb = new StringBuffer();
                sb.append("type=audio_res").append("&rid=").append(music.musicId);
                byte[] bytes = sb.toString().getBytes();
                byte[] cipher = KuwoDES.encrypt(bytes, bytes.length, KuwoDES.SECRET_KEY, KuwoDES.SECRET_KEY_LENGTH);
                byte[] base64 = Base64Coder.encode(cipher, cipher.length);
                String des = new String(base64);
                String url = UrlManagerUtils.Host_N + des;
                this.isSend = true;
                // The 10000 ms timeout given here is the same value as TIME_OUT.
                this.httpSession = new HttpSession(10000L);
                // the callbacks build a dialog and show toasts: they run on the main thread
                this.httpSession.setHandler(new Handler(Looper.getMainLooper()));
                this.httpSession.asyncGet(url, this);
            } else {
                ToastUtil.showDefault("该歌曲不能下载");
            }
        }
    }

    @Override
    public void IHttpNotifyStart(HttpSession session, int id, HttpResult header) {
        // The progress dialog is built but never shown here; the finish and failure callbacks only
        // dismiss it.
        this.progress = new ProgressDialog(MainActivity.getInstance());
        this.progress.setProgressStyle(0);
        this.progress.setMessage("正在获取...");
    }

    @Override
    public void IHttpNotifyProgress(HttpSession session, int bytesWrite, int bytesTotal, byte[] data, int index) {
    }

    @Override
    public void IHttpNotifyFailed(HttpSession session, HttpResult result) {
        String errorMsg = "http async get failed";
        // The message changes only when the result carries an error; onFailed runs after isSend is
        // cleared, so the listener could start a new fetch.
        if (result != null && result.error != null) {
            result.error.printStackTrace();
            errorMsg = "fetchMusicQuality failed";
        }

        LogMgr.e("MusicQualityUtils", errorMsg);
        if (this.progress != null) {
            this.progress.dismiss();
        }

        this.isSend = false;
        if (this.mListener != null) {
            this.mListener.onFailed();
        }

        ToastUtil.showDefault("获取音质资源失败");
    }

    @Override
    public void IHttpNotifyFinish(HttpSession session, HttpResult result) {
        if (this.progress != null) {
            this.progress.dismiss();
        }

        this.isSend = false;
        // A missing, failed or text-less result calls neither listener method, though isSend is
        // already cleared.
        if (result != null && result.isSuccess() && result.getUtf8String() != null) {
            String response = result.getUtf8String();
            int parseRet = this.curMusic.addResourcesFromSetString(response);
            Collection collection = this.curMusic.getResources();
            // Counts as success when the parse added resources or the song already has some.
            if (parseRet > 0 || collection != null && collection.size() > 0) {
                if (this.mListener != null) {
                    this.mListener.onSuccess();
                }
            } else {
                if (this.mListener != null) {
                    this.mListener.onFailed();
                }

                LogMgr.e("MusicQualityUtils", "fetchMusicQuality parseResource failed");
                ToastUtil.showDefault("获取音质资源失败");
            }
        }

    }

    /**
     * Hears whether the song's quality list (its resources) could be had.
     */
    public interface CheckMusicQualityListener {
        void onSuccess();

        void onFailed();
    }
}
