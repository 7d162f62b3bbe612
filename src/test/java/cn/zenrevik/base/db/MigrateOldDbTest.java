/*
 * Checks the one-time import of an old playlist database. setUp resets the list state, sets the
 * olddb_update flag, and writes a musiclib.db in the playlists directory using an older, narrower
 * table layout that holds one list and two songs. migrateOldDb must copy the list and only the
 * song that belongs to it. A second run must not add the list again, and the list must show
 * through the list manager with its user-created type.
 */
package cn.zenrevik.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.mod.list.ListTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The playlist database of the old version is taken over once, at start. */
@RunWith(RobolectricTestRunner.class)
public class MigrateOldDbTest {

    @Before
    public void setUp() throws Exception {
        ListTestSupport.reset();
        ConfMgr.setBooleanValue("", "olddb_update", true, false);
        // The old file goes under the playlists directory, where the import reads it, and mkdirs
        // makes sure that directory exists before SQLite creates the file.
        File old = new File(DirUtils.getDirectory(DirUtils.KWDIR_PLAYLISTS) + "musiclib.db");
        old.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        // the first version's layout: fewer columns than today
        db.execSQL("CREATE TABLE kwhd_list (id INTEGER PRIMARY KEY, cloudid INTEGER, name TEXT, showname TEXT,"
                + " uid INTEGER, username TEXT, type TEXT, picture TEXT, listpath TEXT, version INTEGER, syncflag INTEGER)");
        db.execSQL("CREATE TABLE kwhd_music (id INTEGER PRIMARY KEY, listid INTEGER, rid INTEGER, name TEXT,"
                + " artist TEXT, album TEXT, duration INTEGER, source TEXT, resource TEXT, filepath TEXT)");
        db.execSQL("INSERT INTO kwhd_list VALUES (7, 0, '旧歌单', '旧歌单', 0, '', 'LIST_USER_CREATE', '', '', 3, 0)");
        db.execSQL("INSERT INTO kwhd_music VALUES (70, 7, 1001, '老歌', '老歌手', '老专辑', 200, '', '', '')");
        // Song 71 points at list 9, which does not exist, so it must not be imported.
        db.execSQL("INSERT INTO kwhd_music VALUES (71, 9, 1002, '无主', '无', '无', 200, '', '', '')");
        db.close();
    }

    /**
     * Counts rows in the current database that DataBaseManager holds, not in the old file.
     */
    private static int count(String table) {
        Cursor c = DataBaseManager.getInstance().getDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void theOldListsAreImportedOnce() {
        DataBaseManager.migrateOldDb(RuntimeEnvironment.getApplication());
        assertEquals(1, count("kwhd_list"));
        // the song of the imported list came along, with its list's new id
        Cursor c = DataBaseManager.getInstance().getDatabase().rawQuery(
                "SELECT m.name, l.name FROM kwhd_music m JOIN kwhd_list l ON m.listid = l.id", null);
        // There is only one joined row, so the orphan song 71 was left out.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("老歌", c.getString(0));
        assertEquals("旧歌单", c.getString(1));
        c.close();

        // The second run must leave the list count at one.
        DataBaseManager.migrateOldDb(RuntimeEnvironment.getApplication());
        assertEquals(1, count("kwhd_list"));

        MusicList imported = ModMgr.getListMgr().getList("旧歌单");
        assertNotNull(imported);
        assertEquals(ListType.LIST_USER_CREATE, imported.getType());
    }
}
