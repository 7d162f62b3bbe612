package cn.zenrevik.ui.dialog;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.ListDialogAdapter;

/** A tap on a row stores its quality id as the default download quality and closes the dialog. */
final class DownloadQualitySelectDialog$1 implements BaseKuwoAdapter.OnItemClickListener {
    final DownloadQualitySelectDialog dialog;

    DownloadQualitySelectDialog$1(DownloadQualitySelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseKuwoAdapter adapter, int position) {
        ListDialogAdapter.ListDialogItem item = (ListDialogAdapter.ListDialogItem) adapter.getItem(position);
        if (item != null) {
            ConfMgr.setIntValue("", "new_music_quality_when_download", item.getId(), true);
            ((ListDialogAdapter) adapter).setSelected(position);
        }
        dialog.dismiss();
    }
}
