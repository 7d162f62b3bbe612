/*
 * Binds download-quality rows in a RecyclerView. Each row shows a QualityCheckItem's name and
 * size. The text colors follow day or night mode, and the check icon follows the item's checked
 * flag. Holders come only from onCreateViewHolder, so both bind overloads can cast to
 * DownloadQualityViewHolder.
 */
package cn.zenrevik.ui.mine.vipnew;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.DownloadQualityViewHolder;
import cn.zenrevik.ui.adapter.GenericKuwoAdapter;
import com.prisanor.R;

public class DownLoadChoiceAdapter extends GenericKuwoAdapter {

    public DownLoadChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes the plain RecyclerView callback to the typed overload below; the cast holds
        // because onCreateViewHolder only creates DownloadQualityViewHolder.
        onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DownloadQualityViewHolder downloadQualityViewHolder = (DownloadQualityViewHolder) holder;
        QualityCheckItem download = (QualityCheckItem) getItem(position);
        // Name and size are joined with two spaces, so "A" and "B" give "A  B".
        downloadQualityViewHolder.tvName.setText(download.mName + "  " + download.mSize);
        if (SceneMgr.isDayMode()) {
            downloadQualityViewHolder.tvName.setTextColor(ContextCompat.getColorStateList(context, R.color.day_text_color_add_list_choice));
        } else {
            downloadQualityViewHolder.tvName.setTextColor(ContextCompat.getColorStateList(context, R.color.text_color_add_list_choice));
        }
        // The icon's selected state is set from isChecked on every bind, so a recycled row never
        // keeps the previous item's state.
        downloadQualityViewHolder.ivSelectState.setSelected(download.isChecked ? true : false);
    }

    @Override
    public BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DownloadQualityViewHolder(View.inflate(context, R.layout.item_download_list_dialog, null));
    }
}
