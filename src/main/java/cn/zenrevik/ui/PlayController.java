package cn.zenrevik.ui;

import com.prisanor.R;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.uilib.loadview.LoadView;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ViewChangeAnimationUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IDayNightSwitchObserver;
import cn.zenrevik.core.observers.ISkinManagerObserver;
import cn.zenrevik.core.observers.ext.LyricsObserver;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.mod.skin.SkinHighColorUtil;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.PlayProxy;

/**
 * Binds the play bar views of the given activity and registers itself with the message manager and
 * the ad manager on construction. Call release() to undo those registrations.
 */
public class PlayController implements TencentAudioAdMgr.PlayAdProgressObserver {

    private View.OnClickListener _onClickListener = new ClickListener(this);

    private PlayControlObserver playControlObserver = new PlayControlListener(this);

    private View layoutPlayController;
    private View ivBackground;
    ImageView ivNowPlayingState;
    private ImageView ivCover;
    private ImageView ivPre;
    private ImageView ivPlayPause;
    private ImageView ivNext;
    private LoadView lvLoading;
    public boolean bshowloading = false;
    private View toNowPlaying;
    private TextView tvSongName;
    private TextView tvArtist;
    private TextView owlItemName;
    private ImageView carLogo;

    private ValueAnimator animator = null;

    /**
     * Ends a running switch animation so it reaches its end state before a new one starts.
     * Otherwise two animators would drive the same pair of views at once.
     */
    private void endLastAnimatorIfNeeded() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    /**
     * The callback arguments are ignored. Each lyrics load simply refreshes song name and artist,
     * and a null now-playing track leaves the texts as they are.
     */
    private LyricsObserver lyricsObserver = new LyricsObserver() {
        @Override
        public void ILyricObserver_HeadPic(LyricsDefine.DownloadStatus status, Bitmap bitmap) {
            setCover(bitmap); // the bar's earlier cover may have been recycled
        }

        @Override
        public void IPlayerLyricsObserver_LoadFromService(final long cookie, final View lyricsView,
                final View whole, final boolean toCur, boolean needBackground) {
            Music music = ModMgr.getPlayControl().getNowPlayingMusic();
            if (music != null) {
                tvSongName.setText(music.name);
                tvArtist.setText(music.artist);
            }
        }
    };

    private ISkinManagerObserver skinManagerObserver = new ISkinManagerObserver() {

        @Override
        public void IOnSkinManagerObserver_OnChangeSkinEnd() {
            onUpdateSkin();
        }
    };

    private IDayNightSwitchObserver dayNightSwitchObserver = new IDayNightSwitchObserver() {
        @Override
        public void IDayNightSwitchOb_Switch(IDayNightSwitchObserver.DayNight dayNight) {
            if (SceneMgr.isDayMode()) {
                useDayMode();
            } else {
                useDefaultMode();
            }
        }
    };

    /**
     * Every looked-up view except carLogo is used without a null check, so the activity layout
     * must contain them. carLogo is only looked up in landscape and stays null in portrait.
     */
    public PlayController(Activity activity) {
        layoutPlayController = activity.findViewById(R.id.rlPlayController);

        ivBackground = activity.findViewById(R.id.ivBackground);
        ivNowPlayingState = (ImageView) activity.findViewById(R.id.ivNowPlayingState);
        ivCover = (ImageView) activity.findViewById(R.id.ivCover);
        ivPre = (ImageView) activity.findViewById(R.id.ivPre);
        ivPlayPause = (ImageView) activity.findViewById(R.id.ivPlayPause);
        ivNext = (ImageView) activity.findViewById(R.id.ivNext);
        lvLoading = (LoadView) activity.findViewById(R.id.lvLoading);
        tvSongName = (TextView) activity.findViewById(R.id.tvSongName);
        tvArtist = (TextView) activity.findViewById(R.id.tvArtist);
        owlItemName = (TextView) activity.findViewById(R.id.owlItemName);
        refreshCarEddect();

        toNowPlaying = activity.findViewById(R.id.llMusicIcon);
        toNowPlaying.setOnClickListener(_onClickListener);

        if (DeviceUtils.isLandscape(activity.getResources())) {
            carLogo = (ImageView) activity.findViewById(R.id.carLogo);
        }

        ivPre.setOnClickListener(_onClickListener);
        ivPlayPause.setOnClickListener(_onClickListener);
        ivNext.setOnClickListener(_onClickListener);

        // Observers are registered only after all views are found, because their callbacks write
        // to those views.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_SKINMANAGER, skinManagerObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LYRICS, lyricsObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_TIMER, dayNightSwitchObserver);

        updateName();
        // onUpdateSkin calls updateName again, so the name is set twice during construction.
        onUpdateSkin();

        TencentAudioAdMgr.getInstance().addProgressObserver(this);
    }

    public void refreshCarEddect() {
        // Posts CarEffectRunner after 200 ms, only when the current track is not vinyl and the
        // sound effect setting equals 6.
        if (!PlayMusicHelper.currentMusicIsVinyl()
                && ConfMgr.getIntValue("appconfig", "key_sound_effect", SettingsDefualtValueUtls.getEffectMode()) == 6) {
            MessageManager.getInstance().postDelayed(200, new CarEffectRunner(this));
        }
    }

    /**
     * Always returns false.
     */
    public boolean onBackClick() {
        return false;
    }

    /**
     * 注销所有观察者
     */
    public void release() {
        TencentAudioAdMgr.getInstance().removeProgressObserver(this);

        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_SKINMANAGER, skinManagerObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LYRICS, lyricsObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_TIMER, dayNightSwitchObserver);
    }

    /**
     * 控制播放控制区的整体的 visibility
     */
    public void setVisibility(int visibility) {
        layoutPlayController.setVisibility(visibility);
        // The now-playing entry is hidden together with the bar.
        toNowPlaying.setVisibility(visibility);
    }

    /**
     * Does nothing when either view is null or the state is unchanged, so repeated calls with the
     * same value never restart the animation. bshowloading is public; writing it directly makes
     * the next matching call a no-op.
     */
    public void showLoading(boolean bshow) {
        if (lvLoading == null || ivPlayPause == null) {
            return;
        }

        if (bshowloading != bshow) {
            bshowloading = bshow;
            if (bshow) {
                endLastAnimatorIfNeeded();

                animator = ViewChangeAnimationUtils.animationSwitch(lvLoading, ivPlayPause, false);
            } else {

                endLastAnimatorIfNeeded();
                // Same switch with the two views and the flag reversed, bringing the play/pause
                // button back.
                animator = ViewChangeAnimationUtils.animationSwitch(ivPlayPause, lvLoading, true);

            }
        }
    }

    @Override
    public void onPlayAdProgress(int start, int curPostion, int leftTime) {
        checkAdSkip();
    }

    /**
     * The skip offset is multiplied by 1000 before being compared with the play position. With
     * offset 5, next is enabled from position 5000 on. An offset of 0 keeps it enabled.
     */
    final void checkAdSkip() {
        int offset = TencentAudioAdMgr.getInstance().getCurrentSkipoffset();
        int curProgress = ModMgr.getPlayControl().getCurrentPos();
        boolean shouldSkip = curProgress >= offset * 1000;
        if (shouldSkip) {
            Utils.enableView(ivNext);
        } else {
            Utils.disableView(ivNext);
        }
    }

    /**
     * While playing, shows a looping animated indicator. Otherwise shows a static frame. The tint
     * colour follows day or night mode.
     */
    final void changePlayPauseButton(boolean isPlaying) {
        if (isPlaying)
        {
            ivNowPlayingState.setImageResource(R.drawable.anim_aplny_item);
            // The cast requires anim_aplny_item to be an AnimationDrawable, or it throws
            // ClassCastException.
            AnimationDrawable drawable = (AnimationDrawable) ivNowPlayingState.getDrawable();
            drawable.setOneShot(false);
            drawable.start();
            if (SceneMgr.isDayMode()) {
                ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_btn_play_nownum_day));
                SkinHighColorUtil.getInstance().applyColorFilter(drawable, SkinMgr.getInstance().getSkinColor(R.color.skin_main_color));
            } else {
                ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_btn_play_nownum));
                SkinHighColorUtil.getInstance().applyColorFilter(drawable, SkinMgr.getInstance().getSkinColor(R.color.skin_button_color));
            }
        } else {
            ivNowPlayingState.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_aplny_1));
            Drawable playButtonDrawable = ivNowPlayingState.getDrawable();
            if (SceneMgr.isDayMode()) {
                ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_btn_pause_nownum_day));
                // The play/pause icon is already set; only the tint is skipped when the skin has
                // no frame.
                if (playButtonDrawable == null) {
                    return;
                }
                SkinHighColorUtil.getInstance().applyColorFilter(playButtonDrawable, SkinMgr.getInstance().getSkinColor(R.color.skin_main_color));
            } else {
                ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_btn_pause_nownum));
                if (playButtonDrawable == null) {
                    return;
                }
                SkinHighColorUtil.getInstance().applyColorFilter(playButtonDrawable, SkinMgr.getInstance().getSkinColor(R.color.skin_button_color));
            }
        }
    }

    /**
     * The default texts are shown unless both the list and the track exist. In that case the cover
     * falls back to the default image and the state icon is hidden.
     */
    final void updateName() {
        String songName = "陪着我 不要停";
        String artist = "示例播放器";

        Music currentMusic = ModMgr.getPlayControl().getNowPlayingMusic();
        MusicList list = ModMgr.getPlayControl().getNowPlayingList();
        if (list != null && currentMusic != null) {
            ivNowPlayingState.setVisibility(View.VISIBLE);
            if (currentMusic != null) {
                songName = currentMusic.name;
                artist = currentMusic.artist;
                setCover(ModMgr.getLyricsMgr().getCoverBitmap());
            }
        } else {
            setCover(null);
            ivNowPlayingState.setVisibility(View.GONE);
        }
        tvSongName.setText(songName);
        tvArtist.setText(artist);

        ModMgr.getPlayControl().getStatus();
    }

    final void setCover(Bitmap bitmap) {
        // A recycled bitmap cannot be drawn, so it takes the default image like null.
        if (bitmap == null || bitmap.isRecycled()) {
            ivCover.setImageResource(R.drawable.skin_default_large);
        } else {
            ivCover.setImageBitmap(bitmap);
        }
    }

    final void onUpdateSkin() {
        if (SceneMgr.isDayMode()) { // 白天
            useDayMode();
        } else {
            useDefaultMode();
        }
        // After a skin change the texts and cover are reapplied as well.
        updateName();
    }

    final void useDayMode() {
        layoutPlayController.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_play_bar_default_day_bg));

        if (DeviceUtils.isPortrait(ivBackground.getResources())) {
            ivBackground.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_play_bar_default_day_bg_lyrics_land));

        } else {
            ivBackground.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_play_bar_default_day_bg_lyrics));
        }

        tvSongName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_explown_text_color));
        tvArtist.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_midtext_color));
        
        ivPre.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_btn_pre_nownum_day));

        ivNext.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_btn_next_nownum_day));

        // The play/pause icons differ per mode, so they are reapplied from the live player status.
        boolean isPlaying = ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING;
        changePlayPauseButton(isPlaying);

        // carLogo is null outside landscape.
        if (carLogo != null) {
            carLogo.setImageResource(R.drawable.car_logo_day);
        }

        if (lvLoading != null) {
            lvLoading.setColor(SkinMgr.getInstance().getSkinColor(R.color.skin_explown_text_color));
        }
    }

    final void useDefaultMode() {
        if (DeviceUtils.isPortrait(ivBackground.getResources())) {
            ivBackground.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_play_bar_default_bg_lyrics_land));
        } else {
            ivBackground.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_play_bar_default_bg_lyrics));
        }

        layoutPlayController.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_play_bar_default_bg));

        tvSongName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_song_name_color));
        tvArtist.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skin_song_artist_color));

        ivPre.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_btn_pre_nownum));

        ivNext.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_btn_next_nownum));

        boolean isPlaying = ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING;
        changePlayPauseButton(isPlaying);

        if (carLogo != null) {
            carLogo.setImageResource(R.drawable.car_logo);
        }

        if (lvLoading != null) {
            lvLoading.setColor(SkinMgr.getInstance().getSkinColor(R.color.skin_song_name_color));
        }
    }
}
