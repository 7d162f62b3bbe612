/*
 * Confirm listener for the purchase-finished dialog that chains to the bonus-days message.
 */
package cn.zenrevik.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import cn.zenrevik.mod.userinfo.UserInfoHelper;

import com.prisanor.MainActivity;

final class VipPayFinishedClickListener implements DialogInterface.OnClickListener {

    /**
     * Bonus days computed by DialogUtils.showVipPayFinishedDialog; 0 when fewer than 30 days were
     * bought.
     */
    private final int count;

    VipPayFinishedClickListener(int count) {
        this.count = count;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
        // Zero bonus with no login goes to showToLoginAndBindDialog; every other case shows the
        // bonus-days message, which chains to VipPayFinishedBindClickListener.
        if (count <= 0 && !UserInfoHelper.isLoggedIn()) {
            DialogUtils.showToLoginAndBindDialog();
        } else {
            final Activity activity = MainActivity.getInstance();
            if (activity != null && !activity.isFinishing()) {
                DialogUtils.showSimpleWhiteDialog(activity, "",
                        "远航官方赠送您的星河车载会员" + count + "天权益已到账", "确定",
                        new VipPayFinishedBindClickListener());
            }
        }
    }
}
