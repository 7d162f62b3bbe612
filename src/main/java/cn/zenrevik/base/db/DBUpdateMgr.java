package cn.zenrevik.base.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.zenrevik.base.log.LogMgr;

/**
 * The steps that bring a database of an older version to the next one. Tables that a version
 * added are created by DataBaseManager.onCreate; the steps add the columns each version brought to
 * tables that existed before. A step may run twice on the same database (migrateOldDb), so a column
 * that is already there is skipped.
 */
public class DBUpdateMgr {

    private static DBUpdateMgr instance;

    public static synchronized DBUpdateMgr getInstance() {
        if (instance == null) {
            instance = new DBUpdateMgr();
        }
        return instance;
    }

    public void upgradeTo2(SQLiteDatabase db) {
        addColumn(db, "kwhd_list", "listsource", "TEXT");
        addColumn(db, "kwhd_list", "createtime", "TEXT");
    }

    public void upgradeTo3(SQLiteDatabase db) {
        addColumn(db, "kwhd_music", "payflag", "INTEGER");
    }

    public void upgradeTo4(SQLiteDatabase db) {
        addColumn(db, "kwhd_music", "songlistname", "TEXT");
        addColumn(db, "kwhd_music", "songlistid", "TEXT");
        addColumn(db, "kwhd_music", "songlistposition", "INTEGER");
    }

    public void upgradeTo5(SQLiteDatabase db) {
        addColumn(db, "kwhd_music", "isUsbMusic", "INTEGER");
    }

    public void upgradeTo6(SQLiteDatabase db) {
        addColumn(db, "kwhd_music", "psrc", "TEXT");
    }

    public void upgradeTo7(SQLiteDatabase db) {
        addColumn(db, "kwhd_music", "extra_field1", "TEXT");
        addColumn(db, "kwhd_music", "extra_field2", "TEXT");
    }

    public void upgradeTo8(SQLiteDatabase db) {
        addColumn(db, "kwhd_music", "cartype", "INTEGER");
        addColumn(db, "kwhd_music", "musictype", "INTEGER");
    }

    public void upgradeTo9(SQLiteDatabase db) {
        addColumn(db, "kwhd_music", "imageurl", "TEXT");
        addColumn(db, "kwhd_music", "albumid", "INTEGER");
        addColumn(db, "mvdown", "mviconurl", "TEXT");
    }

    static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor c = null;
        try {
            c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            while (c.moveToNext()) {
                if (column.equalsIgnoreCase(c.getString(c.getColumnIndex("name")))) {
                    return true;
                }
            }
        } catch (SQLException e) {
            LogMgr.e("DBUpdateMgr", "table_info " + table + ": " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /** Table and column names are the fixed ones above; a missing table is left alone. */
    private static void addColumn(SQLiteDatabase db, String table, String column, String type) {
        if (db == null || hasColumn(db, table, column)) {
            return;
        }
        try {
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN [" + column + "] " + type);
        } catch (SQLException e) {
            LogMgr.e("DBUpdateMgr", "add " + table + "." + column + ": " + e.getMessage());
        }
    }
}
