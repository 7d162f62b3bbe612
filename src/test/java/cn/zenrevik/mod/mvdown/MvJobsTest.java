package cn.zenrevik.mod.mvdown;

import static cn.zenrevik.service.PlayingFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import cn.zenrevik.base.bean.MV;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.playcontrol.MVAntistealing;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.PlayingFixture;
import cn.zenrevik.service.downloader.DownloadMgr;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.MusicServer;

/**
 * MVs: their addresses in high and low quality from the service stand-in, and their downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class MvJobsTest {
    @Before
    public void setUp() throws Exception {
        MusicServer.start(0);
        PlayingFixture.bindService();
    }

    @After
    public void tearDown() {
        MusicServer.stop();
    }

    private static Music mv(long rid, String name) {
        Music m = new Music();
        m.musicId = rid;
        m.name = name;
        m.artist = "artist";
        m.hasMv = true;
        // Lists both qualities, MP4L (low) and MP4 (high), as the MV's available formats.
        m.mvQuality = "MP4L;MP4";
        return m;
    }

    /**
     * requestUrl answers through a callback, possibly off the test thread, hence the thread-safe
     * list and the wait. String.valueOf turns a null address into "null".
     */
    private static String url(MVAntistealing.Quality quality, long rid) {
        List<String> got = new CopyOnWriteArrayList<>();
        MVAntistealing.getInstance().requestUrl(u -> got.add(String.valueOf(u)), quality, rid);
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void mvAddressInHighAndLowQuality() {
        assertTrue(url(MVAntistealing.Quality.HIGH, 1003).endsWith("/mv/1003_MP4.mp4"));
        assertTrue(url(MVAntistealing.Quality.LOW, 1003).endsWith("/mv/1003_MP4L.mp4"));
        // a song without an MV
        assertEquals("null", url(MVAntistealing.Quality.HIGH, 1004));
    }

    @Test
    public void downloadedMvIsPlayedFromItsFileAndDeletedWithIt() {
        MVDownloadMgrImpl mgr = new MVDownloadMgrImpl();
        mgr.init();
        Music m = mv(1007, "清晨薄雾");
        // Removes a file left by an earlier run, so addTask accepts the task (0) instead of
        // finding the MV already downloaded.
        new File(DownloadMgr.getMvFile(m, DownloadProxy.Quality.Q_MV_HIGH)).delete();
        assertEquals(0, mgr.addTask(m, "MP4", 1, null));
        // Codes as the test expects them: 0 for a new task, -3 for the same MV and quality again,
        // and, further down, -1 for MP4L once MP4 is finished.
        assertEquals(-3, mgr.addTask(m, "MP4", 1, null));
        // The download has ended once no task is left in the downloading list.
        waitFor(() -> mgr.getDownloadingTasks().isEmpty());

        Uri uri = mgr.getDownloadedUri(m, "MP4");
        assertNotNull(uri);
        assertTrue(new File(uri.getPath()).length() > 0);
        assertTrue(mgr.isDownloaded(m, "MP4"));
        assertFalse(mgr.isDownloaded(m, "MP4L"));
        assertEquals(DownloadState.Finished, mgr.getAllTasks().get(0).state);
        assertEquals(-1, mgr.addTask(m, "MP4L", 1, null));

        MV done = (MV) mgr.getFinishedMusics().get(0);
        // With this call the file goes too, and the finished list becomes empty.
        mgr.deleteMvs(Collections.singletonList(done), "MP4", null, true);
        assertFalse(new File(uri.getPath()).exists());
        assertEquals(0, mgr.getFinishedMusics().size());
        mgr.release();
    }
}
