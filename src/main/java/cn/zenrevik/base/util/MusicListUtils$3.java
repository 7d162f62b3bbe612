package cn.zenrevik.base.util;

import android.content.DialogInterface;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.list.ListHelp;

import java.util.List;

/**
 * Confirm handler for clearList. It acts on the whole song list of musicList.
 */
final class MusicListUtils$3 implements DialogInterface.OnClickListener {
    final MusicList musicList;
    final MusicListUtils.OnOperationCompeleteListener compeleteListener;

    MusicListUtils$3(MusicList musicList, MusicListUtils.OnOperationCompeleteListener compeleteListener) {
        this.musicList = musicList;
        this.compeleteListener = compeleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Name, type and songs are read before the dialog is dismissed and before the list is
        // changed.
        String listName = musicList.getName();
        ListType listType = musicList.getType();
        List musics = musicList.toList();
        dialog.dismiss();
        if (which == -1) {
            if (ListHelp.isLocalList(listType)) {
                ModMgr.getLocalMgr().deleteMusic(musicList, musics, true);
            } else {
                ModMgr.getListMgr().deleteMusic(listName, musics);
            }

            // Only the confirmed path resets key_pre_play_list_from to "-1". Cancelling leaves it
            // as it is and only reports cancel.
            ConfMgr.setStringValue("appconfig", "key_pre_play_list_from", "-1", true);
            if (compeleteListener != null) {
                compeleteListener.onOperationCompelete();
            }
        } else if (compeleteListener != null) {
            compeleteListener.onOperationCancel();
        }
    }
}
