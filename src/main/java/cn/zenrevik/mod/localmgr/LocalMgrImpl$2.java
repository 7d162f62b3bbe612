/*
 * Comparator that orders songs using the collator shared by LocalMgrImpl.
 */
package cn.zenrevik.mod.localmgr;

import cn.zenrevik.base.bean.Music;

import java.util.Comparator;

/**
 * Songs by name, then by artist.
 */
final class LocalMgrImpl$2 implements Comparator<Music> {

    @Override
    public int compare(Music m1, Music m2) {
        int ret = LocalMgrImpl.collator.compare(m1.name, m2.name);
        // Artist is compared only when the collator ranks the two names equal.
        return ret != 0 ? ret : LocalMgrImpl.collator.compare(m1.artist, m2.artist);
    }
}
