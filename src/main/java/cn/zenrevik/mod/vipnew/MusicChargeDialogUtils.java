/*
 * Builds and shows payment and notice dialogs for music that needs a paid package. Each public
 * entry point fills a DialogHolder with a message, button texts and a click handler and passes it
 * to showDialog. showDialog keeps a single dialog in a static field and dismisses the previous one
 * before showing the next. Payment prompts use ShowVipPayDlgInterface with the given music, or the
 * track now playing when that is null; plain notices fall back to DialogHolder's default listener.
 */
package cn.zenrevik.mod.vipnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AppInfo;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.sevicelevel.bean.MusicBagLog.PathFrom;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.mobilead.vipdialogconfig.VipDialogInfo;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.AuthType;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeEntrance;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeType;
import cn.zenrevik.service.DownloadProxy.Quality;
import cn.zenrevik.ui.dialog.DialogHolder;
import cn.zenrevik.ui.dialog.DialogUtils;

import com.prisanor.MainActivity;
import com.prisanor.R;

public class MusicChargeDialogUtils {
   /**
    * The dialog most recently shown by this class; replaced on each showDialog call that gets a
    * holder and a context.
    */
   private static Dialog dialog;

   public static void showChargeDialog(final Music music, final Activity activity, final String msg) {
      if (activity != null) {
         DialogHolder holder = new DialogHolder();
         holder.msg = msg;
         holder.okText = activity.getResources().getString(R.string.dialog_vip_open_ok);
         // Logged-out users get a second button offering login to those who already subscribed;
         // once it is set, showDialog picks the two-button form.
         if (!UserInfoHelper.isLoggedIn()) {
            holder.cancleText = "已开通,登录";
         }

         Music m = music;
         if (music == null) {
            m = ModMgr.getPlayControl().getNowPlayingMusic();
         }

         holder.onClickListener = new DialogHolder.ShowVipPayDlgInterface(activity, PathFrom.MUSICLIB_FOR_CAR, m);
         showDialog(activity, holder);
      }
   }

   public static void showChargeEntranceDialog(Music music, String reason, MusicAuthResult authResult, MusicChargeData chargeData, Quality quality) {
      MainActivity ma = MainActivity.getInstance();
      MusicChargeEntrance entrance = chargeData.getChargeEntrance();
      if (ma != null && !ma.isFinishing() && entrance != null) {
         Music m;
         DialogHolder holder;
         switch(entrance) {
         case SINGLE_INTERCUT:
         case SINGLE_LISTEN:
            holder = new DialogHolder();
            holder.msg = ma.getResources().getString(R.string.dialog_vip_open_listen_quality_tips);
            holder.okText = ma.getResources().getString(R.string.dialog_vip_open_ok);
            if (!UserInfoHelper.isLoggedIn()) {
               holder.cancleText = "已开通,登录";
            }

            m = music;
            if (music == null) {
               m = ModMgr.getPlayControl().getNowPlayingMusic();
            }

            holder.onClickListener = new DialogHolder.ShowVipPayDlgInterface(ma, PathFrom.MUSICLIB_LISTEN, m);
            showDialog(ma, holder);
            break;
         case SINGLE_ADD_LIST:
            holder = new DialogHolder();
            holder.msg = "版权方要求,添加本歌曲需要付费";
            holder.okText = "我知道了";
            showDialog(ma, holder);
            break;
         case SINGLE_FAVORITE_MUSIC:
            holder = new DialogHolder();
            holder.msg = "版权方要求,喜欢本歌曲需要付费";
            holder.okText = "我知道了";
            showDialog(ma, holder);
         }

      }
   }

   /**
    * A null holder or context does nothing and leaves the previous dialog up.
    */
   public static void showDialog(Context context, DialogHolder holder) {
      if (holder != null && context != null) {
         DialogUtils.dismissDialog(dialog);
         DialogInterface.OnClickListener clickListener = holder.onClickListener;
         if (clickListener == null) {
            clickListener = DialogHolder.DefaultOnClickListener;
         }

         // Two buttons only when both texts are non-empty; otherwise the single-button form uses
         // okText alone.
         if (!TextUtils.isEmpty(holder.okText) && !TextUtils.isEmpty(holder.cancleText)) {
            dialog = DialogUtils.showSimpleWhiteDialog(context, "酷我提示", holder.msg, holder.okText, holder.cancleText, clickListener);
         } else {
            dialog = DialogUtils.showSimpleWhiteDialog(context, "酷我提示", holder.msg, holder.okText, clickListener);
         }

      }
   }

   /**
    * Returns true only when the expired notice was shown. That needs a VIP, ALBUM_VIP or SONG_VIP
    * charge type, a user who is not a VIP, a positive stored expiry time that the current time has
    * reached, and a dialog config that does not forbid showing.
    */
   public static boolean checkAndShowExpiredDialog(boolean flag, MusicChargeData chargeData, MusicChargeType chargeType, AuthType authType, String reason) {
      MainActivity activity = MainActivity.getInstance();
      if (activity == null) {
         return false;
      } else {
         boolean expired;
         boolean vipType;
         // A VIP charge type for a VIP user skips the expiry check entirely and ends in false.
         if (chargeType != MusicChargeType.VIP && chargeType != MusicChargeType.ALBUM_VIP && chargeType != MusicChargeType.SONG_VIP || !MusicChargeUtils.isVipUser()) {
            long expireTime = ConfMgr.getLongValue("", "key_is_expire_time", 0L);
            long serverTime = AppInfo.serverTime;
            long now = serverTime;
            // Prefers server time and uses the device clock when server time is 0 or less.
            // Example: expiry 1000 with server time 1500 counts as expired.
            if (serverTime <= 0L) {
               now = System.currentTimeMillis();
            }

            if (expireTime <= 0L) {
               return false;
            }

            if (now >= expireTime) {
               expired = true;
            } else {
               expired = false;
            }

            if (chargeType == MusicChargeType.VIP || chargeType == MusicChargeType.ALBUM_VIP || chargeType == MusicChargeType.SONG_VIP) {
               vipType = true;
               if (!expired) {
                  return false;
               }
            } else {
               vipType = false;
            }
         } else {
            vipType = false;
            expired = false;
         }

         if (vipType && expired) {
            VipDialogInfo info = ModMgr.getVipConfig().getVipDialogInfo();
            // A missing dialog config counts as allowed to show.
            if (info != null && !info.canShow()) {
               return false;
            } else {
               DialogHolder holder = new DialogHolder();
               holder.msg = "您的音乐包已过期，请到手机版酷我音乐续费";
               holder.okText = "我知道了";
               showDialog(activity, holder);
               return true;
            }
         } else {
            return false;
         }
      }
   }
}
