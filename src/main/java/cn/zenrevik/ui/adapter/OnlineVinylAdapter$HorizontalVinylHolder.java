package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.prisanor.R;

/**
 * Landscape header holder: description button, header image, and needle and disc images that
 * onBindViewHolder animates one after the other.
 */
public class OnlineVinylAdapter$HorizontalVinylHolder
extends BaseKuwoAdapter.BaseKuwoViewHolder {
    TextView vinylDescrible;
    ImageView vinylDisc;
    ImageView vinylNeedle;
    ImageView qukuHead;

    public OnlineVinylAdapter$HorizontalVinylHolder(View view) {
        super(view);
        vinylDescrible = (TextView)view.findViewById(R.id.vinyl_des);
        vinylDisc = (ImageView)view.findViewById(R.id.vinyl_disc);
        vinylNeedle = (ImageView)view.findViewById(R.id.vinyl_needle);
        qukuHead = (ImageView)view.findViewById(R.id.iv_vinyl_quku_head);
    }
}
