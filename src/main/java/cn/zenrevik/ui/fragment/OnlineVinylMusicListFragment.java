/*
 * Shows an online vinyl album as a track list under a header with its cover, description and a
 * like button, and can start playing the first tracks on its own. The base class's load() fetches
 * pages and hands each to onNextPageSuccess or onPrePageSuccess, and both go through success().
 * success() tags each track with where it came from, fills the header, fills or extends the
 * adapter, and copies the section into albumInfo so that collect checks and toggles work on this
 * album. Observers registered in onCreate and removed in onDestroy keep the list scrolled to the
 * playing track and keep the like icon in step with collect changes made elsewhere. onViewCreated
 * reads the bundle flags before calling load(), so success() sees them when the first page
 * arrives.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VinylMusicListHeaderInfo;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.VinylAlbumInfo;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.GlideRoundTransform;
import cn.zenrevik.base.util.IconFontTextView;
import cn.zenrevik.base.util.MultiOperationUtil;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.core.observers.ext.VinylCollectObserver;
import cn.zenrevik.mod.playcontrol.ScrollToMusicHandler.OnScrollMusicListener;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.subscrible.IVinylCollectMgr.OnCollectionListener;
import cn.zenrevik.mod.subscrible.IVinylCollectMgr.OnIsCollectListener;
import cn.zenrevik.mod.subscrible.VinylCollectImpl;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.adapter.VinylMusicAdapter;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import com.prisanor.KwCarPlay;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import com.prisanor.R;

public class OnlineVinylMusicListFragment extends BaseOnlineFragment implements OnScrollMusicListener {
    private final String TAG = "OnlineMusicFragment";
    private VinylMusicAdapter musicAdapter = null;
    /**
     * Read from the bundle in onViewCreated; when isAutoPlay is set, the first page plays its
     * first playCount tracks, and a playCount of 0 means the whole page.
     */
    private boolean isAutoPlay = false;
    private int playCount = 0;
    private ImageView albumPic;
    IconFontTextView albumLike;
    private TextView tv_back_name;
    private TextView tv_back;
    private TextView collectBtn;
    private RequestOptions options = null;
    private TextView albumDescribe;
    /**
     * Filled from the loaded section at the end of success(); the collect observer ignores every
     * event while its album id is still 0.
     */
    VinylAlbumInfo albumInfo = new VinylAlbumInfo();
    /**
     * Defaults to true and is written as 1 or 0 into each track's payFlag and into the album's pay
     * flag.
     */
    private boolean ifPay = true;
    protected RecyclerView rvContent;
    private TextView tvListName;
    private ViewGroup headView;
    private TextView moreMsg;
    private TextView ivMore;

    /**
     * If the user may play all music or pay music, the whole list plays from index 0. Otherwise
     * only tracks that play fluently or are local are kept, and if none are left the full list
     * plays anyway. For example, with 3 tracks and 1 playable, only that one plays; with 0
     * playable, all 3 play.
     */
    private void autoPlaySearchMusic(List<Music> musics) {

        LogMgr.d(TAG, "autoplay search music");
        if (MusicChargeUtils.canPlayAllMusic() || MusicChargeUtils.canPlayPayMusic()) {

            PlayMusicHelper.play(musics, 0, false);
            LogMgr.d(TAG, "autoplay all search music");

        } else {
            LogMgr.d(TAG, "autoplay filter music");

            List<Music> ls = filterPayMusicList(musics);

            if (ls.size() <= 0) {
                PlayMusicHelper.play(musics, 0, false);
            } else {
                PlayMusicHelper.play(ls, 0, false);
            }
        }
    }

    /**
     * Builds a new list in the original order and leaves the input list unchanged.
     */
    private List<Music> filterPayMusicList(List<Music> muList) {
        List<Music> list = new ArrayList<Music>();
        for (Music mu : muList) {
            if (mu.canPlayFluent() || mu.isLocalOnly()) {
                list.add(mu);
            }
        }
        return list;
    }

    /**
     * Each callback only touches the icon when the event's album matches the album currently
     * shown.
     */
    private VinylCollectObserver vinylCollectObserver = new VinylCollectObserver() {

        @Override
        public void IVinylCollectObserver_hasCollect(VinylAlbumInfo albumInfo) {
            // The 0 check skips events that arrive before success() has set the album id.
            if (0 == OnlineVinylMusicListFragment.this.albumInfo.getAlbumId()) return;
            if (albumInfo.getAlbumId() == OnlineVinylMusicListFragment.this.albumInfo.getAlbumId()) {
                albumLike.setText(R.string.play_loveing);
                albumLike.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.vinyl_like_color));
            }
        }

        @Override
        public void IVinylCollectObserver_unCollect(String id, int msgId) {
            if (0 == OnlineVinylMusicListFragment.this.albumInfo.getAlbumId()) return;

            // The uncollect event gives the id as a string, so the numeric album id is turned into
            // a string before comparing.
            if (TextUtils.equals(id, String.valueOf(OnlineVinylMusicListFragment.this.albumInfo.getAlbumId()))) {
                albumLike.setText(R.string.play_love);
                if (SceneMgr.isDayMode()) {
                    albumLike.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_icon_color));
                } else {
                    albumLike.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
                }
            }
        }
        @Override
        public void IVinylCollectObserver_updateCollectState(){
            checkCollect();
        }
    };

    /**
     * Only runs when the user is logged in; when logged out the icon keeps whatever state it had.
     * The answer comes back through a callback, which is why each branch checks that albumLike has
     * been assigned. The not-collected branch picks the icon color by day or night mode. On a
     * network error the text is left as it is, the color is reset and a toast is shown.
     */
    final void checkCollect() {
        if (UserInfoHelper.isLoggedIn()) {
            VinylCollectImpl.getInstance().isCollected(albumInfo.getAlbumId(), new OnIsCollectListener() {
                @Override
                public void onResult(int type) {

                    if (type == 3) {// collected
                        if (null == albumLike) return;
                        albumLike.setText(R.string.play_loveing);
                        albumLike.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.vinyl_like_color));
                    } else if (type == 4) {// not collected
                        if (null == albumLike) return;
                        albumLike.setText(R.string.play_love);
                        if (SceneMgr.isDayMode()) {
                            albumLike.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_icon_color));
                        } else {
                            albumLike.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
                        }
                    } else if (type == 2) {// network error
                            if (null != albumLike) {
                                if(SceneMgr.isDayMode()){
                                    albumLike.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_icon_color));
                                }else{
                                    albumLike.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
                                }
                            }
                        ToastUtil.showNormal("网络异常", true);
                    }
                }
            });
        }
    }

    /**
     * Finds the track in the adapter's list with indexOf, so matching depends on Music equality.
     * If it is found, the list jumps there without animation; otherwise the rows are just redrawn
     * so they show the current playing state.
     */
    final void scrollToMusic(Music scrollToMusic) {
        if (scrollToMusic == null || musicAdapter == null) return;

        int i = musicAdapter.getMuscis().indexOf(scrollToMusic);
        if (i >= 0 && rvContent != null) {
            rvContent.getLayoutManager().scrollToPosition(i);
        } else {
            update();
        }
    }

    @Override
    public void onScrollMusic(final Music music, final List<Music> musics, final int position) {
        if (position >= 0 && rvContent != null) {
            rvContent.smoothScrollToPosition(position);
        } else {
            update();
        }
    }

    final void update() {
        if (musicAdapter != null) {
            musicAdapter.notifyDataSetChanged();
        }
    }

    private ListObserver listObserver = new ListObserver() {

        @Override
        public void IListObserver_addMusic() {
        }
    };

    private PlayControlObserver playControlObserver = new PlayControlObserver() {
        // Every play event scrolls to its track, whatever its status or error message.
        @Override
        public void IPlayControlObserver_PlayMusic(Music music, PlayProxy.Status status, String errMsg) {
            scrollToMusic(music);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Each registration here has a matching unregister in onDestroy; without it, the manager
        // would keep calling into a destroyed fragment.
        super.onCreate(savedInstanceState);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_VINYL_COLLECT, vinylCollectObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_VINYL_COLLECT, vinylCollectObserver);
    }

    public OnlineVinylMusicListFragment() {
        // Both layout ids are handed to the base class at construction, before any view exists.
        setLayoutTopId(R.layout.layout_base_title_top);
        setLayoutContentId(R.layout.layout_vinyl_list);
    }

    private void setVisit(int visit) {
        if (headView != null) {
            headView.setVisibility(visit);
        }
    }

    @Override
    protected void onFail(int from) {
        // Hides the header on any failure. A broadcast goes to the client only when a play count
        // was requested: code 0 for from 1, code -2 for from 3, and nothing for any other value.
        super.onFail(from);
        setVisit(View.GONE);
        if (playCount > 0) {
            if (from == 1) {
                KwCarPlay.sendMusicsToClientBroadcast(getActivity(), 0, null);
            } else if (from == 3) {
                KwCarPlay.sendMusicsToClientBroadcast(getActivity(), -2, null);
            }
        }
    }

    @Override
    public void onKuwoSateRestore(final Bundle savedInstanceState) {
        super.onKuwoSateRestore(savedInstanceState);
        // Reads back the position saved by onKuwoStateSaved under the same key.
        if (savedInstanceState != null) {
            pos = savedInstanceState.getInt("firstCompleteVisiableItemPos");
            LogMgr.e("OnlineMusicFragment", "pos: " + pos);
        }
    }

    @Override
    public Bundle onKuwoStateSaved() {
        // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no row
        // is fully visible, and that value is saved as it is.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvContent.getLayoutManager();
        Bundle savedInstanceState = new Bundle();
        if (layoutManager != null) {
            savedInstanceState.putInt("firstCompleteVisiableItemPos", layoutManager.findFirstCompletelyVisibleItemPosition());
        }
        return savedInstanceState;
    }

    // 取翻页的信息
    @Override
    protected boolean onNextPageSuccess(OnlineRootInfo info, int pageId) {
        return success(info, true);
    }

    // 取更新的信息
    @Override
    protected boolean onPrePageSuccess(OnlineRootInfo info, int pageId) {
        return success(info, false);
    }

    /**
     * When offline, hides the header and returns true without touching the list. Every path shown
     * returns true.
     */
    private boolean success(OnlineRootInfo info, boolean toEnd) {
        if (!NetworkStateUtil.isAvaliable()) {
            setVisit(View.GONE);
            return true;
        }
        LogMgr.d(TAG, "search finish");
        List<BaseQukuItem> list = info.getSection().getItems();
        List<Music> mvlist = new ArrayList<Music>();
        JSONArray jsonArray = new JSONArray();
        if (list != null) {
            // Items that are not MusicInfo are skipped. Each track is tagged with the source, list
            // name, list id, list position and pay flag, and a JSON copy is collected for the car
            // client broadcast.
            for (BaseQukuItem item : list) {
                if (!(item instanceof MusicInfo)) continue;
                Music music = ((MusicInfo) item).getMusic();
                music.sourceName = getSourceType().getName();
                music.songlistName = getOnlineName();
                music.songlistId = getOnlineId();
                music.songlistPosition = getPosition();
                music.payFlag = ifPay ? 1 : 0;
                mvlist.add(music);
                jsonArray.put(KwCarPlay.musicJson(music));
            }
        }
        BaseOnlineSection sectionInfo = info.getSection();
        // There are two layouts. When the layout has head_view, the header views are filled
        // directly; otherwise the section goes into the adapter as a header row. In both cases the
        // more-info click passes the description through AdapterDataManager before it opens
        // AlbumMoreMsgFragment.
        if (headView != null) {
            if (sectionInfo != null) {
                setVisit(View.VISIBLE);
                albumDescribe.setText(sectionInfo.getDescription());
                Glide.with(getContext()).load(sectionInfo.getImageUrl()).apply(options).into(albumPic);
                moreMsg.setOnClickListener((view) -> {
                    AdapterDataManager.manager.setData(sectionInfo.getDescription());
                    KwFragmentController.getInstance().showFragment("AlbumMoreMsgFragment", AlbumMoreMsgFragment.class, null);
                });
            }
        } else {
            VinylMusicListHeaderInfo vinylMusicListHeaderInfo = new VinylMusicListHeaderInfo();
            vinylMusicListHeaderInfo.setName(sectionInfo.getName());
            vinylMusicListHeaderInfo.setImageUrl(sectionInfo.getImageUrl());
            vinylMusicListHeaderInfo.setDescription(sectionInfo.getDescription());
            vinylMusicListHeaderInfo.setId(sectionInfo.getId());
            if (musicAdapter != null) {
                musicAdapter.setHeader(vinylMusicListHeaderInfo);
                musicAdapter.notifyDataSetChanged();

                musicAdapter.setOnItemMoreMsgListener((adapter, position)->{
                    AdapterDataManager.manager.setData(sectionInfo.getDescription());
                    KwFragmentController.getInstance().showFragment("AlbumMoreMsgFragment", AlbumMoreMsgFragment.class, null);
                });
            }
        }
        LogMgr.d("applog", "vinyl album name :" + sectionInfo.getName()
                + ", album pic :" + sectionInfo.getImageUrl()
                + "\n,album con :" + sectionInfo.getDescription());
        // An empty adapter means this is the first page, so its contents are replaced. Example of
        // the sublist: with 20 tracks and playCount 5, the first 5 play; with playCount 0 or 30,
        // all 20 play. The broadcast still sends the JSON for the whole page.
        if (musicAdapter.getItemCount() <= 0) {
            musicAdapter.update(mvlist, null);
            LogMgr.d(TAG, "isAutoPlay:" + isAutoPlay);
            if (isAutoPlay) {
                int size = mvlist.size();
                autoPlaySearchMusic(mvlist.subList(0, playCount == 0 || size < playCount ? size : playCount));
                KwCarPlay.sendMusicsToClientBroadcast(getActivity(), 1, jsonArray);
            }
            // Applies any scroll position saved earlier, now that rows exist.
            super.tryHandlerPendingScroll(rvContent);
        } else {
            LogMgr.d(TAG, "only add and not play");
            if (!toEnd) {//如果不是加载更多,更新响应的列表的头部
                // Adds the new tracks above the existing rows and passes their count to
                // performScroll.
                musicAdapter.add(0, mvlist);
                super.performScroll(mvlist.size(), rvContent);
            } else {//加载更多，添加数据到相应的列表的尾部
                // The count is read before adding; if it was 0, these are the first real rows, so
                // the pending scroll is applied now.
                int size = musicAdapter.getRealItemCount();
                musicAdapter.add(mvlist);
                if (size == 0) super.tryHandlerPendingScroll(rvContent);
            }
        }
        // Collect clicks are only wired once a page has loaded, so toggleCollect always gets an
        // albumInfo filled from a section.
        albumLike.setClickable(true);
        albumLike.setOnClickListener(onClickListener);
        collectBtn.setOnClickListener(onClickListener);

        // The section id is cast to int and its digest is stored as the key; checkCollect then
        // sets the icon for this album.
        albumInfo.setAlbumId((int) sectionInfo.getId());
        albumInfo.setAlbumName(sectionInfo.getName());
        albumInfo.setKey(sectionInfo.getDigest());
        albumInfo.setImageUrl(sectionInfo.getImageUrl());
        albumInfo.setPayFlag(ifPay ? "1" : "0");
        checkCollect();
        return true;
    }

    private int pos = 0;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the auto-play flag and play count next to the RecyclerView state that the base
        // class stores.
        outState.putBoolean("key_auto_play", isAutoPlay);
        outState.putInt("key_play_count", playCount);
        super.customSaveRecyclerViewState(outState,rvContent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built once and reused for every cover: a placeholder while loading, an error drawable on
        // failure, and rounded corners with the x7 dimension as the radius.
        if (options == null) {
            options = new RequestOptions()
                    .placeholder(R.drawable.lyric_cover_loading)
                    .error(R.drawable.music_loacl_bg)
                    .transform(new GlideRoundTransform(getContext(), getContext().getResources().getDimensionPixelOffset(R.dimen.x7)));
        }

        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            // Missing keys give auto-play false, play count 0 and, through the explicit default,
            // pay true.
            isAutoPlay = bundle.getBoolean("key_auto_play");
            playCount = bundle.getInt("key_play_count");
            ifPay = bundle.getBoolean("key_if_pay", true);
        }

        // The pending scroll state is set up before load(), so tryHandlerPendingScroll in
        // success() can apply it.
        super.initRecyclerViewPendingState(savedInstanceState);

        tvListName = (TextView) view.findViewById(R.id.tv_title_name);
        tvListName.setText(getOnlineName());

        tv_back_name = (TextView) view.findViewById(R.id.tv_back_name);
        tv_back_name.setOnClickListener(onClickListener);

        tv_back = (TextView) view.findViewById(R.id.iv_back);
        tv_back.setOnClickListener(onClickListener);

        albumLike = (IconFontTextView) view.findViewById(R.id.iv_like);
        albumLike.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        albumLike.setVisibility(View.VISIBLE);

        collectBtn = (TextView) view.findViewById(R.id.btn_collect);
        collectBtn.setVisibility(View.VISIBLE);

        headView = (ViewGroup) view.findViewById(R.id.head_view);
        // head_view is optional; its child views are looked up only when it exists, and it stays
        // hidden until data arrives.
        if (null != headView) {
            albumPic = (ImageView) view.findViewById(R.id.album_pic);
            albumDescribe = (TextView) view.findViewById(R.id.album_describe);
            moreMsg = (TextView) view.findViewById(R.id.more_msg);
            ivMore = (TextView) view.findViewById(R.id.iv_more_msg);
            setVisit(View.GONE);
        }

        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvContent.addItemDecoration(new SpaceItemDecoration(0,5));
        musicAdapter = new VinylMusicAdapter(getContext());
        musicAdapter.setOnItemClickListener(new VinylMusicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VinylMusicAdapter adapter, int position) {
                // A null item, for example a header row, is ignored. Otherwise the adapter's whole
                // list plays from the clicked position, and the rows are redrawn to show the new
                // playing track.
                if (adapter.getItem(position) == null) return;
                PlayMusicHelper.playOnlineMusic(adapter.getMuscis(), getOnlineId(), position, false);
                adapter.notifyDataSetChanged();
            }
        });
        // Paging is enabled before load() asks for the first page; ISkinManagerOb_ChangeSkin then
        // applies the current colors.
        setLoadingMoreEnable(rvContent);

        rvContent.setAdapter(musicAdapter);

        load();
        ISkinManagerOb_ChangeSkin();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the back views and the collect views. A collect click is dropped
            // if it comes too fast or there is no network, and a logged-out user is shown the
            // login dialog instead.
            switch (v.getId()) {
                // back buttons
                case R.id.tv_back_name:
                case R.id.iv_back:
                    KwFragmentController.getInstance().back();
                    break;
                // collect buttons
                case R.id.btn_collect:
                case R.id.iv_like:
                    if (!MultiOperationUtil.isCanToClick()) {
                        LogMgr.e("demouseropen", "频繁点击");
                        return;
                    }
                    if (!NetworkStateUtil.isAvaliable()) {
                        ToastUtil.show("没有网络");
                        return;
                    }
                    if (UserInfoHelper.isLoggedIn()) {
                        VinylCollectImpl.getInstance().toggleCollect(albumInfo, new OnCollectionListener() {
                            @Override
                            public void onResult(int type) {
                                // 6 resets the icon to unliked using text_color, 5 sets it to
                                // liked, and 7 only shows a toast; any other code does nothing.
                                switch (type) {
                                    case 6:
                                        ToastUtil.show("取消收藏成功");
                                        albumLike.setText(R.string.play_love);
                                        albumLike.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
                                        break;
                                    case 5:
                                        ToastUtil.show("收藏成功");
                                        albumLike.setText(R.string.play_loveing);
                                        albumLike.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.vinyl_like_color));
                                        break;
                                    case 7:
                                        ToastUtil.show("收藏失败");
                                        break;
                                }
                            }
                        });
                    } else {
                        DialogUtils.showToLoginDialog(getResources().getString(R.string.login_tip_dialog1), getActivity());
                    }
                    break;
            }
        }
    };

    @Override
    protected void useDayMode() {
        // Applies the day text color, using the day icon color for the more arrow. It then runs
        // checkCollect again, because the unliked icon color depends on the mode, and redraws the
        // rows.
        int textSkinColor = SkinMgr.getInstance().getSkinColor(R.color.text_color_common);
        tv_back.setTextColor(textSkinColor);
        tvListName.setTextColor(textSkinColor);
        tv_back_name.setTextColor(textSkinColor);
        collectBtn.setTextColor(textSkinColor);
        if(null != albumDescribe) albumDescribe.setTextColor(textSkinColor);
        if(null != moreMsg) moreMsg.setTextColor(textSkinColor);
        if(null != ivMore) ivMore.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_icon_color));
        checkCollect();
        update();
        if (stateUtils != null) {
            stateUtils.swtichDayMode(true);
        }
    }

    @Override
    protected void useDefaultMode() {
        // Same steps as useDayMode, but with the default text color and the top icon color for the
        // more arrow.
        int textSkinColor = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        tv_back.setTextColor(textSkinColor);
        tvListName.setTextColor(textSkinColor);
        tv_back_name.setTextColor(textSkinColor);
        collectBtn.setTextColor(textSkinColor);

        if(null != albumDescribe) albumDescribe.setTextColor(textSkinColor);
        if(null != moreMsg) moreMsg.setTextColor(textSkinColor);
        if(null != ivMore) ivMore.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
        checkCollect();
        update();
        if (stateUtils != null) {
            stateUtils.swtichDayMode(false);
        }
    }

}
