/*
 * Tests ListMgrImpl on the database behind ListTestSupport, watching its notifications through an
 * IListObserver that records each one as a short string in events. setUp resets the lists,
 * registers the observer and idles the main looper; tearDown unregisters it from the
 * MessageManager singleton. The cases cover loading and reloading after a restart, batch insert
 * and delete, the recently played list's order and cap, list name rules, a list's size limit,
 * duplicate songs, range deletion and sorting. songs and names build and read lists by song name,
 * so a list's order can be compared as one string.
 */
package cn.zenrevik.mod.list;

import static cn.zenrevik.mod.list.ListTestSupport.music;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IListObserver;
import cn.zenrevik.mod.list.IListMgr.NameErrorType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list manager on the real database. */
@RunWith(RobolectricTestRunner.class)
public class ListMgrImplTest {
    private ListMgrImpl mgr;
    /**
     * Filled by the observer in the order notifications arrive; tests check it by content or by
     * index.
     */
    private final List<String> events = new ArrayList<>();
    private final IListObserver observer = new IListObserver() {
        public void IListObserver_startLoad() {
            events.add("startLoad");
        }

        public void IListObserver_loadComplete() {
            events.add("loadComplete");
        }

        public void IListObserver_initComplete() {
            events.add("initComplete");
        }

        public void IListObserver_insertList(String name) {
            events.add("insertList " + name);
        }

        public void IListObserver_insertOverflow(String name) {
            events.add("overflow " + name);
        }

        public void IListObserver_deleteList(String name) {
            events.add("deleteList " + name);
        }

        public void IListObserver_changeName(String oldName, String newName) {
            events.add("changeName " + oldName + " " + newName);
        }

        public void IListObserver_updateMusic(String name, List removed, List inserted) {
            // Only the sizes of the removed and inserted lists are kept, as in "update 跑步 -2 +0".
            events.add("update " + name + " -" + removed.size() + " +" + inserted.size());
        }
    };

    @Before
    public void setUp() throws Exception {
        ListTestSupport.reset();
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LIST, observer);
        mgr = (ListMgrImpl) ModMgr.getListMgr();
        // Delivers list notifications still queued on the main looper, so events holds the load
        // events the first test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LIST, observer);
    }

    private static List<Music> songs(String... names) {
        List<Music> songs = new ArrayList<>();
        for (String name : names) {
            // The id is the name's hash cut to 16 bits, 0 to 65535: "A" hashes to 65 and gets id
            // 65, so single-letter names get distinct ids.
            songs.add(music(name.hashCode() & 0xffff, name, "歌手", ""));
        }
        return songs;
    }

    private static String names(MusicList list) {
        StringBuilder sb = new StringBuilder();
        for (Music m : list) {
            // Concatenates the names in list order, so a list holding B then A reads "BA".
            sb.append(m.name);
        }
        return sb.toString();
    }

    @Test
    public void listsSurviveARestart() throws Exception {
        assertTrue(mgr.isReady());
        int loaded = events.indexOf("loadComplete");
        // Loading must be reported as started, then complete, then the manager as initialised, in
        // that order.
        assertTrue(events.indexOf("startLoad") >= 0 && events.indexOf("startLoad") < loaded
                && loaded < events.indexOf("initComplete"));
        assertEquals(NameErrorType.OK, mgr.insertList("路上听"));
        assertEquals(NameErrorType.OK, mgr.renameList("路上听", "开车听"));
        // Waits for pending writes so the second manager reads the renamed list from the database.
        ListTestSupport.waitForSaves();

        // A second manager on the same database plays the part of the app's next start.
        ListMgrImpl restarted = new ListMgrImpl();
        restarted.init();
        MusicList list = restarted.getList("开车听");
        assertNotNull(list);
        assertEquals(ListType.LIST_USER_CREATE, list.getType());
        assertNull(restarted.getList("路上听"));
        // the built-in lists are read back, not created twice
        assertEquals(1, restarted.getLists(ListType.LIST_MY_FAVORITE).size());
        assertEquals(1, restarted.getLists(ListType.LIST_LOCAL_ALL).size());
    }

    @Test
    public void songsAreAddedToAListAndDeletedInABatch() {
        mgr.insertList("跑步");
        List<Music> songs = songs("A", "B", "C");
        // insertMusic with a list returns how many songs were added.
        assertEquals(3, mgr.insertMusic("跑步", songs));
        assertEquals(2, mgr.deleteMusic("跑步", songs.subList(0, 2)));
        assertEquals("C", names(mgr.getList("跑步")));
        // One notification covers the whole batch of two removals.
        assertTrue(events.contains("update 跑步 -2 +0"));
        // A list name that does not exist gives INSERT_FAIL rather than a count.
        assertEquals(IListMgr.INSERT_FAIL, mgr.insertMusic("没有这个列表", songs));
    }

    @Test
    public void recentlyPlayedPutsTheLastSongFirstAndKeepsTheNewest() {
        List<Music> songs = songs("A", "B");
        // Position 0 puts each song at the front: after A and B the list reads B, A.
        mgr.insertMusic("最近播放", songs.get(0), 0);
        mgr.insertMusic("最近播放", songs.get(1), 0);
        // playing A again moves it to the front instead of adding it twice
        assertEquals(0, mgr.insertMusic("最近播放", music(songs.get(0).musicId, "A", "歌手", ""), 0));
        assertEquals("AB", names(mgr.getList("最近播放")));

        // Adding MAX_RECENT_NUM new songs at the front pushes the older ones off the end, B among
        // them.
        for (int i = 0; i < IListMgr.MAX_RECENT_NUM; i++) {
            mgr.insertMusic("最近播放", music(100000 + i, "N" + i, "歌手", ""), 0);
        }
        MusicList recent = mgr.getList("最近播放");
        assertEquals(IListMgr.MAX_RECENT_NUM, recent.size());
        // The song inserted last is first.
        assertEquals("N" + (IListMgr.MAX_RECENT_NUM - 1), recent.get(0).name);
        assertEquals(-1, recent.indexOfSameMusic(songs.get(1)));
    }

    @Test
    public void aNewListNeedsAFreeLegalShortName() {
        mgr.insertList("我的");
        // A name of spaces only is EMPTY.
        assertEquals(NameErrorType.EMPTY, mgr.insertList("  "));
        assertEquals(NameErrorType.ILLEGAL_CHAR, mgr.insertList("a/b"));
        assertEquals(NameErrorType.ILLEGAL_CHAR, mgr.insertList("what?"));
        // Twenty-one characters is too long; the same name cut to twenty is accepted below.
        assertEquals(NameErrorType.TOO_LONG, mgr.insertList("一二三四五六七八九十一二三四五六七八九十一"));
        assertEquals(NameErrorType.EXISTS_NAME, mgr.insertList("我的"));
        // Built-in list names count too: "我喜欢听" is the favourites list.
        assertEquals(NameErrorType.EXISTS_NAME, mgr.insertList("我喜欢听"));
        assertEquals(NameErrorType.OK, mgr.insertList("一二三四五六七八九十一二三四五六七八九十"));
        // Renaming checks the same rule against existing names.
        assertEquals(NameErrorType.EXISTS_NAME, mgr.renameList("我的", "我喜欢听"));
        assertTrue(events.contains("insertList 我的"));
    }

    @Test
    public void aFullListTakesWhatFitsThenRefuses() {
        mgr.insertList("满");
        List<Music> many = new ArrayList<>();
        for (int i = 0; i < IListMgr.MAX_MUSIC_NUM - 1; i++) {
            many.add(music(1 + i, "S" + i, "歌手", ""));
        }
        // Leaves room for exactly one more song.
        assertEquals(IListMgr.MAX_MUSIC_NUM - 1, mgr.insertMusic("满", many));
        // room for one of two
        assertEquals(1, mgr.insertMusic("满", Arrays.asList(music(5001, "X", "歌手", ""), music(5002, "Y", "歌手", ""))));
        // A partial insert reports overflow for the list.
        assertTrue(events.contains("overflow 满"));
        // Once full, a single insert returns INSERT_LIST_FULL.
        assertEquals(IListMgr.INSERT_LIST_FULL, mgr.insertMusic("满", music(99999, "Z", "歌手", ""), 0));
        assertEquals(IListMgr.MAX_MUSIC_NUM, mgr.getList("满").size());
    }

    @Test
    public void aSongIsNotAddedTwice() {
        Music song = music(42, "A", "歌手", "");
        assertEquals(0, mgr.insertMusic("我喜欢听", song, 0));
        mgr.insertMusic("我喜欢听", music(43, "B", "歌手", ""), 0);
        // the same song as another object: nothing added, its place returned
        assertEquals(1, mgr.insertMusic("我喜欢听", music(42, "A", "歌手", ""), 0));
        // The duplicate was neither added nor moved: the list stays B then A, with A at the
        // returned index 1.
        assertEquals("BA", names(mgr.getList("我喜欢听")));
        // local songs are the same song when their file is
        mgr.insertMusic("local.all", music(0, "L", "歌手", "/sdcard/a.mp3"));
        // A song with id 0 is matched by file path, so a different name with the same file adds
        // nothing and the batch count is 0.
        assertEquals(0, mgr.insertMusic("local.all", Arrays.asList(music(0, "L2", "歌手", "/sdcard/a.mp3"))));
        assertEquals(1, mgr.getList("local.all").size());
    }

    @Test
    public void aRangeIsDeletedOnlyInsideTheList() {
        mgr.insertMusic("list.temporary", songs("A", "B", "C", "D", "E"));
        // The arguments are start and count: deleting two from index 1 removes B and C.
        assertTrue(mgr.deleteMusic("list.temporary", 1, 2));
        assertEquals("ADE", names(mgr.getList("list.temporary")));
        // With three songs left, index 2 plus a count of 2 runs past the end, so nothing is
        // deleted.
        assertFalse(mgr.deleteMusic("list.temporary", 2, 2));
        assertFalse(mgr.deleteMusic("list.temporary", -1, 1));
        // A count of 0 is refused too.
        assertFalse(mgr.deleteMusic("list.temporary", 0, 0));
        assertTrue(mgr.deleteMusic("list.temporary", 0, 3));
        assertEquals(0, mgr.getList("list.temporary").size());
        // Clearing an already empty list still returns true.
        assertTrue(mgr.clearList("list.temporary"));
    }

    @Test
    public void sortOrdersTheListAndTellsTheObservers() {
        mgr.insertMusic("local.all", songs("c", "a", "b"));
        // Drops the insert's notification so only the sort's is left.
        events.clear();
        assertTrue(mgr.sortList("local.all", Music.nameComparator));
        assertEquals("abc", names(mgr.getList("local.all")));
        // Sorting is reported as one update with nothing removed or inserted.
        assertEquals(Arrays.asList("update local.all -0 +0"), events);
    }
}
