/*
 * Builds and shows the app's dialogs and the listening-quality popup, mostly on
 * MainActivity.getInstance() or a caller's context. Most show methods store the new dialog in the
 * static field dialog, and the click helper classes in this package read that field to dismiss the
 * dialog or pass it to a DialogInterface listener. The three showSimpleWhiteDialog overloads share
 * one pattern: inflate a layout, size it from dimension resources, fill the tip text, wire the
 * buttons, colour the confirm button for day or night mode, then show. Higher-level methods pick
 * strings and listeners and delegate to those overloads.
 */
package cn.zenrevik.ui.dialog;

import com.prisanor.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.vipnew.DownloadChargeData;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.log.sevicelevel.bean.MusicBagLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.GlideRoundTransform;
import cn.zenrevik.base.util.MusicQualityUtils;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.mobilead.audioad.SongAdInfo;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.ui.mine.vipnew.QualityCheckItem;
import cn.zenrevik.ui.mine.vipnew.QualityChoiceAdapterV2;

import com.prisanor.MainActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.regex.Matcher;

public class DialogUtils {

    /**
     * Most recently shown dialog from the methods that assign it; click helpers dismiss or forward
     * it, so it must be assigned before any of their buttons can be clicked. In this file only
     * dismissDialog() resets it to null.
     */
    static Dialog dialog;

    /**
     * Dismisses the stored dialog if it is showing, then clears the field so the old reference is
     * dropped.
     */
    public static void dismissDialog() {
        dismissDialog(dialog);
        dialog = null;
    }

    /**
     * Does nothing for a null dialog or one that is not showing, which lets the dialog subclasses
     * call it from onDetachedFromWindow without a second dismiss.
     */
    public static void dismissDialog(Dialog dialog2) {
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.dismiss();
        }
    }

    public static Dialog showAdDialog(SongAdInfo adInfo) {
        return null;
    }

    /**
     * Returns false without showing anything when there is no live MainActivity; otherwise shows
     * the quality-settings prompt, whose button runs DialogHolder.ShowVipPayDlgInterface for this
     * music with MUSICLIB_DOWNLOAD as the source, and returns true.
     */
    public static boolean showVipDownQualityDialog(Music music) {
        final Activity activity = MainActivity.getInstance();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        Resources res = activity.getResources();
        String msg = res.getString(R.string.vip_download_quality_msg);
        String confirm = res.getString(R.string.vip_download_quality_to_set);
        MusicBagLog.PathFrom from = MusicBagLog.PathFrom.MUSICLIB_DOWNLOAD;
        dialog = showSimpleWhiteDialog(activity, "星河提示", msg, confirm,
                new DialogHolder.ShowVipPayDlgInterface(activity, from, music));
        return true;
    }

    /**
     * Single-button variant: msg goes into a scrollable tip text and confirm onto right_button,
     * whose clicks go through WhiteDialogButtonClick to listener as BUTTON_POSITIVE, or just
     * dismiss the dialog when listener is null.
     */
    public static Dialog showSimpleWhiteDialog(final Context activity, String title, String msg,
            String confirm, OnClickListener listener) {

        // The field is set first because WhiteDialogButtonClick reads DialogUtils.dialog when the
        // button is pressed.
        dialog = new WhiteDialog(activity, R.style.WhiteDialogTheme);
        View v = View.inflate(activity, R.layout.dlg_white_common_layout, null);

        int dialogWidth = getDimensionPixelSize(activity, R.dimen.vip_pay_single_download_select_dlg_width);
        int dialogHeight = getDimensionPixelSize(activity, R.dimen.vip_pay_single_download_select_dlg_height);
        // Width and height are fixed pixel sizes from dimension resources, not wrap-content.
        dialog.setContentView(v, new LayoutParams(dialogWidth, dialogHeight));

        TextView tip = (TextView) v.findViewById(R.id.tip_text);
        tip.setText(msg);
        // ScrollingMovementMethod lets a message longer than the fixed height scroll inside the
        // tip view.
        tip.setMovementMethod(ScrollingMovementMethod.getInstance());

        WhiteDialogButtonClick click = new WhiteDialogButtonClick(listener);
        TextView button = (TextView) v.findViewById(R.id.right_button);
        // The button is optional in the layout; when it is missing the dialog still shows, with no
        // confirm action.
        if (null != button) {
            button.setText(confirm);
            button.setOnClickListener(click);
            // Day mode uses white text on a red selector, night mode pink text on a pink selector.
            if (SceneMgr.isDayMode()) {
                button.setTextColor(ContextCompat.getColor(activity, R.color.diy_white));
                button.setBackgroundResource(R.drawable.btn_red_selector);
            } else {
                button.setTextColor(ContextCompat.getColor(activity, R.color.pink_f100));
                button.setBackgroundResource(R.drawable.btn_pink_selector);
            }
        }
        dialog.show();
        return dialog;
    }

    /**
     * Resolves a dimension resource to whole pixels for the context's current display metrics.
     */
    private static int getDimensionPixelSize(Context activity, int id) {
        Resources res = activity.getResources();
        return res.getDimensionPixelSize(id);
    }

    /**
     * Two-button variant: confirm goes on right_button and cancel on left_button, and both share
     * one WhiteDialogWithNeutralClick, which tells them apart by view id.
     */
    public static Dialog showSimpleWhiteDialog(final Context activity, String title, String msg, String confirm,
            String cancel, OnClickListener listener) {

        dialog = new WhiteDialogWithNeutral(activity, R.style.WhiteDialogTheme);
        View v = View.inflate(activity, R.layout.dlg_white_left_right_layout, null);

        int dialogWidth = getDimensionPixelSize(activity, R.dimen.vip_pay_single_download_select_dlg_width);
        int dialogHeight = getDimensionPixelSize(activity, R.dimen.vip_pay_single_download_select_dlg_height);
        dialog.setContentView(v, new LayoutParams(dialogWidth, dialogHeight));

        TextView tip = (TextView) v.findViewById(R.id.tip_text);
        tip.setText(msg);
        tip.setMovementMethod(ScrollingMovementMethod.getInstance());

        WhiteDialogWithNeutralClick click = new WhiteDialogWithNeutralClick(listener);
        TextView button = (TextView) v.findViewById(R.id.right_button);
        if (null != button) {
            button.setText(confirm);
            button.setOnClickListener(click);
            if (SceneMgr.isDayMode()) {
                button.setTextColor(ContextCompat.getColor(activity, R.color.diy_white));
                button.setBackgroundResource(R.drawable.btn_red_selector);
            } else {
                button.setTextColor(ContextCompat.getColor(activity, R.color.pink_f100));
                button.setBackgroundResource(R.drawable.btn_pink_selector);
            }
        }

        // The cancel button keeps the layout's own colours; only the confirm button is themed.
        TextView btn_cancel = (TextView) v.findViewById(R.id.left_button);
        if (btn_cancel != null) {
            btn_cancel.setText(cancel);
            btn_cancel.setOnClickListener(click);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Checkbox variant: returns null for a null context; otherwise adds a tappable check row whose
     * state goes to checkListener, separate from the two buttons, which go through
     * CheckWhiteDialogClick.
     */
    public static Dialog showSimpleWhiteDialog(final Context activity, String msg, String confirm,
            String cancel, CompoundButton.OnCheckedChangeListener checkListener, final OnClickListener listener) {

        if (activity == null) {
            return null;
        }

        dialog = new CheckWhiteDialog(activity, R.style.WhiteDialogTheme);
        View v = View.inflate(activity, R.layout.dlg_white_common_layout_with_check, null);

        int dialogWidth = getDimensionPixelSize(activity, R.dimen.vip_pay_single_download_select_dlg_width);
        int dialogHeight = getDimensionPixelSize(activity, R.dimen.vip_pay_single_download_select_dlg_height);
        dialog.setContentView(v, new LayoutParams(dialogWidth, dialogHeight));

        LinearLayout checkLin = (LinearLayout) v.findViewById(R.id.check_layout);
        ImageView checkImage = (ImageView) v.findViewById(R.id.check_condition);
        // The whole row, not only the image, toggles the check; check_layout must exist in the
        // inflated layout or this line throws NullPointerException.
        checkLin.setOnClickListener(new CheckToggleClick(checkImage, checkListener));

        TextView tip = (TextView) v.findViewById(R.id.tip_text);
        tip.setText(msg);
        tip.setMovementMethod(ScrollingMovementMethod.getInstance());

        CheckWhiteDialogClick click = new CheckWhiteDialogClick(listener);
        TextView button = (TextView) v.findViewById(R.id.right_button);
        if (null != button) {
            button.setText(confirm);
            button.setOnClickListener(click);
            if (SceneMgr.isDayMode()) {
                button.setTextColor(ContextCompat.getColor(activity, R.color.diy_white));
                button.setBackgroundResource(R.drawable.btn_red_selector);
                // The checkbox drawable is themed only inside the confirm-button branch, so it
                // keeps its layout default when right_button is missing.
                if (checkImage != null) {
                    checkImage.setImageResource(R.drawable.checkbox1_red);
                }
            } else {
                button.setTextColor(ContextCompat.getColor(activity, R.color.pink_f100));
                button.setBackgroundResource(R.drawable.btn_pink_selector);
                if (checkImage != null) {
                    checkImage.setImageResource(R.drawable.checkbox1);
                }
            }
        }

        TextView btn_cancel = (TextView) v.findViewById(R.id.left_button);
        if (btn_cancel != null) {
            btn_cancel.setText(cancel);
            btn_cancel.setOnClickListener(click);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Computes the bonus first, then shows the purchase-finished dialog only if MainActivity is
     * alive; the bonus travels to VipPayFinishedClickListener, which picks the follow-up dialog.
     */
    public static void showVipPayFinishedDialog(int days) {

        // 根据开通天数计算赠送天数
        int showDays;
        // Tiers: 360 or more days give 180, 180 or more give 90, 90 or more give 45, 30 or more
        // give 15, below 30 give 0. For example 200 days falls in the 180 tier and yields 90.
        if (days >= 360) {
            showDays = 180;
        } else if (days >= 180) {
            showDays = 90;
        } else if (days >= 90) {
            showDays = 45;
        } else if (days >= 30) {
            showDays = 15;
        } else {
            showDays = 0;
        }
        final Activity activity = MainActivity.getInstance();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        dialog = DialogUtils.showSimpleWhiteDialog(activity, "", activity.getResources().getString(R.string.dialog_content_vip_pay_finished),
                "确定", new VipPayFinishedClickListener(showDays));
        // Not cancelable, so back or outside taps cannot close it; only the confirm button, whose
        // listener dismisses it, can.
        dialog.setCancelable(false);
    }

    /**
     * Shows the exchange-success message; its listener follows up only when the user is not logged
     * in.
     */
    public static void showVipExchangeFinishedDialog() {
        final Activity activity = MainActivity.getInstance();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        dialog = DialogUtils.showSimpleWhiteDialog(activity, "",
                activity.getResources().getString(R.string.dialog_msg_buy_vip_success), "确定",
                new VipExchangeFinishedClickListener());
    }

    /**
     * Builds the bind prompt by putting the user's nickname in place of the first XXXX in the
     * string resource; with an empty or null nickname the placeholder stays as is.
     */
    public static void showToBindCountDialog() {
        final Activity activity = MainActivity.getInstance();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String msg = activity.getResources().getString(R.string.to_bound_account);
        UserInfo ui = ModMgr.getUserInfoMgr().getUserInfo();
        String name = ui.getNickName();
        if (!TextUtils.isEmpty(name)) {
            // quoteReplacement keeps $ and backslash in a nickname literal; without it a name such
            // as a$1 would be read as a group reference and throw.
            msg = msg.replaceFirst("XXXX", Matcher.quoteReplacement(name));
        }
        // The negative button only dismisses; BindConfirmClickListener binds on the positive
        // button.
        dialog = DialogUtils.showSimpleWhiteDialog(activity, "", msg, "确认绑定", "否",
                new BindConfirmClickListener());
    }

    /**
     * Does nothing for a null or finishing activity; the confirm button dismisses this prompt and
     * opens the login dialog.
     */
    public static void showToLoginDialog(String msg, final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The result is not kept here, but showSimpleWhiteDialog has already stored it in the
        // dialog field.
        showSimpleWhiteDialog(activity, "", msg, "立即登录", new LoginPromptClickListener(activity));
    }

    public static void showToLoginAndBindDialog() {
        final Activity activity = MainActivity.getInstance();
        if (activity != null) {
            activity.isFinishing();
        }
    }

    /**
     * 显示下载音质选择对话框
     */
    public static Dialog showDownloadQualitySelectDialog(Context context) {

        // The local variable shadows the field, so the field is assigned explicitly after show.
        DownloadQualitySelectDialog dialog = new DownloadQualitySelectDialog(context);
        dialog.show();
        DialogUtils.dialog = dialog;
        return dialog;
    }

    /**
     * Builds the login dialog on MainActivity.getInstance() whatever context is passed.
     */
    public static Dialog showLoginDialog(Context context) {
        dialog = new MobieLoginDialog(MainActivity.getInstance());
        dialog.show();
        return dialog;
    }

    /**
     * Shows one line of version text, the current_version string followed by VERSION_CODE and the
     * release time in parentheses, in a plain Dialog sized from dimension resources.
     */
    public static Dialog showAboutKuwoDialog(Context context) {
        dialog = new Dialog(context);

        View v = View.inflate(context, R.layout.dlg_confirm_by_single, null);
        // A transparent window background lets only the inflated layout's own background show
        // around the content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int dialogWidth = getDimensionPixelSize(context, R.dimen.mine_head_dlg_width);
        int dialogHeight = getDimensionPixelSize(context, R.dimen.kw_110dip);

        dialog.setContentView(v, new LayoutParams(dialogWidth, dialogHeight));
        TextView versionName = (TextView) v.findViewById(R.id.dialog_content);
        versionName.setText(
                context.getResources().getString(R.string.current_version) + " " + DeviceUtils.VERSION_CODE + "(" +
                        DeviceUtils.getReleaseTime() + ")");
        dialog.show();
        return dialog;
    }

    /**
     * Builds a fixed-size popup listing the current track's qualities under anchor and returns it;
     * it is shown either at once or only after a quality refetch succeeds, so isShowing() may be
     * false on return.
     */
    public static PopupWindow showListenQualitySelectDialogV2(Context context, final View anchor) {
        //选择窗dialog
        int width = context.getResources().getDimensionPixelSize(R.dimen.kw_265dp);
        int height = context.getResources().getDimensionPixelSize(R.dimen.quality_dialog_height);
        LayoutParams lp = new LayoutParams(width, height);
        View contentView = View.inflate(context, R.layout.layout_quality_choose_dialog_v2, null);
        contentView.setLayoutParams(lp);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));// 布局
        final Music music = ModMgr.getPlayControl().getCurrentMusic();
        final List<QualityCheckItem> qualityItems = QualityUtils.initQualityData(music);
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        // A background drawable is set along with the focus and touch flags so outside taps can
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.quality_dialog_bg));//设置popup窗口背景
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Offset that centres the popup under the anchor: an anchor of 300 px and a popup of 500
        // px give (300 - 500) / 2 = -100, shifting it 100 px left.
        int xoff = (anchor.getWidth() - width) / 2;

        final QualityChoiceAdapterV2 adapter = new QualityChoiceAdapterV2(context);

        // The click listener gets the same list object that QualityCheckListener later refills in
        // place.
        adapter.setOnItemClickListener(new QualityItemClickListener(qualityItems, popupWindow, context));

        // Refetch when the track looks under-described: a local track with a single quality item,
        // an online track with none, or a maximum-bitrate resource of 0. Otherwise the list is
        // shown now.
        if (music != null && ((!music.isFromOnlineSource() && qualityItems.size() == 1)
                || (music.isFromOnlineSource() && qualityItems.size() == 0)
                || music.getMaxBitrateResource().bitrate == 0)) {
            //如果只有流畅品质,重新获取下音质，再判断
            MusicQualityUtils utils = new MusicQualityUtils();
            // On success QualityCheckListener fills and shows the popup; on failure only a toast
            // appears and the returned popup is never shown.
            utils.fetchMusicQuality(music, new QualityCheckListener(qualityItems, music, adapter, recyclerView,
                    popupWindow, anchor, xoff));
        } else {
            adapter.setList(qualityItems);
            recyclerView.setAdapter(adapter);
            popupWindow.showAsDropDown(anchor, xoff, 0);
        }


        return popupWindow;
    }

    /**
     * ListeningQualitySelectDialog.show builds and shows the dialog; it is stored so
     * dismissDialog() can close it.
     */
    public static void showListenQualitySelectDialog(Context context) {
        dialog = ListeningQualitySelectDialog.show(context);
    }

    /**
     * singleData must be a DownloadChargeData at run time, otherwise the cast throws
     * ClassCastException before the dialog is shown.
     */
    public static Dialog showDownloadDialog(Context context, Music music, MusicChargeData singleData) {
        DownloadDialog dialog = new DownloadDialog(context);
        //初始化
        dialog.init(music, (DownloadChargeData) singleData);
        dialog.show();
        DialogUtils.dialog = dialog;
        return dialog;
    }

    public static Dialog showSelectListDialog(Context context, List csi, SelectListDialog
            .OnSelectConfirmListener listener) {
        dialog = new SelectListDialog(context, "确定", csi, listener);
        dialog.show();
        return dialog;
    }

    /**
     * 显示添加操作对话框
     */
    public static Dialog showAddToMusicListDialog(Context context, String confirm, AddListDialog.OnAddListener listener) {
        dialog = new AddListDialog(context, confirm, listener);
        dialog.show();
        return dialog;
    }

    /**
     * 选择歌单
     */
    public static Dialog showFavoriteListSelectDialog(final Context context, String title, Music music,
            FavoriteListSelectDialog.OnAddListener listener) {

        dialog = new FavoriteListSelectDialog(context, title, music, listener);
        dialog.show();
        return dialog;
    }

    /**
     * 显示腾讯泛文传播连接弹窗
     */
    public static Dialog showTencentAdPropagationDialog(String url) {
        // Returns null without creating a dialog for a null or empty URL.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Unlike most methods here this dialog is not stored in the dialog field, so
        // dismissDialog() does not reach it; tapping outside cancels it.
        TencentAdPropagationDialog dialog2 = new TencentAdPropagationDialog(MainActivity.getInstance(), R.style
                .WhiteDialogTheme);
        dialog2.loadUrl(url);
        dialog2.setCanceledOnTouchOutside(true);
        dialog2.show();
        return dialog2;
    }

    //显示黑胶专辑介绍的弹窗
    public static Dialog showVinylAlbumDesDialog(Context context, boolean isLoadImg, String url, String title, String
            summary, OnClickListener onClickListener) {

        // The field is assigned before the close button is wired because VinylDismissClick
        // dismisses through DialogUtils.dialog.
        dialog = new VinylDialog(context, R.style.WhiteDialogTheme);
        View v = View.inflate(context, R.layout.dlg_vinyl_des_layout, null);


        // Portrait uses the DIMEN_662DP by DIMEN_1195DP pair, landscape the DIMEN_1170DP by
        // DIMEN_545DP pair.
        int dialogWidth = DeviceUtils.isVertical() ? getDimensionPixelSize(context, R.dimen
                .DIMEN_662DP) : getDimensionPixelSize(context, R.dimen.DIMEN_1170DP);
        int dialogHeight = DeviceUtils.isVertical() ? getDimensionPixelSize(context, R.dimen
                .DIMEN_1195DP) : getDimensionPixelSize(context, R.dimen.DIMEN_545DP);
        dialog.setContentView(v, new LayoutParams(dialogWidth, dialogHeight));

        VinylDismissClick click = new VinylDismissClick();
        LinearLayout albumLay = (LinearLayout) v.findViewById(R.id.vinyl_album_lay);
        TextView albumName = (TextView) v.findViewById(R.id.vinyl_album_name);
        TextView albumDes = (TextView) v.findViewById(R.id.vinyl_album_des);
        ImageView coloseBtn = (ImageView) v.findViewById(R.id.btn_colose);
        ImageView singerImg = (ImageView) v.findViewById(R.id.vinyl_singer_img);

        albumName.setText(title);
        // Six leading spaces act as a first-line indent for the summary.
        albumDes.setText("      " + summary);
        coloseBtn.setOnClickListener(click);
        // With isLoadImg the album block is shown and Glide loads the singer image with a
        // placeholder while loading, a fallback image on error and corners rounded by the kw_8dp
        // radius; without it the block is removed from layout.
        if (isLoadImg) {
            albumLay.setVisibility(View.VISIBLE);
            Glide.with(context).load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.vinyl_album_des_def).error(R.drawable.music_loacl_bg)
                            .transform(new GlideRoundTransform(context, albumDes.getResources()
                                    .getDimensionPixelOffset(R.dimen.kw_8dp)))).into(singerImg);
        } else {
            albumLay.setVisibility(View.GONE);
        }
        dialog.show();
        return dialog;
    }


    /**
     * Landscape-only form of the album dialog: it always uses the DIMEN_1170DP by DIMEN_545DP size
     * and always loads the image.
     */
    public static Dialog showVinylDesHorDialog(Context context, String url, String title, String
            summary, OnClickListener onClickListener) {

        dialog = new VinylHorDialog(context, R.style.WhiteDialogTheme);
        View v = View.inflate(context, R.layout.dlg_vinyl_des_hor_layout, null);
        int dialogWidth = getDimensionPixelSize(context, R.dimen.DIMEN_1170DP);
        int dialogHeight = getDimensionPixelSize(context, R.dimen.DIMEN_545DP);
        dialog.setContentView(v, new LayoutParams(dialogWidth, dialogHeight));

        VinylHorDismissClick click = new VinylHorDismissClick();
        LinearLayout albumLay = (LinearLayout) v.findViewById(R.id.vinyl_album_lay);
        TextView albumName = (TextView) v.findViewById(R.id.vinyl_album_name);
        TextView albumDes = (TextView) v.findViewById(R.id.vinyl_album_des);
        ImageView coloseBtn = (ImageView) v.findViewById(R.id.btn_colose);
        ImageView singerImg = (ImageView) v.findViewById(R.id.vinyl_singer_img);

        albumName.setText(title);
        albumDes.setText("      " + summary);
        coloseBtn.setOnClickListener(click);
        albumLay.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.vinyl_album_des_def).error(R.drawable.music_loacl_bg)
                .transform(new GlideRoundTransform(context, albumDes.getResources()
                .getDimensionPixelOffset(R.dimen.kw_8dp)))).into(singerImg);
        dialog.show();
        return dialog;
    }

}
