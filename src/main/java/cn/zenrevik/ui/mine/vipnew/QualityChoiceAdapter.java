/*
 * Shows the listening-quality choices and reacts to a tap on one. The adapter binds each
 * QualityCheckItem's name and a check icon; the icon's drawable follows day or night mode and its
 * selected state follows isChecked. OnQualityItemClick reads the tapped item from the adapter and
 * gates the upper qualities behind login and VIP. On an allowed new choice it moves the single
 * checked flag to that row and passes the item's ordinal to the play control.
 */
package cn.zenrevik.ui.mine.vipnew;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeEntrance;
import cn.zenrevik.mod.vipnew.MusicChargeDialogUtils;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.DownloadQualityViewHolder;
import cn.zenrevik.ui.adapter.GenericKuwoAdapter;

import java.util.List;
import com.prisanor.R;

public class QualityChoiceAdapter extends GenericKuwoAdapter {

    public QualityChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DownloadQualityViewHolder downloadQualityViewHolder = (DownloadQualityViewHolder) holder;
        QualityCheckItem item = (QualityCheckItem) getItem(position);
        downloadQualityViewHolder.tvName.setText(item.mName);
        // The drawable is set on every bind because a recycled row may have been bound under the
        // other mode.
        if (SceneMgr.isDayMode()) {
            downloadQualityViewHolder.ivSelectState.setImageResource(R.drawable.day_select_batch_operation_selector);
        } else {
            downloadQualityViewHolder.ivSelectState.setImageResource(R.drawable.select_batch_operation_selector);
        }
        downloadQualityViewHolder.ivSelectState.setSelected(item.isChecked ? true : false);
    }

    @Override
    public BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DownloadQualityViewHolder(View.inflate(context, R.layout.item_add_music_list_dialog, null));
    }

    /**
     * A tap on a row of the listening-quality dialog closes it. Perfect and lossless need a login
     * (when the config asks for one) and VIP; any other new choice is stored and the song played
     * again in it. The rows are the adapter's current ones.
     */
    public static class OnQualityItemClick implements BaseKuwoAdapter.OnItemClickListener {
        private final Dialog dialog;
        private final Context context;

        public OnQualityItemClick(List items, Dialog dialog, Context context) {
            this.dialog = dialog;
            this.context = context;
        }

        @Override
        public void onItemClick(BaseKuwoAdapter adapter, int position) {
            QualityCheckItem chosen = (QualityCheckItem) adapter.getItem(position);
            // The dialog closes before any check, so it is gone even when the item is null or the
            // choice is refused.
            dialog.dismiss();
            if (chosen == null) {
                return;
            }
            // An item counts as high only when its ordinal is at least two above HIGHQUALITY's.
            // For example, if HIGHQUALITY had ordinal 2, ordinal 3 would pass straight through and
            // ordinal 4 would be gated.
            boolean high = chosen.ordinal > MusicQuality.HIGHQUALITY.ordinal() + 1;
            // Login is checked before VIP, so a logged-out user sees the login prompt only when
            // the config flag is on; with the flag off, the same user goes on to the VIP check.
            if (high && !UserInfoHelper.isLoggedIn() && ConfMgr.getBooleanValue("appconfig", "key_open_login_quality", false)) {
                DialogUtils.showLoginDialog(context);
                ToastUtil.showDefault("登录后就可以试听了~");
            } else if (high && !MusicChargeUtils.isVip()) {
                MusicChargeDialogUtils.showChargeEntranceDialog(null, null, null,
                        new MusicChargeData("", MusicChargeEntrance.SINGLE_LISTEN, null, null), null);
            } else if (!chosen.isChecked) {
                // Every row's flag is rewritten so that only the tapped one stays checked; every
                // item must be a QualityCheckItem for these casts.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    ((QualityCheckItem) adapter.getItem(i)).isChecked = i == position;
                }
                ModMgr.getPlayControl().setQuality(chosen.ordinal);
            }
        }
    }
}
