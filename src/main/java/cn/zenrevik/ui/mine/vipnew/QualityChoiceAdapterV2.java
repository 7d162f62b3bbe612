/*
 * Binds quality choices as text-only rows. The checked item gets a selected background that
 * depends on day or night mode, and unchecked items share one background in both modes. Selection
 * is shown by the name's background alone, with no icon set here.
 */
package cn.zenrevik.ui.mine.vipnew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.DownloadQualityViewHolder;
import cn.zenrevik.ui.adapter.GenericKuwoAdapter;
import com.prisanor.R;

public class QualityChoiceAdapterV2 extends GenericKuwoAdapter {

    public QualityChoiceAdapterV2(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Forwards to the typed overload; holders come only from onCreateViewHolder, which returns
        // DownloadQualityViewHolder.
        onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DownloadQualityViewHolder downloadQualityViewHolder = (DownloadQualityViewHolder) holder;
        QualityCheckItem item = (QualityCheckItem) getItem(position);
        downloadQualityViewHolder.tvName.setText(item.mName);
        // Both branches set a background, so a recycled row never keeps the look of the item it
        // showed before.
        if (item.isChecked) {
            if (SceneMgr.isDayMode()) {
                downloadQualityViewHolder.tvName.setBackground(context.getResources().getDrawable(R.drawable.day_text_item_lis_selector));
            } else {
                downloadQualityViewHolder.tvName.setBackground(context.getResources().getDrawable(R.drawable.text_item_lis_selector));
            }
        } else {
            downloadQualityViewHolder.tvName.setBackground(context.getResources().getDrawable(R.drawable.text_item_lis_unselector));
        }
    }

    @Override
    public BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DownloadQualityViewHolder(View.inflate(context, R.layout.text_item_lis, null));
    }
}
