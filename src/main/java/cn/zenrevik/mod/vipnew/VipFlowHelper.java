/*
 * Decides whether downloading a song needs a payment prompt, and shows that prompt.
 * handleDownloadCharge returns early when the song is already consumed, lacks auth info or a
 * low-quality auth result, or when a VIP dialog config is present and not expired. Otherwise it
 * maps the charge type and result code to a PayType. Depending on isByVoice, that PayType goes
 * either to showPayDialog, which builds a one- or two-button dialog on the main activity, or to
 * showPayToast, which reports to AutoVoiceController and shows a toast or dialog. Both return
 * false only when there is no live main activity, so a true result means a prompt was shown.
 */
package cn.zenrevik.mod.vipnew;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.vipnew.DownloadChargeData;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.log.sevicelevel.bean.MusicBagLog.PathFrom;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.mobilead.vipdialogconfig.VipDialogInfo;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vendor.AutoVoiceController;
import cn.zenrevik.service.DownloadProxy.Quality;
import cn.zenrevik.ui.dialog.DialogHolder.ShowVipPayDlgInterface;
import cn.zenrevik.ui.dialog.DialogUtils;

import com.prisanor.MainActivity;
import com.prisanor.R;

public class VipFlowHelper {
    private static VipFlowHelper instance;

    private VipFlowHelper() {
    }

    /**
     * Creates the single instance lazily. The second null check inside the class lock keeps two
     * threads that both saw null from each creating an instance.
     */
    public static VipFlowHelper getInstance() {
        if (instance == null) {
            synchronized (VipFlowHelper.class) {
                if (instance == null) {
                    instance = new VipFlowHelper();
                }
            }
        }
        return instance;
    }

    /**
     * With no live main activity this returns false and shows nothing; otherwise it always shows a
     * dialog and returns true. downloadChargeData is not read here.
     */
    private boolean showPayDialog(Music music, DownloadChargeData downloadChargeData, PayType payType) {
        Activity mainActivity = MainActivity.getInstance();
        if (mainActivity == null || mainActivity.isFinishing()) {
            return false;
        }
        // Default listener: every button dismisses the dialog, and only the negative button (-2,
        // DialogInterface.BUTTON_NEGATIVE) goes on to the login dialog. The activity is fetched
        // again because it may have changed after the dialog was shown.
        OnClickListener loginListener = new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which != -2) {
                    return;
                }
                if (MainActivity.getInstance() != null) {
                    DialogUtils.showLoginDialog(MainActivity.getInstance());
                }
            }
        };
        String msg;
        // cancel stays null unless the user is not logged in, and that later decides between the
        // one- and two-button dialog.
        String cancel = null;
        String confirm = null;
        Resources res = mainActivity.getResources();
        OnClickListener dialogLisener = loginListener;
        switch (payType) {
            case NOT_ENOUGH:
                msg = res.getString(R.string.dialog_vip_not_enough);
                confirm = res.getString(R.string.dialog_vip_ok);
                break;
            // Both VIP kinds replace the login listener with a ShowVipPayDlgInterface. Its
            // PathFrom depends on whether the song comes from the online source.
            case TYPE_VIP:
            case TYPE_SONG_VIP:
                msg = res.getString(R.string.dialog_vip_open_down_music_tips);
                confirm = res.getString(R.string.dialog_vip_open_ok);
                if (!UserInfoHelper.isLoggedIn()) {
                    cancel = res.getString(R.string.dialog_vip_open_not_login);
                }
                if (music.isFromOnlineSource()) {
                    dialogLisener = new ShowVipPayDlgInterface(mainActivity, PathFrom.MUSICPAYLIB_DOWNLOAD, music);
                } else {
                    dialogLisener = new ShowVipPayDlgInterface(mainActivity, PathFrom.MUSICLIB_DOWNLOAD, music);
                }
                break;
            case TYPE_SONG:
                msg = "该单曲需单独付费，请登录手机端乐听购买";
                confirm = "确定";
                // TYPE_SONG keeps the login listener, so the not-logged-in button that a
                // logged-out user gets leads to the login dialog.
                if (!UserInfoHelper.isLoggedIn()) {
                    cancel = res.getString(R.string.dialog_vip_open_not_login);
                    break;
                }
                break;
            default:
                msg = null;
                break;
        }
        // Example: TYPE_VIP with a logged-in user leaves cancel null, so the one-button overload
        // is used; a logged-out user gets the extra not-logged-in button.
        if (TextUtils.isEmpty(cancel)) {
            DialogUtils.showSimpleWhiteDialog(mainActivity, "乐听提示", msg, confirm, dialogLisener);
            return true;
        }
        DialogUtils.showSimpleWhiteDialog(mainActivity, "乐听提示", msg, confirm, cancel, dialogLisener);
        return true;
    }

    /**
     * True when the VIP config holds dialog info that has not expired, in which case
     * handleDownloadCharge returns false without showing its own prompt.
     */
    public static boolean shouldShowVipDialog() {
        VipDialogInfo info = ModMgr.getVipConfig().getDialogInfo();
        return info != null && !info.isExpired();
    }

    /**
     * Voice-triggered counterpart of showPayDialog: each case passes a status code and text to
     * AutoVoiceController. NOT_ENOUGH still shows a dialog rather than a toast. A PayType with no
     * case here shows nothing but still returns true.
     */
    private boolean showPayToast(Music music, DownloadChargeData downloadChargeData, PayType payType) {
        Activity mainActivity = MainActivity.getInstance();
        if (mainActivity == null || mainActivity.isFinishing()) {
            return false;
        }
        Resources res = mainActivity.getResources();
        switch (payType) {
            case NOT_ENOUGH:
                String msg = res.getString(R.string.dialog_vip_not_enough);
                DialogUtils.showSimpleWhiteDialog(mainActivity, "乐听提示", msg, res.getString(R.string.dialog_vip_ok), new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == -2 && MainActivity.getInstance() != null) {
                            DialogUtils.showLoginDialog(MainActivity.getInstance());
                        }
                    }
                });
                AutoVoiceController.onDownloadResult(2, msg);
                break;
            case TYPE_VIP:
            case TYPE_SONG_VIP:
                AutoVoiceController.onDownloadResult(10, "仅 VIP 支持");
                ToastUtil.showDefault("开通车载VIP即享超品和无损下载特权", false, false);
                break;
            case TYPE_SONG:
                AutoVoiceController.onDownloadResult(11, "该单曲需单独付费");
                ToastUtil.showDefault("该单曲需单独付费", false, false);
                break;
        }
        return true;
    }

    /**
     * Returns true only when a prompt was shown. Auth is read at Quality.Q_LOW, so that tier's
     * result alone decides the charge type and code.
     */
    public boolean handleDownloadCharge(Music music, DownloadChargeData downloadChargeData, boolean isByVoice) {
        if (music == null) {
            return false;
        }
        if (ConsumptionQueryUtil.getInstance().isConsumed(music.musicId)) {
            return false;
        }
        if (music.authInfo == null) {
            return false;
        }
        MusicAuthResult authResult = music.authInfo.getAuthResult(Quality.Q_LOW);
        if (authResult == null) {
            return false;
        }
        if (shouldShowVipDialog()) {
            return false;
        }
        // isExpired is set when VIP info exists but its name is empty; a missing VipUserInfo
        // leaves it false.
        boolean isExpired = false;
        VipUserInfo info = ModMgr.getUserInfoMgr().getVipUserInfo();
        if (info != null && TextUtils.isEmpty(info.name)) {
            isExpired = true;
        }
        switch (authResult.chargeType) {
            case SONG:
                return isByVoice ? showPayToast(music, downloadChargeData, PayType.TYPE_SONG) : showPayDialog(music, downloadChargeData, PayType.TYPE_SONG);
            case VIP:
                // Code 201, code 0 and the isExpired flag each keep the purchase prompt from
                // showing. Example: code 403 while not expired prompts TYPE_VIP, code 201 prompts
                // NOT_ENOUGH, and code 0 returns false with nothing shown.
                if (authResult.code != 201 && !isExpired && authResult.code != 0) {
                    return isByVoice ? showPayToast(music, downloadChargeData, PayType.TYPE_VIP) : showPayDialog(music, downloadChargeData, PayType.TYPE_VIP);
                }
                if (authResult.code == 201) {
                    return isByVoice ? showPayToast(music, downloadChargeData, PayType.NOT_ENOUGH) : showPayDialog(music, downloadChargeData, PayType.NOT_ENOUGH);
                }
                return false;
            case SONG_VIP:
                // Same code rules as the VIP case, but the purchase prompt uses TYPE_SONG_VIP.
                if (authResult.code != 201 && !isExpired && authResult.code != 0) {
                    return isByVoice ? showPayToast(music, downloadChargeData, PayType.TYPE_SONG_VIP) : showPayDialog(music, downloadChargeData, PayType.TYPE_SONG_VIP);
                }
                if (authResult.code == 201) {
                    return isByVoice ? showPayToast(music, downloadChargeData, PayType.NOT_ENOUGH) : showPayDialog(music, downloadChargeData, PayType.NOT_ENOUGH);
                }
                return false;
            default:
                return false;
        }
    }
}
