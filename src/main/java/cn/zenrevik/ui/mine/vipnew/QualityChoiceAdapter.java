package cn.zenrevik.ui.mine.vipnew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.DownloadQualityViewHolder;
import cn.zenrevik.ui.adapter.GenericKuwoAdapter;

/**
 * Quality picker whose items must be QualityCheckItem. Scene mode switches the indicator image
 * here, not the text colour as in DownLoadChoiceAdapter.
 */
public class QualityChoiceAdapter extends GenericKuwoAdapter {

    public QualityChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DownloadQualityViewHolder downloadQualityViewHolder = (DownloadQualityViewHolder) holder;
        QualityCheckItem item = (QualityCheckItem) getItem(position);
        downloadQualityViewHolder.tvName.setText(item.mName);
        if (SceneMgr.isDayMode()) {
            // The image is set before setSelected, so the selected state applies to the drawable
            // for the current mode.
            downloadQualityViewHolder.ivSelectState.setImageResource(2131099750);
        } else {
            downloadQualityViewHolder.ivSelectState.setImageResource(2131100002);
        }
        // Set on every bind, because a recycled holder keeps the previous row's selection.
        downloadQualityViewHolder.ivSelectState.setSelected(item.isChecked ? true : false);
    }

    @Override
    public BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DownloadQualityViewHolder(View.inflate(context, 2131296286, null));
    }
}
