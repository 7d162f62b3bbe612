package cn.zenrevik.base.util;

import android.content.DialogInterface;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.list.ListHelp;
import cn.zenrevik.service.MainService;

import java.util.List;

/**
 * Confirm handler for deleteMusics. musics is the caller's selection, not the whole list.
 */
final class MusicListUtils$4 implements DialogInterface.OnClickListener {
    final MusicList musicList;
    final List musics;
    final MusicListUtils.OnOperationCompeleteListener compeleteListener;

    MusicListUtils$4(MusicList musicList, List musics, MusicListUtils.OnOperationCompeleteListener compeleteListener) {
        this.musicList = musicList;
        this.musics = musics;
        this.compeleteListener = compeleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        String listName = musicList.getName();
        ListType listType = musicList.getType();
        dialog.dismiss();
        if (whichButton == -1) {
            // When ListHelp.a is true, the selected songs also go to MainService.e().a. The other
            // branch only calls the manager by list name.
            if (ListHelp.isLocalList(listType)) {
                ModMgr.getLocalMgr().deleteMusic(musicList, musics, true);
                MainService.getDownloadProxy().removeMusic(musics);
            } else {
                ModMgr.getListMgr().deleteMusic(listName, musics);
            }

            if (compeleteListener != null) {
                compeleteListener.onOperationCompelete();
            }
        } else if (compeleteListener != null) {
            compeleteListener.onOperationCancel();
        }

    }
}
