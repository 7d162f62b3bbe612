/*
 * Base fragment for a paged online list. Arguments from the Kuwo bundle configure an
 * OnlinePresenter; load(page) sends a request, and the presenter answers through loading(),
 * success() and fail(). Accepted pages move mPage and widen the mMinLoadedPage to mMaxLoadedPage
 * window. A scroll listener uses that window to fetch the page after the last one loaded or before
 * the first one. A pending scroll position, saved with the state and replayed by
 * tryHandlerPendingScroll, restores the list position after recreation.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mvp.iview.IOnlineView;
import cn.zenrevik.mvp.presenter.OnlinePresenter;
import cn.zenrevik.ui.StateUtils;

public class BaseOnlineFragment extends BaseKuwoFragment implements IOnlineView, StateUtils.OnScreenClickListener {
    private static final OnlineType DEFUALT_ONLINE_TYPE = OnlineType.LIBRARY_SUBLIST;
    public static final String CURRENT_PAGE_KEY = "current_page";
    public static final String CACHED_RECYCLERVIEW_POSITION = "cached_recyclerview_position";
    public static final int POSITION_NONE = -1;
    /**
     * Page size: sent with every request, and used by hasMore() and by the page and position
     * arithmetic in customSaveRecyclerViewState.
     */
    private int count = 30; // 默认每页30
    private long id;
    private String key;
    private OnlineType onlineType = DEFUALT_ONLINE_TYPE;
    private SourceType sourceType = SourceType.DEFAULT;
    private String digest = "5";
    private String classify;
    private int playlistCount = 0;
    private int songCount = 0;
    private OnlinePresenter onlinePresenter;
    /**
     * mPage is the last page accepted in onSuccess, and mMinLoadedPage and mMaxLoadedPage bound
     * the pages loaded so far; on a fresh instance all three start at 0.
     */
    private int mPage;
    private int position;
    int mMaxLoadedPage;
    int mMinLoadedPage;
    /**
     * 用于缓存Fragment可见的RecyclerView的Position
     */
    private int mPendingScrollPosition = POSITION_NONE;

    //onlineName对应的值为每个fragment的title值
    private String onlineName;
    protected StateUtils stateUtils = null;
    /**
     * Blocks scroll-triggered loads while a request is running. load() sets it, and onSuccess or
     * onFail clears it.
     */
    volatile boolean isLoading = false;
    /**
     * Set once a page has been accepted into the current view, and cleared when the view is
     * created.
     */
    private boolean mHasShownPage = false;

    /**
     * Created in the constructor so the presenter outlives view recreation; it is attached in
     * onViewCreated and detached in onDestroyView.
     */
    public BaseOnlineFragment() {
        onlinePresenter = new OnlinePresenter();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //恢复之前被销毁时，mPage的状态。
        if (savedInstanceState != null) {
            // After recreation the loaded window shrinks to the single restored page, e.g. page 2
            // gives min = max = 2, so scrolling up can fetch page 1 again.
            mPage = savedInstanceState.getInt(CURRENT_PAGE_KEY, 0);
            mMinLoadedPage = mPage;
            mMaxLoadedPage = mPage;
        }
        // A new view has no list yet, so the next response must show full-screen loading or error
        // views again.
        mHasShownPage = false;
        onlinePresenter.attachView(this);
        Bundle bundle = getKuwoBundle();
        stateUtils = new StateUtils(view, this);
        if (bundle != null) {
            // Missing arguments fall back as follows: id 0, index -1, the default online type,
            // SourceType.DEFAULT and digest "5".
            long key_id = bundle.getLong("key_id");
            int position = bundle.getInt("key_index", -1);
            String key_digest = bundle.getString("key_digest");
            OnlineType key_type = (OnlineType) bundle.get("key_type");
            SourceType key_source = (SourceType) bundle.get("key_source");
            String key_key = bundle.getString("key_key");
            String classify = bundle.getString("classify");
            songCount = bundle.getInt("key_song_count");
            onlineName = bundle.getString("key_name");
            setOnlineKey(key_key);
            setClassify(classify);

            if (key_type == null) {
                key_type = DEFUALT_ONLINE_TYPE;
            }

            if (key_source == null) {
                key_source = SourceType.DEFAULT;
            }

            if (TextUtils.isEmpty(key_digest)) {
                key_digest = "5";
            }

            setOnlineId(key_id);
            setPosition(position);
            setDigest(key_digest);
            setOnlineType(key_type);
            setSourceType(key_source);
        }

    }

    protected void setLoadingMoreEnable(RecyclerView recyclerView) {
        // Paging is decided only when scrolling stops; onScrolled just records the first and last
        // positions used for that decision.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private int layoutManagerType;
            private int lastVisibleItemPosition = 0;
            private int firstCompeleteVisibleItemPosition = 0;
            private static final int TYPE_LINEAR = 1;
            private static final int TYPE_GRID = 2;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // getChildCount is 0 before layout, so no paging happens until items are
                    // shown.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    LogMgr.e("OnlineLoad", "visibleItemCount： " + visibleItemCount + " totalItemCount: " + totalItemCount);
                    if (visibleItemCount > 0) {
                        //滑动到最底部，则加载更多
                        if (lastVisibleItemPosition >= totalItemCount - 1 && hasMore() && !isLoading) {
                            // The last item is visible, so request the page after the highest one
                            // loaded, if the presenter reports one exists.
                            load(mMaxLoadedPage + 1);
                        }
                        //滑动到顶部，则加载上一页数据
                        if (firstCompeleteVisibleItemPosition <= 0 && !isLoading &&
                                mMinLoadedPage > 0) {
                            // The first item is fully visible and earlier pages were skipped (for
                            // example after a restore), so fetch the page before the lowest one
                            // loaded.
                            load(mMinLoadedPage - 1);
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    if (layoutManager instanceof LinearLayoutManager) {
                        layoutManagerType = TYPE_LINEAR;
                    } else if (layoutManager instanceof GridLayoutManager) {
                        layoutManagerType = TYPE_GRID;
                    } else {
                        // Any layout manager other than the two linear kinds is rejected, because
                        // the position lookups below need one.
                        throw new RuntimeException(
                                "请为rcycleview指定layoutmanager为LinearLayout或者GridLayout"
                        );
                    }
                }
                switch (layoutManagerType) {
                    case TYPE_LINEAR:
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        firstCompeleteVisibleItemPosition
                                = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        break;
                    case TYPE_GRID:
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                        firstCompeleteVisibleItemPosition
                                = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    protected boolean hasMore() {
        // Asks the presenter whether a page exists after the highest loaded one, given the page
        // size.
        return onlinePresenter.hasNextPage(mMaxLoadedPage + 1, count);
    }

    /**
     * Call while setting up the list. It takes the position saved by customSaveRecyclerViewState,
     * or clears any pending position when there is no saved state.
     */
    protected void initRecyclerViewPendingState(Bundle savedInstanceState) {
        int cachedPosition;
        if (savedInstanceState != null) {
            cachedPosition = savedInstanceState.getInt(CACHED_RECYCLERVIEW_POSITION, POSITION_NONE);
            LogMgr.e(getFragmentTag(), "cached position " + cachedPosition);
            setPendingScrollPosition(cachedPosition);
        } else {
            setPendingScrollPosition(POSITION_NONE);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores only the last accepted page; customSaveRecyclerViewState can write the same key
        // with a page derived from the scroll position.
        outState.putInt(CURRENT_PAGE_KEY, getPage());
    }

    /**
     * Saves a page and an in-page offset so that a restored fragment can request that page and
     * scroll to the same item.
     */
    protected void customSaveRecyclerViewState(Bundle outState, RecyclerView recyclerView) {
        int cachedPosition = getPendingScrollPosition();
        if (recyclerView == null) {
            // With no list the pending position is kept unchanged, so an unfinished restore
            // survives another save.
            outState.putInt(CACHED_RECYCLERVIEW_POSITION, cachedPosition);
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            // Other managers save nothing, so restore falls back to no pending scroll.
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstCompletelyVisiblePosition =
                linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        // At least 1, so the upper bound totalPage - 1 below is never negative.
        int totalPage = onlinePresenter != null ? Math.max(onlinePresenter.getPageCount(
                count), 1) : 1;
        int cachedPage = 0;
        // Worked case, count 30, mMinLoadedPage 2, first visible 35: 60 + 35 = 95, 95 / 30 = page
        // 3 (capped at totalPage - 1), offset 35 % 30 = 5. If mMaxLoadedPage is 0, only page 0 is
        // loaded, so page 0 is saved with the raw position.
        if (mMaxLoadedPage != 0) {
            int initPage = getUnloadedItemCount() + firstCompletelyVisiblePosition;
            cachedPage = Math.min(totalPage - 1, Math.max(initPage / count, 0));
            firstCompletelyVisiblePosition = firstCompletelyVisiblePosition % count;
        }
        outState.putInt(CURRENT_PAGE_KEY, cachedPage);
        outState.putInt(CACHED_RECYCLERVIEW_POSITION, firstCompletelyVisiblePosition);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops the presenter's callbacks from reaching a destroyed view; the presenter
        // stays for reuse.
        onlinePresenter.detachView();
    }

    protected boolean isUIPageEmpty() {
        // Empty until a page has been shown. Only then does onFail replace the list with a state view.
        return !mHasShownPage;
    }

    @Override
    public void onScreenClick() {
        // Retry from a state view reloads the current page.
        load();
    }

    protected long getOnlineId() {
        return id;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public int getPage() {
        return mPage;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public String getDigest() {
        return digest;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 获取未加载到的Item数目
     */
    public int getUnloadedItemCount() {
        // Number of items on the pages before the first loaded one, e.g. mMinLoadedPage 2 with
        // count 30 gives 60.
        return mMinLoadedPage * count;
    }

    protected void setClassify(String classify) {
        this.classify = classify;
    }

    protected void setDigest(String digest) {
        this.digest = digest;
    }

    protected void setOnlineId(long id) {
        this.id = id;
    }

    protected void setOnlineKey(String key) {
        this.key = key;
    }

    protected void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public void setPendingScrollPosition(int mPendingScrollPosition) {
        this.mPendingScrollPosition = mPendingScrollPosition;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    protected void setCount(int count) {
        this.count = count;
    }

    public int getPendingScrollPosition() {
        return mPendingScrollPosition;
    }

    public String getOnlineName() {
        return onlineName;
    }

	protected void load() {
        // Re-requests the current page; used for the first load and for retry.
        load(mPage);
	}

    protected void load(int page) {
        // Set before the request so the scroll listener cannot queue a second load while this one
        // runs.
        isLoading = true;
        OnlineExtra onlineExtra = OnlineExtra.create(id, digest, onlineType);
        onlineExtra.setSubtitle(key);
        onlineExtra.setTag(classify);
        onlineExtra.setTotal(songCount);
        onlineExtra.setCount(playlistCount);
        // The requested page is also carried in the extra's flags.
        onlineExtra.setFlags(page);

        if (SourceType.ALTERNATE == getSourceType()) {
            // Only the ALTERNATE source overrides the extra's page; the requested page is still
            // passed separately to requestPage.
            onlineExtra.setPage(3);
        }

        //付费音乐库不使用缓存
        if (OnlineType.MUSIC_LIBRARY_PAY == onlineType) {
            onlinePresenter.setCacheEnabled(false);
        } else {
            onlinePresenter.setCacheEnabled(true);
        }
        // The result arrives later through loading(), success() or fail().
        onlinePresenter.requestPage(page, count, onlineExtra);
        LogMgr.e("OnlineLoad", "load page: " + page);
    }

    /**
     * Subclass hooks that add a page's items to the list; returning false rejects the page, which
     * leaves mPage and the loaded window unchanged.
     */
    protected boolean onNextPageSuccess(OnlineRootInfo info, int page) {
        return true;
    }

    protected boolean onPrePageSuccess(OnlineRootInfo info, int page) {
        return true;
    }


    @Override
    public void success(OnlineRootInfo info) {
        onSuccess(info);
    }

    protected void onSuccess(OnlineRootInfo info) {
        // A response with no sections or an empty current section is handled as status 3, which
        // shows the empty view when nothing is shown yet.
        if (info.getSections() != null && !info.getSections().isEmpty()
                && info.getCurrentSection().getItems() != null && !info.getCurrentSection().getItems().isEmpty()) {
            stateUtils.hideLoadingMore();
            stateUtils.hideStateView();
            int tempPage = info.getCurrentSection().getPage();
            // A page at or after the current one goes through the next-page hook, and an earlier
            // non-negative page through the previous-page hook. E.g. with mPage 3, page 4 widens
            // max to 4 and page 2 widens min to 2.
            if (tempPage >= getPage()) {
                if (onNextPageSuccess(info, tempPage)) {
                    mHasShownPage = true;
                    mPage = tempPage;
                    mMinLoadedPage = Math.min(mMinLoadedPage, mPage);
                    mMaxLoadedPage = Math.max(mMaxLoadedPage, mPage);
                }
            } else if (tempPage >= 0 && onPrePageSuccess(info, tempPage)) {
                mHasShownPage = true;
                mPage = tempPage;
                mMinLoadedPage = Math.min(mMinLoadedPage, mPage);
                mMaxLoadedPage = Math.max(mMaxLoadedPage, mPage);
            }
            LogMgr.e("OnlineLoad", getFragmentTag() + " loaded page: " + mPage);
        } else {
            onFail(3);
        }
        // Cleared whether or not the page was accepted, so paging can continue.
        isLoading = false;
    }

    @Override
    public void loading() {
        onLoading();
    }

    @Override
    public void fail(int status) {
        onFail(status);
    }

    protected void onLoading() {
        // Before any page is shown, a full loading view. Later pages show only the load-more footer.
        if (isUIPageEmpty()) {
            // isUIPageEmpty is true until a page has been accepted since the view was created.
            stateUtils.showLoading();
        } else {
            stateUtils.showLoadingMore();
        }
    }

    protected void onFail(int status) {
        // Clears the footer and the loading flag even when the list stays, so the next scroll can
        // retry.
        stateUtils.hideLoadingMore();
        isLoading = false;
        if (isUIPageEmpty()) {
            // 3 shows empty, 4 shows server error, and any other status shows network error. All
            // of these apply only while no page is shown; otherwise the existing list stays.
            if (3 == status) {
                stateUtils.showEmpty();
            } else if (4 == status) {
                stateUtils.showServerError();
            } else {
                stateUtils.showNetError();
            }
        }
        // A failed load drops any pending restore scroll, so it never runs against a list that did
        // not load.
        setPendingScrollPosition(POSITION_NONE);
    }

    /**
     * Puts the pending item at the top edge. Only linear managers scroll, but the pending position
     * is cleared in every case so it runs at most once.
     */
    protected void performScroll(int pendingPosition, RecyclerView rv) {
        if (rv == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LogMgr.e(getFragmentTag(), getFragmentTag() + "scroll to cached position " + pendingPosition);
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(pendingPosition, 0);
        }
        setPendingScrollPosition(POSITION_NONE);
    }

    /**
     * Call after data is bound; nothing happens unless a restored position is pending.
     */
    protected void tryHandlerPendingScroll(RecyclerView rv) {
        if (rv == null) {
            return;
        }
        int pendingScroll = getPendingScrollPosition();

        if (pendingScroll == POSITION_NONE) {
            return;
        }

        performScroll(pendingScroll, rv);
    }
}
