/*
 * Shows MV downloads in a two-column grid backed by MvDownloadingAdapter. The fragment observes
 * the MV download manager from onCreate to onDestroy. Each list, progress or state callback goes
 * through update, which refreshes the adapter and shows the empty view when it has no items.
 * Tapping an item opens its MV in the player page, and the delete control asks the MV download
 * manager to remove it.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import cn.zenrevik.base.bean.DownloadMV;
import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.MV;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IMVDownloadMgrObserver;
import cn.zenrevik.ui.StateUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.MvDownloadingAdapter;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import java.util.Arrays;

public class MvDownloadingFragment extends BaseKuwoFragment implements IMVDownloadMgrObserver {
    private RecyclerView rvContent;
    /**
     * Package-private and null until onViewCreated; the skin callbacks check it before use.
     */
    MvDownloadingAdapter mvDownloadingAdapter = null;
    private StateUtils stateUtils = null;

    public MvDownloadingFragment() {
        setLayoutContentId(R.layout.layout_content);
    }


    @Override
    public void IDownloadObserver_OnListChanged(int operator) {
        update(null);
    }

    @Override
    public void IDownloadObserver_OnProgressChanged(DownloadTask task) {
        update(task);
    }

    @Override
    public void IDownloadObserver_OnStateChanged(DownloadTask task) {
        update(task);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_MVDOWNLOAD, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_MVDOWNLOAD, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Change animations are disabled right after the view is found, so progress updates redraw
        // cells in place instead of flickering.
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        ((SimpleItemAnimator) rvContent.getItemAnimator()).setSupportsChangeAnimations(false);
        stateUtils = new StateUtils(view, null);
        // Two columns per row, with SpaceItemDecoration(10, 10) adding the gaps between items.
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(10, 10);
        rvContent.addItemDecoration(spaceItemDecoration);
        mvDownloadingAdapter = new MvDownloadingAdapter(getContext());
        mvDownloadingAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter kuwoAdapter, int pos) {
                // The item's MV goes to the player page, with an empty string as the second
                // argument to newArguments.
                MV mv = ((MvDownloadingAdapter) kuwoAdapter).getDatas().get(pos).getMv();
                KwFragmentController.getInstance().showFragment("KsingPlayMVFragment", KsingPlayMVFragment.class, KsingPlayMVFragment.newArguments(mv, ""));
            }
        });
        mvDownloadingAdapter.setOnItemDeleteClickListener(new MvDownloadingAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDelete(BaseKuwoAdapter baseKuwoAdapter, int pos) {
                // The MV is passed for deletion as a one-element list together with its quality
                // and path. The toast says deletion has started, and this handler does not call
                // update itself, so the row stays until a later refresh.
                DownloadMV mv = ((MvDownloadingAdapter) baseKuwoAdapter).getDatas().get(pos);
                ModMgr.getMVDownloadMgr().deleteMvs(Arrays.asList(mv.getMv()), mv.getQuality(), mv.getPath(), true);
                ToastUtil.show("已开始删除");
                ToastUtil.asyncCancleToast();
            }
        });
        rvContent.setAdapter(mvDownloadingAdapter);
        // The first refresh runs with no task, after the adapter is attached.
        update(null);
        ISkinManagerOb_ChangeSkin();
    }

    final void update(DownloadTask task) {
        // Unlike the song page, no listener is notified here; only the adapter and the empty view
        // change.
        mvDownloadingAdapter.update(task);
        if (mvDownloadingAdapter.getItemCount() == 0) {
            stateUtils.showEmpty();
        } else {
            stateUtils.hideStateView();
        }
    }

    @Override
    protected void useDayMode() {
        if (stateUtils != null) {
            stateUtils.swtichDayMode(true);
        }
        if (mvDownloadingAdapter != null) {
            mvDownloadingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void useDefaultMode() {
        if (stateUtils != null) {
            stateUtils.swtichDayMode(false);
        }
        if (mvDownloadingAdapter != null) {
            mvDownloadingAdapter.notifyDataSetChanged();
        }
    }
}
