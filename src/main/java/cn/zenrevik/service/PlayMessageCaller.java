package cn.zenrevik.service;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.service.kwplayer.PlayManager;

/**
 * Runs on the new play thread: the player starts there and posts its work to that thread.
 */
final class PlayMessageCaller extends MessageManager.Runner {
    @Override
    public void call() {
        PlayManager.getInstance().init(MainService.playHandler);
    }
}
