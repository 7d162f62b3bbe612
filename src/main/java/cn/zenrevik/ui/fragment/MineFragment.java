/*
 * Builds the "mine" page as a grid of menu entries and acts on taps by item type: it opens other
 * screens, shows dialogs, changes settings or clears caches on a worker thread. update() rebuilds
 * the whole entry list from the list manager and three setting values, and needs the adapter that
 * onViewCreated creates. Observers registered in onCreate and removed in onDestroy repaint the
 * grid on login or user-status changes and rebuild it on config changes. Every observer callback
 * checks the adapter for null, because messages can arrive before the view exists.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.sevicelevel.bean.MusicBagLog.PathFrom;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.SearchHistoryUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IConfigMgrObserver;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.KuwoLocalAdapter;
import cn.zenrevik.ui.adapter.KuwoLocalAdapter.KuwoLocalItem;
import cn.zenrevik.ui.adapter.MineAdapter;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import com.prisanor.App;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineFragment extends OnlineRootTitleFragment implements RootFragmentInterface {

    public MineFragment() {
        // The layout id is set at construction so the parent fragment has it before any view is
        // inflated.
        setLayoutContentId(R.layout.fragment_mine_main);
    }

    private RecyclerView rvContent;
    /**
     * Stays null from construction until onViewCreated, which is why the observers and
     * ISkinManagerOb_ChangeSkin test it before use.
     */
    KuwoLocalAdapter adapter = null;

    /**
     * Rebuilds the full entry list in a fixed order and hands it to the adapter, so any change to
     * the order here changes grid positions. Three entries depend on settings: each is added only
     * when its value is below 10. For example, setting_effect = 12 drops the sound-effect entry,
     * while the default 0 keeps it. The adapter must already exist, so this is called only from
     * onViewCreated onward or behind a null check.
     */
    final void update() {
        List<KuwoLocalItem> localItems = new ArrayList<>();
        localItems.add(KuwoLocalItem.getItem(5, "登录"));
        localItems.add(KuwoLocalItem.getItem(14, "会员中心"));
        // Looks up the recent-play list by name from the list manager.
        localItems.add(KuwoLocalItem.getItem(ModMgr.getListMgr().getList("最近播放")));
        localItems.add(KuwoLocalItem.getItemFavorite("我喜欢听"));
        // All user-created lists go into a single entry through a raw List cast. Tapping it (type
        // 1) jumps with that item's music list.
        localItems.add(KuwoLocalItem.getItem((List) ModMgr.getListMgr().getLists(ListType.LIST_USER_CREATE)));
        localItems.add(KuwoLocalItem.getItem(15, "本地音乐"));
        localItems.add(KuwoLocalItem.getItem(2, "皮肤"));
        int effect = KwSettingMgr.getInstance().getInt("setting_effect", 0);
        if (effect < 10) {
            localItems.add(KuwoLocalItem.getItem(3, "音效"));
        }
        localItems.add(KuwoLocalItem.getItem(12, "下载管理"));
        int listenType = KwSettingMgr.getInstance().getInt("setting_listen", 0);
        if (listenType < 10) {
            localItems.add(KuwoLocalItem.getItem(4, "试听音质"));
        }
        int downloadType = KwSettingMgr.getInstance().getInt("setting_downloadWhenListen", 0);
        if (downloadType < 10) {
            localItems.add(KuwoLocalItem.getItem(11, "边听边存"));
        }
        localItems.add(KuwoLocalItem.getItem(8, "清除缓存"));
        localItems.add(KuwoLocalItem.getItem(9, "关于我们"));
        localItems.add(KuwoLocalItem.getItem(10, "退出"));

        // Replaces the adapter's previous contents; entries are not merged.
        adapter.setItems(localItems);
    }

    @Override
    public void ISkinManagerOb_ChangeSkin() {
        super.ISkinManagerOb_ChangeSkin();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_USERINFO, userInfoMgrObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_CONF, configMgrObserver);
    }

    /**
     * Each override only calls super, so list events never refresh this page.
     */
    private ListObserver listObserver = new ListObserver() {
        @Override
        public void IListObserver_changeName(String namePrev, String nameNew) {
            super.IListObserver_changeName(namePrev, nameNew);
        }

        @Override
        public void IListObserver_initComplete() {
            super.IListObserver_initComplete();
        }

        @Override
        public void IListObserver_insertList(String str) {
            super.IListObserver_insertList(str);
        }

        @Override
        public void IListObserver_loadComplete() {
            super.IListObserver_loadComplete();
        }
    };
    /**
     * Login and user-status changes repaint the existing items with notifyDataSetChanged without
     * rebuilding the list. Logout, registration and SMS callbacks do nothing beyond super.
     */
    private UserInfoMgrObserver userInfoMgrObserver = new UserInfoMgrObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean isSuccess, String user, String msg) {
            super.IUserInfoMgrObserver_OnLogin(isSuccess, user, msg);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        @Override
        public void IUserInfoMgrObserver_OnLogout(boolean isSuccess, String user, int status) {
            super.IUserInfoMgrObserver_OnLogout(isSuccess, user, status);
        }

        @Override
        public void IUserInfoMgrObserver_OnReg(boolean isSuccess, String user, String msg) {
            super.IUserInfoMgrObserver_OnReg(isSuccess, user, msg);
        }

        @Override
        public void IUserInfoMgrObserver_OnSendRegSms(boolean isSuccess, String user, String msg) {
            super.IUserInfoMgrObserver_OnSendRegSms(isSuccess, user, msg);
        }

        @Override
        public void IUserInfoMgrObserver_OnUserStatusChange(boolean isSuccess, String user) {
            super.IUserInfoMgrObserver_OnUserStatusChange(isSuccess, user);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    };
    /**
     * Only ItemChanged reacts; the update-finish and real-time-save callbacks are empty.
     */
    private IConfigMgrObserver configMgrObserver = new IConfigMgrObserver() {
        @Override
        public void IConfigMgrObserver_UpdateFinish(boolean result) {
        }

        public void IConfigMgrObserver_RealTimeSave() {

        }

        @Override
        public void IConfigMgrObserver_ItemChanged(String key, String value) {
            // Any config key change rebuilds the whole list, so entries whose presence or label
            // depends on settings stay current. The null check skips this before the view is
            // created.
            if (adapter != null)
                update();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same observer instances that onCreate registered.
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_USERINFO, userInfoMgrObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_CONF, configMgrObserver);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Any exception, including the adapter not existing yet, is caught and printed, so resume
        // never fails here.
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        // Portrait uses a vertical grid with the column count from settings and 10 units of
        // spacing. Landscape uses a horizontal grid with two rows.
        if (isPortrait()) {
            GridLayoutManager manager = new GridLayoutManager(getContext(),
                    SettingsDefualtValueUtls.getVerticalNumber(), GridLayoutManager.VERTICAL, false);
            rvContent.setLayoutManager(manager);
            rvContent.addItemDecoration(new SpaceItemDecoration(10));
        } else {//横屏
            GridLayoutManager manager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
            rvContent.setLayoutManager(manager);
            // In a horizontal grid with span 2, positions 0 and 1 fill the first column. They get
            // horizontalSpace (30) on the left and right, and every later item gets 60 on each
            // side.
            rvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
                private int horizontalSpace = 30;

                @Override
                public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                    // No vertical offsets, so the two rows sit flush.
                    outRect.top = 0;
                    outRect.bottom = 0;
                    if (position == 0 || position == 1) {
                        outRect.left = horizontalSpace * 1;
                        outRect.right = horizontalSpace * 1;
                    } else {
                        outRect.left = horizontalSpace * 2;
                        outRect.right = horizontalSpace * 2;
                    }
                }
            });
        }
        // The adapter is created before update() so that setItems has a target. setAdapter comes
        // first so the rebuilt list is bound straight away.
        adapter = new MineAdapter(getContext());
        rvContent.setAdapter(adapter);
        update();
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // The click handler casts to KuwoLocalAdapter to read the item, so the adapter
                // must stay that type or a subclass of it.
                KuwoLocalAdapter.KuwoLocalItem item = ((KuwoLocalAdapter) adapter).getItem(position);
                switch (item.getType()) {
                    case 1: // user-created list
                        JumpUtils.jump(item.getMusicList(), SourceType.USER_LIST);
                        break;
                    case 2: // skin
                        JumpUtils.jump(12);
                        break;
                    case 3: // sound effect
                        // While vinyl music is playing, a toast is shown and the method returns,
                        // so the effect screen is never opened.
                        if (PlayMusicHelper.currentMusicIsVinyl()) {
                            ToastUtil.show("黑胶专辑不支持修改音效");
                            return;
                        }
                        JumpUtils.jump(11);
                        break;
                    case 4: // listen quality
                        // When canSetMusicQuality is false, the tap does nothing.
                        if (PlayMusicHelper.canSetMusicQuality()) {
                            DialogUtils.showListenQualitySelectDialog(getActivity());
                        }
                        break;
                    case 5: // login / logout
                        if (UserInfoHelper.isLoggedIn()) {
                            // A logged-in user is asked to confirm logout. A logged-out user gets
                            // the login dialog.
                            DialogUtils.showSimpleWhiteDialog(getContext(), "悦听提示", "是否确定退出登录？", "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        UserInfoHelper.logout();
                                    }
                                    // Runs on either button, so the list is rebuilt even when
                                    // logout is cancelled.
                                    update();
                                }
                            });
                        } else {
                            DialogUtils.showLoginDialog(getContext());
                        }
                        break;
                    case 6: // download quality
                        DialogUtils.showDownloadQualitySelectDialog(getContext());
                        break;
                    case 8: // clear cache
                        // Nothing is deleted until the positive button is pressed. The clearing
                        // itself runs on a pool thread so the UI stays responsive.
                        DialogUtils.showSimpleWhiteDialog(getContext(), "清除缓存", "此操作您将会清空搜索历史，歌词缓存，图片缓存，试听缓存！", "清除", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ToastUtil.showDefault("正在清除");
                                    KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY, new MessageManager.Runner() {
                                        @Override
                                        public void call() {
                                            // Clears the named cache categories and two numbered
                                            // directory groups through DirUtils, then clears
                                            // lyrics and search history.
                                            CacheMgr.getInstance().cleanCategory("SHIELD_CACHE");
                                            CacheMgr.getInstance().cleanCategory("MOBILEAD_CACHE");
                                            CacheMgr.getInstance().cleanCategory("ARTISTPIC_CACHE");
                                            CacheMgr.getInstance().cleanCategory("SMALLPIC_CACHE");
                                            CacheMgr.getInstance().cleanCategory("MVPIC_CACHE");
                                            CacheMgr.getInstance().cleanCategory("QUKU_CACHE");
                                            DirUtils.deleteFiles(17);
                                            DirUtils.deleteFiles(7);
                                            CacheMgr.getInstance().cleanCategory("LYRICS_CACHE");
                                            new File(DirUtils.getDirectory(7));
                                            SearchHistoryUtils.clean();
                                            // Glide requires clearDiskCache to be called off the
                                            // main thread, which this worker thread satisfies.
                                            Glide.get(App.getInstance()).clearDiskCache();
                                            ToastUtil.showDefault("清除完成");
                                        }
                                    });
                                }
                            }
                        });
                        break;
                    case 9: // about
                        JumpUtils.jumpToCheckUpdate();
                        break;
                    case 10: // exit
                        App.getInstance().exitApp();
                        break;
                    case 11: // download while listening
                        // Reads the current on/off state, with the settings default used when no
                        // value is stored. Turning it on needs dialog confirmation; turning it off
                        // writes !enable (false) straight away.
                        final boolean enable = ConfMgr.getBooleanValue("", "download_when_play_setting_enable", SettingsDefualtValueUtls.isDownloadWhenListen());
                        if (!enable) {
                            DialogUtils.showSimpleWhiteDialog(getContext(), "提 示", getResources().getString(R.string.download_when_play_dialog_msg), "开启", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ToastUtil.showDefault("边听边存已打开，收听歌曲将自动下载（不含付费歌曲和电台)");
                                        // Inside the dialog enable is false, so !enable writes
                                        // true.
                                        ConfMgr.setBooleanValue("", "download_when_play_setting_enable", !enable, true);
                                    }
                                    // Dismissed after either button, once any setting has been
                                    // written.
                                    dialog.dismiss();
                                }
                            });
                        } else ConfMgr.setBooleanValue("", "download_when_play_setting_enable", !enable, true);
                        // Runs as soon as the dialog is shown, before the user picks a button. A
                        // later change reaches the page through the config observer instead.
                        update();
                        break;
                    case 12: // download manager
                        JumpUtils.jump(10);
                        break;
                    case 13:
                        // Without a login, a toast and the login dialog are shown and the method
                        // returns before the jump.
                        if (!UserInfoHelper.isLoggedIn()) {
                            ToastUtil.showDefault("请先登录");
                            DialogUtils.showLoginDialog(getContext());
                            return;
                        }
                        JumpUtils.jump(13);
                        break;
                    case 14: // member center
                        JumpUtils.JumpToWebVipPayFragment(PathFrom.PAGE_MINE, null);
                        break;
                    case 15: // local music
                        JumpUtils.jump(4);
                        break;
                    case 16:
                        JumpUtils.jump(15);
                        break;
                }
            }
        });
        // Applies the current skin once the adapter exists, which also repaints the freshly bound
        // items.
        ISkinManagerOb_ChangeSkin();
    }
}
