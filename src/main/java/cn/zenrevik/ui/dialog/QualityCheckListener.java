/*
 * Receives the result of the music-quality refetch started by
 * DialogUtils.showListenQualitySelectDialogV2 and only then fills and shows the popup. It holds
 * every view and the list it needs, since nothing is shown until onSuccess runs.
 */
package cn.zenrevik.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.MusicQualityUtils;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.ui.mine.vipnew.QualityCheckItem;
import cn.zenrevik.ui.mine.vipnew.QualityChoiceAdapterV2;

import java.util.List;

final class QualityCheckListener implements MusicQualityUtils.CheckMusicQualityListener {
    private final List<QualityCheckItem> qualityItems;
    private final Music music;
    private final QualityChoiceAdapterV2 adapter;
    private final RecyclerView recyclerView;
    private final PopupWindow popupWindow;
    private final View anchor;
    private final int xoff;

    QualityCheckListener(List<QualityCheckItem> qualityItems, Music music, QualityChoiceAdapterV2 adapter,
            RecyclerView recyclerView, PopupWindow popupWindow, View anchor, int xoff) {
        this.qualityItems = qualityItems;
        this.music = music;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.popupWindow = popupWindow;
        this.anchor = anchor;
        this.xoff = xoff;
    }

    public void onSuccess() {
        // Clears and refills the same list object rather than replacing it, because
        // QualityItemClickListener holds this reference and reads the new items on click.
        this.qualityItems.clear();
        this.qualityItems.addAll(QualityUtils.initQualityData(this.music));
        this.adapter.setList(this.qualityItems);
        this.recyclerView.setAdapter(this.adapter);
        this.popupWindow.showAsDropDown(this.anchor, this.xoff, 0);
    }

    public void onFailed() {
        // On failure the popup stays hidden and only a toast reports it.
        ToastUtil.showDefault("获取音质资源失败");
    }
}
