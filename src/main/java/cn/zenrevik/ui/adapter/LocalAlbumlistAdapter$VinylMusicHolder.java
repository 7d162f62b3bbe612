package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.util.IconFontTextView;

//黑胶唱片专辑列表
public class LocalAlbumlistAdapter$VinylMusicHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    /**
     * The adapter's click listener checks for albumLike's id, vinyl_good. imgFreeLabel is shown or
     * hidden according to the album's pay type.
     */
    TextView albumArtist;
    TextView albumName;
    ImageView albumPic;
    IconFontTextView albumLike;
    ImageView imgFreeLabel;

    public LocalAlbumlistAdapter$VinylMusicHolder(View itemView) {
        super(itemView);
        this.albumPic = (ImageView) itemView.findViewById(R.id.vinyl_cov);
        this.albumName = (TextView) itemView.findViewById(R.id.vinyl_name);
        this.albumArtist = (TextView) itemView.findViewById(R.id.vinyl_artist);
        this.albumLike = (IconFontTextView) itemView.findViewById(R.id.vinyl_good);
        this.imgFreeLabel = (ImageView) itemView.findViewById(R.id.iv_free_lable);
    }
}
