/*
 * Runs the full-screen now-playing page: cover art, title, prev/play/next, play-mode button, seek
 * bar and a slide-up playlist for the current queue. onViewCreated looks up and skins the views,
 * starts a 500 ms timer that refreshes progress and audio-ad state, and registers list, lyrics and
 * play-control observers; onDestroyView unregisters them and stops the timer. The observers and
 * the timer drive all later UI updates through shared helpers such as updateName, showLoading and
 * changePlayPauseButton. The fields musicList and music are shared state: musicList is re-read
 * from the play control by the timer, item clicks and the list observer, and music is set only by
 * updateName.
 */
package cn.zenrevik.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.uilib.loadview.LoadView;
import cn.zenrevik.base.util.GlideRoundTransform;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.MultiOperationUtil;
import cn.zenrevik.base.util.MusicListUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.base.util.ViewChangeAnimationUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.core.observers.ext.LyricsObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr;
import cn.zenrevik.mod.playcontrol.ScrollToMusicHandler;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.seekbar.IndicatorSeekBar;
import cn.zenrevik.mod.seekbar.OnSeekChangeListener;
import cn.zenrevik.mod.seekbar.SeekParams;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.skin.SkinPack;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.kwplayer.PlayManager;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.NowPlayingAdapter;
import cn.zenrevik.ui.itemdecoration.DividerItemDecoration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prisanor.MainActivity;
import com.prisanor.R;

import java.util.ArrayList;
import java.util.List;

public class NowPlayingVinylFragment extends BaseKuwoFragment implements ScrollToMusicHandler.OnScrollMusicListener, FullScreenFragmentInterface {

    /**
     * Created only when the queue is non-radio and non-empty; it stays null otherwise, so every
     * user checks it first.
     */
    NowPlayingAdapter musiclistAdapter = null;
    /**
     * Read once when the fragment is constructed, then replaced on each timer tick, on playlist
     * item clicks and on list-change events.
     */
    MusicList musicList = ModMgr.getPlayControl().getNowPlayingList();
    /**
     * Track shown in the title; null when nothing is playing, which makes updateName return early.
     */
    Music music;
    IndicatorSeekBar seekBar = null;
    KwTimer timer = null;
    /**
     * Last state passed to showLoading; repeated calls with the same value are ignored so the swap
     * animation does not restart.
     */
    boolean bshowloading = false;
    private TextView tvVinyl;
    /**
     * Animation currently swapping the loading view and the play button; ended before a new swap
     * begins.
     */
    private ValueAnimator animator = null;
    private RecyclerView rvPlayList;
    /**
     * True when a skin is loaded and its type is not 1; it adds padding around the cover and
     * clears the page background in default mode.
     */
    private boolean isDefautSkin = false;
    SkinPack skinPack = SkinMgr.getInstance().getCurrentSkin();
    private TextView iv_playList;
    private TextView tv_close_playList;
    /**
     * Looked up only in portrait; stays null in landscape, where showOrHidePlayList then does
     * nothing.
     */
    View playlistLayout;
    private TextView iv_back;
    private ImageView ivCover;
    private TextView tv_song_name, tv_song_artist;
    private ImageView iv_pre;
    private ImageView ivPlayPause;
    private ImageView iv_next;
    TextView iv_mode;
    private RequestOptions options;
    private View titleAdLable;
    private TextView tvAdSkipTip;
    private View playBg;
    private LoadView lvLoading;
    /**
     * One listener for every button, with a 500 ms debounce shared by all of them, so a tap on one
     * button also blocks a quick tap on another.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        private static final long CLICK_TIME_INTERVAL = 500;

        // Uses elapsedRealtime, which is monotonic, so changes to the wall clock cannot disable
        // the debounce.
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long nowTime = SystemClock.elapsedRealtime();
            // Example: taps at 10,000 ms and 10,300 ms differ by 300, which is under 500, so the
            // second tap is dropped.
            if (nowTime - lastClickTime < CLICK_TIME_INTERVAL) {
                return;
            }
            lastClickTime = nowTime;
            switch (v.getId()) {
                case R.id.iv_back:
                    // A second guard on the static wall-clock sTimes, shared by every instance of
                    // this fragment, so back cannot fire twice within 500 ms even from a new
                    // instance.
                    if (System.currentTimeMillis() - sTimes > 500) {
                        sTimes = System.currentTimeMillis();
                        KwFragmentController.getInstance().back();
                    }
                    break;

                case R.id.iv_playpause:
                    if (ModMgr.getPlayControl().getNowPlayingMusic() == null) {
                        ToastUtil.showDefault("暂无播放歌曲");
                        return;
                    }

                    // A further app-wide throttle on play/pause, on top of the 500 ms debounce
                    // above.
                    if (!(MultiOperationUtil.isCanToClick())) {
                        LogMgr.log("kuwolog", "playpause频繁点击");
                        return;
                    }
                    // Only PLAYING pauses; any other status, including buffering, resumes. Both
                    // branches mark the action as the user's own before calling the play control.
                    if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
                        ModMgr.getPlayControl().setPauseByUser(true);
                        ModMgr.getPlayControl().pause();
                    } else {
                        PlayManager.getInstance().setPlayByUser(true);
                        ModMgr.getPlayControl().continuePlay();
                    }
                    break;

                case R.id.iv_pre:
                    if (ModMgr.getPlayControl().getNowPlayingMusic() == null) {
                        ToastUtil.showDefault("暂无播放歌曲");
                        return;
                    }
                    PlayManager.getInstance().setPlayByUser(true);
                    ModMgr.getPlayControl().playPre();
                    break;

                case R.id.iv_next:
                    if (ModMgr.getPlayControl().getNowPlayingMusic() == null) {
                        ToastUtil.showDefault("暂无播放歌曲");
                        return;
                    }
                    PlayManager.getInstance().setPlayByUser(true);
                    ModMgr.getPlayControl().playNext(true);
                    break;

                case R.id.iv_mode:
                    // The mode cannot be changed while there is no queue or while a radio list is
                    // playing.
                    if (musicList == null || musicList.getType() == ListType.LIST_RADIO) {
                        return;
                    }
                    // Cycles through four modes, 0 to 3; example: mode 3 gives (3 + 1) % 4 = 0.
                    // The same index selects the toast text in strtip and the icon in
                    // updateDurationBtn, so all three must keep the same order.
                    int mode = (ModMgr.getPlayControl().getPlayMode() + 1) % 4;
                    ModMgr.getPlayControl().setPlayMode(mode);
                    ToastUtil.showDefault(strtip[mode]);
                    break;

                case R.id.ivCover:
                    // A cover tap is passed to the audio-ad manager, which decides what to do with
                    // it.
                    TencentAudioAdMgr.getInstance().onClickSongCover();
                    break;

                case R.id.iv_playList:
                    Log.e("kwTest", "show me whether run click the play list!!");
                    showOrHidePlayList(true);

                    break;

                case R.id.tv_exit_to_floatView:
                    // With false, Android moves the task to the back only when this activity is
                    // the root of its task; otherwise nothing happens.
                    getActivity().moveTaskToBack(false);
                    break;

                case R.id.iv_btn_playList_close:
                    showOrHidePlayList(false);
                    break;

            }
        }
    };

    /**
     * Target state of the last showOrHidePlayList call; the animation listener and the back key
     * both read it.
     */
    private boolean isShowPlayList = false;
    /**
     * When true, the playlist and play-mode buttons are hidden instead of shown, here and in the
     * ad and observer handlers.
     */
    boolean isRadioPage = false;

    public NowPlayingVinylFragment() {
        this.setLayoutContentId(R.layout.fragment_nowplaying3);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.playBg = view.findViewById(R.id.play_bg);

        this.tvVinyl = (TextView)view.findViewById(R.id.tv_toVinyl);


        this.ivCover = (ImageView) view.findViewById(R.id.ivCover);
        ivCover.setOnClickListener(onClickListener);

        // Skins of type 1 get no padding here, and their page background is set in useDefaultMode.
        isDefautSkin = skinPack != null && skinPack.getType() != 1;
        if (isDefautSkin) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.toptitle_text_size_large);
            ivCover.setPadding(padding, padding, padding, padding);
        }

        ivCover.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.vinyl_cover_bg));

        // Must be built before the setCover call below, since every Glide load applies these
        // options.
        options = new RequestOptions()
                .placeholder(R.drawable.lrc_control_bg)       //设置占位图
                .error(R.drawable.bg_top_default)           //设置错误图片
                .transform(new GlideRoundTransform(getContext(),                 //设置圆角
                        getResources().getDimensionPixelOffset(R.dimen.musicpicture_round_radius)));

        // Shows the cover already known to the lyrics manager; later covers arrive through
        // lyricsObserver.
        setCover(ModMgr.getLyricsMgr().getHeadPic());

        this.iv_next = (ImageView) view.findViewById(R.id.iv_next);
        this.iv_next.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.bfjm_next));
        this.iv_next.setOnClickListener(onClickListener);

        this.ivPlayPause = (ImageView) view.findViewById(R.id.iv_playpause);
        this.ivPlayPause.setOnClickListener(onClickListener);

        this.iv_pre = (ImageView) view.findViewById(R.id.iv_pre);
        this.iv_pre.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.bfjm_pre));
        this.tv_song_name = (TextView) view.findViewById(R.id.tv_song_name);
        this.titleAdLable = view.findViewById(R.id.titleAdLable);
        this.iv_pre.setOnClickListener(onClickListener);

        this.iv_mode = (TextView) view.findViewById(R.id.iv_mode);
        this.iv_mode.setOnClickListener(onClickListener);

        this.seekBar = (IndicatorSeekBar) view.findViewById(R.id.seekBar);
        this.seekBar.setThumbDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.seekcursor));
        this.seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams paramSeekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar paramIndicatorSeekBar) {
            }

            // Seeks only when the thumb is released, not while dragging; the progress uses the
            // same units as the max set from getDuration.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar paramIndicatorSeekBar) {
                ModMgr.getPlayControl().seek(paramIndicatorSeekBar.getProgress());
            }
        });

        // Each tick first checks isAdded and stops the timer once the fragment is detached, so no
        // views are touched after that point.
        this.timer = new KwTimer(new Runnable() {

            @Override
            public void run() {
                if (!isAdded()) {
                    timer.stop();
                    return;
                }
                updateDurationBtn();
                updateAudioAd();
            }
        });
        // The 500 ms interval sets how quickly the seek bar and the ad skip countdown update.
        this.timer.start(500);
        this.lvLoading = view.findViewById(R.id.lv_play_loading);

        // Each registration is paired with an unregister in onDestroyView; otherwise the manager
        // would keep calling into a destroyed view.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LYRICS, lyricsObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);

        iv_back = (TextView) view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(onClickListener);

        rvPlayList = view.findViewById(R.id.rv_playList);

        // In landscape these views are not read, so tv_song_artist stays null, and updateName uses
        // that null to choose the single-line title.
        if (isPortrait()) {
            //横屏无需获取此控件

            tv_song_artist = (TextView) view.findViewById(R.id.tv_singer);

            playlistLayout = view.findViewById(R.id.playlist_layout);
            tv_close_playList = view.findViewById(R.id.iv_btn_playList_close);
            tv_close_playList.setOnClickListener(onClickListener);

            playlistLayout.setVisibility(View.GONE);
            this.iv_playList = (TextView) view.findViewById(R.id.iv_playList);
            // Radio pages hide the playlist and mode buttons and never get a click listener for
            // the playlist.
            if (isRadioPage) {
                iv_playList.setVisibility(View.GONE);
                iv_mode.setVisibility(View.GONE);
            } else {
                iv_playList.setOnClickListener(onClickListener);
                iv_playList.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skinc_vinyl_playList));
            }
        }
        // The list UI is built only for a non-empty, non-radio queue; otherwise the recycler is
        // hidden and musiclistAdapter stays null.
        if (musicList != null && musicList.getType() != ListType.LIST_RADIO && musicList.size() > 0) {
            rvPlayList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            DividerItemDecoration decoration = new DividerItemDecoration(getContext(), 1);
            decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_item_divider));
            rvPlayList.addItemDecoration(decoration);
            musiclistAdapter = new NowPlayingAdapter(getContext());

            rvPlayList.setAdapter(musiclistAdapter);
            musiclistAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseKuwoAdapter adapter, int position) {
                    // Tapping a different row plays that position from a freshly read queue.
                    // Tapping the row already playing toggles instead: PLAYING or BUFFERING
                    // pauses, and any other status resumes.
                    int nowPlayIndex = ModMgr.getPlayControl().getNowPlayMusicIndex();
                    musicList = ModMgr.getPlayControl().getNowPlayingList();
                    if (nowPlayIndex != position) {
                        ModMgr.getPlayControl().play(musicList, position);
                    } else {
                        PlayProxy.Status status = ModMgr.getPlayControl().getStatus();
                        if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
                            ModMgr.getPlayControl().pause();
                        } else {
                            ModMgr.getPlayControl().continuePlay();
                        }
                    }
                    // Redraws the rows so the playing marker moves, then slides the sheet closed.
                    adapter.notifyDataSetChanged();
                    showOrHidePlayList(false);
                }
            });
            musiclistAdapter.setOnMusicDeleteListener(new NowPlayingAdapter.OnMusicDeleteListener() {
                @Override
                public void onMusicDelete(NowPlayingAdapter adapter, int index) {
                    // Deletes the tapped row by wrapping it in a one-item list. When deletion
                    // completes and the queue is null or empty, the page closes; otherwise only
                    // the title is refreshed.
                    MusicList musicList = ModMgr.getPlayControl().getNowPlayingList();
                    List<Music> list = new ArrayList<>();
                    Music music = adapter.getItem(index);
                    list.add(music);
                    MusicListUtils.deleteMusics(getActivity(), musicList, list, new MusicListUtils.OnOperationCompeleteListener() {
                        @Override
                        public void onOperationCancel() {
                        }

                        @Override
                        public void onOperationCompelete() {
                            ToastUtil.show("删除成功");
                            MusicList musicList = ModMgr.getPlayControl().getNowPlayingList();
                            if (musicList == null || musicList.isEmptyList()) {
                                KwFragmentController.getInstance().back();
                            } else {
                                updateName();
                            }
                        }
                    });

                }
            });
            // Fills the list with the queue captured when the fragment was constructed.
            musiclistAdapter.update(musicList);
        } else {
            rvPlayList.setVisibility(View.GONE);
        }
        this.tvAdSkipTip = (TextView) view.findViewById(R.id.tvAdSkipTip);

        // Brings the UI in line with the player once: updateName sets music, which the following
        // scrollToMusic uses, and ISkinManagerOb_ChangeSkin applies the current skin.
        updateName();
        updateDurationBtn();
        updateAudioAd();
        scrollToMusic(music);
        ISkinManagerOb_ChangeSkin();
    }

    /**
     * Loads through Glide with the placeholder, error image and rounded-corner transform from
     * options.
     */
    private void setCover(Bitmap bitmap) {
        Glide.with(this).load(bitmap).apply(options).into(ivCover);
    }

    /**
     * Any status other than SUCCESS, including null, shows the placeholder drawable directly and
     * skips Glide.
     */
    final void setCover(LyricsDefine.DownloadStatus status, Bitmap bm) {

        if (status == null || status != LyricsDefine.DownloadStatus.SUCCESS) {
            ivCover.setImageResource(R.drawable.lrc_control_bg);
        } else {
            setCover(bm);
        }
    }

    /**
     * True swaps the loading view in place of the play button, and false swaps it back. Nothing
     * happens if either view is missing or the state has not changed.
     */
    public void showLoading(boolean show) {
        if (lvLoading != null && ivPlayPause != null && bshowloading != show) {
            bshowloading = show;
            if (show) {
                endLastAnimatorIfNeeded();
                animator = ViewChangeAnimationUtils.animationSwitch(lvLoading, ivPlayPause, false);
            } else {
                endLastAnimatorIfNeeded();
                animator = ViewChangeAnimationUtils.animationSwitch(ivPlayPause, lvLoading, true);
            }
        }
    }

    /**
     * end() jumps a running animation to its final values, so the previous swap finishes before
     * the next one starts and neither view is left half-changed.
     */
    private void endLastAnimatorIfNeeded() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    /**
     * Restyles the page for default (non-day) mode using the current skin's resources.
     */
    @Override
    protected void useDefaultMode() {

        // Default-type skins show no page background; other skins use the skin's background
        // drawable.
        if (isDefautSkin) {
            this.playBg.setBackground(null);
        } else {
            this.playBg.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.bfjm_bg));
        }
        if (musiclistAdapter != null) {
            musiclistAdapter.notifyDataSetChanged();
        }
        int color = SkinMgr.getInstance().getSkinColor(R.color.skinc_toptitle_text);
        iv_back.setTextColor(color);
        iv_pre.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.bfjm_pre));
        iv_next.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.bfjm_next));
        // The play/pause drawable depends on the skin and on day mode, so it is reselected from
        // the current status.
        changePlayPauseButton(ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING);
        this.iv_mode.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skinc_vinyl_playList));
        updateName();

        this.tvVinyl.setTextColor(color);
        this.tvVinyl.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.bfjm_top_more_bg));
        if (iv_playList != null) {
            iv_playList.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skinc_vinyl_playList));
        }
        if (rvPlayList != null) {
            this.rvPlayList.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skinb_vinyl_playlist));
        }
        if (tv_close_playList != null) {
            this.tv_close_playList.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skinb_vinyl_playlist));
            this.tv_close_playList.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skinc_toptitle_text));
        }
        if (this.lvLoading != null) {
            lvLoading.setColor(SkinMgr.getInstance().getSkinColor(R.color.skinc_vinyl_loading));
        }
        if (this.seekBar != null) {
            this.seekBar.setTrackProgressColor(SkinMgr.getInstance().getSkinColor(R.color.skinc_vinyl_wave));
            this.seekBar.setProgressTextColor(SkinMgr.getInstance().getSkinColor(R.color.skinc_vinyl_wave_sharp));
            this.seekBar.setBackgroundTrackColor(SkinMgr.getInstance().getSkinColor(R.color.skincp_vinyl_wave));
        }

    }

    /**
     * Day-mode counterpart of useDefaultMode, using the _d resources and always setting a page
     * background.
     */
    @Override
    protected void useDayMode() {
        if (musiclistAdapter != null) {
            musiclistAdapter.notifyDataSetChanged();
        }
        this.playBg.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.d_back));

        int color = SkinMgr.getInstance().getSkinColor(R.color.skinc_toptitle_text_d);
        iv_back.setTextColor(color);

        iv_pre.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.bfjm_pre_d));
        iv_next.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.bfjm_next_d));
        changePlayPauseButton(ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING);
        iv_mode.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skinc_vinyl_playList_d));
        updateName();

        this.tvVinyl.setTextColor(color);
        this.tvVinyl.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.bfjm_top_bar_more_d));
        if (iv_playList != null) {
            iv_playList.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skinc_vinyl_playList_d));
        }
        if (rvPlayList != null) {
            this.rvPlayList.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.kw_fragment_bottom_bg_left_d));
        }
        if (tv_close_playList != null) {
            this.tv_close_playList.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.kw_fragment_bottom_bg_left_d));
            this.tv_close_playList.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skinc_toptitle_text_d));
        }
        if (this.lvLoading != null) {
            lvLoading.setColor(SkinMgr.getInstance().getSkinColor(R.color.skinc_vinyl_playList_d));
        }
        if (this.seekBar != null) {
            this.seekBar.setTrackProgressColor(SkinMgr.getInstance().getSkinColor(R.color.skinc_vinyl_wave_d));
            this.seekBar.setProgressTextColor(SkinMgr.getInstance().getSkinColor(R.color.skinc_vinyl_wave_sharp_d));
            this.seekBar.setBackgroundTrackColor(SkinMgr.getInstance().getSkinColor(R.color.skincp_vinyl_wave_d));
        }
    }

    /**
     * While an ad plays, shows the ad label and, until the skip offset is reached, disables
     * seeking, prev and next and shows a countdown. When no ad plays, every control is restored.
     * Called from onViewCreated and on each timer tick.
     */
    public void updateAudioAd() {
        if (TencentAudioAdMgr.getInstance().isAudioAdPlaying()) {
            Utils.showView(this.titleAdLable);
            if (!isRadioPage) {
                Utils.showView(this.iv_mode);
                // During an ad the playlist button stays visible but cannot be used.
                Utils.disableView(iv_playList);
            } else {
                Utils.hideView(iv_mode);
                Utils.hideView(iv_playList);
            }

            int position = ModMgr.getPlayControl().getCurrentPos();
            // The skip offset is in seconds and is multiplied by 1000 to compare with the current
            // position.
            int adPosition = TencentAudioAdMgr.getInstance().getCurrentSkipoffset() * 1000;

            if (position < adPosition) {
                if (this.seekBar != null) {
                    this.seekBar.setEnabled(false);
                }
                Utils.showView(this.tvAdSkipTip);
                Utils.disableView(this.iv_pre);
                Utils.disableView(iv_next);

                if (this.tvAdSkipTip != null) {
                    // Remaining seconds use integer division; example: offset 5 gives 5000, and
                    // position 2300 gives (5000 - 2300) / 1000 = 2.
                    String displayText = TencentAudioAdMgr.getInstance().getSkipTxt((adPosition - position) / 1000);
                    if (displayText != null) {
                        this.tvAdSkipTip.setText(displayText);
                    } else {
                        tvAdSkipTip.setText("");
                    }
                }

            } else {
                if (this.seekBar != null) {
                    this.seekBar.setEnabled(true);
                }
                Utils.hideView(this.tvAdSkipTip);
                Utils.showView(this.iv_pre);
                Utils.showView(this.iv_next);
            }
        } else {
            Utils.hideView(this.titleAdLable);
            if (this.seekBar != null) {
                this.seekBar.setEnabled(true);
            }

            Utils.hideView(this.tvAdSkipTip);
            Utils.showView(this.iv_pre);
            Utils.showView(this.iv_next);
            if (!isRadioPage) {
                Utils.showView(this.iv_mode);
                Utils.showView(iv_playList);
            } else {
                Utils.hideView(iv_mode);
                Utils.hideView(iv_playList);
            }
        }
    }

    /**
     * Toast text for each play mode, indexed by the value computed in the mode click handler.
     */
    static final String[] strtip = {"单曲循环", "顺序播放", "循环播放", "随机播放"};

    /**
     * Static, so the back-button guard is shared by every instance of this fragment.
     */
    static long sTimes = 0;

    /**
     * Refreshes the mode icon and the seek bar from the play control; runs on every timer tick and
     * once at setup.
     */
    final void updateDurationBtn() {
        int mode = ModMgr.getPlayControl().getPlayMode();
        int icon = -1;
        // Radio lists always show the index 3 icon whatever the mode; example: mode 1 on a normal
        // list shows ic_order, on a radio list ic_random.
        switch (musicList == null || musicList.getType() != ListType.LIST_RADIO ? mode : 3) {
            case 0:
                icon = R.string.ic_single_loop;
                break;
            case 1:
                icon = R.string.ic_order;
                break;
            case 2:
                icon = R.string.ic_loop;
                break;
            case 3:
                icon = R.string.ic_random;
                break;

        }
        this.iv_mode.setText(icon);

        // The icon and enabled state use the list held before the refresh below, so a queue change
        // shows here on the next tick.
        if (musicList != null && musicList.getType() != ListType.LIST_RADIO) {
            iv_mode.setEnabled(true);
        } else {
            iv_mode.setEnabled(false);
        }

        musicList = ModMgr.getPlayControl().getNowPlayingList();
        int max = 0;
        int buffer = 0;
        int progress = 0;
        if (musicList != null) {
            max = ModMgr.getPlayControl().getDuration();
            progress = ModMgr.getPlayControl().getCurrentPos();
            // Progress is clamped to the duration; example: duration 200000 and position 200400
            // give 200000.
            if (progress > max) {
                progress = max;
            }
            buffer = ModMgr.getPlayControl().getBufferingPos();

        }
        // With no queue, max, progress and buffer all stay 0, which resets the bar.
        seekBar.setMax(max);
        seekBar.setProgress(progress);
        seekBar.setSecondaryProgress(buffer);
        // Each tick also records the current elapsed time as the last active time for service
        // logging.
        ServiceLogUtils.updateActiveTime(SystemClock.elapsedRealtime());
    }

    /**
     * Reads the now-playing track into music and writes the title in the skin's colours, using
     * day-mode colours when day mode is on.
     */
    final void updateName() {
        Music ply = ModMgr.getPlayControl().getNowPlayingMusic();
        this.music = ply;
        if (music == null) {
            return;
        }

        int color = SkinMgr.getInstance().getSkinColor(R.color.skinc_toptitle_text);
        int color2 = SkinMgr.getInstance().getSkinColor(R.color.skinc_second_title);
        if (SceneMgr.isDayMode()) {
            color = SkinMgr.getInstance().getSkinColor(R.color.skinc_vinyl_playList_d);
            color2 = SkinMgr.getInstance().getSkinColor(R.color.skinc_second_title_d);
        }

        // A non-null artist view means portrait: name and artist go in separate views.
        if (tv_song_artist != null) {
            tv_song_name.setText(music.name);
            tv_song_name.setFocusable(true);
            this.tv_song_name.setTextColor(color);
            this.tv_song_artist.setTextColor(color2);
            tv_song_artist.setText(music.artist);
        } else {
            // Single-line form: the name is bold in the main colour, and the rest is normal in the
            // second colour. Example: "Abc" and "Xy" give "Abc - Xy", length 8, with spans 0–3 and
            // 3–8, so the " - " takes the artist style.
            String musicname = music.name + " - " + music.artist;
            SpannableString sp = new SpannableString(musicname);
            sp.setSpan(new ForegroundColorSpan(color), 0, music.name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(color2), music.name.length(), musicname.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, music.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new StyleSpan(Typeface.NORMAL), music.name.length(), musicname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_song_name.setText(sp);
            tv_song_name.setFocusable(true);
        }

    }

    /**
     * Shows the suspend icon while playing, since the next tap pauses, and the play icon
     * otherwise, each with a day-mode variant.
     */
    final void changePlayPauseButton(boolean isPlaying) {
        if (isPlaying) {
            if (SceneMgr.isDayMode()) {
                this.ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.d_suspend));
            } else {
                this.ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.bfjm_suspend));
            }
        } else {
            if (SceneMgr.isDayMode()) {
                this.ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.d_play));
            } else {
                this.ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.bfjm_play));
            }
        }

    }

    /**
     * Jumps without animation to the track's row in musicList; it does nothing when there is no
     * adapter or the track is not found (index below 0).
     */
    final void scrollToMusic(Music music) {
        if (music == null || musiclistAdapter == null) {
            return;
        }
        int position = musicList.indexOfMusic(music);
        if (position >= 0 && rvPlayList != null) {
            rvPlayList.getLayoutManager().scrollToPosition(position);
        }
    }

    /**
     * Slides the playlist sheet: translationY 0 is on screen, and its own height puts it just
     * below. Both directions take 500 ms.
     */
    final void showOrHidePlayList(boolean isShow) {
        if (playlistLayout == null) {
            return;
        }
        isShowPlayList = isShow;
        // only the show animation sets a listener; hiding reuses whatever listener the view's animator already has
        ViewPropertyAnimator animator = isShow
                ? playlistLayout.animate().translationY(0).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The listener checks the flag instead of assuming a direction, so it is correct
                // for both show and hide: a hide never makes the sheet visible, and only a hide
                // sets it to GONE at the end.
                if (isShowPlayList) {
                    playlistLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShowPlayList) {
                    playlistLayout.setVisibility(View.GONE);
                }
            }
        })
                : playlistLayout.animate().translationY(playlistLayout.getHeight()).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Called when the play control asks to scroll to a track: replaces the adapter data and
     * smooth-scrolls to a valid index, or refreshes the title when the index is negative.
     */
    @Override
    public void onScrollMusic(Music musicTo, List playList, int index) {
        musiclistAdapter.update(playList);
        if (index >= 0 && rvPlayList != null) {
            rvPlayList.smoothScrollToPosition(index);
        } else {
            updateName();
        }
    }

    /**
     * Restores the mini play controller (any exception while doing so is ignored), unregisters the
     * three observers and stops the refresh timer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            
            if(MainActivity.getInstance() != null ) {
                MainActivity.getInstance().playController.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LYRICS, lyricsObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        timer.stop();
    }

    /**
     * The mini controller is hidden while this page is shown, and this page copies its loading
     * state so the indicator stays consistent.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        MainActivity.getInstance().playController.setVisibility(View.GONE);
        showLoading(MainActivity.getInstance().playController.bshowloading);
    }

    /**
     * Makes the mini controller visible again whenever the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        MainActivity.getInstance().playController.setVisibility(View.VISIBLE);
    }

    /**
     * Back first closes an open playlist and consumes the key; only when the sheet is closed does
     * back reach the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && isShowPlayList) {
            showOrHidePlayList(!isShowPlayList);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---------------------------- 控件监听 ---------------------------------------//
    private LyricsObserver lyricsObserver = new LyricsObserver() {
        // A newly loaded head picture replaces the cover; a failed load shows the placeholder.
        public void ILyricObserver_HeadPic(LyricsDefine.DownloadStatus dLStatus, Bitmap bitmap) {
            super.ILyricObserver_HeadPic(dLStatus, bitmap);
            setCover(dLStatus, bitmap);
        }
    };

    // 歌曲列表发生变动
    private ListObserver listObserver = new ListObserver() {
        // Only refreshes when the playlist UI exists, reloading the current queue into the
        // adapter.
        public void IListObserver_updateMusic(String listId, List MusicList, List changeList) {
            if (musiclistAdapter != null) {
                musicList = ModMgr.getPlayControl().getNowPlayingList();
                musiclistAdapter.update(musicList);
            }
        }
    };

    // 播放状态事件
    private PlayControlObserver playControlObserver = new PlayControlObserver() {

        // On resume, shows the pause icon and redraws the rows when a track and an adapter are
        // both present.
        public void IPlayControlObserver_Continue() {
            super.IPlayControlObserver_Continue();
            changePlayPauseButton(true);
            if (music != null && musiclistAdapter != null) {
                musiclistAdapter.notifyDataSetChanged();
            }
        }

        // On pause, clears the loading indicator and shows the play icon.
        public void IPlayControlObserver_Pause() {
            showLoading(false);
            changePlayPauseButton(false);
            if (music != null && musiclistAdapter != null) {
                musiclistAdapter.notifyDataSetChanged();
            }
        }

        // A new track starts loading: the title updates, the loading indicator shows until
        // RealPlay, Pause or PlayFailed hides it, and the list scrolls to the track.
        public void IPlayControlObserver_Play(Music music) {
            updateName();
            showLoading(true);
            scrollToMusic(music);
        }

        // After a failure, the loading indicator clears and the seek bar is re-enabled, since an
        // ad may have disabled it.
        public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode errorCode, boolean b) {
            showLoading(false);
            changePlayPauseButton(false);
            if (seekBar != null) {
                seekBar.setEnabled(true);
            }
            if (!isRadioPage) {
                Utils.showView(iv_mode);
            } else {
                Utils.hideView(iv_mode);
            }
        }

        // On stop, re-enables the seek bar and restores the mode button for non-radio pages.
        public void IPlayControlObserver_PlayStop(boolean isIdle) {
            updateName();
            if (seekBar != null) {
                seekBar.setEnabled(true);
            }
            if (!isRadioPage) {
                Utils.showView(iv_mode);
            } else {
                Utils.hideView(iv_mode);
            }
        }

        // Before playback begins, shows the play icon; RealPlay switches it to pause once audio
        // actually starts.
        public void IPlayControlObserver_ReadyPlay(Music playable) {
            updateName();
            scrollToMusic(playable);
            if (musiclistAdapter != null) {
                musiclistAdapter.notifyDataSetChanged();
            }
            changePlayPauseButton(false);
        }

        // Audio has started: hides the loading indicator and shows the pause icon.
        public void IPlayControlObserver_RealPlay(Music playabel) {
            showLoading(false);
            changePlayPauseButton(true);

            if (playabel != null && musiclistAdapter != null) {
                musiclistAdapter.notifyDataSetChanged();
            }

        }

        // Buffering events only toggle the loading indicator: the waiting event shows it and the
        // finished event hides it.
        public void IPlayControlObserver_WaitForBufferingFinish() {
            showLoading(false);
        }

        public void IPlayControlObserver_WaitForBuffering() {
            showLoading(true);
        }
    };

}
