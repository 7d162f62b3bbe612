/*
 * Shows the song lists of an online section as a two-column grid with paging. onViewCreated
 * restores pending scroll state, builds the grid and its adapter, then calls load. The base
 * class's page callbacks feed each result into success, which keeps only SongListInfo items and
 * either appends them or inserts them at the front. Tapping a card jumps to that song list, and
 * the skin hooks redraw the grid.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.OnlineSonglistAdapter;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import com.prisanor.R;

public class OnlineSonglistFragment extends BaseOnlineFragment {
    private RecyclerView rvContent;
    private OnlineSonglistAdapter onlineSonglistAdapter = null;
    
    
    public OnlineSonglistFragment() {
        super.setLayoutContentId(R.layout.layout_content);
    }
    
    /**
     * Keeps only SongListInfo entries from the section, logging each item's class and name first;
     * the result is always true.
     */
    private boolean success(OnlineRootInfo info, boolean nextPage) {
        List<SongListInfo> list = new ArrayList<SongListInfo>();
        List<BaseQukuItem> data = info.getSection().getItems();
        for (BaseQukuItem item : data) {
            LogMgr.e("TestTag", "OnlineSonglistFragment:" + item.getClass().getSimpleName() + ":" + item.getName());
            if (item instanceof SongListInfo) {
                list.add((SongListInfo) item);
            }
        }

        // Next page: items are appended; pos is the count before adding, so 0 means this is the
        // first data, and only then can a pending scroll from saved state be applied.
        if (nextPage) {
            int pos = onlineSonglistAdapter.getItemCount();
            onlineSonglistAdapter.updateArtistInfos(list);
            if (pos == 0) {
                // 数据请求成功才定位，因为没数据定位了也没有
                super.tryHandlerPendingScroll(rvContent);
            }
        } else {
            // Previous page: items are inserted at index 0, and the number inserted is passed to
            // performScroll with the list.
            onlineSonglistAdapter.updateArtistInfos(0, list);
            super.performScroll(list.size(), rvContent);
        }
        return true;
    }
    
    @Override
    protected boolean onNextPageSuccess(OnlineRootInfo info, int rowNum) {
        return success(info, true);
    }

    @Override
    protected boolean onPrePageSuccess(OnlineRootInfo info, int rowNum) {
        return success(info, false);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
         super.onSaveInstanceState(outState);
         super.customSaveRecyclerViewState(outState, rvContent);
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Search-playlist results hide the top view.
        if (getOnlineType() == OnlineType.SEARCH_PLAYLIST) {
            hideTopView();
        }
        // Pending scroll state is read from the saved bundle before the list is built and loaded,
        // so the first successful page can apply it.
        super.initRecyclerViewPendingState(savedInstanceState);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        rvContent.addItemDecoration(new SpaceItemDecoration(10, 10));
        onlineSonglistAdapter = new OnlineSonglistAdapter(getContext());
        
        onlineSonglistAdapter.setOnItemClickListener(new OnlineSonglistAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // Opens the song list as OnlineAlbumItemClickListener opens an album.
                SongListInfo item = onlineSonglistAdapter.getItem(position);
                if (item != null) {
                    // The new SourceType is built from the current one with this list's name
                    // appended; the tapped position is passed along too.
                    JumpUtils.jump(item, new SourceType(getSourceType()).append(item.getName()), position);
                }
            }
        });

        // Paging and the adapter are set up before load(), so a result arriving from it has an
        // adapter to fill.
        setLoadingMoreEnable(rvContent);  // 启用分页。
        rvContent.setAdapter(onlineSonglistAdapter);

        load();

        ISkinManagerOb_ChangeSkin();
    }

    @Override
    protected void useDayMode() {
        // The adapter is null until onViewCreated; notifyDataSetChanged rebinds the cards so they
        // redraw in the new mode.
        if (onlineSonglistAdapter != null) {
            onlineSonglistAdapter.notifyDataSetChanged();
        }
        // stateUtils is inherited from the base class and may still be null here.
        if (stateUtils != null) {
            stateUtils.swtichDayMode(true);
        }
    }

    @Override
    protected void useDefaultMode() {
        if (onlineSonglistAdapter != null) {
            onlineSonglistAdapter.notifyDataSetChanged();
        }
        if (stateUtils != null) {
            stateUtils.swtichDayMode(false);
        }
    }

}
