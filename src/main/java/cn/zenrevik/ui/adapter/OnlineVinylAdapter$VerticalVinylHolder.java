package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.prisanor.R;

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
        vinylDescrible = (TextView)view.findViewById(R.id.vinyl_des);
        qukuHeader = (ImageView)view.findViewById(R.id.iv_vinyl_quku_header);
        vertifcalHead = (ImageView)view.findViewById(R.id.iv_vinyl_vertifcal_head);
    }
}
