/*
 * Shows the song download page as a vertical list that mixes active downloads with finished songs,
 * backed by MusicDownloadingAdapter. The fragment registers as a download observer in onCreate and
 * stays registered until onDestroy. Every list, progress or state callback goes into update, which
 * refreshes the adapter, switches the empty view on or off, and pushes the "download.finish" list
 * to an optional MusicListUpdateListener. A separate play-control observer is registered once the
 * view exists, and it only forces a redraw of the rows. Row taps, deletes and likes read the
 * adapter's item at that position and branch on whether it is still downloading.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import cn.zenrevik.base.bean.DownloadMusicBean;
import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.base.util.MusicListUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IDownloadMgrObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.StateUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.MusicDownloadingAdapter;
import cn.zenrevik.ui.dialog.FavoriteListSelectDialog;

import java.util.Arrays;
import java.util.List;

public class MusicDownloadingFragment extends BaseKuwoFragment implements IDownloadMgrObserver {
    public MusicDownloadingFragment() {
        setLayoutContentId(R.layout.layout_content);
    }

    private RecyclerView rvContent;
    /**
     * Created in onViewCreated and null until then, which is why the play-control and skin
     * callbacks test it before use.
     */
    private MusicDownloadingAdapter musicDownloadingAdapter = null;
    private StateUtils stateUtils;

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
        // Registration covers the fragment's whole life, from here until onDestroy, not only the
        // time its view is shown.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_DOWNLOAD, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both observers are removed here, including the play-control one that onViewCreated
        // registers.
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_DOWNLOAD, this);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, this.playControlObserver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateUtils = new StateUtils(view, null);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        // Rows stack vertically, and the change animations turned off just below let frequent
        // progress updates redraw a row in place instead of cross-fading it.
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) rvContent.getItemAnimator()).setSupportsChangeAnimations(false);

        musicDownloadingAdapter = new MusicDownloadingAdapter(getContext());
        musicDownloadingAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter kuwoAdapter, int pos) {
                // The adapter item is cast back to DownloadMusicBean. Only finished songs open the
                // song management page; taps on active downloads do nothing.
                DownloadMusicBean bean = (DownloadMusicBean) kuwoAdapter.getItem(pos);
                if (!bean.isDownloading()) {
                    Music tmpMusic = bean.getMusic();
                    // This instance only carries the bundle: showFragment receives the class and
                    // that bundle under the tag "MusicManagerFragment2".
                    MusicManagerFragment fragment = new MusicManagerFragment();
                    Bundle bd = new Bundle();
                    bd.putSerializable(MusicManagerFragment.KEY_MUSIC, tmpMusic);
                    fragment.setKuwoBundle(bd);
                    KwFragmentController.getInstance().showFragment("MusicManagerFragment2", MusicManagerFragment.class, fragment.getKuwoBundle());
                }
            }
        });
        musicDownloadingAdapter.setOnItemDeleteListener(new MusicDownloadingAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(MusicDownloadingAdapter musicDownloadingAdapter, int position) {
                // The position is checked against the current item count before the item is read,
                // so a tap on a row that has just disappeared is ignored.
                if (position < musicDownloadingAdapter.getItemCount()) {
                    DownloadMusicBean bean = musicDownloadingAdapter.getItem(position);
                    // Active downloads are removed through the download manager, and the list
                    // refreshes at once only when deleteTask reports success. Finished songs are
                    // instead removed from the "download.finish" list by MusicListUtils, whose
                    // completion callback refreshes the list; cancelling leaves everything
                    // unchanged.
                    if (bean.isDownloading()) {
                        final DownloadTask task = bean.getTask();
                        if (ModMgr.getDownloadMgr().deleteTask(task)) {
                            update(null);
                            ToastUtil.show("已删除");
                        } else {
                            ToastUtil.show("删除失败");
                        }
                        ToastUtil.asyncCancleToast();
                    } else {
                        Music music = bean.getMusic();
                        MusicListUtils.deleteMusics(getContext(), ModMgr.getListMgr().getList("download.finish"), Arrays.asList(music), new MusicListUtils.OnOperationCompeleteListener() {
                            @Override
                            public void onOperationCancel() {

                            }

                            @Override
                            public void onOperationCompelete() {
                                ToastUtil.show("删除成功");
                                ToastUtil.asyncCancleToast();
                                update(null);
                            }
                        });
                    }
                }
            }
        });
        musicDownloadingAdapter.setOnItemLikeListener(new MusicDownloadingAdapter.OnItemLikeListener() {
            @Override
            public void onItemLike(MusicDownloadingAdapter musicAdapter, int pos) {
                if (pos < musicAdapter.getItemCount()) {
                    DownloadMusicBean bean = musicAdapter.getItem(pos);
                    // Only finished songs can be added to a list. The dialog reports the chosen
                    // list's name, the song is inserted at index 0 of that list, and an AddTo
                    // operation is logged for it.
                    if (!bean.isDownloading()) {
                        final Music tempMusic = bean.getMusic();
                        FavoriteListSelectDialog dialog = new FavoriteListSelectDialog(MusicDownloadingFragment.this.getContext());
                        dialog.setOnAddListener(new FavoriteListSelectDialog.OnAddListener() {
                            @Override
                            public void onAdd(ListType listType, String name) {
                                ModMgr.getListMgr().insertMusic(name, tempMusic, 0);
                                ServiceLogUtils.logMusicOperation(MusicOperationLog.OperationType.AddTo, tempMusic, ModMgr.getListMgr().getList(name), -1);
                                ToastUtil.showDefault("添加成功", false, true);
                                ToastUtil.asyncCancleToast();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
        rvContent.setAdapter(musicDownloadingAdapter);
        // The first refresh runs only after the adapter is attached, so the empty view reflects
        // the real item count from the start.
        update(null);
        ISkinManagerOb_ChangeSkin();
        // Registered last, after the adapter exists; onDestroy removes it.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, this.playControlObserver);
    }


    final void update() {
        musicDownloadingAdapter.update();
        if (musicDownloadingAdapter.getItemCount() == 0) {
            stateUtils.showEmpty();
        } else {
            stateUtils.hideStateView();
        }
    }

    /**
     * Hands the task, or null, to the adapter, then shows the empty view when no rows remain and
     * hides it otherwise. After that, a set listener receives the current "download.finish" list
     * as a plain List. This runs on every download callback, including each progress tick.
     */
    final void update(DownloadTask task) {
        musicDownloadingAdapter.update(task);
        if (musicDownloadingAdapter.getItemCount() == 0) {
            stateUtils.showEmpty();
        } else {
            stateUtils.hideStateView();
        }
        if (musicListUpdateListener != null) {
            musicListUpdateListener.update(ModMgr.getListMgr().getList("download.finish").toList());
        }
    }

    /**
     * The download page's operate button: the finished songs open in the batch operation page.
     */
    public void operate() {
        // If the finished list is missing, nothing happens; otherwise its name and display name
        // open the batch operation page.
        MusicList finished = ModMgr.getListMgr().getList("download.finish");
        if (finished != null) {
            JumpUtils.jumpToBatchOperate(ListType.LIST_DOWNLOAD_FINISHED, finished.getName(), finished.getShowName(), null);
        }
    }

    private MusicListUpdateListener musicListUpdateListener = null;

    public void setMusicListUpdateListener(MusicListUpdateListener musicListUpdateListener) {
        this.musicListUpdateListener = musicListUpdateListener;
    }

    /**
     * Receives the finished-download list each time update(DownloadTask) runs.
     */
    public static interface MusicListUpdateListener {
        public void update(List musicList);
    }

    /**
     * Every play, pause, stop and start event triggers a full redraw so rows can reflect the new
     * playback state; the null check covers events that arrive before the adapter exists.
     */
    private PlayControlObserver playControlObserver = new PlayControlObserver() {
        @Override
        protected void PlayControlObserver_PlayPause(PlayDelegate delegate) {
            if (musicDownloadingAdapter != null) {
                musicDownloadingAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void PlayControlObserver_PlayStop(PlayDelegate delegate) {
            if (musicDownloadingAdapter != null) {
                musicDownloadingAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void PlayControlObserver_PlayStart(PlayDelegate delegate, Music p2)

        {
            if (musicDownloadingAdapter != null) {
                musicDownloadingAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Both skin modes set the state view's day flag and reload the adapter through update().
     * Either field may still be null if the skin changes before onViewCreated.
     */
    @Override
    protected void useDayMode() {
        if (stateUtils != null) {
            stateUtils.swtichDayMode(true);
        }
        if (musicDownloadingAdapter != null) {
            musicDownloadingAdapter.update();
        }
    }

    @Override
    protected void useDefaultMode() {
        if (stateUtils != null) {
            stateUtils.swtichDayMode(false);
        }
        if (musicDownloadingAdapter != null) {
            musicDownloadingAdapter.update();
        }
    }
}
