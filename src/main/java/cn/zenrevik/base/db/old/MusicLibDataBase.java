package cn.zenrevik.base.db.old;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The playlist database of the old version ("musiclib.db" in the playlists directory). importAll
 * copies its lists with their songs, and its download and radio records, into the new database:
 * each row keeps the columns both tables have, takes new row ids, and the songs follow their
 * list's new id. A NOT NULL column the old table lacks gets "" or 0.
 */
public class MusicLibDataBase {

    private static final String TAG = "MusicLibDataBase";
    private static SQLiteDatabase oldDb;

    public static synchronized void open() {
        if (oldDb != null) {
            return;
        }
        String path = DirUtils.getDirectory(5) + "musiclib.db";
        if (new File(path).exists()) {
            oldDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        }
    }

    public static synchronized void close() {
        if (oldDb != null) {
            oldDb.close();
            oldDb = null;
        }
    }

    public static synchronized void importAll(SQLiteDatabase target) {
        if (oldDb == null || target == null) {
            return;
        }
        target.beginTransaction();
        try {
            Map<Long, Long> listIds = copyRows(target, "kwhd_list", null);
            copyRows(target, "kwhd_music", listIds);
            copyRows(target, "kwhd_downpathmusicfiles", null);
            copyRows(target, "kwhd_radio", null);
            target.setTransactionSuccessful();
        } finally {
            target.endTransaction();
        }
    }

    /**
     * @param listIds old list id to new list id, applied to "listid"; songs of a list that was not
     *                copied are left out
     * @return old row id to new row id
     */
    private static Map<Long, Long> copyRows(SQLiteDatabase target, String table, Map<Long, Long> listIds) {
        Map<Long, Long> ids = new HashMap<Long, Long>();
        Map<String, String> columns = columnsOf(target, table);
        if (columns.isEmpty() || columnsOf(oldDb, table).isEmpty()) {
            return ids;
        }
        String idColumn = "kwhd_radio".equals(table) ? "ListID" : "id";
        Cursor c = oldDb.query(table, null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, row);
                Long oldId = row.getAsLong(idColumn);
                ContentValues values = new ContentValues();
                for (Map.Entry<String, String> col : columns.entrySet()) {
                    String name = col.getKey();
                    if (name.equalsIgnoreCase(idColumn)) {
                        continue;
                    }
                    if (row.containsKey(name) && row.get(name) != null) {
                        values.put(name, row.getAsString(name));
                    } else if (col.getValue() != null) {
                        values.put(name, col.getValue());
                    }
                }
                if (listIds != null) {
                    Long newList = listIds.get(row.getAsLong("listid"));
                    if (newList == null) {
                        continue;
                    }
                    values.put("listid", newList);
                }
                long newId = target.insert(table, null, values);
                if (newId == -1) {
                    LogMgr.e(TAG, "import " + table + " row " + oldId + " failed");
                } else if (oldId != null) {
                    ids.put(oldId, newId);
                }
            }
        } finally {
            c.close();
        }
        return ids;
    }

    /** Column name to the value a NOT NULL column takes when the old row has none (else null). */
    private static Map<String, String> columnsOf(SQLiteDatabase db, String table) {
        Map<String, String> columns = new HashMap<String, String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                boolean notNull = c.getInt(c.getColumnIndex("notnull")) != 0;
                String type = c.getString(c.getColumnIndex("type"));
                String fill = null;
                if (notNull) {
                    fill = type != null && type.toUpperCase().contains("INT") ? "0" : "";
                }
                columns.put(c.getString(c.getColumnIndex("name")), fill);
            }
        } finally {
            c.close();
        }
        return columns;
    }
}
