/*
 * Shows the songs of one music list with a check per row, so the user can select many songs and
 * delete them or add them to another list in one step. The list source is picked from bundle
 * arguments, mainly the list type. It is loaded into two parallel lists: the songs, and adapter
 * rows that wrap them in the same order. A separate selection list is kept in step by row clicks,
 * the select-all toggle and saved-state restore, and every change ends in refreshSelectPercent. A
 * list observer reloads the data while this screen is on top, and the skin callbacks restyle it.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.mod.list.ListHelp;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.MainService;
import cn.zenrevik.ui.adapter.BatchMusicOperationAdapter;
import cn.zenrevik.ui.adapter.BatchMusicOperationAdapter.BatchOperateMusicListItem;
import cn.zenrevik.ui.dialog.AddListDialog;
import cn.zenrevik.ui.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class BatchOperationFragment extends BaseKuwoFragment implements FullScreenFragmentInterface {
    private RecyclerView rvContent = null;
    BatchMusicOperationAdapter mAdapter;
    private TextView tv_back;
    private TextView tv_back_name;
    private TextView tvSelectAll;
    private TextView tvSelectPercent;
    private TextView btnAdd;
    private TextView btnDelete;

    private TextView tvTitle;
    ImageView btnSelectAll;

    private String musicListShowName;
    private MusicList musicList;
    private String path;
    String musiclistName;
    private ListType listType;

    private View bacgGroundView;
    /**
     * Songs of the current list, replaced by update() with musicList.toList(); index i matches row
     * i in mData.
     */
    private List musics = new ArrayList<>();

    public BatchOperationFragment() {
        setLayoutTopId(R.layout.layout_base_title_top);
        setLayoutContentId(R.layout.layout_batch_operation);
    }

    /**
     * Adapter rows, one BatchOperateMusicListItem per entry of musics and in the same order, so
     * restore can look up a song by row index.
     */
    List mData = new ArrayList<>();


    /**
     * 保存被选中的音乐
     */
    ArrayList selectedMusics = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer calls update() on list changes, so the rows follow edits made elsewhere
        // while this screen is open.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LIST, listObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LIST, listObserver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onViewCreated reads back, so checked songs survive
        // recreation.
        outState.putSerializable("selectArrayList", selectedMusics);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            path = bundle.getString("key_music_list_path");
            musicListShowName = bundle.getString("key_music_list_show_name");
            musiclistName = bundle.getString("key_music_list_name");
            // listType decides in initMusicList which of path, musicListShowName or musiclistName
            // is used to find the list.
            listType = (ListType) bundle.getSerializable("key_music_list_type");
        }
        initView(view);

        // On a fresh start every song starts selected; on recreation only the saved songs are
        // re-checked.
        if (savedInstanceState == null) {
            update();
            btnSelectAll.setSelected(true);
            selectAll();
        } else {
            ArrayList restored = (ArrayList) savedInstanceState.getSerializable("selectArrayList");
            // update() clears selectedMusics, so the restored songs are added again here rather
            // than carried over.
            update();
            if (restored != null) {
                // Walks mData but reads musics at the same index, which relies on update()
                // building both in one order. Matching uses contains, so it depends on Music
                // equality. If the list was not found, mData is empty and the loop does nothing.
                for (int i = 0; i < mData.size(); i++) {
                    Music music = (Music) musics.get(i);
                    if (restored.contains(music)) {
                        ((BatchOperateMusicListItem) mData.get(i)).setSelected(true);
                        selectedMusics.add(music);
                    }
                }
                refreshSelectPercent();
                mAdapter.notifyDataSetChanged();
            }
        }

        ISkinManagerOb_ChangeSkin();
    }

    private void initView(View v) {
        bacgGroundView = v.findViewById(R.id.bacg_ground);
        tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText("批量操作");

        tv_back_name = v.findViewById(R.id.tv_back_name);
        tv_back_name.setOnClickListener(clickListener);

        tv_back = v.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(clickListener);

        rvContent = v.findViewById(R.id.rv_content);

        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new BatchMusicOperationAdapter(getContext());

        rvContent.setAdapter(mAdapter);


        btnSelectAll = v.findViewById(R.id.btn_select_all);
        btnSelectAll.setOnClickListener(clickListener);
        tvSelectAll = v.findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(clickListener);

        // Row checks add or remove a single song, then refresh the counter, so selectedMusics and
        // the row flags change together.
        mAdapter.setOnItemClickListener(new BatchMusicOperationAdapter.onItemClickListener() {
            @Override
            public void onItemClick(boolean isChecked, Music music) {
                if (isChecked) {
                    selectedMusics.add(music);
                } else {
                    selectedMusics.remove(music);
                }
                refreshSelectPercent();
            }
        });

        tvSelectPercent = v.findViewById(R.id.tv_select_percent);
        tvSelectPercent.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));

        btnAdd = v.findViewById(R.id.btn_add);
        btnDelete = v.findViewById(R.id.btn_delete);

        btnAdd.setOnClickListener(mCliclListener);
        btnDelete.setOnClickListener(mCliclListener);
    }

    /**
     * Back text and back arrow share one action; the select-all icon and its label share the
     * toggle, whose new state is decided by the icon's current selected flag.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_back:
                case R.id.tv_back_name:
                    KwFragmentController.getInstance().back();
                    break;
                case R.id.btn_select_all:
                case R.id.tv_select_all:
                    if (btnSelectAll.isSelected()) {
                        btnSelectAll.setSelected(false);
                        cancelSelectAll();
                    } else {
                        btnSelectAll.setSelected(true);
                        selectAll();
                    }
                    break;
            }


        }
    };


    /**
     * Add and delete only open a dialog; the real change happens in the dialog callbacks.
     */
    private View.OnClickListener mCliclListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_delete:
                    showDeleteDialog();
                    break;
                case R.id.btn_add:
                    showAddDialog();
                    break;
            }


        }
    };


    /**
     * Clearing before addAll keeps each song in the selection once, even if some were already
     * checked.
     */
    void selectAll() {
        for (BatchOperateMusicListItem item : (List<BatchOperateMusicListItem>) mData) {
            item.setSelected(true);
        }
        selectedMusics.clear();
        selectedMusics.addAll(musics);
        refreshSelectPercent();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Unchecks every row and empties the selection, which also disables add and delete through
     * refreshSelectPercent.
     */
    void cancelSelectAll() {
        for (BatchOperateMusicListItem item : (List<BatchOperateMusicListItem>) mData) {
            item.setSelected(false);
        }
        selectedMusics.clear();
        refreshSelectPercent();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * total holds the selected count and selectedAll the list size. Example: 3 of 10 checked shows
     * "已选3/10首歌曲" and enables both buttons, with the select-all icon unchecked. With 10 of 10 the
     * icon turns checked. With an empty list, 0 equals 0, so the icon is checked while both
     * buttons stay disabled.
     */
    void refreshSelectPercent() {
        long total = selectedMusics.size();
        long selectedAll = musics.size();
        String percent = total + "/" + selectedAll;
        tvSelectPercent.setText("已选" + percent + "首歌曲");
        if (total <= 0) {
            btnAdd.setEnabled(false);
            btnDelete.setEnabled(false);
        } else {
            btnAdd.setEnabled(true);
            btnDelete.setEnabled(true);
        }

        if (total == selectedAll) {
            btnSelectAll.setSelected(true);
        } else {
            btnSelectAll.setSelected(false);
        }
    }


    /**
     * Rebuilds rows and clears the selection, so a reload from the observer leaves every row
     * unchecked.
     */
    void update() {
        mData.clear();
        selectedMusics.clear();
        initMusicList();
        if (musicList == null) {
            // Leaves the screen only while the top fragment is tagged "BatchOperate", so a late
            // call does not pop some other screen. The early return leaves mData empty.
            if (KwFragmentController.getInstance().getTopTag().equals("BatchOperate")) {
                KwFragmentController.getInstance().back();
            }
            return;
        }
        musics = musicList.toList();

        for (Music music : (List<Music>) musics) {
            BatchOperateMusicListItem item = new BatchOperateMusicListItem();
            item.setMusic(music);
            mData.add(item);
        }
        mAdapter.update(mData);
        refreshSelectPercent();
        // An empty list also closes the screen, because there is nothing to operate on.
        if (musics == null || musics.size() <= 0) {
            if (KwFragmentController.getInstance().getTopTag().equals("BatchOperate")) {
                KwFragmentController.getInstance().back();
            }
        }
    }


    /**
     * Maps the list type to its source. Local lists come from the local manager, keyed by path for
     * disk and path lists and by show name for artist lists. Recent, favourite, download and PC
     * lists use fixed names, and user lists use musiclistName. Other types look the list up by
     * show name. A null type leaves musicList unchanged.
     */
    private void initMusicList() {
        if (listType == null) return;
        switch (listType) {
            case LIST_LOCAL_ALL:
                musicList = ModMgr.getLocalMgr().getAllMusicList();
                break;
            case LIST_LOCAL_DISK:
            case LIST_LOCAL_PATH:
                musicList = ModMgr.getLocalMgr().getMusicList(path, listType);
                break;
            case LIST_LOCAL_ARTIST:
                musicList = ModMgr.getLocalMgr().getMusicList(musicListShowName, listType);
                break;
            case LIST_RECENTLY_PLAY:
                musicList = ModMgr.getListMgr().getList("最近播放");
                break;
            case LIST_MY_FAVORITE:
                musicList = ModMgr.getListMgr().getList("我喜欢听");
                break;
            case LIST_USER_CREATE:
                musicList = ModMgr.getListMgr().getList(musiclistName);
                break;
            case LIST_DOWNLOAD_FINISHED:
                musicList = ModMgr.getListMgr().getList("download.finish");
                break;
            case LIST_PC_DEFAULT:
                musicList = ModMgr.getListMgr().getList("PC默认列表");
                break;
            default:
                musicList = ModMgr.getListMgr().getList(musicListShowName);
                break;
        }
    }


    /**
     * Local lists go through the local manager and also drop the songs from the download proxy,
     * logged as Delete. Other lists only remove the songs from the named list, logged as
     * Remove_From.
     */
    void deleteMusic() {
        List operateListMusic = getOperateListMusic();
        MusicOperationLog.OperationType type = MusicOperationLog.OperationType.Delete;
        if (ListHelp.isLocalList(listType)) {
            ModMgr.getLocalMgr().deleteMusic(musicList, operateListMusic, true);
            MainService.getDownloadProxy().removeMusic(operateListMusic);
        } else {
            ModMgr.getListMgr().deleteMusic(musiclistName, operateListMusic);
            type = MusicOperationLog.OperationType.Remove_From;
        }
        // The log looks the list up by musiclistName in both branches.
        ServiceLogUtils.logMusicOperation(type, operateListMusic, ModMgr.getListMgr().getList(musiclistName), -1);
        ToastUtil.showDefault("删除成功");
    }

    /**
     * Inserts the selection into the list named by the dialog, logs it, then unchecks everything
     * so the next batch starts empty.
     */
    void addToList(ListType typeFlag, String typeName) {
        List operateListMusic = getOperateListMusic();
        ModMgr.getListMgr().insertMusic(typeName, operateListMusic);
        ServiceLogUtils.logMusicOperation(MusicOperationLog.OperationType.AddTo, operateListMusic, ModMgr.getListMgr().getList(typeName), -1);
        ToastUtil.showDefault("添加成功");
        cancelSelectAll();
    }


    /**
     * Returns a new list holding the selected songs, so the managers get a separate list rather
     * than selectedMusics itself. An empty selection yields an empty list.
     */
    private List getOperateListMusic() {

        List list = new ArrayList();
        if (selectedMusics == null || selectedMusics.size() == 0) {
            return list;
        }
        for (Music music : (ArrayList<Music>) selectedMusics) {
            list.add(music);
        }

        return list;
    }


    /**
     * Only song updates trigger a reload, and only while this screen is on top; the clear, delete
     * and change callbacks do nothing.
     */
    private ListObserver listObserver = new ListObserver() {


        @Override
        public void IListObserver_updateMusic(String listName, List addMusics, List removeMusics) {
            if (KwFragmentController.getInstance().getTopTag().equals("BatchOperate")) {
                update();
            }
        }

        @Override
        public void ListMusicClear(int simpleListType) {

        }

        @Override
        public void ListDeleted(int simpleListType) {

        }

        @Override
        public void ListChanged(int simpleListType) {

        }
    };


    void showDeleteDialog() {
        // Generic text, kept for list types that the switch below does not name.
        String string = "您将要删除所选歌曲";
        switch (listType) {
            case LIST_LOCAL_ALL:
            case LIST_LOCAL_DISK:
            case LIST_LOCAL_PATH:
            case LIST_LOCAL_ARTIST:
            case LIST_DOWNLOAD_FINISHED:
                string = "您将要删除所选歌曲的本地文件";
                break;
            case LIST_RECENTLY_PLAY:
                string = "您将要删除所选歌曲的最近播放记录";
                break;
            case LIST_MY_FAVORITE:
                string = "您将要把所选歌曲从我喜欢听中移除";
                break;
            case LIST_USER_CREATE:
            case LIST_PC_DEFAULT:
                // User and PC lists name the list by its shown name in the message.
                string = "您将要把所选歌曲从" + musicListShowName + "中移除";
                break;
        }


        DialogUtils.showSimpleWhiteDialog(getContext(),
                "提  示", string, "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed on either button, and songs are deleted only on
                        // the positive one.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteMusic();
                        }
                    }
                });

    }

    void showAddDialog() {
        // Passes the current list name to the picker; the chosen list type and name come back to
        // addToList.
        DialogUtils.showAddToMusicListDialog(getContext(), musiclistName, new AddListDialog.OnAddListener() {
            @Override
            public void onAdd(ListType typeFlag, String typeName) {
                addToList(typeFlag, typeName);
            }
        });
    }


    /**
     * Applies the default skin colours and picks a portrait or landscape background from the
     * current orientation.
     */
    @Override
    protected void useDefaultMode() {
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        if (isPortrait()) {
            bacgGroundView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_bg_vertical));
        } else {
            bacgGroundView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_bg));
        }
        tvSelectAll.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tvSelectPercent.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        btnSelectAll.setImageResource(R.drawable.neight_select_batch_operation_selector);
        btnAdd.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_batch_operation_add_selector));
        btnAdd.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_add_list));
        btnDelete.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_batch_operation_delete_selector));
        btnDelete.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_add_list));

        // Rebinds the rows so they pick up the new skin; the guard covers calls made before
        // initView creates the adapter.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * Day skin uses one background for both orientations and its own button drawables and text
     * colours.
     */
    @Override
    protected void useDayMode() {
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        bacgGroundView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.day_skin_bg));

        tvSelectAll.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        tvSelectPercent.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        btnSelectAll.setImageResource(R.drawable.day_select_batch_operation_selector);

        btnAdd.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.day_btn_batch_operation_add_selector));
        btnAdd.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_text_color_add_list));
        btnDelete.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.day_btn_operation_selector));
        btnDelete.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_text_color_add_list));
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }
}
