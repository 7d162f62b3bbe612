package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.TextView;

import cn.zenrevik.mod.skin.SkinMgr;
import com.prisanor.R;

public class QuickLocatViewAdapter$QuickLcateViewHolder
extends BaseKuwoAdapter.BaseKuwoViewHolder {
    TextView locatIndex;

    public QuickLocatViewAdapter$QuickLcateViewHolder(View view) {
        super(view);
        locatIndex = (TextView)view.findViewById(R.id.locatIndex);
        // The colour is read once at creation, so a later skin change does not reach holders that
        // already exist.
        locatIndex.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
    }
}
