package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.content.Context;

/**
 * The app's confirm dialog in its own style.
 */
public class KwDialog extends KuwoAlert {

    public KwDialog(Context context) {
        super(context, R.style.KwDialog);
    }
}
