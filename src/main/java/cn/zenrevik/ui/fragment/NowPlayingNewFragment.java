/*
 * Shows the player's full-screen now-playing page: the cover, the title and artist, a seek bar,
 * lyrics, the transport buttons, a quality popup and a queue panel that slides up. onViewCreated
 * binds the views, registers the list, lyrics and play-control observers and starts a 500 ms timer
 * that copies the play position into the seek bar; onDestroyView undoes all of these. Each new
 * song runs updateForCurrentMusic, which refreshes the icons, names, mode text, ad state, queue
 * position and quality label in a fixed order. The fields musicList and music are shared across
 * these paths and are reassigned as they run. isRadioPage is decided in onCreateView, before any
 * view exists, and later hides the mode and queue buttons.
 */
package cn.zenrevik.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.uilib.DrawLyricView;
import cn.zenrevik.base.uilib.loadview.LoadView;
import cn.zenrevik.base.util.GlideRoundTransform;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.MusicListUtils;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.util.ViewChangeAnimationUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.core.observers.ext.LyricsObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.lyric.ILyricsMgr.CoverStatus;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr;
import cn.zenrevik.mod.playcontrol.ScrollToMusicHandler;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.seekbar.IndicatorSeekBar;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.skin.SkinPack;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeEntrance;
import cn.zenrevik.mod.vipnew.MusicChargeDialogUtils;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.adapter.NowPlayingAdapter;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.itemdecoration.DividerItemDecoration;
import cn.zenrevik.ui.view.SimpleTitleBar;

import com.prisanor.MainActivity;
import com.prisanor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.TimerTask;

/**
 * The fragment is the listener that ScrollToMusicHandler calls back through onScrollMusic once it
 * has found the current song's position in the queue.
 */
public class NowPlayingNewFragment extends BaseKuwoFragment implements ScrollToMusicHandler.OnScrollMusicListener,
        FullScreenFragmentInterface {

    private DrawLyricView lyricView;
    private TextView play_lower;
    private TextView play_lower1;
    private View playBg;
    /**
     * Created in onViewCreated only when the current list is non-empty and not a radio list, so
     * every caller checks it for null first.
     */
    NowPlayingAdapter musiclistAdapter = null;
    private final ScrollToMusicHandler scrollToMusicHandler = new ScrollToMusicHandler();
    /**
     * Taken from the player when the fragment is constructed, and replaced later by
     * updateDurationBtn, onListChange and the NO_PLAYLIST error case.
     */
    MusicList musicList = ModMgr.getPlayControl().getCurrentList();
    private View titleAdLable;
    private TextView tv_song_artist;
    private IndicatorSeekBar seekBar = null;
    /**
     * Created in onViewCreated and stopped in onDestroyView.
     */
    KwTimer timer = null;
    /**
     * The last state passed to showLoading, so a repeated call with the same value returns without
     * starting another animation.
     */
    boolean bshowloading = false;
    private LoadView lvLoading;
    /**
     * Holds the most recent loading/play swap animation so endLastAnimatorIfNeeded can finish it
     * before the next one starts.
     */
    private ValueAnimator animator = null;
    private TextView tvAdSkipTip;
    /**
     * True when a skin pack exists and its type is not 1; it adds padding around the cover and
     * leaves the page background empty in default mode.
     */
    private boolean isDefautSkin = false;
    /**
     * Read once, at construction; a later skin change does not update this field.
     */
    SkinPack skinPack = SkinMgr.getInstance().getCurrentSkin();
    private SimpleTitleBar simpleTitleBar;

    /**
     * One listener serves every button on the page and also the rows of the quality popup, which
     * register it as "this"; the view id picks the action.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_add:
                    // Adding is refused for radio and ad lists, and also when there is no current
                    // list, since a null list falls through to the toast.
                    if (musicList != null && musicList.getType() != ListType.LIST_RADIO &&
                            musicList.getType() != ListType.LIST_AD) {
                        Music ds = ModMgr.getPlayControl().getCurrentMusic();
                        if (ds != null) {
                            MusicListUtils.addToList(ds, null, null);
                        }
                    } else {
                        ToastUtil.showDefault("不能在播放该列表时将歌曲添加到列表");
                    }
                    break;
                case R.id.iv_like: {
                    Music ds = ModMgr.getPlayControl().getCurrentMusic();
                    if (ds != null) {
                        String tip = "正在播放";
                        // A user who is not logged in and already likes the song has it removed
                        // straight from the local favourite list; a return value of 1 counts as
                        // success, and the method returns without calling updateIcon.
                        if (!UserInfoHelper.isLogin() && MusicListUtils.isFavorite(ds)) {
                            if (ModMgr.getListMgr().deleteMusic(ListType.LIST_MY_FAVORITE.getName(), ds) == 1) {
                                ToastUtil.showDefault("取消《" + ds.name + "》成功");
                            } else {
                                ToastUtil.showDefault("取消《" + ds.name + "》失败，请重试");
                            }
                            return;
                        }

                        if (MusicListUtils.isFavorite(ds)) {
                            MusicListUtils.favoriteSong(ds);
                        } else {
                            MusicListUtils.favoriteSong(ds);
                        }
                        updateIcon();
                    }
                }
                break;
                case R.id.iv_next:
                    ModMgr.getPlayControl().playNext(true);
                    break;
                case R.id.iv_play_pause: {
                    if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
                        ModMgr.getPlayControl().pause();
                    } else {
                        ModMgr.getPlayControl().continuePlay();
                    }
                }
                break;
                case R.id.iv_pre:
                    ModMgr.getPlayControl().playPre();
                    break;
                case R.id.iv_mode: {
                    // The play mode cycles through 0, 1, 2, 3 and back, for example (3 + 1) % 4 =
                    // 0; updateDurationBtn then shows the label for the new mode.
                    int playduration = (ModMgr.getPlayControl().getPlayMode() + 1) % 4;
                    ModMgr.getPlayControl().setPlayMode(playduration);
                    updateDurationBtn();
                }
                break;
                case R.id.iv_playList: {
                    // The queue button and the close button both flip the panel, so a tap on
                    // either one closes an open panel and opens a closed one.
                    showOrHidePlayList(!isShowPlayList);
                }
                break;
                case R.id.tv_close_playList: {
                    showOrHidePlayList(!isShowPlayList);
                }
                break;
                case R.id.rl_quality: {
                    // With no current song the popup is not built at all.
                    if (ModMgr.getPlayControl().getCurrentMusic() == null) {
                        break;
                    }
                    // The layout is inflated with no parent; the PopupWindow below gives it its
                    // size.
                    final View parent = getActivity().getLayoutInflater().inflate(R.layout.item_changequality_fullscreen_kw, null);
                    // The popup spans the full width and is 200 dp tall; 200 is converted to
                    // pixels with the screen density, so a density of 2.0 gives 400 px.
                    selectQualityPopWin = new PopupWindow(parent,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    200, getResources().getDisplayMetrics()), true);

                    selectQualityPopWin.setFocusable(true);
                    int qualityId = QualityUtils.curPlayQuality(ModMgr.getPlayControl().getCurrentMusic());
                    View qualitylossessly = parent.findViewById(R.id.lossless);
                    // Each row gets this same listener, and its tag carries the quality constant
                    // that the R.id.lossless through R.id.flow cases below pass to selectQuality.
                    qualitylossessly.setOnClickListener(this);
                    qualitylossessly.setTag(AudioQuality.QUALITY_LOSSLESS);
                    View qualitysuper = parent.findViewById(R.id.super_hig);
                    qualitysuper.setOnClickListener(this);
                    qualitysuper.setTag(AudioQuality.QUALITY_SUPER);
                    View qualityhigh = parent.findViewById(R.id.high);
                    qualityhigh.setOnClickListener(this);
                    qualityhigh.setTag(AudioQuality.QUALITY_HIGH);
                    View qualitysym = parent.findViewById(R.id.sym);
                    qualitysym.setOnClickListener(this);
                    qualitysym.setTag(AudioQuality.QUALITY_STD);
                    View qualityflow = parent.findViewById(R.id.flow);
                    qualityflow.setOnClickListener(this);
                    qualityflow.setTag(AudioQuality.QUALITY_AAC);
                    TextView qualityAuto = (TextView) parent.findViewById(R.id.tv_quality_auto);
                    // Every label, size text and check mark takes its color and drawable from the
                    // skin manager, so the popup follows the current skin.
                    qualityAuto.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.line_color));
                    TextView qualitylossesslyText = (TextView) parent.findViewById(R.id.lossless_text);
                    TextView qualitysuperText = (TextView) parent.findViewById(R.id.super_hig_text);
                    TextView qualityhighText = (TextView) parent.findViewById(R.id.high_text);
                    TextView qualitysymText = (TextView) parent.findViewById(R.id.sym_text);
                    TextView qualityflowText = (TextView) parent.findViewById(R.id.flow_text);

                    TextView qualitylossesslySizeText = (TextView) parent.findViewById(R.id.lossless_size);
                    TextView qualitysuperSizeText = (TextView) parent.findViewById(R.id.super_hig_size);
                    TextView qualityhighSizeText = (TextView) parent.findViewById(R.id.high_size);
                    TextView qualitysymSizeText = (TextView) parent.findViewById(R.id.sym_size);
                    TextView qualityflowSizeText = (TextView) parent.findViewById(R.id.flow_size);


                    qualitylossesslyText.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.line_color));
                    qualitysuperText.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.line_color));
                    qualityhighText.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.line_color));
                    qualitysymText.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.line_color));
                    qualityflowText.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.line_color));

                    qualitylossesslySizeText.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.line_color));
                    qualitysuperSizeText.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.line_color));
                    qualityhighSizeText.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.line_color));
                    qualitysymSizeText.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.line_color));
                    qualityflowSizeText.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.line_color));

                    TextView qualityAutoFlag = (TextView) parent.findViewById(R.id.auto_flag);
                    TextView qualitylossesslyFlag = (TextView) parent.findViewById(R.id.lossless_flag);
                    TextView qualitysuperFlag = (TextView) parent.findViewById(R.id.super_hig_flag);
                    TextView qualityhighFlag = (TextView) parent.findViewById(R.id.high_flag);
                    TextView qualitysymFlag = (TextView) parent.findViewById(R.id.sym_flag);
                    TextView qualityflowFlag = (TextView) parent.findViewById(R.id.flow_flag);
                    qualityAutoFlag.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.check_icon));
                    qualitylossesslyFlag.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.check_icon));
                    qualitysuperFlag.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.check_icon));
                    qualityhighFlag.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.check_icon));
                    qualitysymFlag.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.check_icon));
                    qualityflowFlag.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.check_icon));

                    // Only the check mark of the quality now in use is selected; a value not
                    // listed here marks "auto" as well.
                    switch (qualityId) {
                        case AudioQuality.QUALITY_AUTO:
                            qualityAutoFlag.setSelected(true);
                            break;
                        case AudioQuality.QUALITY_LOSSLESS:
                            qualitylossesslyFlag.setSelected(true);
                            break;
                        case AudioQuality.QUALITY_SUPER:
                            qualitysuperFlag.setSelected(true);
                            break;
                        case AudioQuality.QUALITY_HIGH:
                            qualityhighFlag.setSelected(true);
                            break;
                        case AudioQuality.QUALITY_STD:
                            qualitysymFlag.setSelected(true);
                            break;
                        case AudioQuality.QUALITY_AAC:
                            qualityflowFlag.setSelected(true);
                            break;
                        default:
                            qualityAutoFlag.setSelected(true);
                            break;
                    }
                    // When the song's listenable value is below MUSIC_CANLISTEN_FREE, the size
                    // text and check mark of the lossless and super rows are hidden, while the
                    // rows themselves stay clickable.
                    int isFreeList = ModMgr.getPlayControl().getCurrentMusic()
                            .getListenable();
                    if (isFreeList < Music.MUSIC_CANLISTEN_FREE) {
                        qualitylossesslySizeText.setVisibility(View.GONE);
                        qualitylossesslyFlag.setVisibility(View.GONE);
                        qualitysuperSizeText.setVisibility(View.GONE);
                        qualitysuperFlag.setVisibility(View.GONE);
                    } else {
                        qualitylossesslySizeText.setVisibility(View.VISIBLE);
                        qualitylossesslyFlag.setVisibility(View.VISIBLE);
                        qualitysuperSizeText.setVisibility(View.VISIBLE);
                        qualitysuperFlag.setVisibility(View.VISIBLE);
                    }
                    // When the popup closes, the activity window's alpha is set back to 1 (fully
                    // opaque).
                    selectQualityPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                            lp.alpha = 1f;
                            getActivity().getWindow().setAttributes(lp);
                        }
                    });
                    // The popup is anchored to the bottom of the fragment's root view.
                    selectQualityPopWin.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
                break;
                // The tag is set when the popup is built; any tag that is not an Integer is
                // ignored and the popup stays open.
                case R.id.lossless:
                    Object tag = v.getTag();
                    if (tag instanceof Integer) {
                        selectQuality((Integer) tag);
                    }
                    break;
                case R.id.super_hig:
                    Object qualitySuper = v.getTag();
                    if (qualitySuper instanceof Integer) {
                        selectQuality((Integer) qualitySuper);
                    }
                    break;
                case R.id.high:
                    Object tagHigh = v.getTag();
                    if (tagHigh instanceof Integer) {
                        selectQuality((Integer) tagHigh);
                    }

                    break;
                case R.id.sym:
                    Object tagSym = v.getTag();
                    if (tagSym instanceof Integer) {
                        selectQuality((Integer) tagSym);
                    }
                    break;
                case R.id.flow:
                    Object tagFlow = v.getTag();
                    if (tagFlow instanceof Integer) {
                        selectQuality((Integer) tagFlow);
                    }
                    break;
            }
        }

        // Applies a quality chosen in the popup: the two top qualities are checked against VIP
        // status first, and the popup is dismissed on every path.
        private void selectQuality(int quality) {
            if (quality == AudioQuality.QUALITY_SUPER || quality == AudioQuality.QUALITY_LOSSLESS) { //选择的是无损音质或者超品音质
                // A user who is not VIP gets the charge dialog (as the listening-quality picker
                // QualityChoiceAdapter does); the popup closes and the quality is left unchanged.
                if (!MusicChargeUtils.isVip()) {
                    MusicChargeDialogUtils.showChargeEntranceDialog(null, null, null,
                            new MusicChargeData("", MusicChargeEntrance.SINGLE_LISTEN, null, null), null);
                    selectQualityPopWin.dismiss();
                    return;
                }
            }
            // The label is changed before the player gets the new quality; both happen only after
            // the VIP check has passed.
            tv_quality.setText(QualityModuleAdapter.changeTextForQuality(quality));
            ModMgr.getPlayControl().setQuality(quality);
            selectQualityPopWin.dismiss();
        }
    };

    /**
     * The panel's target state, set at the start of showOrHidePlayList before its slide animation
     * ends; the back key reads it to decide whether to close the panel.
     */
    private boolean isShowPlayList = false;

    private RecyclerView rvPlayList;

    private ImageView iv_play_pause;

    private ImageView iv_next;

    private ImageView iv_pre;

    private TextView iv_mode;

    private TextView iv_add;

    private TextView ivDownload;

    private TextView ivLike;

    private TextView iv_playList;

    private ImageView ivCover;

    private View effect;

    private View quality;

    private TextView tv_effect;

    private TextView tv_quality;


    private TextView tv_close_playList;

    /**
     * Set in onCreateView when there is no current list, the list is a radio list or the list is
     * empty; it hides the mode and queue buttons.
     */
    private boolean isRadioPage = false;


    /**
     * Portrait uses a single layout. Landscape picks one of two layouts, depending on whether
     * there is a queue to show. The radio-page rule is the same in both orientations.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (isPortrait()) {
            setLayoutContentId(R.layout.layout_now_playing_fragment);
            if (musicList == null || musicList.getType() == ListType.LIST_RADIO || musicList.size() <= 0) {
                isRadioPage = true;
            }
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        if (musicList == null || musicList.getType() == ListType.LIST_RADIO || musicList.size() <= 0) {
            setLayoutContentId(R.layout.layout_now_playing_liandong_nopl_fragment);
            isRadioPage = true;
        } else {
            setLayoutContentId(R.layout.layout_now_playing_liandong_fragment);

        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The popup is dismissed and the three observers are unregistered so that no later callback
     * reaches this page's views; the position timer is stopped last.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (selectQualityPopWin != null && selectQualityPopWin.isShowing()) {
            selectQualityPopWin.dismiss();
        }
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LYRICS, lyricsObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);

        timer.stop();
    }

    /**
     * Copies the loading state of the activity's play controller, so the page shows the spinner if
     * a load began while it was hidden.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        this.showLoading(MainActivity.getInstance().playController.bshowloading);
    }

    /**
     * While the queue panel is open, back closes it and consumes the event; otherwise the base
     * class handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowPlayList) {
                showOrHidePlayList(!isShowPlayList);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by scrollToMusicHandler with the current list and the song's index. A negative index,
     * or no RecyclerView, refreshes the title instead of scrolling; the list is pushed into the
     * adapter either way.
     */
    @Override
    public void onScrollMusic(Music music, List list, int position) {
        musiclistAdapter.update(list);
        if (position >= 0 && rvPlayList != null)
            rvPlayList.smoothScrollToPosition(position);
        else {
            updateName();
        }
    }

    /**
     * Rebuilt each time the quality row is tapped; onDestroyView dismisses it if it is still
     * showing.
     */
    PopupWindow selectQualityPopWin;

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.getInstance().playController.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainActivity.getInstance().playController.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the views, wires their listeners, starts the position timer, registers the observers,
     * sets up the queue when there is one, and then runs the first refresh.
     */
    @Override
    public void onViewCreated(View main, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(main, savedInstanceState);
        playBg = main.findViewById(R.id.rl_main_layout);

        ivCover = (ImageView) main.findViewById(R.id.iv_cover);
        ivCover.setOnClickListener(onClickListener);

        // A null skin pack counts as not default.
        isDefautSkin = (skinPack == null ? false : skinPack.getType() != 1);
        if (isDefautSkin) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.player_cover_padding);
            ivCover.setPadding(padding, padding, padding, padding);
        }
        ivCover.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.shape_gradient_bg));

        // The options must exist before the first setCover call below: placeholder, error image
        // and rounded corners with the player_cover_radius size.
        options = new RequestOptions()
                .placeholder(R.drawable.covor_def_big)
                .error(R.drawable.covor_def_big_noicon)
                .transform(new GlideRoundTransform(getContext(),getResources().getDimensionPixelOffset(R.dimen.player_cover_radius)));

        // The first cover is whatever bitmap the lyrics manager already holds; later covers arrive
        // through lyricsObserver.
        Bitmap value = ModMgr.getLyricsMgr().getCoverBitmap();
        setCover(value);

        ivLike = (TextView) main.findViewById(R.id.iv_like);
        ivLike.setOnClickListener(onClickListener);

        iv_next = (ImageView) main.findViewById(R.id.iv_next);
        iv_next.setOnClickListener(onClickListener);

        iv_play_pause = (ImageView) main.findViewById(R.id.iv_play_pause);
        iv_play_pause.setOnClickListener(onClickListener);

        iv_pre = (ImageView) main.findViewById(R.id.iv_pre);

        titleAdLable = main.findViewById(R.id.tv_ad_lable);

        tv_quality = (TextView) main.findViewById(R.id.tv_quality);
        tv_effect = (TextView) main.findViewById(R.id.tv_effect);
        quality = main.findViewById(R.id.rl_quality);
        quality.setOnClickListener(onClickListener);

        effect = main.findViewById(R.id.rl_effect);
        effect.setOnClickListener(onClickListener);


        iv_pre.setOnClickListener(onClickListener);
        iv_mode = (TextView) main.findViewById(R.id.iv_mode);
        iv_mode.setOnClickListener(onClickListener);
        seekBar = (IndicatorSeekBar) main.findViewById(R.id.seekbar);
        seekBar.setModificationTouchXValue(30f);

        seekBar.setThumbDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.mine_bottom_bar_write_rag));
        // The player seeks only when the finger is lifted, not while the thumb is dragged.
        // Progress uses the same units as getCurrentPos, because updateDurationBtn sets the bar's
        // maximum from getDuration.
        seekBar.setOnSeekChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ModMgr.getPlayControl().seek(seekBar.getProgress());
            }
        });

        // Every 500 ms the timer copies the play position into the seek bar and records activity
        // time; it does nothing while the fragment is not visible.
        timer = new KwTimer(new TimerTask() {

            @Override
            public void run() {
                if (!isVisible())
                    return;
                int curDuration = ModMgr.getPlayControl().getCurrentPos();
                if (seekBar != null) {
                    seekBar.setProgress(curDuration);
                }
                ServiceLogUtils.updateActiveTime(SystemClock.elapsedRealtime());
            }
        });
        timer.start(500);
        ivDownload = (TextView) main.findViewById(R.id.iv_download);
        ivDownload.setOnClickListener(onClickListener);
        iv_add = (TextView) main.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(onClickListener);

        lvLoading = (LoadView) main.findViewById(R.id.lv_listen_loading_loading);

        //注册列表数据改变的通知
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LIST, listObserver);
        //注册歌词改变的通知
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LYRICS, lyricsObserver);

        // Play-control events deliver new songs, positions and play/pause states to this page.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);

        simpleTitleBar = (SimpleTitleBar) main.findViewById(R.id.title_bar);
        simpleTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back button leaves the page through the fragment controller.
                KwFragmentController.getInstance().back();
            }
        });

        play_lower = (TextView) main.findViewById(R.id.play_lower);
        play_lower1 = (TextView) main.findViewById(R.id.play_lower1);

        rvPlayList = (RecyclerView) main.findViewById(R.id.rvPlayList);
        // The artist label, the queue panel and its two buttons are looked up only in portrait;
        // the panel starts hidden, and on a radio page the queue and mode buttons are hidden as
        // well.
        if (isPortrait()) {
            tv_song_artist = (TextView) main.findViewById(R.id.tv_song_artist);
            playlistLayout = main.findViewById(R.id.playd_list_layout);

            tv_close_playList = (TextView) main.findViewById(R.id.tv_close_playList);
            tv_close_playList.setOnClickListener(onClickListener);
            playlistLayout.setVisibility(View.GONE);
            iv_playList = (TextView) main.findViewById(R.id.iv_playList);
            if (isRadioPage) {
                iv_playList.setVisibility(View.GONE);
                iv_mode.setVisibility(View.GONE);

            } else {
                iv_playList.setOnClickListener(onClickListener);
            }
        }

        // The same condition as isRadioPage, inverted: the queue is built only for a non-empty,
        // non-radio list.
        if (musicList != null && musicList.getType() != ListType.LIST_RADIO && musicList.size() > 0) {
            rvPlayList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            DividerItemDecoration decoration = new DividerItemDecoration(getContext(), 1);
            decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.footer_bg));
            rvPlayList.addItemDecoration(decoration);
            musiclistAdapter = new NowPlayingAdapter(getContext());
            rvPlayList.setAdapter(musiclistAdapter);

            musiclistAdapter.setOnItemClickListener(new NowPlayingAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(cn.zenrevik.ui.adapter.BaseKuwoAdapter adapter, int position) {
                    // Playback starts at the tapped index of this fragment's musicList. In
                    // portrait, an open panel is then closed.
                    ModMgr.getPlayControl().play(musicList, position);
                    if (isPortrait() && playlistLayout.getVisibility() == View.VISIBLE) {
                        showOrHidePlayList(!isShowPlayList);

                    }
                }
            });
            musiclistAdapter.setOnMusicDeleteListener(new NowPlayingAdapter.OnMusicDeleteListener() {
                @Override
                public void onMusicDelete(NowPlayingAdapter adapter, int position) {
                    // If the player has no current list at this point, this fragment's list is set
                    // back as current before the row is removed; then the batch-operation screen
                    // opens for the adapter's bound list.
                    MusicList lastMusicList = ModMgr.getPlayControl().getCurrentList();
                    if (lastMusicList == null) {
                        ModMgr.getPlayControl().setCurrentList(musicList);
                    }
                    musiclistAdapter.deleteItemById(position);
                    JumpUtils.jumpToBatchOperate(musiclistAdapter.getBindModle().getType(), musiclistAdapter.getBindModle().getName(),
                            "正在播放", null);
                }
            });
            // Fills the queue with the list that was current when the view was created.
            musiclistAdapter.update(musicList);
        } else {
            // With no queue the RecyclerView is hidden, and musiclistAdapter stays null.
            rvPlayList.setVisibility(View.GONE);
        }


        lyricView = (DrawLyricView) main.findViewById(R.id.lyric_view);
        tvAdSkipTip = (TextView) main.findViewById(R.id.tv_ad_skip_tip);

        // The first refresh needs every view above to be bound, so it runs last, before the
        // current skin is applied.
        updateForCurrentMusic();
        ISkinManagerOb_ChangeSkin();
    }

    /** The page's refresh for the current song: at its start and at each new song. */
    final void updateForCurrentMusic() {
        updateIcon();
        updateName();
        updateDurationBtn();
        updateAudioAd();
        scrollToMusic(music);
        setMusicQualityText();
    }

    /**
     * Built in onViewCreated and reused for every Glide load into the cover view.
     */
    private RequestOptions options;

    /**
     * Loads the bitmap through Glide, which is tied to this fragment's lifecycle, applying the
     * rounded-corner options.
     */
    private void setCover(Bitmap value) {
        RequestBuilder<Drawable> glide = Glide.with(this).load(value);
        glide.apply(options).into(ivCover);
    }

    /**
     * Only a SUCCESS status shows the given bitmap; any other status, including null, puts the
     * default cover straight into the view without Glide.
     */
    final void setCover(LyricsDefine.DownloadStatus downloadStatus, Bitmap bmp) {
        if (downloadStatus != null && downloadStatus == LyricsDefine.DownloadStatus.SUCCESS) {
            setCover(bmp);
        } else {
            ivCover.setImageResource(R.drawable.covor_def_big);
        }
    }

    /**
     * 根据用户的当前播放质量播放按钮显示的文本
     */
    final void setMusicQualityText() {
        int curPlayQuality = QualityUtils.curPlayQuality(ModMgr.getPlayControl().getCurrentMusic());
        switch (curPlayQuality) {
            case 0:
                tv_quality.setText("自动");
                return;
            case 1:
                tv_quality.setText("流畅");
                return;
            case 2:
                tv_quality.setText("高品");
                return;
            case 3:
                tv_quality.setText("超品");
                return;
            case 4:
                tv_quality.setText("无损");
                return;
            default:
                return;
        }
    }

    /**
     * Only the cover picture is handled here; the lyric view gets its timing from the play-control
     * observer.
     */
    private LyricsObserver lyricsObserver = new LyricsObserver() {


        @Override
        public void ILyricObserver_HeadPic(LyricsDefine.DownloadStatus downloadStatus, Bitmap pic) {
            // An embedded picture wins. Otherwise the cover file is loaded only when its status is
            // EXIST. In the fallback calls pic is null, so a status other than SUCCESS shows the
            // default cover.
            // Updates are dropped while the page is not visible.
            if (!isVisible()) {
                return;
            }
            if (pic != null) {
                setCover(downloadStatus, pic);
                return;
            }

            String coverPath = ModMgr.getLyricsMgr().getCoverPath();
            if (!TextUtils.isEmpty(coverPath)) {
                CoverStatus  coverStu = ModMgr.getLyricsMgr().getCoverStatus();
                if (coverStu != CoverStatus.EXIST) {
                    setCover(downloadStatus, pic);
                    return;
                }
                // The cover file is read from disk; if it fails to load, the status path runs with
                // a null bitmap.
                Bitmap bmp = Utils.loadBitmap(coverPath);
                if (bmp != null) {
                    setCover(bmp);
                } else {
                    setCover(downloadStatus, bmp);
                }
            } else {
                setCover(downloadStatus, pic);
            }
        }

    };
    /**
     * Present only in the portrait layout, and null in landscape; showOrHidePlayList uses it.
     */
    View playlistLayout;

    /*
     * 列表改变的通知
     */
    private ListObserver listObserver = new ListObserver() {

        // Only a change to the song now playing, matched by musicId, updates the like button's
        // color and text.
        @Override
        public void onFavoriteChanged(Music data, boolean isadd) {
            if (data == null) return;
            // 是在本界面的数据发生改变
            if (ModMgr.getPlayControl().getCurrentMusic().musicId == data.musicId) {
                changeLikeButton(MusicListUtils.isFavorite(data));
                ivLike.setText(MusicListUtils.isFavorite(data) ? R.string.dislike :
                        R.string.like);
            }
        }

        @Override
        public void onListChange(MusicList list) {
            // The musicList field and the adapter are updated only when the changed list has the
            // same id as the player's current list.
            if (list == null || musiclistAdapter == null) return;
            MusicList playList = ModMgr.getPlayControl().getCurrentList();
            if (playList != null && playList.getId() == list.getId()) {
                // The adapter is given the new list object, so later taps in the queue play from
                // it.
                musicList = list;
                musiclistAdapter.update(musicList);
            }
        }
    };

    /*
     * 播放状态改变
     */
    private PlayControlObserver playControlObserver = new PlayControlObserver() {

        // A new song (next, previous, a tap in the queue, the end of a song, an ad): the page's
        // refresh, and the queue's marker through onScrollMusic.
        @Override
        public void IPlayControlObserver_Play(Music music) {
            updateForCurrentMusic();
            if (musiclistAdapter != null && musicList != null) {
                // The position lookup calls back onScrollMusic with the list and index, which
                // scrolls the queue smoothly to the new song.
                scrollToMusicHandler.findMusicPosition(music, musicList.toList(), NowPlayingNewFragment.this);
            }
        }

        @Override
        public void IObserver_Schedule(long schedule, long cacheSchedule, long totalSchedule) {
            if (totalSchedule == 0 || totalSchedule < schedule ||
                    PlayProxy.Status.PLAYING != ModMgr.getPlayControl().getStatus()) {
                return;
            }
            if (seekBar != null)
                seekBar.setProgress((int) schedule);
            // When the lyric view cannot place this time, the no-lyric tip is set to empty, except
            // while an audio ad is playing.
            boolean resetSuccess = lyricView.setCurrentTimeMillis(schedule);
            if (!resetSuccess) {
                if (!TencentAudioAdMgr.getInstance().isAudioAdPlaying()) {
                    lyricView.setNoLyricTip("");
                }
            }
            // Records activity time with the current position and total in the log text.
            ServiceLogUtils.updateActiveTime(SystemClock.elapsedRealtime(), "[IObserver_Schedule] current:" + schedule + "totalSchedule:" + totalSchedule);
        }

        @Override
        public void IObserver_Status(long rid, int status, final int errorCode,
                                     String artist, String matType) {
            // A rid of 0 ignores the status argument: the button follows the player's own status,
            // and an ERROR status leaves the button unchanged.
            if (rid == 0) {
                PlayProxy.Status curStatus = ModMgr.getPlayControl().getStatus();
                if (curStatus != PlayProxy.Status.ERROR) {
                    changePlayPauseButton(curStatus == PlayProxy.Status.PLAYING);
                }
                return;
            }
            // The status value is used as an index into Status.values(), so it must lie within
            // that enum's range.
            switch (PlayProxy.Status.values()[status]) {
                case PLAYING: {
                    changePlayPauseButton(true);

                    lyricView.startPlay();

                }
                break;
                case PAUSE: {
                    changePlayPauseButton(false);

                    lyricView.stopPlay();
                }
                break;
                case ERROR:
                    FragmentActivity activity = getActivity();
                    // NO_PLAYLIST shows the empty-list toast for any list; when the list was an ad
                    // list, the page also goes back and musicList becomes a new empty LIST_LOCAL
                    // list.
                    if (activity != null && errorCode == PlayProxy.Status.ErrorList.NO_PLAYLIST) {
                        if (musicList != null && musicList.getType() == ListType.LIST_AD) {
                            KwFragmentController.getInstance().back();
                            musicList = new MusicList();
                            musicList.setType(ListType.LIST_LOCAL);
                        }
                        ToastUtil.showDefault("播放列表为空");
                    }
                    changePlayPauseButton(false);
                    break;
                default:
                    changePlayPauseButton(false);
                    break;
            }
            // The ad controls are refreshed after every status event except the rid 0 case, which
            // returns early.
            updateAudioAd();
        }
    };

    /**
     * Picks one of four drawables from two facts, playing or not and day mode or not; a playing
     * state shows the pause icon set.
     */
    final void changePlayPauseButton(boolean isPlaying) {
        Drawable drawable;
        if (isPlaying) {
            if (SceneMgr.isDayMode()) {
                drawable = SkinMgr.getInstance().getSkinDrawable(R.drawable.play_page_icon_play_pause_selector_day);
            } else {
                drawable = SkinMgr.getInstance().getSkinDrawable(R.drawable.play_page_icon_play_pause_selector);
            }
        } else {
            if (SceneMgr.isDayMode()) {
                drawable = SkinMgr.getInstance().getSkinDrawable(R.drawable.play_page_icon_play_selector_day);
            } else {
                drawable = SkinMgr.getInstance().getSkinDrawable(R.drawable.play_page_icon_play_selector);
            }
        }
        iv_play_pause.setImageDrawable(drawable);
    }

    /**
     * Returns when the views are not bound yet or the state is unchanged; otherwise it finishes
     * any running swap and starts a new one. true puts the loading view in place of the play
     * button, and false swaps them back.
     */
    public void showLoading(boolean value) {
        if (lvLoading == null || iv_play_pause == null) return;
        if (bshowloading == value) return;
        bshowloading = value;
        if (value) {
            endLastAnimatorIfNeeded();
            animator = ViewChangeAnimationUtils.animationSwitch(lvLoading, iv_play_pause, false);
        } else {
            endLastAnimatorIfNeeded();
            animator = ViewChangeAnimationUtils.animationSwitch(iv_play_pause, lvLoading, true);
        }
    }

    /**
     * Jumps the queue to the song without animation; it needs the adapter, and a song not found in
     * musicList (index -1) leaves the scroll position alone.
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
     * end() moves a running animation to its final values, so the views never stay half-swapped
     * when a new swap starts.
     */
    private void endLastAnimatorIfNeeded() {
        if (animator == null) return;
        if (animator.isRunning()) {
            animator.end();
        }
    }

    /**
     * While an audio ad plays, the like and download buttons are disabled and the quality row is
     * hidden. Until the ad's skip offset is reached, the seek bar, previous and next are also
     * disabled and a countdown is shown. Within this class the method runs from
     * updateForCurrentMusic and from status events.
     */
    public void updateAudioAd() {
        if (TencentAudioAdMgr.getInstance().isAudioAdPlaying()) {
            Utils.showView(titleAdLable);
            Utils.disableView(ivLike);
            Utils.disableView(ivDownload);
            if (!isRadioPage) {
                Utils.showView(iv_mode);
                Utils.disableView(iv_playList);
            } else {
                Utils.hideView(iv_mode);
                Utils.hideView(iv_playList);
            }
            Utils.hideView(quality);

            int duration = ModMgr.getPlayControl().getCurrentPos();
            // The skip offset is in seconds and is scaled to compare with the position; for
            // example, an offset of 5 gives 5000, and at position 2300 the tip gets (5000 - 2300)
            // / 1000 = 2, because integer division truncates.
            int skipOffset = TencentAudioAdMgr.getInstance().getCurrentSkipoffset() * 1000;
            if (duration < skipOffset) {
                if (seekBar != null)
                    seekBar.setEnabled(false);
                Utils.showView(tvAdSkipTip);
                Utils.disableView(iv_pre);
                Utils.disableView(iv_next);
                if (tvAdSkipTip != null) {
                    String adSkipText = TencentAudioAdMgr.getInstance().getSkipTxt((skipOffset - duration) / 1000);
                    // A null skip text empties the tip, so stale text from an earlier ad is not
                    // left behind.
                    if (adSkipText != null) {
                        tvAdSkipTip.setText(adSkipText);
                    } else {
                        tvAdSkipTip.setText("");
                    }
                }
            } else {
                if (seekBar != null)
                    seekBar.setEnabled(true);
                Utils.hideView(tvAdSkipTip);
                Utils.showView(iv_pre);
                Utils.showView(iv_next);
            }
        } else {
            Utils.hideView(titleAdLable);
            if (seekBar != null)
                seekBar.setEnabled(true);
            Utils.hideView(tvAdSkipTip);
            Utils.showView(iv_pre);
            Utils.showView(iv_next);
            Utils.showView(ivLike);
            Utils.showView(ivDownload);
            if (!isRadioPage) {
                Utils.showView(iv_mode);
                Utils.showView(iv_playList);
            } else {
                Utils.hideView(iv_mode);
                Utils.hideView(iv_playList);
            }
            Utils.showView(quality);
        }
    }

    /**
     * A song whose isVellaRen() is true gets the car_play_car color; any other song, or no song,
     * gets the normal text color for the current mode.
     */
    private void changeDownloadButton(Music ds) {
        if (ds != null && ds.isVellaRen()) {
            ivDownload.setTextColor(SkinMgr.getInstance().getSkinColor(
                    R.color.car_play_car));
        } else {
            if (SceneMgr.isDayMode()) {
                ivDownload.setTextColor(SkinMgr.getInstance().getSkinColor(
                        R.color.color_transp_80));
            } else {
                ivDownload.setTextColor(SkinMgr.getInstance().getSkinColor(
                        R.color.color_light_text));
            }
        }
    }

    /**
     * A liked song is shown in green; otherwise the text uses the normal color for day or night
     * mode.
     */
    private void changeLikeButton(boolean isLike) {
        if (ivLike == null) {
            return;
        }
        if (isLike) {
            ivLike.setTextColor(SkinMgr.getInstance().getSkinColor(
                    R.color.green));
        } else {
            if (SceneMgr.isDayMode()) {
                ivLike.setTextColor(SkinMgr.getInstance().getSkinColor(
                        R.color.color_transp_80));
            } else {
                ivLike.setTextColor(SkinMgr.getInstance().getSkinColor(
                        R.color.color_light_text));
            }
        }
    }

    /**
     * Sets the mode label from play mode 0 to 3: single loop, order, order with loop, random. A
     * radio list always shows random, and the button is enabled only for a non-radio list. The
     * seek bar is then reset from the player's duration, position and buffer.
     */
    final void updateDurationBtn() {
        int playDuration = ModMgr.getPlayControl().getPlayMode();
        int strId = -1;
        switch (playDuration) {
            case 0: {
                strId = R.string.loop_play_one_time;
            }
            break;
            case 1: {
                strId = R.string.order_play;
            }
            break;
            case 2: {
                strId = R.string.order_play_with_loop;
            }
            break;
            case 3: {
                strId = R.string.random_play;
            }
            break;
        }

        // 电台列表固定显示随机播放
        if (musicList != null && musicList.getType() == ListType.LIST_RADIO) {
            strId = R.string.random_play;
        }

        iv_mode.setText(strId);
        if (musicList != null && musicList.getType() != ListType.LIST_RADIO) {
            iv_mode.setEnabled(true);

        } else {
            iv_mode.setEnabled(false);
        }

        // From here on the field holds the player's current list, which the rest of
        // updateForCurrentMusic uses.
        this.musicList = ModMgr.getPlayControl().getCurrentList();
        int secondaryProgress = 0;
        int length = 0;
        int curPos = 0;

        if (musicList == null) {
            length = 0;
            curPos = 0;
            secondaryProgress = 0;
        } else {
            length = ModMgr.getPlayControl().getDuration();
            curPos = ModMgr.getPlayControl().getCurrentPos();
            // The position is capped at the duration, for example 180250 becomes 180000 when the
            // duration is 180000, so progress never exceeds the bar's maximum.
            if (curPos > length) {
                curPos = length;
            }
            secondaryProgress = ModMgr.getPlayControl().getBufferPos();
        }
        // The maximum is the song's duration, which puts progress, timer ticks and the seek on
        // release in the same units.
        seekBar.setMax(length);
        seekBar.setProgress(curPos);
        seekBar.setSecondaryProgress(secondaryProgress);
        ServiceLogUtils.updateActiveTime(SystemClock.elapsedRealtime());
    }

    /**
     * Applies the day-mode colors and drawables to every bound control; the queue adapter rebinds
     * its rows so they pick up the new colors too.
     */
    @Override
    protected void useDayMode() {
        if (lyricView != null) {
            lyricView.setColor(SkinMgr.getInstance().getSkinColor(R.color.lyric_color_day));
            lyricView.setHightlightColor(SkinMgr.getInstance().getSkinColor(R.color.lyric_highlight_color_day));
        }
        if (musiclistAdapter != null)
            musiclistAdapter.notifyDataSetChanged();
        // Day mode always clears the page background.
        playBg.setBackground(null);
        int qualityTextColor = SkinMgr.getInstance().getSkinColor(R.color.main_color_day);

        iv_pre.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.play_page_icon_pre_day));
        iv_next.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.play_page_icon_next_day));
        changePlayPauseButton(ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING);
        changeLikeButton(MusicListUtils.isFavorite(ModMgr.getPlayControl().getCurrentMusic()));
        changeDownloadButton(ModMgr.getPlayControl().getCurrentMusic());
        iv_mode.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.color_transp_80));
        iv_add.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.color_transp_80));
        updateName();
        tv_quality.setTextColor(qualityTextColor);
        quality.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.selector_play_page_btn_day));

        tv_effect.setTextColor(qualityTextColor);
        effect.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.selector_play_page_btn_day));
        play_lower.setTextColor(qualityTextColor);
        play_lower1.setTextColor(qualityTextColor);

        if (iv_playList != null)
            iv_playList.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.color_transp_80));
        if (rvPlayList != null) {
            rvPlayList.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.selector_popup_menu_bg_day));
        }
        if (tv_close_playList != null) {
            tv_close_playList.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.selector_popup_menu_bg_day));
            tv_close_playList.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.main_color_day));
        }
        if (lvLoading != null)
            lvLoading.setColor(SkinMgr.getInstance().getSkinColor(R.color.color_transp_80));
        if (seekBar != null) {
            seekBar.setTrackProgressColor(SkinMgr.getInstance().getSkinColor(R.color.lyric_highlight_color_day));
            seekBar.setProgressTextColor(SkinMgr.getInstance().getSkinColor(R.color.progress_text_color_day));
            seekBar.setBackgroundTrackColor(SkinMgr.getInstance().getSkinColor(R.color.seek_track_color_day));
        }
    }

    /**
     * Applies the default-mode colors. The background image is used only when the skin is not
     * default; the default skin leaves the background empty.
     */
    @Override
    protected void useDefaultMode() {
        if (lyricView != null) {
            lyricView.setColor(SkinMgr.getInstance().getSkinColor(R.color.white));
            lyricView.setHightlightColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_goldrod_yel));
        }
        if(isDefautSkin){
            playBg.setBackground(null);
        }else{
            playBg.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.pl_day_bg));
        }
        if (musiclistAdapter != null)
            musiclistAdapter.notifyDataSetChanged();
        int qualityTextColor = SkinMgr.getInstance().getSkinColor(R.color.color_text_main);

        iv_pre.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.encourage_pre));
        iv_next.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.encourage_next));
        changePlayPauseButton(ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING);
        changeLikeButton(MusicListUtils.isFavorite(ModMgr.getPlayControl().getCurrentMusic()));
        changeDownloadButton(ModMgr.getPlayControl().getCurrentMusic());
        iv_mode.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.color_light_text));
        iv_add.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.color_light_text));
        updateName();
        tv_quality.setTextColor(qualityTextColor);
        quality.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.selector_play_page_btn));


        tv_effect.setTextColor(qualityTextColor);
        effect.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.selector_play_page_btn));
        play_lower.setTextColor(qualityTextColor);
        play_lower1.setTextColor(qualityTextColor);

        if (iv_playList != null)
            iv_playList.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.color_light_text));
        if (rvPlayList != null) {
            rvPlayList.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.selector_popup_menu_bg));
        }
        if (tv_close_playList != null) {
            tv_close_playList.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.selector_popup_menu_bg));
            tv_close_playList.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.color_text_main));

        }
        if (lvLoading != null)
            lvLoading.setColor(SkinMgr.getInstance().getSkinColor(R.color.tab_selected_color_day));
        if (seekBar != null) {
            seekBar.setTrackProgressColor(SkinMgr.getInstance().getSkinColor(R.color.seek_progress_color));
            seekBar.setProgressTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_goldrod_yel));
            seekBar.setBackgroundTrackColor(SkinMgr.getInstance().getSkinColor(R.color.seek_track_color));
        }
    }

    /**
     * Stores the current song in music and sets the like text and color, the download label and
     * its color. With no current song the buttons are left as they were.
     */
    final void updateIcon() {
        music = ModMgr.getPlayControl().getCurrentMusic();
        if (music != null) {
            ivLike.setEnabled(music != null);
            if (ivLike != null) {
                if (MusicListUtils.isFavorite(music)) {
                    ivLike.setText(R.string.dislike);
                    changeLikeButton(true);
                } else {
                    ivLike.setText(R.string.like);
                    changeLikeButton(false);
                }
            }
            if (ivDownload != null) {
                // Download is enabled only for a song with a positive musicId.
                ivDownload.setEnabled(music != null && music.musicId > 0);
                // The label has a fixed priority: downloaded or local first, then purchase for a
                // song that is not charge-free, and download otherwise.
                if (MusicListUtils.isDownloadedOrLocal(music)) {
                    ivDownload.setText(R.string.downloaded);
                } else if (music != null && !music.isChargeFree()) {
                    ivDownload.setText(R.string.purchase);
                } else {
                    ivDownload.setText(R.string.download);

                }
                changeDownloadButton(music);
            }

        }

        ModMgr.getPlayControl().getStatus();
    }

    /**
     * The song last read by updateIcon or updateName; updateForCurrentMusic passes it to
     * scrollToMusic.
     */
    Music music;

    /**
     * Puts the current song into the title bar; with no current song nothing changes. Day mode
     * replaces both colors with its own pair.
     */
    final void updateName() {

        music = ModMgr.getPlayControl().getCurrentMusic();
        if (music == null) return;
        int nameColor = SkinMgr.getInstance().getSkinColor(R.color.color_text_main);
        int artantColor = SkinMgr.getInstance().getSkinColor(R.color.color_text_thin);
        if (SceneMgr.isDayMode()) {
            nameColor = SkinMgr.getInstance().getSkinColor(R.color.color_transp_80);
            artantColor = SkinMgr.getInstance().getSkinColor(R.color.color_transp_35);
        }
        // Portrait shows the name in the title bar and the artist in its own label. Landscape
        // joins them into one styled title.
        if (isPortrait()) {
            simpleTitleBar.setTitle(music.name).setTitleColor(nameColor);
            if (tv_song_artist != null) {
                tv_song_artist.setTextColor(artantColor);
                tv_song_artist.setText(music.artist);
            }
        } else {
            // For the name "Abc" and the artist "Xy" the text is "Abc - Xy", 8 characters long:
            // the name's bold main-color span covers 0 to 3, and the normal thin-color span covers
            // 3 to 8, the " - " separator included.
            String nameArtist = music.name + " - " + music.artist;
            SpannableString spannableString = new SpannableString(nameArtist);
            spannableString.setSpan(new ForegroundColorSpan(nameColor), 0, music.name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(artantColor), music.name.length(), nameArtist.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, music.name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), music.name.length(), nameArtist.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            simpleTitleBar.setTitle(spannableString);

        }

    }

    /**
     * Sets the target state at once, then slides the panel over 500 ms: showing makes it visible
     * when the animation starts and moves it to 0, and hiding moves it down by its own height and
     * sets GONE when the animation ends. Only portrait has the panel.
     */
    final void showOrHidePlayList(boolean isShow) {
        isShowPlayList = isShow;
        if (isShowPlayList) {
            playlistLayout.animate().translationY(0).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                                                                                                                                             @Override
                                                                                                                                             public void onAnimationStart(Animator animation) {
                                                                                                                                                 playlistLayout.setVisibility(View.VISIBLE);
                                                                                                                                             }

                                                                                                                                         }
            ).start();
        } else {
            playlistLayout.animate().translationY(playlistLayout.getHeight()).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            playlistLayout.setVisibility(View.GONE);
                        }
                    }
            ).start();
        }

    }
}
