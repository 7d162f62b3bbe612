package cn.zenrevik.mod.list;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.IModuleBase;

import java.util.Comparator;
import java.util.List;

/**
 * The stored music lists: the built-in ones (now playing "list.temporary", favourites "我喜欢听",
 * recently played "最近播放", "download.finish", "local.all", "PC默认列表") and the lists the user
 * creates. Every change is saved to the database and announced on OBSERVER_LIST.
 */
public interface IListMgr extends IModuleBase {

    /** Songs a user-editable list (favourites, user lists, now playing) may hold. */
    int MAX_MUSIC_NUM = 1000;
    /** Songs kept in the recently played list; the oldest drop out. */
    int MAX_RECENT_NUM = 100;
    /** insertMusic results. */
    int INSERT_FAIL = -1;
    int INSERT_LIST_FULL = -2;

    enum NameErrorType {
        OK, EMPTY, ILLEGAL_CHAR, TOO_LONG, EXISTS_NAME
    }

    boolean isReady();

    MusicList getList(String name);

    default MusicList getListByName(String name) {
        return getList(name);
    }

    default MusicList getMusicList(String name) {
        return getList(name);
    }

    /** The first list of this type. */
    MusicList getListByType(ListType type);

    List<MusicList> getLists(ListType type);

    /** The lists that belong to the user's account (ListType.USER_LIST_TYPES). */
    List<MusicList> getMusicLists();

    /** The lists songs can be added to besides now playing and favourites: user and PC lists. */
    List<MusicList> getAllLists();

    /** @return the song's index in the list, INSERT_FAIL or INSERT_LIST_FULL */
    int insertMusic(String name, Music music);

    int insertMusic(String name, Music music, int index);

    /** @return how many songs were added, INSERT_FAIL or INSERT_LIST_FULL */
    int insertMusic(String name, List<Music> musics);

    int insertMusic(String name, List<Music> musics, int index);

    /** @return how many songs were removed (1 or 0), -1 when there is no such list */
    int deleteMusic(String name, Music music);

    int deleteMusic(String name, List<Music> musics);

    /** Removes count songs from start; false when the range is not inside the list. */
    boolean deleteMusic(String name, int start, int count);

    boolean clearList(String name);

    boolean sortList(String name, Comparator comparator);

    boolean setShowName(String name, String showName);

    NameErrorType checkListName(String name);

    /** Creates a user list; OK or why the name was refused. */
    NameErrorType insertList(String name);

    boolean deleteList(String name);

    NameErrorType renameList(String oldName, String newName);

    /** Memory held for the exit path (MainActivity clears them with null). */
    void setDownloadedList(List<Music> musics);

    void setAlbumList(List<Music> musics);

    void setHandsetList(List<Music> musics);
}
