package cn.zenrevik.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;

import server.MusicServer;

/** A waiting offline/crash log goes to the crash address, which the host setting turns to the stand-in. */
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

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionLeavesCrashLogThatTheNextStartSends() throws Exception {
        // The folder is fixed when the class first loads: in this JVM, at an earlier test's start.
        Field folder = KwExceptionHandler.class.getDeclaredField("crashLogPath");
        folder.setAccessible(true);
        File log = new File((String) folder.get(null), KwExceptionHandler.CRASH_LOG_FILENAME);
        log.getParentFile().mkdirs();
        // The handler App's start installed ends the process: here it may not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("crash on a thread");
            });
            crashing.start();
            crashing.join();
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(log.exists());
        MusicServer.start(0);
        KwExceptionHandler.initAndSendLogs(); // as the splash's init at the next start
        assertFalse(log.exists());
        for (long end = System.currentTimeMillis() + 10000; MusicServer.logs().isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertTrue(MusicServer.logs().stream()
                .anyMatch(l -> l.startsWith("TYPE:CRASH|CODE:900|") && l.contains("crash on a thread")));
    }
}
