package cn.zenrevik.mod.localmgr;

import cn.zenrevik.base.bean.MusicList;

import java.util.Comparator;

/**
 * Orders grouping lists: the app's own "本地音乐" disk first, the rest by show name.
 */
final class LocalMgrImpl$1 implements Comparator<MusicList> {

    @Override
    public int compare(MusicList l1, MusicList l2) {
        boolean local1 = "本地音乐".equals(l1.getShowName());
        boolean local2 = "本地音乐".equals(l2.getShowName());
        if (local1 != local2) {
            return local1 ? -1 : 1;
        }
        String s1 = l1.getShowName() == null ? "" : l1.getShowName();
        String s2 = l2.getShowName() == null ? "" : l2.getShowName();
        return LocalMgrImpl.collator.compare(s1, s2);
    }
}
