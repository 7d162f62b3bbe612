package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.mod.skin.SkinMgr;

public class MyMusicAdapter$MyMusicViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    private ViewGroup.LayoutParams params;
    ImageView ivIcon;
    TextView tvDetail;
    TextView tvName;

    public MyMusicAdapter$MyMusicViewHolder(View itemView) {
        super(itemView);
        this.ivIcon = (ImageView) itemView.findViewById(R.id.mylist_icon);
        this.tvName = (TextView) itemView.findViewById(R.id.mylist_text);
        this.tvDetail = (TextView) itemView.findViewById(R.id.mylist_detail);
        // These colors only last until the first bind, since onBindViewHolder overwrites both text
        // colors every time.
        this.tvName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        this.tvDetail.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
    }
}
