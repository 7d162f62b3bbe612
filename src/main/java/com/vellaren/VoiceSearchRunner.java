/*
 * Runner that starts an online voice search for a song, singer and album when a network is
 * available. Offline, it plays the local list if that list has songs and tells the voice
 * controller which case applied: code 1 when local songs play, code 6 when there is nothing to
 * play.
 */
package com.vellaren;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.vendor.AutoVoiceController;

import com.prisanor.KwCarPlay;

public final class VoiceSearchRunner extends Runner {
    final String songName;
    final String singer;
    final String album;
    final boolean isBackground;

    public VoiceSearchRunner(String name, String artist, String albumName, boolean background) {
        super();
        songName = name;
        singer = artist;
        album = albumName;
        isBackground = background;
    }

    @Override
    public void call() {
        if (!NetworkStateUtil.isAvaliable()) {
            // The local list is looked up by the name of LIST_LOCAL_ALL; a null or empty list
            // counts as nothing to play.
            MusicList list = ModMgr.getListMgr().getList(ListType.LIST_LOCAL_ALL.getName());
            if (list != null && list.size() > 0) {
                ToastUtil.show("没有网络，先听听本地歌曲吧!");
                // Plays the local list from its first song: PlayMusicHelper.play refuses without a network.
                PlayMusicHelper.playMusiclist(list, 0);
                AutoVoiceController.respondSearchResult(1, "搜索没有网络，播放本地歌曲");
            } else {
                AutoVoiceController.respondSearchResult(6, "搜索没有网络");
            }
            return;
        }
        // The background flag is passed through, and it later decides whether artist and album
        // results open a page.
        KwCarPlay.searchOnlineMusicByYuYin(songName, singer, album, isBackground);
    }
}
