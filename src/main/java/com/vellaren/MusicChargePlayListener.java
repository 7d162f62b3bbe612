/*
 * Plays a list captured at construction once a music charge succeeds, using the online-play helper
 * when the replace flag is set and the plain play helper otherwise; the cancel, fail and start
 * callbacks do nothing.
 */
package com.vellaren;

import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.mod.vipnew.MusicChargeTask;
import cn.zenrevik.mod.vipnew.MusicChargeTaskListener;

import java.util.List;

public final class MusicChargePlayListener implements MusicChargeTaskListener {
    final boolean replacePlayList;
    final List musics;
    /**
     * Position in musics to start from, passed unchanged to either helper.
     */
    final int finalIndex;

    public MusicChargePlayListener(boolean replace, List playList, int index) {
        replacePlayList = replace;
        musics = playList;
        finalIndex = index;
    }

    @Override
    public void onMusicChargeCancel() {}

    @Override
    public void onMusicChargeFail(MusicChargeData data) {}

    @Override
    public void onMusicChargeStart(MusicChargeData data, MusicChargeTask task) {}

    @Override
    public void onMusicChargeSuccess(MusicChargeData data, List list) {
        // The list delivered with the success callback is not used; the songs captured at
        // construction are played.
        if (replacePlayList) {
            PlayMusicHelper.playOnlineMusic(musics, 0L, finalIndex, true);
        } else {
            PlayMusicHelper.play(musics, finalIndex, true);
        }
    }
}
