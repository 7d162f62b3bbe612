/*
 * Drives AdserviceLogMgr against a local MusicServer. A tracking report made while offline must be
 * kept as a file in the store folder, then resent exactly once after a connectivity broadcast
 * reports the network back. A stored file more than a week old must be deleted instead of resent.
 * Reports are handled on the manager's own handler thread, so every check polls with await. The
 * helpers read the private store path by reflection and count stored files by their text. tearDown
 * puts back the network captured at construction and stops the server.
 */
package com.app.ad;

import static cn.zenrevik.service.PlayingFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.service.PlayingFixture;

import com.prisanor.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import server.MusicServer;

/** Ad tracking that fails is stored, resent when the network returns, and dropped once a week old. */
@RunWith(RobolectricTestRunner.class)
public class AdserviceLogMgrTest {
    private final ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Read when the test instance is built, before any step switches the network off, so the
     * reconnect step and tearDown can restore the original active network.
     */
    private final NetworkInfo online = cm.getActiveNetworkInfo();

    @After
    public void tearDown() {
        PlayingFixture.setNetwork(online);
        MusicServer.stop();
    }

    @Test
    public void trackingSentOfflineIsStoredThenResentWhenTheNetworkReturns() throws Exception {
        String base = MusicServer.start(0);
        // listFiles returns null for a missing folder, and stored() would then fail, so the folder
        // is made before anything polls it.
        new File(store()).mkdirs();
        AdserviceLogMgr.init();
        // The later steps post to this handler directly, so they wait until it is set.
        await(() -> AdserviceLogMgr.serviceLogThread.handler != null);
        PlayingFixture.setNetwork(null);

        // With no network the call still returns true; the report is kept as a file rather than
        // sent, as the next two checks confirm.
        assertTrue(AdserviceLogMgr.cgiReport(base + "/track/7002/media", "action=midpoint"));
        await(() -> stored("action=midpoint") == 1);
        assertFalse(MusicServer.adCalls().contains("/track/7002/media?action=midpoint"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Restoring the shadow's network alone is not what the test relies on: the resend is
        // awaited only after NetworkStateUtil receives the CONNECTIVITY_ACTION broadcast.
        new NetworkStateUtil().onReceive(App.getInstance(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> stored("action=midpoint") == 0);
        assertEquals(1, MusicServer.adCalls().stream().filter("/track/7002/media?action=midpoint"::equals).count());

        // two checks queued before the first batch runs send a stored report once
        File kept = new File(store(), System.currentTimeMillis() + "_2");
        // A hand-written stored report: the file name starts with the creation time in
        // milliseconds, and the body holds the URL, a newline, then the query.
        Files.write(kept.toPath(), (base + "/track/7002/media\naction=complete").getBytes());
        Handler thread = AdserviceLogMgr.serviceLogThread.handler;
        thread.post(() -> {
            thread.sendEmptyMessage(3); // FLAG_CHECK
            thread.sendEmptyMessage(3);
        });
        await(() -> !kept.exists());
        boolean[] drained = new boolean[1];
        // This runnable is queued behind both check messages, so once it has run, every send those
        // checks made is already counted below.
        thread.post(() -> drained[0] = true);
        await(() -> drained[0]);
        assertEquals(1, MusicServer.adCalls().stream().filter("/track/7002/media?action=complete"::equals).count());

        // a stored report a week old is not resent but deleted
        File old = new File(store(), (System.currentTimeMillis() - 8 * 86400000L) + "_1");
        Files.write(old.toPath(), (base + "/track/7002/media\naction=resume").getBytes());
        // 8 * 86400000 ms is 691,200,000 ms, eight days back, more than the week a stored report
        // is kept.
        assertTrue(AdserviceLogMgr.isOutDate(old));
        assertTrue(AdserviceLogMgr.cleanOutTimeLog());
        assertFalse(old.exists());
    }

    /** The folder the reports are stored in (read once, when the class loads). */
    private static String store() {
        try {
            // The field is read through reflection, so the test uses whatever folder the class
            // resolved when it loaded.
            Field path = AdserviceLogMgr.class.getDeclaredField("LOG_SAVE_PATH");
            path.setAccessible(true);
            return (String) path.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many stored reports hold text. */
    private static int stored(String text) {
        int n = 0;
        // Counts files, not matches: one stored report is one file, so a file holding the text
        // twice still counts once.
        for (File f : new File(store()).listFiles()) {
            try {
                n += new String(Files.readAllBytes(f.toPath())).contains(text) ? 1 : 0;
            } catch (java.io.IOException e) {
                // resent and deleted meanwhile
            }
        }
        return n;
    }
}
