/*
 * Holds the player's song lists in memory, loads them once from the kwhd_list and kwhd_music
 * tables, and writes a list back after it changes. Every public lookup and edit is synchronized on
 * this instance and works on the shared lists field. Song edits go through changed(), which marks
 * cloud lists for sync, saves the list and sends an update event. Lists are matched by name first
 * and by shown name second. A deleted list the cloud still knows stays in memory under
 * DELETE_SUFFIX, and the getters skip it.
 */
package cn.zenrevik.mod.list;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.db.DataBaseManager;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IListObserver;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps every stored list in memory as a MusicListInner, loads them from kwhd_list/kwhd_music at
 * init and saves each list after a change (MusicListInner.saveAsync). Lists are kept for the
 * device, not per account (uid 0). Events go to OBSERVER_LIST: the load events are queued on the
 * main thread, so observers registered during start-up still get them.
 */
public class ListMgrImpl implements IListMgr {

    private static final String TAG = "ListMgrImpl";
    /** A deleted list that is still on the cloud keeps its row under this suffix until synced. */
    static final String DELETE_SUFFIX = "_fordelete";
    /**
     * Characters checkListName refuses in a list name, one per char.
     */
    private static final String ILLEGAL_CHARS = "\\/:*?\"<>|";

    /** The built-in lists, named by ListType.getName() and shown as getTypeName(). */
    private static final ListType[] BUILT_IN = {ListType.LIST_DEFAULT, ListType.LIST_MY_FAVORITE,
            ListType.LIST_RECENTLY_PLAY, ListType.LIST_DOWNLOAD_FINISHED, ListType.LIST_LOCAL_ALL};

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ListMgrImpl instance;

    /**
     * Load order of the stored rows (by id), then the built-in lists created at load; guarded by
     * this object's monitor, so callers iterate a copy from snapshot().
     */
    private final List<MusicListInner> lists = new ArrayList<MusicListInner>();
    /**
     * Set by init only after load() returns, so isReady() turns true once the lists and their
     * songs are in memory.
     */
    private volatile boolean ready;
    /**
     * Runs the delayed retries of save() on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Plain references set by the setters below; the lists are held as given.
     */
    private List<Music> downloadedList, albumList, handsetList;

    /**
     * Package-private so other code takes the shared instance from getInstance().
     */
    ListMgrImpl() {
    }

    /**
     * Synchronized so two threads calling first at once still share one instance.
     */
    public static synchronized ListMgrImpl getInstance() {
        if (instance == null) {
            instance = new ListMgrImpl();
        }
        return instance;
    }

    /**
     * The events go out in order: startLoad before the tables are read, then loadComplete and
     * initComplete once ready is true.
     */
    @Override
    public void init() {
        notifyLater(new MessageManager.Caller<IListObserver>() {
            @Override
            public void call() {
                ob.IListObserver_startLoad();
            }
        });
        load();
        ready = true;
        notifyLater(new MessageManager.Caller<IListObserver>() {
            @Override
            public void call() {
                ob.IListObserver_loadComplete();
            }
        });
        notifyLater(new MessageManager.Caller<IListObserver>() {
            @Override
            public void call() {
                ob.IListObserver_initComplete();
            }
        });
    }

    /**
     * Saves from a copy of the lists, so the loop does not hold the lock while save() runs.
     */
    @Override
    public void release() {
        for (MusicListInner list : snapshot()) {
            save(list);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * Runs under the lock so no lookup sees a half-filled list; clearing first lets a second call
     * start over instead of adding duplicates.
     */
    private synchronized void load() {
        lists.clear();
        SQLiteDatabase db = DataBaseManager.getInstance().getDatabase();
        if (db != null) {
            Cursor c = null;
            try {
                // Ordered by id, so when two rows clash in name the older row is kept.
                c = db.query("kwhd_list", null, null, null, null, null, "id");
                while (c.moveToNext()) {
                    MusicListInner list = readList(c);
                    // A row of unknown type is dropped, as is a row whose name matches the name or
                    // shown name of a list already read.
                    if (list != null && find(list.getName()) == null) {
                        lists.add(list);
                    }
                }
            } catch (Exception e) {
                // A failure in the middle keeps the lists read so far; their songs are still
                // loaded below.
                LogMgr.e(TAG, "load lists: " + e.getMessage());
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            // Songs are read only after every list row, once the cursor on kwhd_list is closed.
            for (MusicListInner list : lists) {
                readMusics(db, list);
            }
        }
        // A built-in list missing from storage, or every one when there is no database, is made
        // empty and saved now, so the getters always find it.
        for (ListType type : BUILT_IN) {
            if (find(type.getName()) == null) {
                MusicListInner list = new MusicListInner(type, type.getName());
                list.setShowName(type.getTypeName());
                lists.add(list);
                save(list);
            }
        }
    }

    /**
     * Turns one kwhd_list row into a list; null when its type column is not a ListType constant.
     */
    private static MusicListInner readList(Cursor c) {
        ListType type;
        try {
            // valueOf throws both for an unknown name and for a null column, and both end in null.
            type = ListType.valueOf(c.getString(c.getColumnIndex("type")));
        } catch (Exception e) {
            return null;
        }
        MusicListInner list = new MusicListInner(type, c.getString(c.getColumnIndex("name")));
        list.setShowName(c.getString(c.getColumnIndex("showname")));
        list.setStorageId(c.getLong(c.getColumnIndex("id")));
        list.setCloudId(c.getLong(c.getColumnIndex("cloudid")));
        list.setVersion(c.getInt(c.getColumnIndex("version")));
        list.setSyncFlag(c.getInt(c.getColumnIndex("syncflag")));
        list.setPicture(c.getString(c.getColumnIndex("picture")));
        list.setListPath(c.getString(c.getColumnIndex("listpath")));
        String source = c.getString(c.getColumnIndex("listsource"));
        // An empty listsource or createtime keeps what the new MusicListInner already holds.
        if (!TextUtils.isEmpty(source)) {
            list.listSource = source;
        }
        String time = c.getString(c.getColumnIndex("createtime"));
        if (!TextUtils.isEmpty(time)) {
            list.createTime = new KwDate(time);
        }
        // Marked clean because the row was just read and matches storage.
        list.setListDirty(false);
        return list;
    }

    /**
     * Song rows are read with Music.readFromCursor; a row it can't read is skipped.
     */
    private static void readMusics(SQLiteDatabase db, MusicListInner list) {
        Cursor c = null;
        try {
            // Songs belong to a list by its storage id and come back in insertion order (id).
            c = db.query("kwhd_music", null, "listid = ?",
                    new String[]{String.valueOf(list.getStorageId())}, null, null, "id");
            while (c.moveToNext()) {
                Music music = new Music();
                // The inner try confines a bad row to a log line, and the loop goes on; an error
                // from the query or cursor ends the read.
                try {
                    if (music.readFromCursor(c)) {
                        list.appendMusic(music);
                    }
                } catch (Exception e) {
                    LogMgr.e(TAG, "read music of " + list.getName() + ": " + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogMgr.e(TAG, "load musics: " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * A save that is refused because the previous one still runs is tried again shortly, so no
     * change stays unsaved.
     */
    void save(final MusicListInner list) {
        // Tries again every 300 ms until saveAsync accepts; each retry calls saveAsync anew, so it
        // saves the list as it is by then.
        if (!list.saveAsync(0L, "")) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    save(list);
                }
            }, 300);
        }
    }

    // ---------------------------------------------------------------- lookups

    private MusicListInner find(String name) {
        // A null name matches no list, not even one whose name or shown name is null.
        if (name == null) {
            return null;
        }
        for (MusicListInner list : lists) {
            if (name.equals(list.getName())) {
                return list;
            }
        }
        // Callers may name a list by what is shown for it, as the batch editor does ("正在播放");
        // a list waiting for its cloud delete no longer holds its shown name.
        for (MusicListInner list : lists) {
            // A match on name always wins over a match on shown name, even when the named list
            // waits for its cloud delete.
            if (name.equals(list.getShowName()) && !isDeleted(list)) {
                return list;
            }
        }
        return null;
    }

    /**
     * A list waits for its cloud delete when its name ends in DELETE_SUFFIX, for example
     * "Rock_fordelete".
     */
    private static boolean isDeleted(MusicListInner list) {
        return list.getName() != null && list.getName().endsWith(DELETE_SUFFIX);
    }

    /**
     * A new ArrayList copied under the lock; later adds and removes don't touch it, but the lists
     * in it are the live objects.
     */
    synchronized List<MusicListInner> snapshot() {
        return new ArrayList<MusicListInner>(lists);
    }

    /** Every stored list, the ones waiting for a cloud delete included. */
    public static Iterator<MusicListInner> iterateLists() {
        // The iterator walks a copy, so its remove() does not take a list out of the manager.
        return getInstance().snapshot().iterator();
    }

    @Override
    public synchronized MusicList getList(String name) {
        // May find a list by its shown name.
        MusicListInner list = find(name);
        return list == null || isDeleted(list) ? null : list;
    }

    @Override
    public synchronized MusicList getListByType(ListType type) {
        // With several lists of one type, the first in load order is returned.
        for (MusicListInner list : lists) {
            if (list.getType() == type && !isDeleted(list)) {
                return list;
            }
        }
        return null;
    }

    @Override
    public synchronized List<MusicList> getLists(ListType type) {
        List<MusicList> ret = new ArrayList<MusicList>();
        for (MusicListInner list : lists) {
            if (list.getType() == type && !isDeleted(list)) {
                ret.add(list);
            }
        }
        return ret;
    }

    @Override
    public synchronized List<MusicList> getMusicLists() {
        List<MusicList> ret = new ArrayList<MusicList>();
        for (MusicListInner list : lists) {
            // Which types count as user lists is decided by ListType.USER_LIST_TYPES.
            if (ListType.USER_LIST_TYPES.contains(list.getType()) && !isDeleted(list)) {
                ret.add(list);
            }
        }
        return ret;
    }

    @Override
    public synchronized List<MusicList> getAllLists() {
        List<MusicList> ret = new ArrayList<MusicList>();
        for (MusicListInner list : lists) {
            ListType type = list.getType();
            // Only lists the user made and the PC default lists; the built-in lists are left out.
            if ((type == ListType.LIST_USER_CREATE || type == ListType.LIST_PC_DEFAULT) && !isDeleted(list)) {
                ret.add(list);
            }
        }
        return ret;
    }

    // ---------------------------------------------------------------- songs

    private static int capacity(ListType type) {
        // 0 means no limit: insertMusic only caps a list when this is above 0.
        switch (type) {
            case LIST_RECENTLY_PLAY:
                return MAX_RECENT_NUM;
            case LIST_DEFAULT:
            case LIST_MY_FAVORITE:
            case LIST_USER_CREATE:
            case LIST_PC_DEFAULT:
                return MAX_MUSIC_NUM;
            default:
                return 0;
        }
    }

    /**
     * An index of -1 falls outside the list, so the song is appended.
     */
    @Override
    public int insertMusic(String name, Music music) {
        return insertMusic(name, music, -1);
    }

    /**
     * A song already in the list is not added twice; its index is returned. In the recently
     * played list it moves to the given index instead.
     */
    @Override
    public synchronized int insertMusic(String name, Music music, int index) {
        if (music == null) {
            return INSERT_FAIL;
        }
        // Goes through the list version so the rules on duplicates, capacity and events are the
        // same.
        List<Music> one = new ArrayList<Music>();
        one.add(music);
        int ret = insertMusic(name, one, index);
        if (ret < 0) {
            return ret;
        }
        // When the song was already there the batch call returns 0, and this still yields its
        // current index.
        return getList(name).indexOfSameMusic(music);
    }

    @Override
    public int insertMusic(String name, List<Music> musics) {
        return insertMusic(name, musics, -1);
    }

    /**
     * An index outside the list appends. Songs the list already holds are skipped (moved, in the
     * recently played list). A full list takes what fits and reports insertOverflow; when nothing
     * fits the result is INSERT_LIST_FULL. The recently played list instead drops its oldest songs.
     */
    @Override
    public synchronized int insertMusic(final String name, List<Music> musics, int index) {
        // Callers may pass a shown name; the lists of files have capacity 0 and take any number of
        // songs.
        MusicListInner list = find(name);
        if (list == null || isDeleted(list) || musics == null) {
            return INSERT_FAIL;
        }
        boolean recent = list.getType() == ListType.LIST_RECENTLY_PLAY;
        // Clamped once here; for example, with 5 songs, -1 or 9 both become 5, an append.
        if (index < 0 || index > list.size()) {
            index = list.size();
        }
        final List<Music> removed = new ArrayList<Music>();
        List<Music> toAdd = new ArrayList<Music>();
        for (Music music : musics) {
            // Skips null entries and entries toAdd already contains, as judged by Music's equals.
            if (music == null || toAdd.contains(music)) {
                continue;
            }
            int old = list.indexOfSameMusic(music);
            if (old >= 0) {
                if (!recent) {
                    continue;
                }
                // Recently played: the old entry is taken out and the song is inserted again at
                // the index, so it moves there.
                removed.add(list.removeMusicAt(old));
                // Taking out an entry before the target shifts the target one down: in [A,B,C], C
                // inserted at index 3 has old index 2, so it goes in at 2 and the list stays
                // [A,B,C]; at index 0 it gives [C,A,B].
                if (old < index) {
                    index--;
                }
            }
            // The list stores copies, so later changes to the caller's objects don't reach it.
            toAdd.add(music.copy());
        }
        // Nothing new: no save and no event, and 0 is returned.
        if (toAdd.isEmpty()) {
            return 0;
        }
        int cap = capacity(list.getType());
        boolean overflow = false;
        // Example: cap 100, 98 songs held and 5 to add gives room 2, so the first 2 go in and
        // insertOverflow follows the update event.
        if (!recent && cap > 0 && list.size() + toAdd.size() > cap) {
            int room = cap - list.size();
            overflow = true;
            // A list already at capacity is left as is: only the overflow event is sent.
            if (room <= 0) {
                notifyOverflow(name);
                return INSERT_LIST_FULL;
            }
            // Copied so the shortened list does not depend on the original.
            toAdd = new ArrayList<Music>(toAdd.subList(0, room));
        }
        list.insertMusic(index, toAdd);
        // Recently played drops its tail instead: with cap 100 and 100 songs, one new song at
        // index 0 pushes the song at index 100 out.
        if (recent && list.size() > cap) {
            removed.addAll(list.toList().subList(cap, list.size()));
            // The dropped songs were copied into removed first, so the update event still reports
            // them.
            list.removeMusicRange(cap, list.size() - cap);
        }
        // One save and one update event for the whole batch, moved and dropped songs included in
        // removed.
        changed(list, removed, toAdd);
        if (overflow) {
            notifyOverflow(name);
        }
        // For recently played the count also includes the songs that only moved.
        return toAdd.size();
    }

    @Override
    public int deleteMusic(String name, Music music) {
        // A null song removes nothing and returns 0, even when the list is missing.
        if (music == null) {
            return 0;
        }
        List<Music> one = new ArrayList<Music>();
        one.add(music);
        return deleteMusic(name, one);
    }

    @Override
    public synchronized int deleteMusic(String name, List<Music> musics) {
        MusicListInner list = find(name);
        // -1 tells a missing or deleted list apart from 0, nothing removed.
        if (list == null || isDeleted(list)) {
            return -1;
        }
        List<Music> removed = new ArrayList<Music>();
        if (musics != null) {
            for (Music music : musics) {
                // Each song is matched by indexOfSameMusic, and the list's own entry is what gets
                // removed, so the event carries the stored copies; a song named twice is counted
                // once.
                int i = music == null ? -1 : list.indexOfSameMusic(music);
                if (i >= 0 && !removed.contains(list.get(i))) {
                    removed.add(list.get(i));
                }
            }
        }
        if (removed.isEmpty()) {
            return 0;
        }
        list.removeMusic(removed);
        changed(list, removed, new ArrayList<Music>());
        return removed.size();
    }

    @Override
    public synchronized boolean deleteMusic(String name, int start, int count) {
        MusicListInner list = find(name);
        // Also false for a zero or negative count and for a range past the end: with 5 songs,
        // start 3 and count 3 fails.
        if (list == null || start < 0 || count <= 0 || start + count > list.size()) {
            return false;
        }
        // Copied before the removal so the event keeps the songs after they leave the list.
        List<Music> removed = new ArrayList<Music>(list.toList().subList(start, start + count));
        if (!list.removeMusicRange(start, count)) {
            return false;
        }
        changed(list, removed, new ArrayList<Music>());
        return true;
    }

    @Override
    public synchronized boolean clearList(String name) {
        MusicListInner list = find(name);
        if (list == null) {
            return false;
        }
        // An empty list counts as cleared without a save or event; otherwise every song goes in
        // one range delete.
        return list.size() == 0 || deleteMusic(name, 0, list.size());
    }

    @Override
    public synchronized boolean sortList(String name, Comparator comparator) {
        MusicListInner list = find(name);
        if (list == null || comparator == null) {
            return false;
        }
        list.sortMusic(comparator);
        // Both lists are empty: observers learn the order changed, and no song left or arrived.
        changed(list, new ArrayList<Music>(), new ArrayList<Music>());
        return true;
    }

    /** A changed list of the account is marked for the next cloud sync (UPDATE instead of CHECK). */
    private void changed(MusicListInner list, List<Music> removed, List<Music> inserted) {
        // Only types CloudMgrImpl.isCloudType accepts are flagged; the rest are only saved.
        if (CloudMgrImpl.isCloudType(list.getType())) {
            list.setSyncFlag(1);
        }
        save(list);
        notifyUpdate(list.getName(), removed, inserted);
    }

    // ---------------------------------------------------------------- lists

    @Override
    public synchronized boolean setShowName(String name, String showName) {
        MusicListInner list = find(name);
        if (list == null || showName == null) {
            return false;
        }
        list.setShowName(showName);
        // Only marks the list for saving; no sync flag is set and no observer event is sent.
        list.setListDirty(true);
        save(list);
        return true;
    }

    /**
     * A name is refused when empty, when it holds one of \/:*?"<>|, when it is longer than 20
     * Chinese characters (40 GBK bytes) or when a list of that name exists.
     */
    @Override
    public synchronized NameErrorType checkListName(String name) {
        // Whitespace counts as empty only for this check; a name that passes is used as given,
        // spaces kept.
        if (name == null || name.trim().length() == 0) {
            return NameErrorType.EMPTY;
        }
        for (int i = 0; i < name.length(); i++) {
            if (ILLEGAL_CHARS.indexOf(name.charAt(i)) >= 0) {
                return NameErrorType.ILLEGAL_CHAR;
            }
        }
        // GBK takes one byte for each ASCII char and two for each Chinese one, so 40 letters pass
        // and 41 are TOO_LONG.
        if (name.getBytes(Charset.forName("GBK")).length > 40) {
            return NameErrorType.TOO_LONG;
        }
        // find also compares shown names, so a name shown for another list is taken as well.
        if (find(name) != null) {
            return NameErrorType.EXISTS_NAME;
        }
        return NameErrorType.OK;
    }

    @Override
    public synchronized NameErrorType insertList(final String name) {
        NameErrorType err = checkListName(name);
        if (err != NameErrorType.OK) {
            return err;
        }
        // A new user list has the same name and shown name and starts with no songs.
        MusicListInner list = new MusicListInner(ListType.LIST_USER_CREATE, name);
        list.setShowName(name);
        lists.add(list);
        save(list);
        // On a pool thread the event is queued to the main thread; on the main thread it is sent
        // with send() instead.
        notifyNow(new MessageManager.Caller<IListObserver>() {
            @Override
            public void call() {
                ob.IListObserver_insertList(name);
            }
        });
        return NameErrorType.OK;
    }

    /** Adds a list the cloud sync brought; false when the name is taken. */
    synchronized MusicListInner addList(ListType type, String name) {
        // Returns null when the name is taken; the new list is neither saved nor announced here.
        if (find(name) != null) {
            return null;
        }
        MusicListInner list = new MusicListInner(type, name);
        list.setShowName(name);
        lists.add(list);
        return list;
    }

    /**
     * Only user and PC lists can be deleted. A list the cloud knows is kept, renamed with
     * DELETE_SUFFIX, until the next sync deletes it there.
     */
    @Override
    public synchronized boolean deleteList(final String name) {
        MusicListInner list = find(name);
        if (list == null || isDeleted(list)
                || (list.getType() != ListType.LIST_USER_CREATE && list.getType() != ListType.LIST_PC_DEFAULT)) {
            return false;
        }
        // A list that has a cloud id is only renamed, so the next sync can still find it to delete
        // it there.
        if (list.getCloudId() != 0) {
            list.setName(name + DELETE_SUFFIX);
            save(list);
        } else {
            removeList(list);
        }
        // Observers get the name the list had before DELETE_SUFFIX was added.
        notifyNow(new MessageManager.Caller<IListObserver>() {
            @Override
            public void call() {
                ob.IListObserver_deleteList(name);
            }
        });
        return true;
    }

    /** Drops the list and its rows. */
    synchronized void removeList(MusicListInner list) {
        // The list leaves memory at once; its rows are deleted later on a pool thread.
        lists.remove(list);
        final long id = list.getStorageId();
        // A storage id of 0 means nothing to delete, so no job is started.
        if (id == 0) {
            return;
        }
        KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = DataBaseManager.getInstance().getDatabase();
                if (db == null) {
                    return;
                }
                String[] args = {String.valueOf(id)};
                // Held around both deletes, so other code using this lock doesn't run between
                // them.
                DataBaseManager.getInstance().lock("ListMgrImpl.removeList");
                try {
                    // The song rows go first, then the list row.
                    db.delete("kwhd_music", "listid = ?", args);
                    db.delete("kwhd_list", "id = ?", args);
                } catch (Exception e) {
                    LogMgr.e(TAG, "removeList: " + e.getMessage());
                } finally {
                    DataBaseManager.getInstance().unlock();
                }
            }
        });
    }

    @Override
    public synchronized NameErrorType renameList(final String oldName, final String newName) {
        MusicListInner list = find(oldName);
        if (list == null || isDeleted(list)) {
            // A missing or deleted list comes back as EMPTY, the same code as an empty new name.
            return NameErrorType.EMPTY;
        }
        // Renaming a list to its own name fails with EXISTS_NAME, since find finds the list
        // itself.
        NameErrorType err = checkListName(newName);
        if (err != NameErrorType.OK) {
            return err;
        }
        // Both names change, so find matches the list under the new name either way.
        list.setName(newName);
        list.setShowName(newName);
        // Flagged for sync whatever the list type, unlike changed(), which checks isCloudType.
        list.setSyncFlag(1);
        save(list);
        notifyNow(new MessageManager.Caller<IListObserver>() {
            @Override
            public void call() {
                ob.IListObserver_changeName(oldName, newName);
            }
        });
        return NameErrorType.OK;
    }

    @Override
    public void setDownloadedList(List<Music> musics) {
        // Kept as a reference and read nowhere in this class.
        downloadedList = musics;
    }

    @Override
    public void setAlbumList(List<Music> musics) {
        albumList = musics;
    }

    @Override
    public void setHandsetList(List<Music> musics) {
        handsetList = musics;
    }

    /**
     * Used in the cloud commands: the separators of a command line (; = , and line breaks) and %
     * are written as %XX.
     */
    public static String escapeName(String name) {
        // Null becomes "", so the command line still holds an empty field.
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            // Each such char becomes % and two hex digits: "a;b" gives "a%3Bb" and "50%" gives
            // "50%25"; all other chars stay as they are.
            if ("%;=,\r\n".indexOf(ch) >= 0) {
                sb.append('%').append(String.format("%02X", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- events

    /**
     * The songs that left the list come second, the new ones third: PlayControlImpl looks for the
     * song it plays among the removed ones.
     */
    private void notifyUpdate(final String name, final List<Music> removed, final List<Music> inserted) {
        // Sent on the thread rule of notifyNow, so a change made on a pool thread reaches
        // observers later than the list itself changed.
        notifyNow(new MessageManager.Caller<IListObserver>() {
            @Override
            public void call() {
                ob.IListObserver_updateMusic(name, removed, inserted);
            }
        });
    }

    private void notifyOverflow(final String name) {
        notifyNow(new MessageManager.Caller<IListObserver>() {
            @Override
            public void call() {
                ob.IListObserver_insertOverflow(name);
            }
        });
    }

    /** On the main thread observers run at once; from other threads the event is queued there. */
    private static void notifyNow(MessageManager.Caller<IListObserver> caller) {
        // The test is which Looper the current thread runs; threads without a Looper take the
        // queued path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            MessageManager.getInstance().send(MessageID.OBSERVER_LIST, caller);
        } else {
            notifyLater(caller);
        }
    }

    private static void notifyLater(MessageManager.Caller<IListObserver> caller) {
        // Used as-is by init, so the load events go through sendNow from whatever thread runs
        // init.
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_LIST, caller);
    }
}
