package cn.zenrevik.service;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.service.kwplayer.PlayManager;

/** Drops the song fetched ahead for the next one, on the play thread. */
final class PlayNextRunner extends MessageManager.Runner {

    PlayNextRunner(PlayProxy proxy) {
    }

    @Override
    public void call() {
        PlayManager.getInstance().canclePrefetch();
    }
}
