package cn.zenrevik.base.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An ordered list of songs with a name, a shown name and a kind. This base keeps everything in
 * memory; MusicListInner adds the database rows.
 */
public class MusicList implements Iterable<Music>, Serializable, Cloneable {

    /** The song store; removeRange is opened up for subclasses that compact in place. */
    public static class Storage extends ArrayList<Music> {
        public Storage() {
        }

        public Storage(Collection<? extends Music> c) {
            super(c);
        }

        @Override
        public void removeRange(int fromIndex, int toIndex) {
            super.removeRange(fromIndex, toIndex);
        }
    }

    private static final AtomicLong ids = new AtomicLong();

    protected Storage storage = new Storage();
    protected String name;
    protected String showName;
    /** The ListType's ordinal. */
    protected int listType;
    protected String listPath;
    protected String picture;
    protected String nickname;
    private int radioId;
    private boolean selected;
    private long id = ids.incrementAndGet();

    public MusicList() {
        this(ListType.LIST_DEFAULT);
    }

    public MusicList(ListType type) {
        this(type, type.getName());
    }

    public MusicList(ListType type, String name) {
        this.listType = type.ordinal();
        this.name = name;
    }

    /** Same for a list and its copies. */
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name shown to the user; the list's name while none is set. */
    public String getShowName() {
        return TextUtils.isEmpty(showName) ? name : showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public ListType getType() {
        return ListType.values()[listType];
    }

    public void setType(ListType type) {
        setListType(type.ordinal());
    }

    public ListType getListType() {
        return getType();
    }

    public void setListType(int type) {
        this.listType = type;
    }

    /** The folder a path or disk list stands for (its listPath). */
    public String getPath() {
        return getListPath();
    }

    public void setPath(String path) {
        setListPath(path);
    }

    public String getListPath() {
        return listPath;
    }

    public void setListPath(String listPath) {
        this.listPath = listPath;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /** The radio a LIST_RADIO list plays, 0 for other lists. */
    public int getRadioId() {
        return radioId;
    }

    public void setRadioId(int radioId) {
        this.radioId = radioId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int size() {
        return storage.size();
    }

    public boolean isEmptyList() {
        return storage.isEmpty();
    }

    public Music get(int index) {
        return storage.get(index);
    }

    public boolean add(Music music) {
        return music != null && storage.add(music);
    }

    /** Removes the first equal song (see Music.isSameMusic). */
    public boolean remove(Music music) {
        return storage.remove(music);
    }

    @Override
    public Iterator<Music> iterator() {
        return storage.iterator();
    }

    /** A new list holding the songs. */
    public List<Music> toList() {
        return new ArrayList<Music>(storage);
    }

    /** Position of this very object, searching from start; -1 when absent. */
    public int getMusicAt(Music music, int start) {
        for (int i = Math.max(start, 0); i < storage.size(); i++) {
            if (storage.get(i) == music) return i;
        }
        return -1;
    }

    /** Position of this very object; -1 when absent. */
    public int indexOfMusic(Music music) {
        return getMusicAt(music, 0);
    }

    /** Position of this very object, scanning the whole store; -1 when absent. */
    public int findMusic(Music music) {
        for (int i = 0; i < storage.size(); i++) {
            if (storage.get(i) == music) return i;
        }
        return -1;
    }

    /** Position of the first entry that is the same song (same id, or same file for local songs). */
    public int indexOfSameMusic(Music music) {
        for (int i = 0; music != null && i < storage.size(); i++) {
            if (music.isSameMusic(storage.get(i))) return i;
        }
        return -1;
    }

    /** Like indexOfSameMusic, then falls back to the first entry with the same name and artist. */
    public int indexOfSimilar(Music music) {
        int index = indexOfSameMusic(music);
        for (int i = 0; index == -1 && music != null && i < storage.size(); i++) {
            Music m = storage.get(i);
            if (m != null && same(m.name, music.name) && same(m.artist, music.artist)) index = i;
        }
        return index;
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    public boolean containsMusic(Music music) {
        return storage.contains(music);
    }

    /** Lists that save themselves queue the change; an in-memory list has nothing to do. */
    public void notifyMusicModified(Music music) {
    }

    /** A copy of the same class with its own song store (the songs themselves are shared). */
    public MusicList copy() {
        try {
            MusicList list = (MusicList) super.clone();
            list.storage = new Storage(storage);
            return list;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
