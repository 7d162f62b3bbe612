package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
        vinylDescrible = (TextView)view.findViewById(2131165591);
        vinylDisc = (ImageView)view.findViewById(2131165592);
        vinylNeedle = (ImageView)view.findViewById(2131165593);
        qukuHead = (ImageView)view.findViewById(2131165371);
    }
}
