/*
 * Lists MVs from an online source, in one column in portrait or two in landscape, under a title
 * bar named by getOnlineName. BaseOnlineFragment loads the pages and calls onNextPageSuccess or
 * onPrePageSuccess. Both route the page to success, which keeps only MvInfo items and appends them
 * or inserts them at the front. A tap converts every MV in the adapter to its music object and
 * passes the whole list, with the tapped position, to JumpUtils.jumpMV. A bundle flag can hide the
 * title bar, and the RecyclerView state is saved and restored across recreation.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MvInfo;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.OnlineMVAdapter;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OnlineMVFragment extends BaseOnlineFragment {
    private OnlineMVAdapter onlineMVAdapter = null;
    private RecyclerView rvContent;
    private TextView tvListName;

    /**
     * Both back views pop the fragment; the refresh id jumps through JumpUtils with a fixed code,
     * and any other id is ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                case R.id.tv_back_name:
                    KwFragmentController.getInstance().back();
                    break;
                case R.id.iv_refreash:
                    JumpUtils.jump(8);
                    break;
            }
        }
    };

    /**
     * Unlike the album and artist pages, this one sets a top bar layout, because its title and
     * back views are bound in onViewCreated.
     */
    public OnlineMVFragment() {
        setLayoutTopId(R.layout.fragment_top);
        setLayoutContentId(R.layout.fragment_myultrasound);
    }

    /**
     * Non-MvInfo items are filtered out. Next pages go through the one-argument updateMvs;
     * previous pages are inserted at index 0, and performScroll gets their count. For example, 15
     * prepended MVs pass 15. The method always returns true.
     */
    private boolean success(OnlineRootInfo onlineRootInfo, boolean isAdd) {

        List<BaseQukuItem> infos = onlineRootInfo.getData().getItems();
        List<MvInfo> temps = new ArrayList<>();
        for (BaseQukuItem item : infos) {
            LogMgr.e("艾迦号", "OnlineMVFragment:" + item.getName());
            if (item instanceof MvInfo) {
                temps.add((MvInfo) item);
            }
        }
        if (isAdd) {
            int before = onlineMVAdapter.getItemCount();
            onlineMVAdapter.updateMvs(temps);
            if (before == 0) {
                /* 说明是首次加载数据 */
                tryHandlerPendingScroll(rvContent);
            }
        } else {
            onlineMVAdapter.updateMvs(0, temps);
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


        // The top bar is hidden only when getKuwoBundle returns a bundle whose key_hide_top is
        // true; a missing bundle or key leaves it visible.
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            if (bundle.getBoolean("key_hide_top")) {
                /* 处理隐藏标题栏 */
                hideTopView();
            }
        }

        // Saved scroll state is read before the first page loads, so tryHandlerPendingScroll in
        // success can apply it.
        initRecyclerViewPendingState(savedInstanceState);

        /* 处理上标题栏的控件显示 */
        String title = getOnlineName();
        tvListName = (TextView) view.findViewById(R.id.tv_title);
        tvListName.setText(title);
        view.findViewById(R.id.tv_back_name).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_back).setOnClickListener(onClickListener);

        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        RecyclerView.LayoutManager layoutManager;
        // Portrait uses a single column; landscape uses two columns.
        if (isPortrait()) {
            layoutManager = new GridLayoutManager(getContext(), 1,
                    RecyclerView.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 2,
                    RecyclerView.VERTICAL, false);
        }

        rvContent.setLayoutManager(layoutManager);

        // The int casts truncate the dimension values to whole pixels for the horizontal and
        // vertical item spacing.
        int h = (int) getResources().getDimension(R.dimen.top_mv_icon_margin);
        int v = (int) getResources().getDimension(R.dimen.top_mv_icon_margin_v);

        rvContent.addItemDecoration(new SpaceItemDecoration(h, v));

        onlineMVAdapter = new OnlineMVAdapter(getContext());
        onlineMVAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // mvDatas is built in adapter order with one entry per MV, so the clicked position
                // picks the same MV in the list handed to jumpMV.
                List<MvInfo> mvInfos = ((OnlineMVAdapter) adapter).getMvs();
                List mvDatas = new ArrayList<>();
                for (MvInfo mv : mvInfos) {
                    mvDatas.add(mv.getMusic());
                }
                JumpUtils.jumpMV(mvDatas, position);
            }
        });

        /* 监听分页 */
        setLoadingMoreEnable(rvContent);

        rvContent.setAdapter(onlineMVAdapter);

        // Loading begins only once the adapter is attached, since success writes into
        // onlineMVAdapter.
        load();

        this.ISkinManagerOb_ChangeSkin();
    }

    /**
     * Redraws the rows for the current skin and sets stateUtils to day mode; useDefaultMode passes
     * false.
     */
    @Override
    protected void useDayMode() {
        if (onlineMVAdapter != null) {
            onlineMVAdapter.notifyDataSetChanged();
        }
        if (stateUtils != null) {
            stateUtils.swtichDayMode(true);
        }
    }

    @Override
    protected void useDefaultMode() {
        if (onlineMVAdapter != null) {
            onlineMVAdapter.notifyDataSetChanged();
        }
        if (stateUtils != null) {
            stateUtils.swtichDayMode(false);
        }
    }
}
