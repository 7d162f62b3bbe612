/*
 * Captures a song, a started flag and a start position when built, then hands all three unchanged
 * to the PlayManager singleton when the message manager calls it.
 */
package cn.zenrevik.service;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.kwplayer.PlayManager;

/** Plays a song from pos (ms) on the play thread. */
final class PlayMusicWithOptionsRunner extends MessageManager.Runner {
    private final Music music;
    private final boolean started;
    private final int pos;

    PlayMusicWithOptionsRunner(PlayProxy proxy, Music music, boolean started, int pos) {
        this.music = music;
        this.started = started;
        this.pos = pos;
    }

    @Override
    public void call() {
        PlayManager.getInstance().play(music, started, pos);
    }
}
