package cn.zenrevik.ui.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;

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
        DialogHolder holder = dialog.dialogHolder;
        if (holder == null) {
            dialog.downloadSingMusic(false);
            return;
        }
        DialogInterface.OnClickListener listener =
                holder.onClickListener == null ? DialogHolder.DefaultOnClickListener : holder.onClickListener;
        if (TextUtils.isEmpty(holder.cancleText)) {
            DialogUtils.showSimpleWhiteDialog(dialog.getContext(), "", holder.msg, holder.okText, listener);
        } else {
            DialogUtils.showSimpleWhiteDialog(dialog.getContext(), "", holder.msg, holder.okText, holder.cancleText, listener);
        }
    }
}
