package cn.zenrevik.base.util;

import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import server.MusicServer;

/** Issue 15, job 10: a waiting offline/crash log goes to the crash address, which the host setting turns to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @After
    public void tearDown() {
        MusicServer.stop();
    }

    @Test
    public void waitingLogIsUploadedAndThenDeleted() throws Exception {
        MusicServer.start(0);
        File log = new File(DirUtils.getDirectory(DirUtils.OFFLINE_LOG), "2026-01-01_00-00-00_ofl.txt");
        log.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("CRASH:java.lang.IllegalStateException".getBytes("UTF-8"));
        }
        KwExceptionHandler.checkSendOfflineLog(true);
        // Deleted only once the server answered "ok".
        for (long end = System.currentTimeMillis() + 10000; log.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertFalse(log.exists());
    }
}
