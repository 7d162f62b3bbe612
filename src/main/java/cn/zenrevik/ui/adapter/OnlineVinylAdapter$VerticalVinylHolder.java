package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Portrait header holder. It uses the same description view ID as the landscape holder but has no
 * animated parts.
 */
public class OnlineVinylAdapter$VerticalVinylHolder
extends BaseKuwoAdapter.BaseKuwoViewHolder {
    TextView vinylDescrible;
    ImageView vertifcalHead;
    ImageView qukuHeader;

    public OnlineVinylAdapter$VerticalVinylHolder(View view) {
        super(view);
        vinylDescrible = (TextView)view.findViewById(2131165591);
        qukuHeader = (ImageView)view.findViewById(2131165372);
        vertifcalHead = (ImageView)view.findViewById(2131165373);
    }
}
