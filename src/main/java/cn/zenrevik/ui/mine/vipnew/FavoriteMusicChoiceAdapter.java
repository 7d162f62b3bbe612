/*
 * Binds MyMusicItem rows for a choice dialog and shows only each item's listName. It reuses
 * DownloadQualityViewHolder with its own row layout and sets no selection state or theme colors.
 */
package cn.zenrevik.ui.mine.vipnew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.DownloadQualityViewHolder;
import cn.zenrevik.ui.adapter.GenericKuwoAdapter;
import cn.zenrevik.ui.adapter.MyMusicAdapter;
import com.prisanor.R;

public class FavoriteMusicChoiceAdapter extends GenericKuwoAdapter {

    public FavoriteMusicChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Forwards to the typed overload; onCreateViewHolder only creates
        // DownloadQualityViewHolder, so the later cast holds.
        onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DownloadQualityViewHolder downloadQualityViewHolder = (DownloadQualityViewHolder) holder;
        // Items must be MyMusicItem, or this cast fails.
        MyMusicAdapter.MyMusicItem myMusicItem = (MyMusicAdapter.MyMusicItem) getItem(position);
        downloadQualityViewHolder.tvName.setText(myMusicItem.listName);
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DownloadQualityViewHolder(View.inflate(context, R.layout.item_lis_dialog, null));
    }
}
