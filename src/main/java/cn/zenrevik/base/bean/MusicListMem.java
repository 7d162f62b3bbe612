package cn.zenrevik.base.bean;

import java.util.Collections;
import java.util.List;

/** A list built in memory (the local artist, folder and disk groupings); never saved. */
public class MusicListMem extends MusicList {

    public MusicListMem(ListType type) {
        super(type);
    }

    /** Orders the songs by name (Chinese collation). */
    public void sortMusics() {
        Collections.sort(storage, Music.nameComparator);
    }

    /** Removes every song equal to one in the given list; true when any was removed. */
    public boolean removeMusics(List musics) {
        return musics != null && storage.removeAll(musics);
    }
}
