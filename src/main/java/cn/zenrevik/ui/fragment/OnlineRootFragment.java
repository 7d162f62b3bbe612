/*
 * Fills a grid RecyclerView with online catalogue sections and keeps the list and its play-state
 * badges in step with the player. Page results arrive through onNextPageSuccess and
 * onPrePageSuccess, which both go through success(). On the tab index 1 path with a positive
 * personalized count, the first result is handed to MergeData instead. MergeData fetches a second
 * page, puts a daily recommendation entry and some personalized items ahead of the original list,
 * and then refreshes that entry from a network config. The player observer is registered in
 * onViewCreated and unregistered in onDestroy, and most of its callbacks, like skin and
 * configuration changes, funnel into update(false).
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.DailyRecommendInfo;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.mod.vipnew.MusicChargeDialogUtils;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.mvp.iview.IOnlineView;
import cn.zenrevik.mvp.presenter.OnlinePresenter;
import cn.zenrevik.service.PlayDelegate.ErrorCode;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.OnlineRootAdapter;
import cn.zenrevik.ui.adapter.OnlineVinylAdapter;
import cn.zenrevik.ui.adapter.OnlineVinylAdapter;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.itemdecoration.GridSpacingItemDecoration;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The state view, the tab index and the paging and scroll helpers (stateUtils, tabIndex, load,
 * performScroll and the pending-scroll methods) all come from OnlineRootTitleFragment.
 */
public class OnlineRootFragment extends OnlineRootTitleFragment implements RootFragmentInterface {
    protected RecyclerView rvContent;
    /**
     * Built in onViewCreated, so it is null before the view exists; update() and isUIPageEmpty
     * check for that.
     */
    OnlineRootAdapter onlineRootAdapter;
    /**
     * Set only on the landscape path; it stays null in portrait.
     */
    private GridSpacingItemDecoration defaultSkinItmeDecoration = null;
    /**
     * Read in onCreate; zero or less turns off the whole merge path in success() and in
     * MergeData.success().
     */
    int perRecomItemsNum;

    // Puts a daily recommendation entry and personalized items ahead of the original list.
    public static class MergeData implements IOnlineView {
        /**
         * The list from the first page load, kept so it can be appended after the personalized
         * items, or shown alone if that request fails.
         */
        private List originalData;
        private OnlineRootFragment onlineRootFragment;
        private OnlinePresenter onlinePresenter;
        final OnlineRootFragment fragment;

        /**
         * The two fragment arguments receive the same instance from success(); release() clears
         * only onlineRootFragment.
         */
        public MergeData(OnlineRootFragment fragment, OnlineRootFragment onlineRootFragment, List originalData, OnlineExtra extra) {
            this.fragment = fragment;
            this.onlineRootFragment = onlineRootFragment;
            this.originalData = originalData;
            onlinePresenter = new OnlinePresenter();
            onlinePresenter.attachView(this);
            // The request starts during construction, so success() or fail() may run later against
            // a fragment whose adapter is already in use.
            onlinePresenter.requestPage(0, 0, extra);
        }


        @Override
        public void loading() {
        }

        @Override
        public void success(OnlineRootInfo info) {
            List dataList = info.getOnlineSections();

            // Only the first section is read; its infos supply the personalized items.
            BaseOnlineSection section = (BaseOnlineSection) dataList.get(0);
            List datas = null;
            if (section != null) {
                datas = section.getItems();
            }
            if (fragment.perRecomItemsNum > 0) {
                DailyRecommendInfo recommendInfo = newDailyRecommendData();
                // Puts the daily recommendation entry at the head of the adapter, so it always
                // takes one of the perRecomItemsNum slots.
                fragment.onlineRootAdapter.addBaseQukuFirst(recommendInfo);
                if (datas != null && datas.size() > 0) {
                    // Leaves one slot for the daily entry, e.g. perRecomItemsNum 4 and 10 items
                    // gives min(10, 3) = 3 items, so the head holds 4 entries in all.
                    int maxSize = Math.min(datas.size(), onlineRootFragment.perRecomItemsNum - 1);
                    for (int i = 0; i < maxSize; i++) {
                        // Items are added straight to the adapter's backing list, with no notify
                        // of their own; the addBaseQukuItems call below follows.
                        fragment.onlineRootAdapter.getItemList().add(datas.get(i));
                    }
                }
                // The original page is appended last, so it follows the daily entry and the
                // personalized items.
                fragment.onlineRootAdapter.addBaseQukuItems(originalData);
                getRecommendData();
                // The pending scroll is attempted only after the list has its full merged content,
                // so restored positions refer to the final layout.
                fragment.tryHandlerPendingScroll(fragment.rvContent);
            }
            // The state view is hidden even when perRecomItemsNum is not positive, though in that
            // case nothing was added here.
            fragment.stateUtils.hideStateView();
        }


        /**
         * Fetches the daily entry's image and title on a network thread, then applies them on the
         * main thread; without a network or a response nothing changes and the placeholder from
         * newDailyRecommendData stays.
         */
        private void getRecommendData() {
            KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
                @Override
                public void run() {
                    if (!NetworkStateUtil.isAvaliable()) {
                        return;
                    }
                    final String result = HttpSession.getString("http://wapi.musicapp.example/api/bd/car/gxh_config");
                    if (result == null) {
                        return;
                    }
                    // Parsing and the adapter update run on the main thread, because the adapter
                    // may be touched only there.
                    MessageManager.getInstance().postNowMain(new MessageManager.Runner() {
                        @Override
                        public void call() {

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                long curTime = jsonObject.optLong("curTime");
                                int code = jsonObject.optInt("code");

                                // Only a code of 200 replaces the entry; any other code leaves the
                                // placeholder untouched.
                                if (code == 200) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    String img = data.optString("img");
                                    String title = data.optString("title");
                                    DailyRecommendInfo info = new DailyRecommendInfo();
                                    info.setImageUrl(img);
                                    info.setName(title);
                                    info.setTime(curTime);
                                    // Swaps the head entry that was added earlier, giving it the
                                    // server image, the title and curTime.
                                    fragment.onlineRootAdapter.notifyBaseQukuFirst(info);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });

        }

        /**
         * Local placeholder for the daily entry; the current time in milliseconds serves as both
         * its id and its time, and its name is the DAILY_RECOMMEND source name.
         */
        private DailyRecommendInfo newDailyRecommendData() {
            long curTime = System.currentTimeMillis();
            DailyRecommendInfo recommendInfo = new DailyRecommendInfo();
            recommendInfo.setId(String.valueOf(curTime));
            recommendInfo.setName(SourceType.DAILY_RECOMMEND.getName());
            recommendInfo.setTime(curTime);
            return recommendInfo;
        }

        /**
         * When the merge request fails, the original page is shown alone. With an empty or null
         * original list nothing is added and the state view stays up.
         */
        @Override
        public void fail(int code) {
            if (originalData != null && originalData.size() > 0) {
                fragment.onlineRootAdapter.addBaseQukuItems(originalData);
                fragment.stateUtils.hideStateView();
                // Passing -1 clears any pending scroll, since the merged layout it was meant for
                // never appears.
                fragment.setPendingScrollPosition(-1);
            }
        }

        /**
         * Detaching stops presenter callbacks into this view; the presenter reference is nulled,
         * so release() must be called only once.
         */
        public void release() {
            onlinePresenter.detachView();
            onlineRootFragment = null;
            onlinePresenter = null;
        }
    }

    /**
     * Created once, on the first successful page on the merge path, and released in onDestroy.
     */
    private MergeData mergeData;

    public OnlineRootFragment() {

        setLayoutContentId(R.layout.layout_online_recycler_view);
    }


    /**
     * Counts as empty before the view is created as well as when the adapter has no items.
     */
    @Override
    protected boolean isUIPageEmpty() {
        return onlineRootAdapter == null || onlineRootAdapter.getItemCount() <= 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        update(false);
    }

    /**
     * Forwards to the adapter; before onViewCreated it does nothing. Every caller in this class
     * passes false.
     */
    final void update(boolean all) {
        if (onlineRootAdapter != null) {
            onlineRootAdapter.setUpdate(all);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        perRecomItemsNum = DeviceUtils.getPersonalityRecommendationNum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated, so the player stops calling this fragment
        // after destruction.
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        if (mergeData != null) {
            mergeData.release();
            mergeData = null;
        }
    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        update(false);
    }


    @Override
    protected boolean onNextPageSuccess(OnlineRootInfo info, int requestType) {
        return success(info, true);
    }

    @Override
    protected boolean onPrePageSuccess(OnlineRootInfo info, int requestType) {
        return success(info, false);
    }

    /**
     * Shared handler for both paging directions: when isPre is true (the next-page path) the list
     * is replaced, otherwise the page is inserted at the top.
     */
    private boolean success(OnlineRootInfo info, boolean isPre) {

        List datas = ((BaseOnlineSection) info.getOnlineSections().get(0)).getItems();
        // A missing info list is reported through onFail(3), and false tells the caller the page
        // was not taken.
        if (datas == null) {
            onFail(3);
            return false;
        }
        // The first page on tab index 1 with a positive perRecomItemsNum is not shown here;
        // MergeData shows it once its own request ends. Every later page takes the normal branch.
        if (mergeData == null && perRecomItemsNum > 0 && tabIndex == 1) {
            mergeData = new MergeData(this, this, datas, OnlineExtra.create(0L, "", OnlineType.RECOMMEND_SONG_LIST));
        } else {
            if (isPre) {
                int currentSize = onlineRootAdapter.getItemCount();
                onlineRootAdapter.setBaseQukuItems(datas);
                // A pending scroll is applied only when the list was empty beforehand, which is
                // the first fill.
                if (currentSize == 0) {
                    super.tryHandlerPendingScroll(rvContent);
                }
            } else {
                // Inserting at index 0 moves the visible rows down, so performScroll shifts by
                // datas.size() to keep the same items in view.
                onlineRootAdapter.setBaseQukuItems(0, datas);
                super.performScroll(datas.size(), rvContent);
            }
            stateUtils.hideStateView();
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list's scroll state so that initRecyclerViewPendingState can restore it in
        // onViewCreated.
        super.customSaveRecyclerViewState(outState, rvContent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvContent = (RecyclerView) view.findViewById(R.id.fra_recyclerViewId);
        // Turning off change animations stops rows from flashing on each update(false) refresh.
        ((DefaultItemAnimator) rvContent.getItemAnimator()).setSupportsChangeAnimations(false);
        if (isPortrait()) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SettingsDefualtValueUtls.getVerticalNumber(), GridLayoutManager.VERTICAL, false);
            // Tab index 14 selects the vinyl layout, its background and OnlineVinylAdapter.
            boolean isVinylTab = tabIndex == 14;
            if (isVinylTab) {
                vinylBg.setVisibility(View.VISIBLE);
                // Position 0 spans 3 columns and every other item spans 1, so the vinyl header
                // fills a full row when the column count is 3.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        if (position == 0)
                            return 3;

                        return 1;
                    }
                });
            }
            rvContent.setLayoutManager(layoutManager);
            rvContent.addItemDecoration(new SpaceItemDecoration(10, 20, isVinylTab));
        } else {
            // Landscape uses 2 rows that scroll horizontally instead of columns.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2,
                    GridLayoutManager.HORIZONTAL, false);
            boolean isVinylTab = tabIndex == 14;
            if (isVinylTab) {
                // Position 0 spans both rows, so the vinyl header fills the full height of the
                // first column.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        if (position == 0)
                            return 2;

                        return 1;
                    }
                });
            }
            rvContent.setLayoutManager(layoutManager);
            defaultSkinItmeDecoration = new GridSpacingItemDecoration(2, (int) getResources()
                    .getDimension(R.dimen.default_skin_rec_decoration), isVinylTab);
            rvContent.addItemDecoration(defaultSkinItmeDecoration);
        }
        // The vinyl adapter is a subtype of OnlineRootAdapter, so the listeners below work for
        // both.
        onlineRootAdapter = tabIndex == 14 ? new OnlineVinylAdapter(getContext()) : new OnlineRootAdapter(getContext());
        if (onlineRootAdapter instanceof OnlineVinylAdapter) {
            ((OnlineVinylAdapter) onlineRootAdapter).setOnVinylDesClickListener(new OnlineVinylAdapter.OnVinylDesClickListener() {
                @Override
                public void onVinylDesClick(OnlineRootAdapter adapter) {
                    DialogUtils.showVinylAlbumDesDialog(getContext(), false, null,
                            "什么是黑胶转录音乐", getResources().getString(R.string.vinly_album_des), null);
                }
            });
        }
        onlineRootAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // A null item at that position is ignored rather than passed to JumpUtils.
                if (adapter.getItem(position) == null) {
                    return;
                }
                JumpUtils.jump(((OnlineRootAdapter) adapter).getItem(position), getSourceType(), position);
            }
        });
        onlineRootAdapter.setOnPlayClickListener(new OnlineRootAdapter.OnPlayClickListener() {
            @Override
            public void onPlayClick(OnlineRootAdapter adapter, int position, boolean playNow) {
                // Pay album and pay music sources check first whether playback is allowed; if not,
                // the charge dialog is shown and nothing is played.
                if (getSourceType() == SourceType.PAY_ALBUM) {
                    if (!MusicChargeUtils.canPlayPayAlbum()) {
                        MusicChargeDialogUtils.showChargeDialog(null, getActivity(), getString(R.string.msg_payment_album_des));
                        return;
                    }
                } else if (getSourceType() == SourceType.PAY_MUSIC) {
                    if (!MusicChargeUtils.canPlayPayMusic()) {
                        MusicChargeDialogUtils.showChargeDialog(null, getActivity(), getString(R.string.msg_payment_music_des));
                        return;
                    }
                }
                // playNow toggles the current player between pause and continue; otherwise the
                // tapped item starts playing from this source at that position.
                if (playNow) {
                    if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
                        ModMgr.getPlayControl().pause();
                    } else {
                        ModMgr.getPlayControl().continuePlay();
                    }
                } else {
                    JumpUtils.play(adapter.getItem(position), getSourceType(), position);
                }

            }
        });
        rvContent.setAdapter(onlineRootAdapter);
        // Restores the saved scroll state before loading, so the first page to arrive can apply it
        // through the pending-scroll calls.
        super.initRecyclerViewPendingState(savedInstanceState);
        load(getPage());

        // Only tab index 0 turns on loading more.
        if (tabIndex == 0) {
            setLoadingMoreEnable(rvContent);
        }

        // Registered here and not in onCreate, because the observer's callbacks use the adapter
        // built above.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        ISkinManagerOb_ChangeSkin();
    }

    /**
     * Most callbacks only call super; pause, continue, stop, buffering finished, real play, list
     * change and play failure also refresh the adapter, so play indicators follow the player.
     */
    private PlayControlObserver playControlObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_ReadyPlay(Music music) {
            super.IPlayControlObserver_ReadyPlay(music);
        }

        @Override
        public void IPlayControlObserver_PreSart(Music music, boolean isOnline) {
            super.IPlayControlObserver_PreSart(music, isOnline);
        }

        @Override
        public void IPlayControlObserver_PlayFailed(ErrorCode errCode, boolean isFullVersion) {
            update(false);
        }

        @Override
        public void IPlayControlObserver_Play(Music music) {
            super.IPlayControlObserver_Play(music);
        }

        @Override
        public void IPlayControlObserver_Pause() {
            super.IPlayControlObserver_Pause();
            update(false);
        }

        @Override
        public void IPlayControlObserver_Continue() {
            super.IPlayControlObserver_Continue();
            update(false);
        }

        @Override
        public void IPlayControlObserver_PlayStop(boolean bIsOnline) {
            super.IPlayControlObserver_PlayStop(bIsOnline);
            update(false);
        }

        @Override
        public void IPlayControlObserver_WaitForBuffering() {
            super.IPlayControlObserver_WaitForBuffering();
        }

        @Override
        public void IPlayControlObserver_WaitForBufferingFinish() {
            super.IPlayControlObserver_WaitForBufferingFinish();
            update(false);
        }

        @Override
        public void IPlayControlObserver_RealPlay(Music music) {
            super.IPlayControlObserver_RealPlay(music);
            update(false);
        }

        @Override
        public void IPlayControlObserver_ChangeCurList() {
            super.IPlayControlObserver_ChangeCurList();
            update(false);
        }
    };


    /**
     * Both theme switches refresh the adapter and move the state view into the matching mode;
     * stateUtils may be null, so it is checked first.
     */
    @Override
    protected void useDayMode() {
        super.useDayMode();
        update(false);
        if (stateUtils != null) {
            stateUtils.swtichDayMode(true);
        }
    }

    @Override
    protected void useDefaultMode() {
        super.useDefaultMode();
        update(false);
        if (stateUtils != null) {
            stateUtils.swtichDayMode(false);
        }
    }

}
