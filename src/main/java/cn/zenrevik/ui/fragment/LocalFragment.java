/*
 * Shows the local music lists as a horizontal strip. update copies every list from the local
 * manager into adapter items of type 1. A click on a type 1 item opens that list, a type 5 item
 * shows the login dialog, and no type 5 items are created here. Both observers are registered in
 * onViewCreated and removed in onDestroyView, so their callbacks only arrive while the view and
 * adapter exist. The strip is also rebuilt whenever the controller resumes the fragment.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.uilib.FullyLinearLayoutManager;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IListObserver;
import cn.zenrevik.core.observers.ILocalMgrObserver;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.KuwoLocalAdapter;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LocalFragment extends BaseKuwoFragment implements IListObserver {

    private RecyclerView rvContent;
    private KuwoLocalAdapter adapter = null;

    public LocalFragment() {
        super();
        setLayoutContentId(R.layout.fragment_local);
    }

    /**
     * Copies the manager's lists into a local list first, then wraps each one. An empty source
     * gives the adapter an empty list. The adapter must already exist.
     */
    final void update() {
        List<MusicList> musicLists = new ArrayList<>();

        for (MusicList musicList : (List<MusicList>) ModMgr.getLocalMgr().getLocalMusicLists()) {

            musicLists.add(musicList);

        }
        List<KuwoLocalAdapter.KuwoLocalItem> results = new ArrayList<KuwoLocalAdapter.KuwoLocalItem>();

        if (musicLists.size() > 0) {
            for (MusicList musicList : musicLists) {
                KuwoLocalAdapter.KuwoLocalItem item = new KuwoLocalAdapter.KuwoLocalItem();
                // Type 1 is the value the click handler maps to opening a music list.
                item.setType(1);
                item.setMusicList(musicList);
                results.add(item);
            }
        }

        adapter.setItems(results);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LIST, this);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LOCAL, localMgrObserver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each registration here is paired with an unregistration in onDestroyView.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LIST, this);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LOCAL, localMgrObserver);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.GONE);
        // Horizontal and not reversed; the strip scrolls sideways.
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvContent.setLayoutManager(linearLayoutManager);
        adapter = new KuwoLocalAdapter(getContext());
        rvContent.addItemDecoration(new SpaceItemDecoration(10));
        rvContent.setAdapter(adapter);
        // Fills the strip once right away, before any observer event arrives.
        update();


        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseKuwoAdapter baseKuwoAdapter, int position) {
                KuwoLocalAdapter.KuwoLocalItem item = ((KuwoLocalAdapter) baseKuwoAdapter).getItem(position);
                // Types other than 1 and 5 do nothing on click.
                switch (item.getType()) {
                    case 1:
                        JumpUtils.jump(item.getMusicList(), SourceType.LOCAL);
                        break;
                    case 5:
                        DialogUtils.showLoginDialog(getContext());
                        break;
                }
            }
        });

        ISkinManagerOb_ChangeSkin();
    }

    @Override
    protected void useDefaultMode() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void useDayMode() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a finished local-manager operation rebuilds the strip; list-change and progress events
     * are ignored.
     */
    private ILocalMgrObserver localMgrObserver = new ILocalMgrObserver() {

        public void ILocalMgrObserver_OnListChanged(Collection list) {

        }

        public void ILocalMgrObserver_OnFinished(int id, int action, int result, Collection list) {

            update();
        }

        public void ILocalMgrObserver_OnProgress(int id, int action, int progress, String name) {

        }

    };

    @Override
    public void IListObserver_loadComplete() {

    }

    @Override
    public void IListObserver_initComplete() {

    }

    /**
     * Renames, deletions and inserts all rebuild the whole strip.
     */
    @Override
    public void IListObserver_changeName(String arg0, String arg1) {
        update();
    }

    /**
     * Song changes inside a list leave the strip as it is.
     */
    @Override
    public void IListObserver_updateMusic(String arg0, List list, List list1) {

    }

    @Override
    public void IListObserver_deleteList(String arg0) {
        update();
    }

    @Override
    public void IListObserver_startLoad() {

    }

    @Override
    public void IListObserver_insertList(String name) {
        update();
    }

    @Override
    public void IListObserver_insertOverflow(String name) {
        update();
    }

    /**
     * Rebuilds on every controller resume, and this also runs the adapter-dependent update, so the
     * view must already be created.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        update();

    }
}
