package cn.zenrevik.service;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.kwplayer.PlayManager;

/** Plays a song as it is, past the play checks (the ad songs), on the play thread. */
final class PlayMusicRunner extends MessageManager.Runner {
    private final Music music;
    private final int pos;

    PlayMusicRunner(PlayProxy proxy, Music music, int pos) {
        this.music = music;
        this.pos = pos;
    }

    @Override
    public void call() {
        PlayManager.getInstance().playTencentAudioAd(music, pos);
    }
}
