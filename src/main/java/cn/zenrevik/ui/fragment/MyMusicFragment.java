/*
 * Shows the user's song lists as a grid in portrait or a horizontal row in landscape, with a fixed
 * sync entry at the end. onCreate registers list and user-info observers with MessageManager, and
 * onDestroy unregisters the same instances. onViewCreated binds the title bar, builds the adapter
 * and then calls update, which rebuilds the items from ModMgr's list manager. A click on any item
 * but the last opens that list; a click on the last one starts a cloud sync. Taps on the back
 * views pop the fragment through KwFragmentController.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.uilib.FullyLinearLayoutManager;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IListObserver;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.mod.list.CloudMgrImpl;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.MyMusicAdapter;
import cn.zenrevik.ui.adapter.MyMusicAdapter.MyMusicItem;

import java.util.ArrayList;
import java.util.List;

public class MyMusicFragment extends BaseKuwoFragment {
    private RecyclerView rvContent;
    private MyMusicAdapter mAdapter = null;
    private TextView tvTilte;
    private TextView tv_back_name;
    private TextView tv_back;

    /**
     * Shared by both back views; any other view id falls through and does nothing.
     */
    private View.OnClickListener onClckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.tv_back || i == R.id.tv_back_name) {
                KwFragmentController.getInstance().back();
            }
        }
    };

    /**
     * Both observer fields are created once per fragment instance, so onDestroy unregisters
     * exactly the objects that onCreate registered.
     */
    private IListObserver listObserver = new MyMusicListObserver(this);

    private IUserInfoMgrObserver userInfoMgrObserver = new MyMusicUserInfoObserver(this);

    /**
     * The top bar uses fragment_top, with its height taken from R.dimen.top_height.
     */
    public MyMusicFragment() {
        setLayoutContentId(R.layout.fragment_myultrasound);
        setLayoutTopId(R.layout.fragment_top, R.dimen.top_height);
    }

    /**
     * Rebuilds the whole item list on every call and hands it to the adapter, so mAdapter must
     * already exist; onViewCreated creates the adapter before its own call here.
     */
    final void update(){
        /* 更新数据源 */
        List<MyMusicItem> musicItems = new ArrayList<>();
        List<MusicList> musicLists = ModMgr.getListMgr().getMusicLists();

        // Favorite, PC default and default lists are skipped, so only the remaining lists get an
        // item; if none remain, the sync entry is the only item.
        for (MusicList musicList: musicLists) {
            Log.e("我的歌单", musicList.getName());
            if (musicList.getType() == ListType.LIST_MY_FAVORITE) {
                continue;
            }

            if ((musicList.getType() == ListType.LIST_PC_DEFAULT) ||
                    (musicList.getType() == ListType.LIST_DEFAULT)) {
                continue;
            }

            MyMusicItem item = new MyMusicItem();

            item.listName = musicList.getName();
            if (musicList.getType() == ListType.LIST_PC_DEFAULT) {
                item.imgId = R.drawable.favorite_list_blue;
            } else {
                item.imgId = R.drawable.favorite_list_gray;
            }
            item.musicList = musicList;

            musicItems.add(item);
        }

        // The sync entry is always appended last and has no musicList. The click handler
        // recognises it only by its final position, so nothing may be added after it. For example,
        // three user lists give four items, and position 3 triggers the sync.
        MyMusicItem item = new MyMusicItem();
        item.listName = "同步";
        item.imgId = R.drawable.favorite_list_yellow;
        musicItems.add(item);

        mAdapter.setMusicItems(musicItems);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_USERINFO, userInfoMgrObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_USERINFO, userInfoMgrObserver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTilte = (TextView) view.findViewById(R.id.tv_title);
        tvTilte.setText("我的歌单");
        tv_back_name = (TextView) view.findViewById(R.id.tv_back_name);
        tv_back_name.setOnClickListener(onClckListener);
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(onClckListener);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        RecyclerView.LayoutManager layoutManager;
        // Portrait uses a vertical grid whose column count comes from the settings defaults;
        // landscape uses a single horizontal row.
        if (isPortrait()) {
            layoutManager = new GridLayoutManager(getContext(),
                    SettingsDefualtValueUtls.getVerticalNumber(), RecyclerView.VERTICAL, false);
        } else {
            layoutManager = new FullyLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        }
        rvContent.setLayoutManager(layoutManager);

        mAdapter = new MyMusicAdapter(getContext());
        mAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                MyMusicItem musicItem = (MyMusicItem) adapter.getItem(position);

                // Positions before the last hold real lists and open with SourceType.QUKU. The
                // last position is the sync entry that update adds.
                if (position < adapter.getItemCount() - 1) {
                    JumpUtils.jump(musicItem.musicList, SourceType.QUKU);
                } else if (position == adapter.getItemCount() - 1) {
                    //同步
                    CloudMgrImpl.getInstance().syncList(false);
                    // The toast is shown as soon as the sync call returns, without waiting for the
                    // sync to finish.
                    ToastUtil.showNormal("同步中...", false);
                }
            }
        });

        rvContent.setAdapter(mAdapter);

        update();

        // Runs only after the title views and the adapter are set, because the day and default
        // mode hooks below use the text views without null checks.
        this.ISkinManagerOb_ChangeSkin();
    }

    /**
     * Recolours the three title-bar texts with the arc_point skin colour and asks the adapter to
     * rebind its rows; only the adapter is null-checked.
     */
    @Override
    protected void useDayMode() {
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.arc_point));
        tvTilte.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.arc_point));
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.arc_point));

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same steps as day mode, but with the arc_point_night colour.
     */
    @Override
    protected void useDefaultMode() {
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.arc_point_night));
        tvTilte.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.arc_point_night));
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.arc_point_night));

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
