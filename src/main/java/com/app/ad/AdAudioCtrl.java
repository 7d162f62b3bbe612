/*
 * Holds one controller for two jobs that use separate fields: playing a splash ad's cached audio
 * file, and an icon added over the main activity. Playback reports start and complete events to
 * the media's tracking URL. finish releases the player and calls the current observer once. The
 * icon follows observer messages: show and carousel set the entity to show, hide clears it, and
 * updateIcon builds or refreshes the view. mainInit attaches the observer and release detaches it.
 */
package com.app.ad;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IAudioAdIconObserver;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr;

import com.app.ad.entity.AdEntity;
import com.app.ad.entity.AdIconEntity;
import com.app.ad.entity.AdImgEntity;

/**
 * 开屏广告的声音（缓存的音频素材）及其上报；主界面上音频广告图标的显示。
 */
public class AdAudioCtrl {

    /** 广告声音播完 */
    public interface IAdObserver {
        void onAdPlayComplete();
    }

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static AdAudioCtrl instance;

    private MediaPlayer player;
    private AdImgEntity media;
    private String errorUrl;
    private IAdObserver adObserver;
    private Activity mainActivity;
    private LinearLayout iconView;
    /**
     * Starts true, so an icon shows as soon as one arrives, until a page turns icons off.
     */
    private boolean iconVisible = true;
    private AdIconEntity shownIcon;

    public static synchronized AdAudioCtrl getInstance() {
        if (instance == null) {
            instance = new AdAudioCtrl();
        }
        return instance;
    }

    public void setErrorUrl(String url) {
        errorUrl = url;
    }

    public void setAdObserver(IAdObserver observer) {
        adObserver = observer;
    }

    /** 播放广告的音频素材（TencentAdController 已缓存） */
    public void playAudioAd(AdEntity ad, AdImgEntity media) {
        if (media == null) {
            return;
        }
        // Any earlier player is stopped and released first.
        stopMedia();
        this.media = media;
        try {
            player = new MediaPlayer();
            // Plays the local file that TencentAdController derives from the resource URL.
            player.setDataSource(TencentAdController.getSavePath(media.staticResource));
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playEvents("complete");
                    finish();
                }
            });
            // prepare runs synchronously on the local file; any failure while setting up,
            // preparing or starting lands in the catch below.
            player.prepare();
            player.start();
            playEvents("start");
        } catch (Exception e) {
            LogMgr.e("AdAudioCtrl", e.toString());
            // A failure is reported to the URL set through setErrorUrl, then finish runs, so the
            // observer is still told that playback is over.
            AdserviceLogMgr.cgiReport(errorUrl, "action=audioAd:play");
            finish();
        }
    }

    public boolean isPlaying() {
        try {
            // isPlaying throws IllegalStateException on a player in an invalid state; that counts
            // as not playing.
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void stopMedia() {
        if (player != null) {
            try {
                // stop can throw in some player states; the error is logged and finish still
                // releases the player.
                player.stop();
            } catch (IllegalStateException e) {
                LogMgr.e("AdAudioCtrl", e.toString());
            }
            finish();
        }
    }

    /** 上报广告音频的播放事件（start、complete、skip...） */
    public void playEvents(String event) {
        if (media != null) {
            // Sends action=<event> to the media's trackingEvents; nothing is sent before any media
            // has been played.
            AdserviceLogMgr.cgiReport(media.trackingEvents, "action=" + event);
        }
    }

    private void finish() {
        if (player != null) {
            player.release();
            player = null;
        }
        // The observer is cleared before it is called, so a second finish, e.g. stopMedia after
        // completion, does not notify it again.
        IAdObserver observer = adObserver;
        adObserver = null;
        if (observer != null) {
            observer.onAdPlayComplete();
        }
    }

    /** 主界面：显示音频广告的图标 */
    public void mainInit(Activity activity) {
        mainActivity = activity;
        // A new main activity needs its own icon view, so the old one is dropped and updateIcon
        // builds a new one.
        iconView = null; // the icon of an earlier main screen went with it
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_AUDIOAD_ICON, iconObserver);
    }

    /** 当前页面是否允许显示广告图标 */
    public void setAudioAdIconVisible(boolean visible) {
        iconVisible = visible;
        updateIcon();
    }

    public void release() {
        // With the activity cleared, later calls to updateIcon return at once.
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_AUDIOAD_ICON, iconObserver);
        iconView = null;
        mainActivity = null;
        shownIcon = null;
    }

    /** The icon (its picture above its label) at the top right of the main activity; a click opens the ad. */
    private void updateIcon() {
        if (mainActivity == null) {
            return;
        }
        // The view is built on first use, once an icon is set; the picture is 48 dp square, e.g.
        // 144 px at density 3.0.
        if (iconView == null && shownIcon != null) {
            iconView = new LinearLayout(mainActivity);
            iconView.setOrientation(LinearLayout.VERTICAL);
            iconView.setGravity(Gravity.CENTER_HORIZONTAL);
            int size = (int) (48 * mainActivity.getResources().getDisplayMetrics().density);
            iconView.addView(new ImageView(mainActivity), new LinearLayout.LayoutParams(size, size));
            iconView.addView(new TextView(mainActivity));
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shownIcon != null) {
                        TencentAudioAdMgr.onClickAdIcon(shownIcon.adImgEntity);
                    }
                }
            });
            // Added on top of the activity's content, at its top end corner.
            mainActivity.addContentView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        }
        if (iconView != null) {
            AdImgEntity img = shownIcon == null ? null : shownIcon.adImgEntity;
            // The picture is loaded only when its URL differs from the one kept in the tag, so
            // repeated show messages do not reload the same image.
            if (img != null && !TextUtils.isEmpty(img.staticResource) && !img.staticResource.equals(iconView.getTag())) {
                iconView.setTag(img.staticResource);
                Glide.with(mainActivity.getApplicationContext()).load(Utils.getGlideUrl(img.staticResource)).into((ImageView) iconView.getChildAt(0));
            }
            ((TextView) iconView.getChildAt(1)).setText(shownIcon == null ? "" : shownIcon.lable);
            // Shown only when pages allow icons and one is set; a hide message keeps the view but
            // sets it to GONE.
            iconView.setVisibility(iconVisible && shownIcon != null ? View.VISIBLE : View.GONE);
        }
    }

    private final IAudioAdIconObserver iconObserver = new IAudioAdIconObserver() {
        @Override
        public void IAudioAd_ShowIcon(AdIconEntity adIcon) {
            shownIcon = adIcon;
            updateIcon();
        }

        @Override
        public void IAudioAd_HidIcon(AdIconEntity adIcon) {
            shownIcon = null;
            updateIcon();
        }

        @Override
        public void IAudioAd_CarouselIcons(AdIconEntity adIcon) {
            shownIcon = adIcon;
            updateIcon();
        }

        // Changes to the heap are ignored; only show, hide and carousel messages change what is
        // shown.
        @Override
        public void IAudioAd_HeapIconsChanged(AdIconEntity oldIcon, int oldPriority, AdIconEntity newIcon, int newPriority) {
        }
    };
}
