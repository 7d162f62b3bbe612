/*
 * Shows the local music lists as a two-column grid of artist cards. update fetches every list from
 * the local manager and wraps each list name in an ArtistInfo for the adapter. The list observer
 * registered in onCreate calls update again when a list changes. Tapping a card marks it checked
 * and opens it through JumpUtils. Bundle values set in the fragment's arguments choose the list
 * name, display name and list type.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicListMem;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.LocalArtistAdapter;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LocalArtistFragment extends BaseKuwoFragment {

    private RecyclerView rvContent;
    /**
     * Created in onViewCreated. update dereferences it, so update must not run before the view
     * exists.
     */
    private LocalArtistAdapter localArtistAdapter = null;
    protected String musiclistName = null;
    protected String musicListShowName = null;
    /**
     * Raw list holding the MusicListMem objects read by the last update.
     */
    protected List musicLists = null;
    /**
     * Replaced whenever a bundle is present, and it becomes null if that bundle lacks the type
     * key.
     */
    protected ListType listType = ListType.LIST_LOCAL_DISK;


    public LocalArtistFragment() {
        super();
        setLayoutContentId(R.layout.fragment_local_artist);
    }

    /**
     * Song changes trigger a rebuild only for the list named musiclistName. A deleted list or an
     * overflowing insert rebuilds for any list name, and the other events are ignored.
     */
    private ListObserver listObserver = new ListObserver() {

        public void IListObserver_loadComplete() {

        }

        public void IListObserver_initComplete() {

        }

        public void IListObserver_changeName(String newName, String oldName) {

        }

        public void IListObserver_updateMusic(String name, List addMusics, List removeMusics) {
            if (musiclistName != null && musiclistName.equals(name)) {
                update();
            }
        }

        public void IListObserver_deleteList(String name) {
            update();
        }

        public void IListObserver_startLoad() {

        }

        public void IListObserver_insertList(String name) {

        }

        public void IListObserver_insertOverflow(String name) {
            update();

        }
    };

    /**
     * Keeps only each list's name. For example, lists named A and B produce two ArtistInfo entries
     * named A and B, with no other fields set, replacing the adapter's data.
     */
    final void update() {
        musicLists = (List<MusicListMem>) ModMgr.getLocalMgr().getMusicLists();
        List<ArtistInfo> list = new ArrayList<ArtistInfo>();
        for (MusicListMem mem : (List<MusicListMem>) musicLists) {
            ArtistInfo artistInfo = new ArtistInfo();
            artistInfo.setName(mem.getShowName());
            artistInfo.setLocal(true);
            list.add(artistInfo);
        }

        if (localArtistAdapter != null) {
            localArtistAdapter.setArtists(list);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            musicListShowName = bundle.getString("key_music_list_show_name");
            musiclistName = bundle.getString("key_music_list_name");
            // getSerializable returns null for a missing key, which then overwrites the default
            // type.
            listType = (ListType) bundle.getSerializable("key_music_list_type");
        }

        // Registered in onCreate, before the view and adapter exist, so notifications can arrive
        // while the adapter is still null.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LIST, listObserver);
    }

    @Override
    public void onDestroy() {
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LIST, listObserver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        rvContent.setLayoutManager(gridLayoutManager);
        rvContent.addItemDecoration(new SpaceItemDecoration(10, 10));
        localArtistAdapter = new LocalArtistAdapter(getContext());
        localArtistAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter baseKuwoAdapter, int position) {
                ArtistInfo artistInfo = (ArtistInfo) baseKuwoAdapter.getItem(position);
                // Marks the clicked item on the adapter's own object before jumping, so the card
                // keeps that state when redrawn.
                artistInfo.setLocal(true);
                JumpUtils.jump(artistInfo, SourceType.LOCAL, position);
            }
        });

        rvContent.setAdapter(localArtistAdapter);
        update();
        ISkinManagerOb_ChangeSkin();
    }

    /**
     * Both skin modes only redraw the existing rows; no data is reloaded.
     */
    @Override
    protected void useDefaultMode() {
        if (localArtistAdapter != null) {
            localArtistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void useDayMode() {
        useDefaultMode();
    }
}
