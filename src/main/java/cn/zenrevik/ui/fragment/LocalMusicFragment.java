/*
 * Shows one music list in a vertical RecyclerView, loading it from the local manager or the list
 * manager according to the ListType and keys read from the fragment bundle. update() reloads the
 * list, fills the adapter, switches between the empty view and the operate button, and passes the
 * songs to an optional MusicListUpdateListener. Two observers are registered in onViewCreated and
 * unregistered in onDestroyView. List changes re-run update(true) on the main thread, and playback
 * events redraw rows and scroll to the playing song through ScrollToMusicHandler. Row callbacks
 * play a song, delete it after confirmation, or favourite it.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.MusicListUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.playcontrol.ScrollToMusicHandler;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.userinfo.AccessMusicPayListener;
import cn.zenrevik.mod.vipnew.MusicPayAccessorImpl;
import cn.zenrevik.ui.StateUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.MusicAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment extends BaseKuwoFragment implements ScrollToMusicHandler.OnScrollMusicListener, AccessMusicPayListener
{

    /**
     * Lookup key for the list manager, used for favourite, user-created and all other non-local
     * types.
     */
    protected String musiclistName = null;
    /**
     * Shown as the title; also the artist key for LIST_LOCAL_ARTIST.
     */
    protected String musicListShowName = null;
    /**
     * Used as-is when no bundle was given; otherwise onCreate replaces it with the bundle's type.
     */
    protected ListType listType = ListType.LIST_LOCAL_DISK;
    /**
     * Result of the last update(); null when the lookup found nothing, in which case the adapter
     * holds an empty list.
     */
    protected MusicList musicList = null;
    protected MusicAdapter musicAdapter = null;
    private RecyclerView rvContent = null;
    protected StateUtils stateUtils = null;
    private TextView tvTilte;
    private TextView tv_back;
    private TextView tv_back_name;

    private TextView btnOperate = null;
    /**
     * Folder key for LIST_LOCAL_PATH and LIST_LOCAL_DISK lookups.
     */
    protected String path = null;

    public LocalMusicFragment()
    {
        setLayoutContentId(R.layout.layout_list_content);
        setLayoutTopId(R.layout.layout_base_title_top, R.dimen.y100);
    }
    /**
     * Ignores the added and removed songs and reloads the whole list. The reload is posted to the
     * main thread and skipped once the view is gone, because update() touches views.
     */
    private ListObserver listObserver = new ListObserver()
    {
        @Override
        public void IListObserver_updateMusic(String listName, List addMusics, List removeMusics)
        {
            MessageManager.getInstance().postNowMain(new Runnable()
            {
                @Override
                public void run()
                {
                    if (getView() != null)
                    {
                        update(true);
                    }
                }
            });
        }
    };

    /**
     * Asks the handler to locate the song among the adapter's items, with this fragment as the
     * onScrollMusic callback. It does nothing while any of the three is null and always returns
     * false.
     */
    final boolean scrollToMusic(Music music)
    {
        if (music != null && musicAdapter != null && scrollToMusicHandler != null)
        {
            scrollToMusicHandler.findMusicPosition(music, musicAdapter.getMuscis(), this);
        }
        return false;
    }
    @Override
    public void onScrollMusic(Music music, List list, int musicIndex) {

        // A non-negative index scrolls smoothly to that row. A negative index, meaning the song
        // was not found, or a missing RecyclerView reloads the list with update(false) instead.
        if(musicIndex >= 0 && rvContent != null){
            rvContent.smoothScrollToPosition(musicIndex);

            return;
        }

        update(false);
    }
    private ScrollToMusicHandler scrollToMusicHandler;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and cleared in onDestroy, so scrollToMusic does nothing after destruction.
        scrollToMusicHandler = new ScrollToMusicHandler();
        // The bundle is read here, before onViewCreated, which depends on listType.
        Bundle bundle = getKuwoBundle();
        if (bundle != null)
        {
            path = bundle.getString("key_music_list_path");
            musicListShowName = bundle.getString("key_music_list_show_name");
            musiclistName = bundle.getString("key_music_list_name");
            listType = (ListType) bundle.getSerializable("key_music_list_type");

        }


    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        scrollToMusicHandler = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onViewCreated, so both observers live only as long as the
        // view.
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LIST, listObserver);
    }

    private View.OnClickListener onClckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


           int id = v.getId();
           if (id == R.id.tv_back || id == R.id.tv_back_name) {
                KwFragmentController.getInstance().back();

            }

        }
    };

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState)
    {
       super.onViewCreated(rootView, savedInstanceState);
        // For these types the fragment's own title bar is hidden; LocalHomeFragment passes
        // LIST_LOCAL_ALL and supplies its own header.
        if (listType == ListType.LIST_DOWNLOAD_FINISHED ||
                listType == ListType.LIST_LOCAL_ALL ||
                listType == ListType.LIST_MY_FAVORITE )
        {
            hideTopView();
        }

        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LIST, listObserver);

        stateUtils = new StateUtils(rootView, null);
        tvTilte = (TextView) rootView.findViewById(R.id.tv_title);
        tvTilte.setText(musicListShowName);

        //返回按钮
        tv_back_name = (TextView) rootView.findViewById(R.id.tv_back_name);
        tv_back_name.setOnClickListener(onClckListener);
        tv_back = (TextView) rootView.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(onClckListener);

        btnOperate = (TextView) rootView.findViewById(R.id.btn_operate);
        btnOperate.setVisibility(View.VISIBLE);
        btnOperate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Operates on the whole list from the latest update().
                MusicOperateUtil.operateMusicList(musicList.toList());
            }
        });

        rvContent = (RecyclerView) rootView.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        musicAdapter = new MusicAdapter(getContext());
        musicAdapter.setShowLike(true);
        musicAdapter.setShowDownloadState(false);
        musicAdapter.setShowDelete(true);
        musicAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {

                if (musicList.get(position).isDisable())
                {
                    ToastUtil.showDefault(getString(R.string.nocopyright));
                } else
                {
                    // Plays the whole list starting at the tapped row, then redraws so the playing
                    // mark moves.
                    PlayMusicHelper.playMusiclist(musicList, position);
                    adapter.notifyDataSetChanged();
                }

            }
        });
        musicAdapter.setOnPlaySingleListener(new MusicAdapter.OnPlaySingleListener() {
            @Override
            public void onPlaySingle(BaseKuwoAdapter adapter, int position) {
                // Plays only the tapped song rather than the list.
                PlayMusicHelper.play((Music) adapter.getItem(position),true);
                adapter.notifyDataSetChanged();
            }
        });
        musicAdapter.setOnItemDeleteListener(new MusicAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(final BaseKuwoAdapter adapter, int position) {
                // Captured before the dialog opens, so confirming deletes this song even if rows
                // shift meanwhile. Cancel has no listener and changes nothing.
                final Music music = (Music) adapter.getItem(position);
                final KwDialog kwDialog = new KwDialog(getActivity());
                kwDialog.setButton(KuwoAlert.BUTTON_NO, getString(R.string.button_cancel), null);
                kwDialog.setButton(KuwoAlert.BUTTON_YES, getString(R.string.sure), new KuwoAlert.OnClickListener()
                {
                    @Override
                    public void onClick(KuwoAlert dialog, int which, boolean isCheck)
                    {
                        // Deletes through the local manager, then removes the song from the
                        // in-memory list and redraws without a full reload.
                        ModMgr.getLocalMgr().deleteMusic(music);
                        musicList.remove(music);
                        adapter.notifyDataSetChanged();
                    }
                });
                kwDialog.setTitle("删除“" + music.name + "”  以及歌曲文件？");

                kwDialog.show();
            }
        });
        musicAdapter.setOnItemLikeListener(new MusicAdapter.OnItemLikeListener() {
            @Override
            public void onItemLike(BaseKuwoAdapter adapter, int position) {
                // Passes the tapped song to MusicListUtils.favoriteSong, then redraws so the like
                // state updates.
                MusicListUtils.favoriteSong((Music) adapter.getItem(position));
                adapter.notifyDataSetChanged();
            }
        });
        rvContent.setAdapter(musicAdapter);
        // update() uses stateUtils, btnOperate and musicAdapter without null checks, so it must
        // come after all three are set above.
        update(true);

        ISkinManagerOb_ChangeSkin();



    }

    @Override
    public void onSuccess(List alList, List sqList, List lzList) {
        MessageManager.getInstance().postNowMain(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onFail() {
    }

    /**
     * Play, pause and state events redraw rows to move the playing mark; start, next and previous
     * also scroll to the song.
     */
    private PlayControlObserver playControlObserver = new PlayControlObserver()
    {
        @Override
        public void IPlayControlObserver_OnPlayMusicProgress(int time) {
        }
        public void IPlayControlObserver_OnPlayStateChanged(int nowState) {
            musicAdapter.notifyDataSetChanged();
        }

        @Override
        public void IPlayControlObserver_OnPlayControlStateChanged(int i) {

        }

        @Override
        public void IPlayControlObserver_OnPlayFailed() {
        }

        @Override
        public void IPlayControlObserver_OnPlayStart(Music music)
        {
            musicAdapter.notifyDataSetChanged();
            // 自动滚动到当前的位置
            scrollToMusic(music);
        }

        @Override
        public void IPlayControlObserver_OnPlayNext(Music state)
        {
            scrollToMusic(state);
        }

        @Override
        public void IPlayControlObserver_OnPlayPre(Music state) {
            scrollToMusic(state);
        }

        @Override
        public void IPlayControlObserver_OnPauseMusic() {
            musicAdapter.notifyDataSetChanged();
        }

        @Override
        public void IPlayControlObserver_OnStartMusic()
        {
            musicAdapter.notifyDataSetChanged();
        }

    };

    /**
     * Picks the source by listType and refreshes the UI. LIST_LOCAL_PATH and LIST_LOCAL_DISK look
     * up by path, LIST_LOCAL_ARTIST by show name, and LIST_LOCAL_ALL loads every local song. The
     * favourite, user-created and default cases look up by list name. showStateView is not read
     * here.
     */
    protected void update(boolean showStateView)
    {
        switch (listType)
        {
            case LIST_LOCAL_PATH:
            case LIST_LOCAL_DISK:
                musicList = ModMgr.getLocalMgr().getMusicList(path,listType);
                break;
            case LIST_LOCAL_ARTIST:
                musicList = ModMgr.getLocalMgr().getMusicList(musicListShowName,listType);
                break;
            case LIST_LOCAL_ALL:
                musicList = ModMgr.getLocalMgr().getAllMusicList();
                break;
            case LIST_MY_FAVORITE:
            case LIST_USER_CREATE:
                musicList = ModMgr.getListMgr().getList(musiclistName);
                // Pay access is checked only for favourite and user-created lists, and only when
                // the list was found.
                if (musicList != null) new MusicPayAccessorImpl(this).checkPayAccess(listType.getTypeName(), musicList.toList());
                break;
            default:
                musicList = ModMgr.getListMgr().getList(musiclistName);
                break;
        }
        // A missing list shows the empty view and hides the operate button. The adapter and
        // listener each get a new empty list.
        if (musicList == null)
        {
            stateUtils.showEmpty();
            btnOperate.setVisibility(View.GONE);
            musicAdapter.update(new ArrayList<Music>(),listType);
            if (musicListUpdateListener != null) {
                musicListUpdateListener.update(new ArrayList<Music>());
            }
        }else
        {
            musicAdapter.update(musicList.toList(),listType);
            if (musicListUpdateListener != null) {
                musicListUpdateListener.update(musicList.toList());
            }
            // Example: a found list with 0 songs hides the button and shows the empty view; with 5
            // songs the button shows and the state view is hidden.
            if(musicAdapter.getItemCount() == 0){
                btnOperate.setVisibility(View.GONE);
                stateUtils.showEmpty();
            }
            else{
                btnOperate.setVisibility(View.VISIBLE);
                stateUtils.hideStateView();
            }
        }

    }

    @Override
    protected void useDayMode() {
        // Each view is null-checked, so a call before the views are bound only skips them;
        // stateUtils gets true for day mode.
        if (tv_back!=null)tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        if (tvTilte!=null)tvTilte.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        if (tv_back_name!=null)tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        if (btnOperate!=null)btnOperate.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        if(musicAdapter!=null)musicAdapter.notifyDataSetChanged();
        if(stateUtils!=null)stateUtils.swtichDayMode(true);
    }

    @Override
    protected void useDefaultMode() {
        // Same steps as day mode, with text_color and stateUtils set to false.
        if (tv_back!=null)tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        if (tvTilte!=null)tvTilte.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        if (tv_back_name!=null)tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        if (btnOperate!=null)btnOperate.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        if(musicAdapter!=null)musicAdapter.notifyDataSetChanged();
        if(stateUtils!=null)stateUtils.swtichDayMode(false);
    }

    /**
     * Holds at most one listener, and the setter replaces any earlier one. It must be set before
     * the view is created to receive the first update().
     */
    private MusicListUpdateListener musicListUpdateListener = null;
    public void setMusicListUpdateListener(MusicListUpdateListener musicListUpdateListener) {
        this.musicListUpdateListener = musicListUpdateListener;
    }

    /**
     * Called on every update() with the current songs, or an empty list when the lookup fails.
     */
    public interface MusicListUpdateListener{
        void update(List musics);
    };
}
