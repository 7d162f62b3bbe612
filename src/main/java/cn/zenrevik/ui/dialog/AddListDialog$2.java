package cn.zenrevik.ui.dialog;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

/**
 * A row tap selects that list alone.
 */
final class AddListDialog$2 implements BaseKuwoAdapter.OnItemClickListener {
    final AddListDialog dialog;

    AddListDialog$2(AddListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseKuwoAdapter adapter, int position) {
        MusicList item = (MusicList) dialog.mLists.get(position);
        for (Object o : dialog.mLists) {
            ((MusicList) o).setSelected(false);
        }
        item.setSelected(true);
        dialog.selectMusicList = item;
        dialog.mAdapter.notifyDataSetChanged();
    }
}
