package com.prisanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.mod.upgrade.UpgradeManager;
import cn.zenrevik.mod.upgrade.UpgradeManagerImpl;
import cn.zenrevik.ui.JumpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.MusicServer;

/**
 * The update check: the stand-in's data offers a newer version than the app's own; About shows the
 * version and, asked, the offer; the next start prompts it by itself, and 确定 downloads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class UpdateCheckTest {
    private static final String OFFER = "新版本：修复了一些问题";
    private StartHarness app;

    @Before
    public void setUp() throws Exception {
        File data = Files.createTempDirectory("sys-server").toFile();
        for (File f : new File("stubs/server/data").listFiles()) {
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        }
        File ini = new File(data, "config.ini");
        String conf = new String(Files.readAllBytes(ini.toPath()), StandardCharsets.UTF_8);
        conf = conf.replace("version=4.8.1.7", "version=4.9.0.0").replace("description=当前已是最新版本", "description=" + OFFER)
                .replace("CarMessage=0", "CarMessage=1"); // the server switch that lets push messages in
        Files.write(ini.toPath(), conf.getBytes(StandardCharsets.UTF_8));
        System.setProperty("carmusic.server.data", data.getPath());
        MusicServer.stop();
        MusicServer.start(0);
        resetUpgrade();
        freshStart();
        app = new StartHarness();
    }

    @After
    public void tearDown() throws Exception {
        app.close();
        MusicServer.stop();
        System.clearProperty("carmusic.server.data");
        resetUpgrade();
        freshStart();
    }

    /** No server config fetched yet and no offer kept, as on a first start (earlier tests leave both). */
    private static void freshStart() {
        CacheMgr.getInstance().delete("CONFIG_CACHE", "app_config_server");
        for (String key : new String[]{"version", "description", "url"}) {
            ConfMgr.setStringValue("NewestSoft-prompt", key, "", false);
        }
        ConfMgr.setIntValue("NewestSoft-prompt", "prompt_times", 0, false);
    }

    /** The check runs once a process: each start is a new one. */
    private static void resetUpgrade() throws Exception {
        Field impl = UpgradeManager.class.getDeclaredField("impl");
        impl.setAccessible(true);
        impl.set(null, null);
    }

    @Test
    public void aboutShowsTheVersionAndTheOfferAndTheNextStartPromptsIt() throws Exception {
        MainActivity main = app.launch(30000);
        assertNotNull(main);
        app.pump(2000);
        // The first start keeps the offer for the next one; it prompts nothing yet.
        assertNull(app.findByText(OFFER));

        JumpUtils.jumpToCheckUpdate();
        app.pump(300);
        assertNotNull(app.findByText("当前版本：4.8.1.7"));
        app.click(main.findViewById(R.id.btn_check_update));
        app.until(() -> app.findByText(OFFER) != null);
        assertNotNull("asked, About shows the offer", app.findByText(OFFER));
        for (Dialog shown = app.showingDialog(); shown != null; shown = app.showingDialog()) {
            shown.dismiss();
        }
        assertNull(app.findByText(OFFER));

        resetUpgrade();
        UpgradeManager.checkUpgrade(); // as MainActivity's start does (server switch CarUpgrade=1)
        app.until(() -> app.findByText(OFFER) != null);
        assertNotNull("the next start prompts the offer", app.findByText(OFFER));

        // 确定 hands the offer's download to Android's DownloadManager and closes the dialog.
        app.click(app.findByText("确定"));
        assertNull(app.findByText(OFFER));
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor enqueued = dm.query(new DownloadManager.Query());
        assertEquals(1, enqueued.getCount());
        enqueued.moveToFirst();
        assertTrue(enqueued.getString(enqueued.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith("/apk/carmusic-4.8.1.7.apk"));
    }

    @Test
    public void aVersionIsComparedPartByPartWhateverItsLength() {
        assertTrue("4.9 is newer than 4.8.1.7", UpgradeManagerImpl.compareVersion("4.9", "4.8.1.7") > 0);
        assertFalse(UpgradeManagerImpl.compareVersion("4.8", "4.8.1.7") > 0);
        assertEquals(0, UpgradeManagerImpl.compareVersion("4.8.1.7", "4.8.1.7"));
    }
}
