/*
 * Test helper that gives each Robolectric test a fresh database and list, module and local
 * managers. reset() first waits for any list saves still running, then closes and deletes the
 * database and re-initialises it. It then uses reflection to clear the static fields, so the next
 * ModMgr getter builds new managers. waitForSaves() lets a test block until every list is stored,
 * and music() builds bare songs.
 */
package cn.zenrevik.mod.list;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.db.DataBaseManager;
import cn.zenrevik.core.modulemgr.ModMgr;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Iterator;

/** Fresh database and list manager for each test (Robolectric keeps static state between tests). */
public final class ListTestSupport {

    private ListTestSupport() {
    }

    /** Closes and deletes the database and forgets the list and local managers. */
    public static void reset() throws Exception {
        // let the previous test's saves finish before their database goes
        Field mgr = ListMgrImpl.class.getDeclaredField("instance");
        mgr.setAccessible(true);
        // Waits at most five real seconds, polling every 20 ms; the loop is skipped when no list
        // manager exists, and it stops once no list reports saving.
        long end = System.currentTimeMillis() + 5000;
        while (mgr.get(null) != null && System.currentTimeMillis() < end && saving()) {
            Thread.sleep(20);
        }
        // The wait has to come first: closing the database while a save still writes to it would
        // break that save.
        Field instance = DataBaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        DataBaseManager db = (DataBaseManager) instance.get(null);
        if (db != null) {
            db.closeDatabase();
            instance.set(null, null);
        }
        Context context = RuntimeEnvironment.getApplication();
        context.deleteDatabase(DataBaseManager.databaseName);
        // DataBaseManager is initialised again on an empty file, so later code finds a ready
        // database and not a null instance.
        DataBaseManager.init(context);
        setStatic(ListMgrImpl.class, "instance", null);
        Field modules = ModMgr.class.getDeclaredField("modules");
        modules.setAccessible(true);
        // The modules list is created only when absent, so module entries that already exist are
        // kept, while listMgr and localMgr are set to null.
        if (modules.get(null) == null) {
            modules.set(null, new java.util.LinkedList());
        }
        setStatic(ModMgr.class, "listMgr", null);
        setStatic(ModMgr.class, "localMgr", null);
    }

    /**
     * Writes a static field by name, reaching private fields through setAccessible; the field must
     * be declared on cls itself.
     */
    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static boolean saving() {
        for (Iterator<MusicListInner> it = ListMgrImpl.iterateLists(); it.hasNext(); ) {
            if (it.next().saving) {
                return true;
            }
        }
        return false;
    }

    /** Runs the queued main-thread work until every list's save has finished. */
    public static void waitForSaves() throws InterruptedException {
        // Each round advances the main looper by 50 ms of simulated time, then sleeps 20 ms of
        // real time so background threads can progress; it gives up after ten real seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean busy = false;
            for (Iterator<MusicListInner> it = ListMgrImpl.iterateLists(); it.hasNext(); ) {
                MusicListInner list = it.next();
                // A list still counts as busy while it is saving, has unsaved changes, or has a
                // storage id of 0, meaning it has never been stored.
                busy |= list.saving || list.listDirty || list.getStorageId() == 0;
            }
            if (!busy) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("lists not saved");
    }

    /**
     * Only id, name, artist and path are set; every other field keeps the default of a new Music.
     */
    public static Music music(long rid, String name, String artist, String path) {
        Music music = new Music();
        music.musicId = rid;
        music.name = name;
        music.artist = artist;
        music.filePath = path;
        return music;
    }
}
