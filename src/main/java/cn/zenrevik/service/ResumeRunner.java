/*
 * Queued command that, when the message manager calls it, resumes playback through the shared
 * PlayManager singleton.
 */
package cn.zenrevik.service;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.service.kwplayer.PlayManager;

/** Resumes on the play thread. */
final class ResumeRunner extends MessageManager.Runner {

    ResumeRunner(PlayProxy proxy) {
    }

    @Override
    public void call() {
        PlayManager.getInstance().resume();
    }
}
