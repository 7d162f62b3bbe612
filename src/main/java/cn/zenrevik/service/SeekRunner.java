package cn.zenrevik.service;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.service.kwplayer.PlayManager;

/** Seeks to pos (ms) on the play thread. */
final class SeekRunner extends MessageManager.Runner {
    private final int pos;

    SeekRunner(PlayProxy proxy, int pos) {
        this.pos = pos;
    }

    @Override
    public void call() {
        PlayManager.getInstance().seek(pos);
    }
}
