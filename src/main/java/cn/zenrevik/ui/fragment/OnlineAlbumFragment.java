/*
 * Shows album results from an online source in a two-column grid, with paging handled by
 * BaseOnlineFragment. The base class delivers each loaded page through onNextPageSuccess or
 * onPrePageSuccess. Both pass it to success, which keeps only AlbumInfo items and either adds them
 * to the adapter or inserts them at the start. RecyclerView state is written in
 * onSaveInstanceState and read back in onViewCreated, so the first page to arrive can restore the
 * earlier scroll position.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.ui.adapter.OnlineAlbumAdapter;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OnlineAlbumFragment extends BaseOnlineFragment {
    private RecyclerView rvContent;
    private OnlineAlbumAdapter albumAdapter = null;

    public OnlineAlbumFragment() {
        setLayoutContentId(R.layout.fragment_myultrasound);
    }

    /**
     * Items in the page that are not AlbumInfo are dropped. The method always reports success by
     * returning true.
     */
    private boolean success(OnlineRootInfo onlineRootInfo, boolean isAdd) {

        List<BaseQukuItem> albumInfos = onlineRootInfo.getData().getItems();

        List<AlbumInfo> temps = new ArrayList<>();

        for (BaseQukuItem item : albumInfos) {
            LogMgr.e("艾迦号", "OnlineAlbumFragment:" + item.getName());
            if (item instanceof AlbumInfo) {
                temps.add((AlbumInfo) item);
            }
        }

        // A next page goes through the one-argument update. If the adapter held zero items before
        // the update, this is the first data shown.
        if (isAdd) {
            int before = albumAdapter.getItemCount();
            albumAdapter.updateAlbumInfos(temps);
            if (before == 0) {
                /* 说明是首次加载数据 */
                tryHandlerPendingScroll(rvContent);
            }
        } else {
            // A previous page is inserted at index 0, and performScroll is given its size; for
            // example, 20 prepended albums pass 20.
            albumAdapter.updateAlbumInfos(0, temps);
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

        OnlineType type = getOnlineType();

        // Album search results are shown without the top bar.
        if (type == OnlineType.SEARCH_ALBUM) {
            hideTopView();
        }
        // Saved state is read before any page loads, so tryHandlerPendingScroll has a position to
        // apply when the first data arrives.
        initRecyclerViewPendingState(savedInstanceState);

        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        rvContent.setLayoutManager(layoutManager);
        rvContent.addItemDecoration(new SpaceItemDecoration(10, 10));

        albumAdapter = new OnlineAlbumAdapter(getContext());
        albumAdapter.setOnItemClickListener(new OnlineAlbumItemClickListener(this));

        /* 监听分页 */
        setLoadingMoreEnable(rvContent);

        rvContent.setAdapter(albumAdapter);

        // Loading starts only after the adapter is attached, because success writes straight into
        // albumAdapter.
        load();

        this.ISkinManagerOb_ChangeSkin();
    }

    /**
     * Rebinds the rows for the new skin and switches stateUtils to day mode; useDefaultMode does
     * the same but passes false.
     */
    @Override
    protected void useDayMode() {
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
        if (stateUtils != null) {
            stateUtils.swtichDayMode(true);
        }
    }

    @Override
    protected void useDefaultMode() {
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
        if (stateUtils != null) {
            stateUtils.swtichDayMode(false);
        }
    }
}
