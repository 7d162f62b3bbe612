package cn.zenrevik.service;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.service.kwplayer.PlayManager;

/** Stops the song on the play thread. */
final class StopRunner extends MessageManager.Runner {

    StopRunner(PlayProxy proxy) {
    }

    @Override
    public void call() {
        PlayManager.getInstance().stop();
    }
}
