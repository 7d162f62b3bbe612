/*
 * Queued command that, when the message manager calls it, pauses playback through the shared
 * PlayManager singleton.
 */
package cn.zenrevik.service;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.service.kwplayer.PlayManager;

/** Pauses on the play thread. */
final class PauseRunner extends MessageManager.Runner {

    PauseRunner(PlayProxy proxy) {
    }

    @Override
    public void call() {
        PlayManager.getInstance().pause();
    }
}
