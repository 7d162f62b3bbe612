/*
 * Shows artist results from an online source in a two-column grid, paging through
 * BaseOnlineFragment. Each page the base class loads arrives in onNextPageSuccess or
 * onPrePageSuccess, and both forward it to success. success filters the page down to ArtistInfo
 * items and then adds them to the adapter or inserts them at the front. Scroll state is stored in
 * onSaveInstanceState and restored in onViewCreated, so the first loaded page can return the list
 * to where it was.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.ui.adapter.OnlineArtistAdapter;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 在线艺人页面
 */
public class OnlineArtistFragment extends BaseOnlineFragment {
    private OnlineArtistAdapter onlineArtistAdapter = null;
    private RecyclerView rvContent;

    public OnlineArtistFragment() {
        setLayoutContentId(R.layout.fragment_myultrasound);
     }

    /**
     * Entries that are not ArtistInfo are discarded, so a page of mixed items may add fewer rows
     * than it contains. The method always returns true.
     */
    private boolean success(OnlineRootInfo onlineRootInfo, boolean isAdd) {

        List<BaseQukuItem> infos = onlineRootInfo.getData().getItems();
        List<ArtistInfo> temps = new ArrayList<>();
        for (BaseQukuItem item : infos) {
            LogMgr.e("艾迦号", "OnlineArtistFragment:" + item.getName());
            if (item instanceof ArtistInfo) {
                temps.add((ArtistInfo) item);
            }
        }

        // A following page uses the one-argument update. A count of zero before the update marks
        // the first data loaded.
        if (isAdd) {
            int before = onlineArtistAdapter.getItemCount();
            onlineArtistAdapter.updateArtistInfos(temps);
            if (before == 0) {
                /* 说明是首次加载数据 */
                tryHandlerPendingScroll(rvContent);
            }
        } else {
            // An earlier page goes in at position 0, and its size goes to performScroll; for
            // example, 12 prepended artists pass 12.
            onlineArtistAdapter.updateArtistInfos(0, temps);
            performScroll(temps.size(), rvContent);
        }

        return true;
    }
    @Override
    protected boolean onNextPageSuccess(OnlineRootInfo onlineRootInfo, int currentPage) {
        return success(onlineRootInfo, true);
    }

    @Override
    protected boolean onPrePageSuccess(OnlineRootInfo onlineRootInfo, int currentPage) {
        return success(onlineRootInfo, false);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        customSaveRecyclerViewState(outState, rvContent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the saved RecyclerView state before the list exists or loads, so it is ready when
        // the first page lands.
        super.initRecyclerViewPendingState(savedInstanceState);

        // Artist search results hide the top bar.
        if (getOnlineType() == OnlineType.SEARCH_ARTIST) {
            hideTopView();
        }

        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        rvContent.setLayoutManager(layoutManager);
        rvContent.addItemDecoration(new SpaceItemDecoration(10, 10));

        onlineArtistAdapter = new OnlineArtistAdapter(getContext());
        onlineArtistAdapter.setOnItemClickListener(new OnlineArtistItemClickListener(this));

        /* 监听分页 */
        setLoadingMoreEnable(rvContent);

        rvContent.setAdapter(onlineArtistAdapter);

        // The fetch starts after the adapter is attached, since success updates
        // onlineArtistAdapter directly.
        load();

        this.ISkinManagerOb_ChangeSkin();
    }

    /**
     * Asks the adapter to redraw with the current skin and puts stateUtils into day mode;
     * useDefaultMode passes false instead.
     */
    @Override
    protected void useDayMode() {
        if (onlineArtistAdapter != null) {
            onlineArtistAdapter.notifyDataSetChanged();
        }
        if (stateUtils != null) {
            stateUtils.swtichDayMode(true);
        }
    }

    @Override
    protected void useDefaultMode() {
        if (onlineArtistAdapter != null) {
            onlineArtistAdapter.notifyDataSetChanged();
        }
        if (stateUtils != null) {
            stateUtils.swtichDayMode(false);
        }
    }
}
