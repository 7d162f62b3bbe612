package cn.zenrevik.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.sevicelevel.bean.MusicBagLog.PathFrom;
import cn.zenrevik.ui.JumpUtils;

/**
 * Text and buttons of a pay prompt still to be shown: the message, the OK (right) and cancel (left)
 * labels, and what the buttons do.
 */
public class DialogHolder {
    public String msg;
    public String okText;
    public String cancleText;
    public DialogInterface.OnClickListener onClickListener;

    /** Only closes the prompt. */
    public static final DialogInterface.OnClickListener DefaultOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /** OK opens the member centre (the VIP pay page) for music; cancel opens the login dialog. */
    public static class ShowVipPayDlgInterface implements DialogInterface.OnClickListener {
        private final Activity activity;
        private final PathFrom pathFrom;
        private final Music music;

        public ShowVipPayDlgInterface(Activity activity, PathFrom pathFrom, Music music) {
            this.activity = activity;
            this.pathFrom = pathFrom;
            this.music = music;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                JumpUtils.JumpToWebVipPayFragment(pathFrom, music);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                DialogUtils.showLoginDialog(activity);
            }
        }
    }

    /** OK opens the login dialog (the song was bought with an account); cancel only closes. */
    public static class ShowLoginDlgInterface implements DialogInterface.OnClickListener {
        private final Context context;

        public ShowLoginDlgInterface(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                DialogUtils.showLoginDialog(context);
            }
        }
    }
}
