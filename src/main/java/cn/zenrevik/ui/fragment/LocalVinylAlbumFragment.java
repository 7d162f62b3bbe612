/*
 * Shows the user's collected vinyl albums in a vertical list, filled from the VinylCollectImpl
 * singleton's collect list. The collect observer is registered in onCreate and removed in
 * onDestroy, so each collect change refills the adapter and switches between the empty placeholder
 * and the list. onViewCreated builds the views and loads the current list. It also wires item taps
 * to open an OnlineVinylMusicListFragment, and the like button to delete the collect after network
 * and login checks. The day and default skin modes switch the state view and redraw the adapter.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.VinylAlbumInfo;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.VinylCollectObserver;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.subscrible.IVinylCollectMgr;
import cn.zenrevik.mod.subscrible.VinylCollectImpl;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.ui.StateUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.LocalAlbumlistAdapter;
import cn.zenrevik.ui.adapter.LocalAlbumlistAdapter;
import cn.zenrevik.ui.dialog.DialogUtils;

import java.util.List;

/**
 * 黑胶唱片列表界面
 */

//专辑列表Fragment
public class LocalVinylAlbumFragment extends BaseKuwoFragment {

    protected String musiclistName = null;
    protected String musicListShowName = null;
    protected ListType listType = ListType.LIST_LOCAL_DISK;
    protected MusicList musicList = null;
    protected LocalAlbumlistAdapter localAlbumlistAdapter = null;
    private RecyclerView rvContent = null;
    /**
     * 页面状态包装类
     */
    protected StateUtils stateUtils = null;
    private TextView btnOperate = null;
    protected String path = null;
    private TextView tvTilte;
    private TextView tv_back;
    private TextView tv_back_name;

    /**
     * Runs on OBSERVER_VINYL_COLLECT messages and uses localAlbumlistAdapter and stateUtils, both
     * of which are only assigned in onViewCreated.
     */
    private VinylCollectObserver vinylCollectObserver = new VinylCollectObserver() {

        @Override
        public void IListObserver_Change() {
            // 刷新界面
            localAlbumlistAdapter.update(VinylCollectImpl.getInstance().getCollectList());
            // An empty collect list shows the empty placeholder; otherwise the state view is
            // hidden so the list shows through.
            if(VinylCollectImpl.getInstance().getCollectList().isEmpty()) {
                stateUtils.showEmpty();
            } else {
                stateUtils.hideStateView();
            }
        }
    };

    /**
     * The constructor only records layout ids for the base class; the header id is set here even
     * though onViewCreated hides that header.
     */
    public LocalVinylAlbumFragment() {
        this.setLayoutContentId(R.layout.kwjx_layout_mine_local_album);
        //显示头部title栏,子类有需要隐藏时，自己隐藏即可
        this.setLayoutTopId(R.layout.kwjx_layout_mine_head);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the observer lives for the whole fragment,
        // not just while its view exists.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_VINYL_COLLECT, vinylCollectObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_VINYL_COLLECT, vinylCollectObserver);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared header is hidden because this layout has its own title and back labels, each
        // coloured with the skin's track colour.
        hideTopView();
        stateUtils = new StateUtils(view, null);
        tvTilte = (TextView) view.findViewById(R.id.tv_titile);
        tvTilte.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.track));
        tvTilte.setText(musicListShowName);
        tv_back_name = (TextView) view.findViewById(R.id.tv_back_name);
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.track));
        // Both back labels share onClckListener, which pops back through KwFragmentController.
        tv_back_name.setOnClickListener(onClckListener);
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.track));
        tv_back.setOnClickListener(onClckListener);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_album_list);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        localAlbumlistAdapter = new LocalAlbumlistAdapter(getContext());
        localAlbumlistAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // The bundle carries the album id, name, list type, a MY_FAVORITE source and a pay
                // flag. The flag is true only when getPayFlag() equals the string "1", so "0" or
                // null gives false.
                Bundle bundle = new Bundle();
                VinylAlbumInfo tempInfo = localAlbumlistAdapter.getItem(position);
                bundle.putLong("key_id", tempInfo.getAlbumId());
                bundle.putString("key_name", tempInfo.getAlbumName());
                bundle.putSerializable("key_type", OnlineType.VINYL_SUBLIST);
                bundle.putSerializable("key_source", SourceType.MY_FAVORITE);
                bundle.putBoolean("key_if_pay","1".equals(tempInfo.getPayFlag()));
                // The tag joins "songlist" with the album name, so an album named "Blue" opens
                // under tag "songlistBlue".
                KwFragmentController.getInstance().showFragment(
                        "songlist" + tempInfo.getAlbumName(),
                        OnlineVinylMusicListFragment.class,
                        bundle);
            }
        });
        localAlbumlistAdapter.setOnItemVinylLikeListener(new LocalAlbumlistAdapter.OnItemVinylLikeListener() {
            @Override
            public void onItemLike(LocalAlbumlistAdapter adapter, int position) {
                // Removing a collect needs both a network and a login; if either is missing, the
                // user gets a toast or the login dialog and nothing is deleted.
                if (!NetworkStateUtil.isAvaliable()) {
                    ToastUtil.show("没有网络");
                    return;
                }
                if (!UserInfoHelper.isLoggedIn()) {
                    DialogUtils.showToLoginDialog(
                            getResources().getString(R.string.collection_need_login),
                            LocalVinylAlbumFragment.this.getActivity());
                    return;
                }
                // The delete goes through the singleton. Its callback refreshes the adapter from
                // the collect list only when the result code is 6. The empty state is not changed
                // in this callback.
                VinylCollectImpl.getInstance().deleteCollect(localAlbumlistAdapter.getItem(position), new IVinylCollectMgr.OnCollectionListener() {
                    @Override
                    public void onResult(int i) {
                        if (i == 6) {
                            localAlbumlistAdapter.update(VinylCollectImpl.getInstance().getCollectList());
                        }
                    }
                });
            }
        });
        // The first load follows the same steps as the observer: fill the adapter from the current
        // collect list, then show the empty placeholder when that list has no items.
        List<VinylAlbumInfo> albumInfos = VinylCollectImpl.getInstance().getCollectList();
        rvContent.setAdapter(localAlbumlistAdapter);
        localAlbumlistAdapter.notifyDataSetChanged();
        localAlbumlistAdapter.update(albumInfos);
        if(albumInfos.isEmpty()) {
            stateUtils.showEmpty();
        } else {
            stateUtils.hideStateView();
        }
        ISkinManagerOb_ChangeSkin();
    }

    @Override
    protected void useDayMode() {
        // stateUtils and localAlbumlistAdapter stay null until onViewCreated, so these checks let
        // the mode switch run at any time without failing.
        if (stateUtils != null) {
            stateUtils.swtichDayMode(true);
        }
        //修改适配器样式
        if (localAlbumlistAdapter != null) {
            localAlbumlistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void useDefaultMode() {
        if (stateUtils != null) {
            stateUtils.swtichDayMode(false);
        }
        //修改适配器样式
        if (localAlbumlistAdapter != null) {
            localAlbumlistAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Only the two back labels trigger a back navigation; any other view id falls to the default
     * branch and does nothing.
     */
    private View.OnClickListener onClckListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                case R.id.tv_back_name:
                    KwFragmentController.getInstance().back();
                    break;
                default:
                    break;
            }
        }
    };
}
