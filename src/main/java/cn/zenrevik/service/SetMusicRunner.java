package cn.zenrevik.service;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.kwplayer.PlayManager;

/** Sets the song to fetch ahead (the next one) on the play thread. */
final class SetMusicRunner extends MessageManager.Runner {
    private final Music music;

    SetMusicRunner(PlayProxy proxy, Music music) {
        this.music = music;
    }

    @Override
    public void call() {
        PlayManager.getInstance().prefetch(music);
    }
}
