/*
 * Shows a paged online song list in a RecyclerView and lets the user play, favorite or download
 * songs from it. Fragment arguments read in onViewCreated set auto play, a play-count cap, a start
 * index and top-bar visibility; that method then builds the adapter and its listeners and calls
 * load(). Page results come back through onNextPageSuccess and onPrePageSuccess, which both go to
 * success(). That method tags each song and fills the adapter on the first page, optionally
 * auto-playing it, or adds later pages to the end or the front. A play-control observer,
 * registered in onCreate and removed in onDestroy, redraws rows and scrolls to the song that
 * starts playing.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.MusicListUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.vendor.AutoVoiceController;
import cn.zenrevik.mod.vipnew.MusicChargeDialogUtils;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.MusicAdapter;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import com.prisanor.KwCarPlay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OnlineMusicFragment extends BaseSecondOnlineFragment {

    protected RecyclerView rvContent;
    MusicAdapter musicAdapter = null;
    /**
     * Read from the arguments and cleared on a restore while playback is active; it is used only
     * when the first page fills an empty adapter.
     */
    private boolean isAutoPlay = false;
    /**
     * Caps how many songs auto play starts with (0 means no cap); a value above 0 also enables the
     * failure broadcasts in onFail.
     */
    private int playCount = 0;
    /**
     * Requested start index, passed through PlayMusicHelper.getPlayIndex together with the capped
     * count.
     */
    private int playIndex = 0;

    /**
     * Restored from the state bundle key written by onKuwoStateSaved; the shown code only logs it.
     */
    private int pos = 0;

    public OnlineMusicFragment() {
        super();
        setLayoutContentId(R.layout.frag_online_music);
    }

    private TextView tvPlayAll;

    /**
     * Wired only to the play-all button shown in SEARCH_ALL mode; it plays the whole adapter list
     * from index 0 and redraws rows so the playing mark updates, or shows a toast when the list is
     * empty.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.head_play) {
                if (musicAdapter != null && musicAdapter.getItemCount() > 0) {
                    PlayMusicHelper.playOnlineMusic(musicAdapter.getMuscis(), getOnlineId(), 0, true);
                    update();
                } else {
                    ToastUtil.showSpecialToast(getString(R.string.no_playable_song_tip), 0);
                }
            }
        }

    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The top layout is set only when arguments exist (the second argument is the top bar's
        // height, a dimension, for search-all and the other types alike).
        final Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            OnlineType onlineType = (OnlineType) bundle.get("key_type");
            if (OnlineType.SEARCH_ALL == onlineType) {
                setLayoutTopId(R.layout.frag_online_title_sub, R.dimen.x100);
            } else {
                setLayoutTopId(R.layout.frag_online_title_sub, R.dimen.x100);
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are optional; without them auto play stays off and the top view stays visible.
        Bundle param = getKuwoBundle();
        if (param != null) {
            isAutoPlay = param.getBoolean("key_auto_play");
            playCount = param.getInt("key_play_count");
            playIndex = param.getInt("key_index", 0);
            boolean isHideTopView = param.getBoolean("key_hide_top");
            if (isHideTopView) {
                this.hideTopView();
            }
        }

        // Do not auto play again after a restore while something is already playing or paused
        if (savedInstanceState != null && (
                ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING ||
                        ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PAUSE))
            isAutoPlay = false;


        // The pending scroll state must be recorded before load(), so that tryHandlerPendingScroll
        // in success() can restore the position once the first page arrives.
        super.initRecyclerViewPendingState(savedInstanceState);

        rvContent = view.findViewById(R.id.lv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvContent.addItemDecoration(new SpaceItemDecoration(0, 5));
        musicAdapter = new MusicAdapter(getContext());
        musicAdapter.setShowLike(true);
        musicAdapter.setShowDownloadState(true);
        musicAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter ad, int position) {
                if (getOnlineType() != OnlineType.SEARCH_ALL) {
                    List<Music> list = ((MusicAdapter) ad).getMuscis();
                    Music music = null;
                    if (list != null && list.size() > 0)
                        music = list.get(position);

                    if (getSourceType() == SourceType.PAY_QUALITY && !MusicChargeUtils.canPlayPayQuality()) {
                        MusicChargeDialogUtils.showChargeDialog(music, getActivity(), getString(R.string.pay_quality_tip));
                    } else if (getSourceType() == SourceType.PAY_LISTEN && !MusicChargeUtils.canPlayPayListen()) {
                        MusicChargeDialogUtils.showChargeDialog(music, getActivity(), getString(R.string.pay_listen_tip));
                    } else if (music.isDisable()) {
                        ToastUtil.showDefault(getString(R.string.nocopyright));
                        return;
                    } else {
                        PlayMusicHelper.playOnlineMusic(list, getOnlineId(), position, false);
                    }
                } else {
                    MusicList mList = ModMgr.getListMgr().getList("list.temporary");

                    if (mList == null || mList.size() == 0) {
                        List<Music> list = ((MusicAdapter) ad).getMuscis();
                        PlayMusicHelper.playOnlineMusic(list, getOnlineId(), position, false);
                    } else {

                        PlayMusicHelper.play(((MusicAdapter) ad).getItem(position), false);
                    }
                }
                // Redraws every row so the playing mark moves, in every branch except the early
                // return for a disabled song.
                ad.notifyDataSetChanged();
            }
        });
        // Favoriting changes the row's like state, so the list is redrawn right after.
        musicAdapter.setOnItemLikeListener(new MusicAdapter.OnItemLikeListener() {
            @Override
            public void onItemLike(BaseKuwoAdapter adapter, int position) {
                MusicAdapter ad = (MusicAdapter) adapter;
                MusicListUtils.favoriteSong(ad.getItem(position));
                ad.notifyDataSetChanged();
            }
        });
        // Plays just this song, passing true where a row tap passes false.
        musicAdapter.setOnPlaySingleListener(new MusicAdapter.OnPlaySingleListener() {
            @Override
            public void onPlaySingle(BaseKuwoAdapter adapter, int position) {
                MusicAdapter ad = (MusicAdapter) adapter;
                Music music = ad.getItem(position);
                PlayMusicHelper.play(music, true);
                ad.notifyDataSetChanged();
            }
        });

        // A null item is skipped without feedback, and a disabled song shows a toast instead of
        // starting a download.
        musicAdapter.setOnDownLoadListener(new MusicAdapter.OnDownLoadListener() {
            @Override
            public void onDownload(BaseKuwoAdapter adapter, int position) {
                MusicAdapter ad = (MusicAdapter) adapter;
                Music music = ad.getItem(position);
                if (music != null) {
                    if (music.isDisable()) {
                        ToastUtil.showDefault(getString(R.string.no_downloadable_song_tip));
                        return;
                    }
                    MusicListUtils.downloadMusic(getContext(), music);
                }

            }
        });


        // Paging is enabled on the RecyclerView before the adapter is attached.
        setLoadingMoreEnable(rvContent);
        rvContent.setAdapter(musicAdapter);


        // Search-all mode removes the vertical padding of the index and the play-all button, hides
        // both dividers, and gives the play-all button its click handler.
        if (getOnlineType() == OnlineType.SEARCH_ALL) {
            View listIndex = view.findViewById(R.id.lv_index);
            if (listIndex != null) {
                listIndex.setPadding(listIndex.getPaddingLeft(), 0, listIndex.getPaddingRight(), 0);
            }

            Utils.hideView(view.findViewById(R.id.iv_title_divider));
            Utils.hideView(view.findViewById(R.id.slave_title_divider));
            tvPlayAll = view.findViewById(R.id.head_play);
            if (tvPlayAll != null) {
                tvPlayAll.setPadding(tvPlayAll.getPaddingLeft(), 0, tvPlayAll.getPaddingRight(), 0);
                tvPlayAll.setText(R.string.main_online_search_top_play);
                Utils.styleTextView(tvPlayAll);
                tvPlayAll.setOnClickListener(onClickListener);
            }
        }
        // Starts the page request; its results arrive through onNextPageSuccess, onPrePageSuccess
        // or onFail.
        load();

        // Applies the current skin right away so the play-all button colour matches it from the
        // start.
        ISkinManagerOb_ChangeSkin();
    }

    @Override
    protected void useDefaultMode() {
        super.useDefaultMode();
        if (tvPlayAll != null) {
            tvPlayAll.setTextColor(SkinMgr.getInstance().getSkinColor(R.attr.textcolor_02));
        }
        update();
        if (stateUtils != null) {
            stateUtils.swtichDayMode(false);
        }
    }

    @Override
    protected void useDayMode() {
        super.useDayMode();
        if (tvPlayAll != null) {
            tvPlayAll.setTextColor(SkinMgr.getInstance().getSkinColor(R.attr.color_white));
        }
        update();
        if (stateUtils != null) {
            stateUtils.swtichDayMode(true);
        }
    }

    /**
     * Looks the song up by indexOf, which depends on Music equality. If it is found, the list
     * scrolls to it; if it is absent or the view is not built, the rows are only redrawn so the
     * playing mark still updates.
     */
    final void scrollToMusic(Music music) {
        if (music == null || musicAdapter == null)
            return;
        int index = musicAdapter.getMuscis().indexOf(music);
        if (index >= 0 && rvContent != null) {
            rvContent.getLayoutManager().scrollToPosition(index);
        } else {
            update();
        }

    }

    final void update() {
        if (musicAdapter != null) {
            musicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps only MusicInfo items and tags each song with the source, list name, list id and
     * position, building a JSON array of the same songs in parallel. The result is always true.
     */
    private boolean success(OnlineRootInfo rootInfo, boolean isNext) {
        List<BaseQukuItem> mList = rootInfo.getSection().getItems();
        List<Music> mListMusic = new ArrayList<>();

        JSONArray jsonArray = new JSONArray();

        if (mList != null) {

            for (BaseQukuItem baseQukuItem : mList) {
                if (baseQukuItem instanceof MusicInfo) {
                    MusicInfo info = (MusicInfo) baseQukuItem;
                    Music music = info.getMusic();
                    music.sourceName = getSourceType().getSourceName();
                    music.songlistName = getOnlineName();
                    music.songlistId = getOnlineId();
                    music.songlistPosition = getPosition();
                    mListMusic.add(music);
                    jsonArray.put(KwCarPlay.musicJson(music));
                }
            }
        }

        // First page: the adapter is empty, so it is filled at once and any saved scroll position
        // is applied.
        if (musicAdapter.getItemCount() <= 0) {
            musicAdapter.update(mListMusic, null);
            if (isAutoPlay) {
                // Caps the auto-play list: with playCount 10 and 25 songs, count is 10 and
                // subList(0, 10) is played; with playCount 0 or 30, all 25 are played.
                int count = mListMusic.size();
                if (playCount != 0 && count >= playCount)
                    count = playCount;
                // The local playIndex shadows the field; this.playIndex is the argument value.
                int playIndex = PlayMusicHelper.getPlayIndex(this.playIndex, count);
                PlayMusicHelper.play(mListMusic.subList(0, count), playIndex, true);
                // Sends the JSON list to clients with status 1, and for song-name searches also
                // sends a voice search result with code 0.
                KwCarPlay.sendMusicsToClientBroadcast(getActivity(), 1, jsonArray);
                if (this.getOnlineType() == OnlineType.SEARCH_SONGNAME) {
                    AutoVoiceController.sendSearchResult(getActivity(), 0, "搜索成功");
                }
            }
            super.tryHandlerPendingScroll(rvContent);
        } else {
            // Later pages are appended for "next"; "previous" pages are put at the front and the
            // view is shifted by their size, for example by 20 when 20 songs are prepended, so the
            // visible rows stay in place.
            if (isNext) {
                musicAdapter.add(mListMusic);
            } else {
                musicAdapter.add(0, mListMusic);
                super.performScroll(mListMusic.size(), rvContent);
            }
        }

        return true;
    }

    @Override
    protected boolean onNextPageSuccess(OnlineRootInfo rootInfo, int currType) {
        return success(rootInfo, true);
    }

    @Override
    protected boolean onPrePageSuccess(OnlineRootInfo rootInfo, int currType) {
        return success(rootInfo, false);
    }

    @Override
    protected void onFail(int currType) {
        // Extra broadcasts are sent only when a play count was requested, and only for failure
        // types 1 and 3; those two send different status codes and voice results, and any other
        // type gets only the base handling.
        super.onFail(currType);
        if (playCount > 0)
            switch (currType) {
                case 1:
                    KwCarPlay.sendMusicsToClientBroadcast(getActivity(), 0, null);
                    if (getOnlineType() == OnlineType.SEARCH_SONGNAME)
                        AutoVoiceController.sendSearchResult(getActivity(), 1, "搜索失败");
                    break;
                case 3:
                    KwCarPlay.sendMusicsToClientBroadcast(getActivity(), -2, null);
                    if (getOnlineType() == OnlineType.SEARCH_SONGNAME)
                        AutoVoiceController.sendSearchResult(getActivity(), 1, "搜索结果空");
                    break;
            }
    }

    @Override
    protected boolean isUIPageEmpty() {
        // Also reports empty before onViewCreated has built the adapter.
        return musicAdapter == null || musicAdapter.getItemCount() <= 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the RecyclerView scroll state that initRecyclerViewPendingState reads back on the
        // next creation.
        super.customSaveRecyclerViewState(outState, rvContent);
    }

    @Override
    public void onKuwoSateRestore(Bundle stateBundle) {
        super.onKuwoSateRestore(stateBundle);
        if (stateBundle != null) {
            pos = stateBundle.getInt("firstCompleteVisiableItemPos");
            LogMgr.e("OnlineMusicFragment", "pos: " + pos);
        }
    }

    @Override
    public Bundle onKuwoStateSaved() {
        // The cast matches the LinearLayoutManager set in onViewCreated.
        // findFirstCompletelyVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when no row
        // is fully visible, and that value is stored as it is.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvContent.getLayoutManager();
        Bundle bundle = new Bundle();
        if (linearLayoutManager != null) {
            int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            bundle.putInt("firstCompleteVisiableItemPos", firstCompletelyVisibleItemPosition);
        }
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is tied to the fragment's lifetime, not the view's, so its callbacks check
        // musicAdapter for null in case they arrive before the view exists.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
    }

    /**
     * Reacts to playback events: a changed current list and download progress redraw the rows, a
     * new play list scrolls to the song it reports, and an index change is only logged.
     */
    private PlayControlObserver playControlObserver = new PlayControlObserver() {

        @Override
        public void IPlayControlObserver_ChangeCurList() {
            if (OnlineMusicFragment.this.musicAdapter != null)
                OnlineMusicFragment.this.musicAdapter.notifyDataSetChanged();
        }

        @Override
        public void IPlayControlObserver_Download(Music music, int downloadStatus) {
            if (OnlineMusicFragment.this.musicAdapter != null)
                OnlineMusicFragment.this.musicAdapter.notifyDataSetChanged();
        }

        @Override
        public void IPlayControlObserver_PlayList(int errorCode, String msg, Music music, List<Music> list) {
            scrollToMusic(music);
        }

        @Override
        public void IPlayControlObserver_PlayIndexChange(int index) {
            LogMgr.i("qukuplay", "play【index】 = " + index);

        }
    };
}
