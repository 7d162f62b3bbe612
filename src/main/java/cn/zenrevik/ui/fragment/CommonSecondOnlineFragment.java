/*
 * Shows the items of an online second-level page in a grid and grows the list page by page through
 * the base class's paging callbacks. onViewCreated builds the adapter and layout, restores any
 * pending scroll state and then calls load(). onNextPageSuccess appends merged section items and
 * onPrePageSuccess prepends them. A play-control observer, registered in onCreate and removed in
 * onDestroy, redraws every row when playback changes, and so do the skin-mode switches.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MvInfo;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.quku.OnlineOrder;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.adapter.CommonQuickAdapter;
import cn.zenrevik.ui.itemdecoration.GridSpacingItemDecoration;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级页面通用界面
 */

public class CommonSecondOnlineFragment extends BaseSecondOnlineFragment {
    /**
     * False only when the source string contains both the TAG_F and TAG_L tags; every row created
     * while it is false has its img_control view hidden.
     */
    boolean isShowBaseQukuName;
    /**
     * Read from the source type in onViewCreated and set on each SourceType built for a click;
     * stays null when the page has no source type.
     */
    OnlineOrder onlineOrder;
    private View rootView;

    private RecyclerView rvContent;
    private BaseQuickAdapter adapter;

    public CommonSecondOnlineFragment() {
        super.setLayoutTopId(R.layout.layout_base_title_top, R.dimen.x100);
        super.setLayoutContentId(R.layout.layout_content);
    }

    /**
     * Every playback event just redraws the whole list; ChangeCurList passes false and the rest
     * pass true, but update ignores that flag.
     */
    private PlayControlObserver playControlObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_PlayStop(boolean arg0) {
            update(true);
        }

        @Override
        public void IPlayControlObserver_Pause() {
            update(true);

        }

        @Override
        public void IPlayControlObserver_Continue() {
            update(true);

        }

        @Override
        public void IPlayControlObserver_RealPlay(Music music) {
            update(true);

        }

        @Override
        public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode arg0, boolean arg1) {
            update(true);

        }

        @Override
        public void IPlayControlObserver_ChangeCurList() {
            update(false);
        }
    };

    /**
     * The delay argument is not read. Before onViewCreated the adapter is null, so early observer
     * or skin callbacks do nothing.
     */
    final void update(boolean delay) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the observer only receives events during the
        // fragment's lifetime.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
    }

    @Override
    protected boolean onNextPageSuccess(OnlineRootInfo rootInfo, int page) {
        return success(rootInfo, true);
    }

    @Override
    protected boolean onPrePageSuccess(OnlineRootInfo rootInfo, int page) {
        return success(rootInfo, false);
    }

    /**
     * Merges the items of every section into one list, skipping null or empty sections and any
     * section whose first item is an MvInfo; only that first item is checked. For example,
     * sections holding 3 songs, 0 items and 4 MVs give a list of 3. Every path returns true.
     */
    private boolean success(OnlineRootInfo rootInfo, boolean isPositiveSequence) {
        if (adapter == null) {
            return true;
        }
        List<BaseQukuItem> list = new ArrayList<>();
        List<BaseOnlineSection<? extends BaseQukuItem>> sections = rootInfo.getSections();

        for (BaseOnlineSection<? extends BaseQukuItem> section : sections) {
            List<? extends BaseQukuItem> items = section.getItems();
            if (items != null && items.size() > 0 && !(items.get(0) instanceof MvInfo)) {
                list.addAll(items);
            }
        }
        // An empty merge shows the empty state but keeps rows that are already loaded.
        if (list.size() == 0) {
            stateUtils.showEmpty();
            return true;
        }
        // The item count is taken before adding: if it was 0, this is the first page, so the base
        // class gets a chance to apply a scroll position left pending from saved state.
        if (isPositiveSequence) {
            int size = adapter.getItemCount();
            adapter.addData(list);
            if (size == 0) {
                super.tryHandlerPendingScroll(rvContent);
            }
        } else {
            // Inserts at the top and passes the number of inserted rows to performScroll, because
            // every old row's position has moved down by that count.
            adapter.addData(0, list);
            super.performScroll(list.size(), rvContent);
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves rvContent's scroll state with the base class's helper so it can be restored later
        // through initRecyclerViewPendingState.
        super.customSaveRecyclerViewState(outState, rvContent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String sourceStr = "";
        if (getSourceType() != null) {
            sourceStr = getSourceType().getSourceString(true);
            onlineOrder = getSourceType().getOnlineOrder();
        }
        // This must be computed before the adapter is created, because onCreateViewHolder reads
        // it.
        isShowBaseQukuName = !(sourceStr.contains(SourceType.TAG_F.getTag()) && sourceStr.contains(SourceType.TAG_L.getTag()));
        view.setTag(getSourceType());
        this.rootView = view;
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        ((DefaultItemAnimator) rvContent.getItemAnimator()).setSupportsChangeAnimations(false);//更新视图不闪屏
        // The icon is hidden once, when each view holder is created, so later binds never show it
        // again.
        adapter = new CommonQuickAdapter(R.layout.common_item_layout) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
                if (!isShowBaseQukuName) {
                    Utils.hideView(baseViewHolder.itemView.findViewById(R.id.img_control));
                }
                return baseViewHolder;
            }
        };
        // Portrait uses a vertical grid with the column count from settings; landscape uses a
        // horizontal grid two rows high with matching spacing.
        if (isPortrait()) {
            //竖屏
            rvContent.setLayoutManager(new GridLayoutManager(getContext(), SettingsDefualtValueUtls.getVerticalNumber(), GridLayoutManager.VERTICAL, false));
            rvContent.addItemDecoration(new SpaceItemDecoration(10, 20, false));
        } else {
            GridLayoutManager manager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
            rvContent.setLayoutManager(manager);
            rvContent.addItemDecoration(new GridSpacingItemDecoration(2, (int) getResources().getDimension(R.dimen.hor_decoration), false));
        }
        rvContent.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The play icon uses a new SourceType built from the page's own, carrying the
                // stored online order.
                SourceType sourceType = new SourceType(getSourceType());
                sourceType.setOnlineOrder(onlineOrder);
                QuickStateUtils.clickPlayIcon(getActivity(), adapter, position, sourceType);

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Item clicks also give the SourceType the clicked item's name before jumping with
                // its position.
                SourceType sourceType = new SourceType(getSourceType());
                sourceType.setOnlineOrder(onlineOrder);
                BaseQukuItem item = (BaseQukuItem) adapter.getItem(position);
                sourceType.setName(item.getName());
                //点击事件，跳转
                JumpUtils.jump(item, sourceType, position);
            }
        });
        // Pending state is set up before load(), so the first page's success can try to apply the
        // pending scroll.
        super.initRecyclerViewPendingState(savedInstanceState);
        setLoadingMoreEnable(rvContent);
        load();//获取初始数据
        // Applies the current skin at once; both mode callbacks end by redrawing the rows.
        ISkinManagerOb_ChangeSkin();
    }

    @Override
    protected void useDayMode() {
        super.useDayMode();
        update(true);
    }

    @Override
    protected void useDefaultMode() {
        super.useDefaultMode();
        update(true);
    }
}
