/*
 * Runs DownloadMgrImpl against the MusicServer and the bound service: a queued song is fetched,
 * saved in the download folder as name-artist.mp3 and added to the download.finish and local.all
 * lists. Tasks leave getTasks once they finish, so the tests wait for that list to empty. The
 * second test checks that only the head of the queue prepares while later tasks wait, and how
 * pause, delete and start move tasks between states.
 */
package cn.zenrevik.mod.download;

import static cn.zenrevik.mod.list.ListTestSupport.music;
import static cn.zenrevik.service.PlayingFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayingFixture;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import server.MusicServer;

/**
 * The song download manager against the service stand-in: a finished song lands in the song
 * folder and the lists, the queue and its states.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadMgrImplTest {
    private DownloadMgrImpl mgr;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh manager on a freshly started server; tearDown releases the
        // manager before stopping the server.
        MusicServer.start(0);
        PlayingFixture.bindService();
        mgr = new DownloadMgrImpl();
        mgr.init();
    }

    @After
    public void tearDown() {
        mgr.release();
        MusicServer.stop();
    }

    @Test
    public void downloadedSongLandsInTheSongFolderAndJoinsTheLocalLists() {
        Music m = music(1002, "沿海公路", "林野", "");
        // addTask returns 0 when the song is queued.
        assertEquals(0, mgr.addTask(m, DownloadProxy.Quality.Q_PERFECT, true));
        waitFor(() -> mgr.getTasks().isEmpty());

        File file = new File(DirUtils.getDirectory(DirUtils.KWDIR_DOWNLOAD), "沿海公路-林野.mp3");
        // The file name joins the song's name and artist with a hyphen; the size check rules out
        // an empty file.
        assertTrue(file.getPath(), file.length() > 1000);
        waitFor(() -> ModMgr.getListMgr().getList("download.finish").indexOfSameMusic(m) >= 0);
        waitFor(() -> ModMgr.getListMgr().getList("local.all").indexOfSameMusic(m) >= 0);
        assertEquals(file.getPath(), ModMgr.getListMgr().getList("download.finish").get(0).filePath);
        // A song already downloaded is refused with -2, even when asked for at another quality.
        assertEquals(-2, mgr.addTask(m, DownloadProxy.Quality.Q_HIGH, true));
    }

    @Test
    public void queueRunsOneAtATimeAndTasksPauseResumeAndDelete() {
        assertEquals(0, mgr.addTask(music(1014, "Coffee at Dawn", "Mira", ""), DownloadProxy.Quality.Q_HIGH, true));
        assertEquals(0, mgr.addTask(music(1016, "夏日海岸线", "海风", ""), DownloadProxy.Quality.Q_HIGH, true));
        // The same song again, while still queued, is refused with -1 whatever the quality.
        assertEquals(-1, mgr.addTask(music(1014, "Coffee at Dawn", "Mira", ""), DownloadProxy.Quality.Q_PERFECT, true));
        DownloadTask first = mgr.getTasks().get(0), second = mgr.getTasks().get(1);
        assertEquals(DownloadState.Preparing, first.state);
        assertEquals(DownloadState.Waiting, second.state);

        mgr.pauseTask(first);
        assertEquals(DownloadState.Paused, first.state);
        // Pausing the running task lets the waiting one start preparing.
        assertEquals(DownloadState.Preparing, second.state);
        assertTrue(mgr.deleteTask(second));
        assertEquals(Collections.singletonList(first), mgr.getTasks());

        mgr.startTask(first);
        waitFor(() -> mgr.getTasks().isEmpty());
        assertEquals(DownloadState.Finished, first.state);
        // The proxy records the song as downloaded at the quality the task was queued with.
        assertTrue(MainService.getDownloadProxy().hasDownloaded(first.music, DownloadProxy.Quality.Q_HIGH));
        assertTrue(new File(first.music.filePath).exists());
    }
}
