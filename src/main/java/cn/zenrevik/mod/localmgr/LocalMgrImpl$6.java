package cn.zenrevik.mod.localmgr;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.KwFileUtils;

import java.util.List;

/**
 * On a pool thread: marks each song by whether its file is still there (a song on a removed USB
 * disk shows as missing, and comes back when the disk does).
 */
final class LocalMgrImpl$6 implements Runnable {
    final LocalMgrImpl impl;
    final List musics;

    LocalMgrImpl$6(LocalMgrImpl impl, List musics) {
        this.impl = impl;
        this.musics = musics;
    }

    @Override
    public void run() {
        for (Object o : musics) {
            Music music = (Music) o;
            music.setLocalExists(KwFileUtils.isExist(music.filePath) || KwFileUtils.isLocalUri(music.filePath));
        }
    }
}
