/*
 * Shows the user's collected vinyl albums as a selectable list, so they can pick some or all of
 * them and delete the picks after a confirmation dialog. update pulls the collect list from
 * VinylCollectImpl, wraps each album in a BatchOperateVinylItem for the adapter and clears the
 * selection. Row taps, the select-all controls and the delete button all change the shared
 * selection lists, and then refreshSelectPercent syncs the counter, the delete button and the
 * select-all icon. A registered collect observer re-runs update whenever the collection changes,
 * and the fragment goes back once no albums remain.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.quku.VinylAlbumInfo;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.VinylCollectObserver;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.subscrible.IVinylCollectMgr;
import cn.zenrevik.mod.subscrible.VinylCollectImpl;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.VinylBatchAdapter;
import cn.zenrevik.ui.adapter.VinylBatchAdapter.BatchOperateVinylItem;
import cn.zenrevik.ui.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class VinylBatchFragment extends BaseKuwoFragment implements FullScreenFragmentInterface
{
    private View bacgGroundView;
    private TextView tvTitle;
    private TextView tv_back_name;
    private TextView tv_back;
    private TextView tvSelectAll;
    private TextView tvSelectPercent;
    private TextView btnDelete;
    ImageView btnSelectAll;
    VinylBatchAdapter mAdapter;
    private RecyclerView rvContent = null;
    private String path;
    private String musicListShowName;
    private String musiclistName;
    private ListType listType;
    /**
     * Album list from the latest update call; it is null when the collect manager returned none,
     * and the select-all path checks for that before counting.
     */
    List musics;
    /**
     * Holds the selected VinylAlbumInfo objects, not the wrapper rows; its size is the numerator
     * of the "selected x/y" counter.
     */
    List selectedMusics = new ArrayList();
    /**
     * Holds one BatchOperateVinylItem per album in musics, in the same order, so an adapter
     * position indexes this list directly.
     */
    List mData = new ArrayList();

    public VinylBatchFragment()
    {
        setLayoutTopId(R.layout.layout_manage_fragment);
        setLayoutContentId(R.layout.vinyl_batch_fragment);
    }

    /**
     * Rebuilds the rows and drops any selection whenever the collection changes; if nothing is
     * left afterwards, the fragment pops itself.
     */
    private VinylCollectObserver vinylCollectObserver = new VinylCollectObserver()
    {


        @Override
        public void IListObserver_Change()
        {
            update();
            if (musics == null || musics.isEmpty()){
                KwFragmentController.getInstance().back();
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both back controls close the fragment. The icon and the label for select-all both
            // toggle, and the icon's selected state decides whether the tap selects everything or
            // clears everything.
            switch (v.getId()){
                case R.id.btn_manage_back://手动放回
                case R.id.tv_classback:
                    KwFragmentController.getInstance().back();
                    break;
                case R.id.iv_manage_select_all:
                case R.id.tv_manage_select_all:
                    if (btnSelectAll.isSelected()){
                        btnSelectAll.setSelected(false);
                        cancelSelectAll();
                    }else {
                        btnSelectAll.setSelected(true);
                        selectAll();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Subscribes to vinyl collect changes; the matching unregister call is in onDestroyView.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_VINYL_COLLECT, vinylCollectObserver);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_VINYL_COLLECT, vinylCollectObserver);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getKuwoBundle();
        // Without a bundle, the list path, names and type simply stay null.
        if (bundle != null) {
            path = bundle.getString("key_music_list_path");
            musicListShowName = bundle.getString("key_music_list_show_name");
            musiclistName = bundle.getString("key_music_list_name");
            listType = (ListType) bundle.getSerializable("key_music_list_type");
        }
        // initView has to come before update, because update pushes data into mAdapter and
        // refreshSelectPercent writes to views that initView looks up.
        initView(view);
        update();
        // The screen opens with every album selected, but only when the fetch actually returned a
        // list.
        if (musics != null) {
            btnSelectAll.setSelected(true);
            selectAll();
        }
        // Applies the current skin once all views exist.
        ISkinManagerOb_ChangeSkin();
    }
    /**
     * Unmarks every row and empties the selection, then refreshes the counter, which disables
     * delete and unchecks the select-all icon.
     */
    final void cancelSelectAll()
    {
        for(BatchOperateVinylItem cd : (List<BatchOperateVinylItem>)mData)
        {
            cd.setSelected(false);
        }

        selectedMusics.clear();

        refreshSelectPercent();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Deletes a snapshot of the current selection. The callback only shows a toast; the list
     * itself is refreshed when the collect observer fires.
     */
    final void deleteMusic() {
        List listMusic = getOperateListMusic();
        String albumName = "";
        for(int i=0;i<listMusic.size();i++){
            Log.e("VinylBatch","album name = "+((VinylAlbumInfo)listMusic.get(i)).getAlbumName());
            // albumName actually collects album ids, each followed by a comma. For example, ids 12
            // and 34 give "12,34,", with the trailing comma kept.
            albumName += ((VinylAlbumInfo) listMusic.get(i)).getAlbumId()+",";
        }
        VinylCollectImpl.getInstance().deleteCollects(listMusic,albumName,new IVinylCollectMgr.OnCollectionListener() {
            @Override
            public void onResult(int result) {
                String msg;
                // 6 is the result code of a successful deletion
                if (result == 6){
                    msg = "删除成功";
                }else {
                    msg = "删除失败";
                }
                ToastUtil.showDefault(msg);
            }
        });
    }

    /**
     * Copies the selection into a new list, so the list passed to deleteCollects is separate from
     * selectedMusics, which update clears. An empty or null selection yields an empty list.
     */
    private List getOperateListMusic() {
        List listOps = new ArrayList();
        if (selectedMusics == null || selectedMusics.size() == 0) {
            return listOps;
        }
        for (Object item:selectedMusics) {
            listOps.add(item);
        }
        return listOps;
    }


    private void initView(View view) {
        bacgGroundView = view.findViewById(R.id.rl_top);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("批量操作");
        tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tv_back_name = (TextView)view.findViewById(R.id.tv_classback);
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tv_back_name.setOnClickListener(clickListener);
        tv_back = (TextView)view.findViewById(R.id.btn_manage_back);
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tv_back.setOnClickListener(clickListener);

        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        // Uses a vertical, non-reversed linear list.
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new VinylBatchAdapter(getContext());
        rvContent.setAdapter(mAdapter);

        btnSelectAll = (ImageView) view.findViewById(R.id.iv_manage_select_all);
        btnSelectAll.setOnClickListener(clickListener);
        tvSelectAll = (TextView) view.findViewById(R.id.tv_manage_select_all);
        tvSelectAll.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tvSelectAll.setOnClickListener(clickListener);

        mAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // Tapping a row toggles it. The row comes from mData, which matches the adapter's
                // data because update passes the same list to mAdapter.
                BatchOperateVinylItem album = (BatchOperateVinylItem) mData.get(position);

                boolean select;
                if(album.isSelected()) {
                    // Removes the first element in the selection that equals this row's album.
                    selectedMusics.remove(album.getAlbum());
                    select = false;
                }
                else {
                    selectedMusics.add(album.getAlbum());
                    select = true;
                }

                album.setSelected(select);
                refreshSelectPercent();
                mAdapter.notifyDataSetChanged();
            }
        });

        tvSelectPercent = (TextView) view.findViewById(R.id.tv_manage_select_percent);
        tvSelectPercent.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        btnDelete = (TextView) view.findViewById(R.id.btn_manage_delete);

        // The delete button only opens a confirmation dialog; deleteMusic runs only after the
        // positive button is pressed.
        btnDelete.setOnClickListener(mCliclListener);
        View view1 = view.findViewById(R.id.btn_share);
        // Hides the share button in layouts that have one.
        if(view1!=null){
            view1.setVisibility(View.GONE);
        }

    }

    private View.OnClickListener mCliclListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_manage_delete:
                    showDeleteDialog();
                    break;
            }
        }
    };

    /**
     * Shows the selection count against the total. For example, 2 of 5 gives "已选2/5首歌曲", enables
     * delete and unchecks select-all, while 5 of 5 checks it. With 0 of 0, delete is disabled but
     * select-all is checked, because select equals total.
     */
    final void refreshSelectPercent() {
        long select = selectedMusics.size();
        // musics must be non-null here; update returns early on null before calling this method.
        long total = musics.size();
        String percent = select + "/" + total;
        tvSelectPercent.setText("已选" + percent + "首歌曲");

        if(select <= 0) {
            btnDelete.setEnabled(false);
        }
        else {
            btnDelete.setEnabled(true);
        }

        if(select == total) {
            btnSelectAll.setSelected(true);
        }
        else {
            btnSelectAll.setSelected(false);
        }
    }

    /**
     * Marks every row, then rebuilds the selection from musics rather than from the rows, so the
     * counter reads total/total.
     */
    final void selectAll() {
        for(BatchOperateVinylItem cd : (List<BatchOperateVinylItem>)mData)
        {
            cd.setSelected(true);
        }

        selectedMusics.clear();
        selectedMusics.addAll(musics);

        refreshSelectPercent();
        mAdapter.notifyDataSetChanged();
    }

    final void showDeleteDialog() {
        DialogUtils.showSimpleWhiteDialog(getContext(), "提  示", "您将要删除所选歌曲", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // This case has no break, so it falls through into the negative case and the
                    // dialog is dismissed right after the deletion is started.
                    case DialogInterface.BUTTON_POSITIVE: {
                        deleteMusic();
                    }
                    case DialogInterface.BUTTON_NEGATIVE: {
                        dialog.dismiss();
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Refetches the collect list and rebuilds the rows from it. Any previous selection is
     * discarded, so callers that want a preselected screen call selectAll afterwards.
     */
    final void update(){
        mData.clear();
        selectedMusics.clear();
        musics = VinylCollectImpl.getInstance().getCollectList();
        // When the list is null, the fragment goes back only if the top tag is "BatchOperate",
        // then returns without touching the adapter or the counter.
        if (musics == null){
            if (KwFragmentController.getInstance().getTopTag().equals("BatchOperate")) {
                KwFragmentController.getInstance().back();
            }
            return;
        }
        for (VinylAlbumInfo m : (List<VinylAlbumInfo>) musics){
            BatchOperateVinylItem item = new BatchOperateVinylItem();
            item.setAlbumInfo(m);
            mData.add(item);
        }
        mAdapter.update(mData);

        refreshSelectPercent();

        if (musics != null && musics.size() > 0 ) {
            return;
        }

        // When the list is non-null but empty, the fragment goes back only if the top tag is
        // "BatchOperationFragment".
        if (KwFragmentController.getInstance().getTopTag().equals("BatchOperationFragment")) {
            KwFragmentController.getInstance().back();
        }
    }

    /**
     * Default skin: the top bar background depends on orientation, and the select icon switches to
     * its night selector.
     */
    @Override
    protected void useDefaultMode()
    {
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        if(isPortrait())
            bacgGroundView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_bg_vertical));
        else
            bacgGroundView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_bg));
        tvSelectAll.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tvSelectPercent.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        btnSelectAll.setImageResource(R.drawable.neight_select_batch_operation_selector);
        // Rows are redrawn so that the adapter's items pick up the new skin.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Day skin uses a single background for both orientations and the day selector for the
     * select-all icon.
     */
    @Override
    protected void useDayMode()
    {
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        bacgGroundView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.day_skin_bg));
        tvSelectAll.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        tvSelectPercent.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        btnSelectAll.setImageResource(R.drawable.day_select_batch_operation_selector);
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }
}
