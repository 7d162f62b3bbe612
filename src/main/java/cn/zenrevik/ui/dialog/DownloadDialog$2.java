package cn.zenrevik.ui.dialog;

import cn.zenrevik.mod.vipnew.MusicChargeDialogUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.mine.vipnew.QualityCheckItem;

/**
 * A tap on a quality row chooses it. With no pay prompt (a free or bought song) the download
 * starts; otherwise the prompt the presenter built is shown, and only its "下载" goes on.
 */
final class DownloadDialog$2 implements BaseKuwoAdapter.OnItemClickListener {
    final DownloadDialog dialog;

    DownloadDialog$2(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseKuwoAdapter adapter, int position) {
        QualityCheckItem chosen = (QualityCheckItem) adapter.getItem(position);
        if (chosen == null) {
            return;
        }
        for (Object item : dialog.qualityItems) {
            ((QualityCheckItem) item).isChecked = item == chosen;
        }
        dialog.mCheckId = chosen.mId;
        if (dialog.mData != null) {
            dialog.mData.selectedQuality = chosen.mId;
        }
        adapter.notifyDataSetChanged();
        if (!dialog.checkNetWork()) {
            return;
        }
        if (dialog.dialogHolder == null) {
            dialog.downloadSingMusic(false);
        } else {
            MusicChargeDialogUtils.showDialog(dialog.getContext(), dialog.dialogHolder);
        }
    }
}
