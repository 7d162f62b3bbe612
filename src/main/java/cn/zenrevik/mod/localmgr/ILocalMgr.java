package cn.zenrevik.mod.localmgr;

import android.net.Uri;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.IModuleBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs found on the device ("local.all") and their groupings by artist, folder and disk.
 * The default methods are the names the screens use for the same work.
 */
public interface ILocalMgr extends IModuleBase {

    MusicList getListByKey(String key);

    /** Folder and disk lists by path, artist lists by show name. */
    MusicList findListByValue(String value, ListType type);

    void registerObservers();

    void unregisterObservers();

    /** Plays a file (isPath) or content Uri opened from another app. */
    void playLocalUri(Uri uri, boolean isPath);

    void addLocalMusic(Music music);

    void playListAt(MusicList list, int index);

    void scanPaths(List paths, boolean excludeLocalConfig);

    /** deleteFile true deletes the songs' files, false only takes them out of the lists. */
    boolean deleteMusic(MusicList list, List musics, boolean deleteFile);

    void stopScan();

    boolean isScanning();

    /** Scans every readable storage root. */
    void scanLocalRoots();

    MusicList getAllMusicList();

    List getArtistLists();

    List getPathLists();

    List getDiskLists();

    default void startScan() {
        scanLocalRoots();
    }

    default void playUri(Uri uri, boolean isPath) {
        playLocalUri(uri, isPath);
    }

    default List getMusicLists() {
        return getArtistLists();
    }

    default List getLocalMusicLists() {
        return getDiskLists();
    }

    default List<MusicList> getAllLists() {
        return getPathLists();
    }

    default MusicList getList(String path, ListType type) {
        return findListByValue(path, type);
    }

    default MusicList getMusicList(String value, ListType type) {
        return findListByValue(value, type);
    }

    /** The grouping an artist row shows; artist pictures have no local source. */
    default MusicList requestInfo(String value, ListType type) {
        return findListByValue(value, type);
    }

    /** Deletes the song's file and takes it out of the local lists. */
    default void deleteMusic(Music music) {
        List<Music> one = new ArrayList<Music>();
        one.add(music);
        deleteMusic(getAllMusicList(), one, true);
    }
}
