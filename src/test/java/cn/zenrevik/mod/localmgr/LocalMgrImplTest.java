/*
 * Tests the local music manager through ModMgr.getLocalMgr(), on a database that
 * ListTestSupport.reset() empties before each test. An observer records each finished scan as the
 * string "status total count", and the scan tests pump the main looper until one arrives. The
 * tests cover scanning and rescanning, grouping songs by artist, folder and disk, a second storage
 * volume, and deleting a song together with its file.
 */
package cn.zenrevik.mod.localmgr;

import static cn.zenrevik.mod.list.ListTestSupport.music;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ILocalMgrObserver;
import cn.zenrevik.mod.list.ListTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** The local songs: scan, browse by artist, folder and disk, delete. */
@RunWith(RobolectricTestRunner.class)
public class LocalMgrImplTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ILocalMgr local;
    /**
     * Filled only by the observer's finish callback; the scan tests read it both as the completion
     * signal and as the result.
     */
    private final List<String> finished = new ArrayList<>();
    private final ILocalMgrObserver observer = new ILocalMgrObserver() {
        public void ILocalMgrObserver_OnListChanged(Collection list) {
        }

        public void ILocalMgrObserver_OnFinished(int status, int total, int count, Collection list) {
            // Joining the three numbers lets one assertion compare the whole result, for example
            // "0 2 2".
            finished.add(status + " " + total + " " + count);
        }

        public void ILocalMgrObserver_OnProgress(int id, int action, int progress, String name) {
        }
    };

    @Before
    public void setUp() throws Exception {
        ListTestSupport.reset();
        local = ModMgr.getLocalMgr();
        // The observer is registered before any scan starts so that no finish event is missed;
        // tearDown removes it so it does not keep receiving events after this test.
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LOCAL, observer);
    }

    @After
    public void tearDown() {
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LOCAL, observer);
    }

    @Test
    public void aScanAddsTheFoundSongsToTheLocalList() throws Exception {
        File root = tmp.getRoot();
        DirectoryScannerTest.song(new File(root, "music"), "a.mp3", "甲歌", "甲");
        DirectoryScannerTest.song(new File(root, "music/more"), "b.mp3", "乙歌", "乙");

        local.scanPaths(Arrays.asList(root.getPath()), false);
        long end = System.currentTimeMillis() + 10000;
        // Results reach the observer through the main looper, so it is advanced in 20 ms steps
        // until the first finish arrives or ten real seconds pass.
        while (finished.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Status 0, with a total and count of 2 for the two songs in music and music/more.
        assertEquals(Arrays.asList("0 2 2"), finished);
        assertFalse(local.isScanning());
        MusicList all = local.getAllMusicList();
        assertEquals(2, all.size());
        assertEquals("甲歌", all.get(0).name);

        // a second scan finds nothing new
        finished.clear();
        // Both files are already in the local list, so a second scan reports a total and count of
        // 0 and the list keeps two songs.
        local.scanPaths(Arrays.asList(root.getPath()), false);
        end = System.currentTimeMillis() + 10000;
        while (finished.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(Arrays.asList("0 0 0"), finished);
        assertEquals(2, local.getAllMusicList().size());
    }

    @Test
    public void localSongsAreGroupedByArtistFolderAndDisk() {
        // Three songs by two artists in two folders, all below /sdcard, give two artist lists, two
        // folder lists and one /sdcard disk list.
        local.addLocalMusic(music(0, "一", "甲", "/sdcard/x/1.mp3"));
        local.addLocalMusic(music(0, "二", "乙", "/sdcard/x/2.mp3"));
        local.addLocalMusic(music(0, "三", "甲", "/sdcard/y/3.mp3"));

        List<MusicList> artists = local.getMusicLists();
        assertEquals(2, artists.size());
        MusicList jia = local.getMusicList("甲", ListType.LIST_LOCAL_ARTIST);
        assertEquals(2, jia.size());
        assertEquals(1, local.getMusicList("乙", ListType.LIST_LOCAL_ARTIST).size());

        List<MusicList> folders = local.getAllLists();
        assertEquals(2, folders.size());
        MusicList x = local.getMusicList("/sdcard/x", ListType.LIST_LOCAL_PATH);
        // A folder list is keyed by its full path, and its show name is the last path segment.
        assertEquals("x", x.getShowName());
        assertEquals(2, x.size());

        List<MusicList> disks = local.getLocalMusicLists();
        // The disk lists start with the list of all local songs, so there are at least two, and
        // the /sdcard disk list holds all three songs.
        assertTrue(disks.size() >= 2);
        assertEquals("本地音乐", disks.get(0).getShowName());
        MusicList sdcard = local.getList("/sdcard", ListType.LIST_LOCAL_DISK);
        assertNotNull(sdcard);
        assertEquals(3, sdcard.size());
    }

    @Test
    public void aSecondVolumeIsADiskOfItsOwnWithItsFolders() throws Exception {
        File storage = tmp.newFolder("storage");
        // Moving the storage directory to a temporary folder makes USB1 below it look like a
        // separate volume that scanLocalRoots() finds.
        ShadowEnvironment.setStorageDirectory(storage.toPath());
        File usb = new File(storage, "USB1");
        DirectoryScannerTest.song(new File(usb, "老歌"), "c.mp3", "丙歌", "丙");

        local.scanLocalRoots();
        long end = System.currentTimeMillis() + 10000;
        while (finished.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The USB disk list is keyed by the absolute path of the volume and named after its
        // folder; its songs report isUsbMusic(), and its subfolder gets a folder list of its own.
        MusicList disk = local.getList(usb.getAbsolutePath(), ListType.LIST_LOCAL_DISK);
        assertNotNull(disk);
        assertEquals("USB1", disk.getShowName());
        assertTrue(disk.get(0).isUsbMusic());
        assertNotNull(local.getMusicList(new File(usb, "老歌").getAbsolutePath(), ListType.LIST_LOCAL_PATH));
    }

    @Test
    public void deletingALocalSongDeletesItsFile() throws Exception {
        File file = DirectoryScannerTest.song(tmp.getRoot(), "bye.mp3", "再见", "某");
        Music song = music(0, "再见", "某", file.getPath());
        local.addLocalMusic(song);
        local.addLocalMusic(music(0, "留下", "某", "/sdcard/keep.mp3"));
        assertEquals(2, local.getMusicList("某", ListType.LIST_LOCAL_ARTIST).size());

        // The song passed in is the stored entry found with indexOfSameMusic, not the object built
        // above, so the manager receives its own record.
        local.deleteMusic(local.getAllMusicList().get(local.getAllMusicList().indexOfSameMusic(song)));
        assertFalse(file.exists());
        assertEquals(1, local.getAllMusicList().size());
        assertEquals("留下", local.getAllMusicList().get(0).name);
        // Deleting also removes the song from its artist list, which falls from 2 to 1.
        assertEquals(1, local.getMusicList("某", ListType.LIST_LOCAL_ARTIST).size());
    }
}
