/*
 * Shows the local music lists that sit inside one disk folder as a horizontal row of cards.
 * onViewCreated reads the folder's path from the fragment bundle, resolves the disk-level
 * MusicList, wires the back views, builds the RecyclerView and fills it through update. The
 * fragment also registers as a list observer there and unregisters in onDestroy. While registered,
 * insert, delete, rename, music-update and overflow events each rebuild the row from the local
 * manager's current lists. The day and default skin modes recolour the title bar texts and the
 * empty-state view.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.uilib.FullyLinearLayoutManager;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IListObserver;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.StateUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.KuwoLocalAdapter;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 列表页面
 */

public class PathFragment extends BaseKuwoFragment implements IListObserver {

    private TextView tvBackName;
    private TextView tvListName;
    private TextView tvBack;
    private RecyclerView rvContent;
    private KuwoLocalAdapter adapter = null;
    private String diskName;
    /**
     * Disk-level list resolved from the bundle path. It stays null when no bundle arrives or
     * getList returns null, and update then shows only the empty state.
     */
    private MusicList diskMusiclist;
    private StateUtils stateUtils;

    public PathFragment() {
        super();
        setLayoutTopId(R.layout.fragment_top);
        setLayoutContentId(R.layout.fragment_content);
    }

    /**
     * Either back view pops the current fragment through the controller.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                case R.id.tv_back:
                    KwFragmentController.getInstance().back();
                    break;
                case R.id.imgbtn_menu:
                    JumpUtils.jump(8);
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onViewCreated, so list events stop reaching this
        // fragment once it is destroyed.
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LIST,
                this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            diskName = bundle.getString("key_music_list_name");
            String diskPath = bundle.getString("key_music_list_path");
            // The path is looked up as a LIST_LOCAL_DISK list, and that list's own path later
            // serves as the prefix in update.
            diskMusiclist = ModMgr.getLocalMgr().getList(diskPath, ListType.LIST_LOCAL_DISK);
        }
        // Created before update runs, because update switches between the empty view and the
        // content through it.
        stateUtils = new StateUtils(view, null);
        //设置标题
        tvListName = (TextView) view.findViewById(R.id.textview_fragment_name);
        // The title uses the resolved list's name; without one the title is left as the layout
        // sets it.
        if (diskMusiclist != null) {
            tvListName.setText(diskMusiclist.getName());
        }

        //设置返回
        tvBackName = (TextView) view.findViewById(R.id.back);
        if (this.tvBackName != null) {
            this.tvBackName.setOnClickListener(onClickListener);
        }
        tvBack = (TextView) view.findViewById(R.id.tv_back);
        if (this.tvBack != null) {
            this.tvBack.setOnClickListener(onClickListener);
        }

        //注册列表观察者，onDestroy中注销
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LIST,
                this);

        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        // Horizontal and not reversed, so cards run left to right in the order update adds them.
        FullyLinearLayoutManager manager =
                new FullyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        rvContent.setLayoutManager(manager);
        adapter = new KuwoLocalAdapter(getContext());
        rvContent.addItemDecoration(new SpaceItemDecoration(10));
        rvContent.setAdapter(adapter);
        // Runs once here with the freshly set adapter; later runs come only from the observer
        // callbacks.
        update();
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter baseAdapter, int position) {
                KuwoLocalAdapter.KuwoLocalItem item = ((KuwoLocalAdapter) baseAdapter).getItem(position);
                // Type 1 opens the tapped local list as a LOCAL source, type 5 shows the login
                // dialog, and any other type is ignored.
                switch (item.getType()) {
                    case 1: // 本地列表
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

    /**
     * Rebuilds the adapter's items from scratch. Every local list whose path equals the disk path
     * or lies below it becomes a type 1 item, in the order getAllLists returns them.
     */
    private void update() {
        List<MusicList> matchList = new ArrayList<MusicList>();
        String path;
        if (diskMusiclist == null) {
            stateUtils.showEmpty();
            // Returning here leaves the adapter's current items untouched.
            return;
        } else {
            path = diskMusiclist.getPath();
        }
        List<MusicList> aLocalList = ModMgr.getLocalMgr().getAllLists();
        for (MusicList list : aLocalList) {
            String musicListPath = list.getPath();
            // Lists with an empty path never match, and an empty disk path matches nothing.
            if (!TextUtils.isEmpty(musicListPath) && !TextUtils.isEmpty(path)) {
                if (musicListPath.startsWith(path)) {
                    String sub = musicListPath.substring(path.length());
                    // The separator check stops sibling folders that share a prefix from matching.
                    // With path /sdcard/music, /sdcard/music/pop leaves /pop and matches, and
                    // /sdcard/music leaves an empty rest and matches, but /sdcard/musicx leaves x
                    // and is skipped.
                    if (TextUtils.isEmpty(sub) || sub.startsWith(File.separator)) {
                        matchList.add(list);
                    }
                }
            }

        }
        final List<KuwoLocalAdapter.KuwoLocalItem> items = new ArrayList<>();
        if (matchList.size() > 0) {
            for (MusicList musicList : matchList) {
                KuwoLocalAdapter.KuwoLocalItem item = new KuwoLocalAdapter.KuwoLocalItem();
                item.setType(1);
                item.setMusicList(musicList);
                items.add(item);
            }
            stateUtils.hideStateView();
        } else {
            // With no match the method still reaches setItems with an empty list, which clears any
            // earlier cards.
            stateUtils.showEmpty();
        }

        adapter.setItems(items);
    }

    /**
     * Load-phase callbacks are ignored; only changes to the lists themselves trigger a rebuild.
     */
    @Override
    public void IListObserver_initComplete() {
        //加载歌单全部完成

    }

    @Override
    public void IListObserver_loadComplete() {
    }

    @Override
    public void IListObserver_startLoad() {

    }

    /**
     * Insert, delete, rename, music update and overflow all ignore their arguments and rerun the
     * whole path scan.
     */
    @Override
    public void IListObserver_insertList(final String listName) {
        //歌单插入完成
        update();
    }

    @Override
    public void IListObserver_deleteList(final String listName) {
        //歌单删除完成
        update();
    }

    @Override
    public void IListObserver_changeName(String newListName, String oldListName) {
        //歌单名字修改完成
        update();

    }

    @Override
    public void IListObserver_updateMusic(final String listName,
                                          final List music, final List downloadedList) {
        //歌单数据更新完成
        update();
    }

    @Override
    public void IListObserver_insertOverflow(String listName) {
        //插入歌单条数溢出
        update();
    }

    /**
     * Each view is null-checked, so this can run before onViewCreated has found the views. The
     * adapter is notified so that its rows are bound again under the new mode.
     */
    @Override
    protected void useDayMode() {
        if (tvBack != null) {
            tvBack.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_skin_white));
        }
        if (tvBackName != null) {
            tvBackName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_skin_white));
        }
        if (tvListName != null) {
            tvListName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_skin_white));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (stateUtils != null) {
            stateUtils.swtichDayMode(true);
        }
    }

    @Override
    protected void useDefaultMode() {
        if (tvBack != null) {
            tvBack.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_skin));
        }
        if (tvBackName != null) {
            tvBackName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_skin));
        }
        if (tvListName != null) {
            tvListName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_skin));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (stateUtils != null) {
            stateUtils.swtichDayMode(false);
        }
    }
}
