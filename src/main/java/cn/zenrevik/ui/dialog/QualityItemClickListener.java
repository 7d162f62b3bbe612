/*
 * Handles a tap on one row of the listening-quality popup. Rows above the threshold are gated
 * first by login, when the config flag key_open_login_quality is on, then by VIP status; any other
 * row becomes the selected quality, is saved to config and restarts the current list at the
 * current track. The popup is dismissed after every tap, whichever branch ran.
 */
package cn.zenrevik.ui.dialog;

import android.content.Context;
import android.widget.PopupWindow;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.vipnew.MusicChargeConstant;
import cn.zenrevik.mod.vipnew.MusicChargeDialogUtils;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.mine.vipnew.QualityCheckItem;

import java.util.List;

final class QualityItemClickListener implements BaseKuwoAdapter.OnItemClickListener {

    private final List qualityItems;
    private final PopupWindow popupWindow;
    private final Context context;

    QualityItemClickListener(List qualityItems, PopupWindow popupWindow, Context context) {
        this.qualityItems = qualityItems;
        this.popupWindow = popupWindow;
        this.context = context;
    }

    public void onItemClick(BaseKuwoAdapter adapter, int position) {
        QualityCheckItem newChecked = (QualityCheckItem) this.qualityItems.get(position);
        int condition = newChecked.ordinal;
        // The item's ordinal must exceed HIGHQUALITY.ordinal() + 1 to be gated; for example, if
        // HIGHQUALITY were ordinal 2, ordinals up to 3 pass freely and 4 or more are gated.
        if (condition > MusicQuality.HIGHQUALITY.ordinal() + 1 &&
                ModMgr.getUserInfoMgr().getLoginStatus() == UserInfo.LOGIN_STATE_LOGOUT &&
                ConfMgr.getBooleanValue("appconfig", "key_open_login_quality", false)) {
            this.popupWindow.dismiss();
            DialogUtils.showLoginDialog(this.context);
            ToastUtil.showDefault("登录后就可以试听了~");
        } else if (condition > MusicQuality.HIGHQUALITY.ordinal() + 1 && !MusicChargeUtils.isVip()) {
            MusicChargeDialogUtils
                    .showChargeEntranceDialog(null, null, null, new MusicChargeData("",
                            MusicChargeConstant.MusicChargeEntrance.SINGLE_LISTEN, null, null), null);
        } else {
            QualityCheckItem checkedItem = (QualityCheckItem) adapter.getItem(position);
            // Tapping the already-checked row changes nothing but still refreshes the list and
            // closes the popup.
            if (checkedItem != null && !checkedItem.isChecked) {
                /*clear the previous selection*/
                for (int i = 0; i < this.qualityItems.size(); i++) {
                    if (this.qualityItems.get(i) != null) {
                        ((QualityCheckItem) this.qualityItems.get(i)).isChecked = false;
                    }
                }

                checkedItem.isChecked = true;
                // Persists the chosen ordinal under music_quality_when_play.
                ConfMgr.setIntValue("", "music_quality_when_play", checkedItem.ordinal, true);

                MusicList musicList = ModMgr.getPlayControl().getCurrentMusicList();
                Music music = ModMgr.getPlayControl().getCurrentMusic();
                if (music != null) {
                    music.selected = true;
                }

                if (musicList != null) {
                    // Restarts playback of the current list at the index of the current track;
                    // with no current list nothing is replayed.
                    ModMgr.getPlayControl().play(musicList, musicList.indexOfSameMusic(music));
                }
            }

            adapter.notifyDataSetChanged();
        }

        this.popupWindow.dismiss();
    }
}
