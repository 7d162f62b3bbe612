/*
 * Manages one SQLite database file at schema version 9 through Android's SQLiteOpenHelper. A
 * lazily created singleton opens the writable database in its constructor and keeps it in a static
 * field, which getDatabase returns and closeDatabase releases. Opening runs onCreate for a new
 * file, or onUpgrade, which reruns onCreate and then applies the numbered upgrade steps above the
 * stored version. migrateOldDb imports an older database file once, guarded by a configuration
 * flag, and then runs every step from version 1. A ReentrantLock is exposed through lock and
 * unlock so callers can serialize their work.
 */
package cn.zenrevik.base.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.db.old.MusicLibDataBase;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.AppObserver;

import com.prisanor.App;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DataBaseManager extends SQLiteOpenHelper {

    /**
     * Read only by the constructor, so a change affects an instance only if it is made before the
     * singleton is first built.
     */
    public static String databaseName = "kwmusiccar.db";
    private static DataBaseManager instance;
    /**
     * Shared by every caller through getDatabase; it stays null if opening failed, and
     * closeDatabase sets it back to null.
     */
    private static SQLiteDatabase database;

    private DataBaseManager(Context context) {
        // Version 9 must equal the highest step in upgradeVersions, because the helper passes the
        // stored version and 9 to onUpgrade.
        super(context, databaseName, null, 9);
        // getWritableDatabase runs onCreate or onUpgrade synchronously before returning; an
        // SQLException is swallowed and leaves database null.
        try {
            database = this.getWritableDatabase();
        } catch (SQLException e) {
        }
        // The field initializer for lock runs before this body and sets it to null, so lock and
        // unlock only work because of this assignment.
        lock = new ReentrantLock();
    }

    /**
     * Opens the database with the given context, before anything asks for getInstance.
     */
    public synchronized static void init(Context context) {
        // Keeps the application context so the helper does not hold on to an Activity.
        if (instance == null) {
            instance = new DataBaseManager(context.getApplicationContext());
        }
    }

    /**
     * Falls back to the application context from App when init was never called.
     */
    public synchronized static DataBaseManager getInstance() {
        if (instance == null) {
            instance = new DataBaseManager(App.getInstance().getApplicationContext());
        }
        return instance;
    }

    /**
     * 兼容老版本的数据库迁移功能
     *
     * @param context
     */
    public static void migrateOldDb(Context context) {
        // Building the instance here opens the new database first, so its tables exist before the
        // import writes into them.
        if (instance == null) {
            instance = new DataBaseManager(context);
        }
        // The old file is looked up in directory index 5 of DirUtils.
        String oldDbPath = DirUtils.getDirectory(5) + "musiclib.db";
        File oldDbFile = new File(oldDbPath);
        if (oldDbFile.exists()) {
            //先判断是否升级过，可以配置保存否升级过的状态
            if (ConfMgr.getBooleanValue("", "olddb_update", true)) {
                LogMgr.log("数据库", "老版本数据库迁移开始");
                // Debug builds copy the old file into directory index 0 before importing.
                if (App.IS_DEBUG) {
                    KwFileUtils.fileCopy(oldDbPath, DirUtils.getDirectory(0) + File.separator + "musiclib.db");
                }
                // Passes an AppObserver to the message manager for OBSERVER_APP; its onStart runs
                // every step from 1 to 9 on the shared database.
                MessageManager.getInstance().notifyObservers(MessageID.OBSERVER_APP, new AppObserver() {
                    @Override
                    public void onStart() {
                        DataBaseManager.getInstance().upgradeVersions(database, 1, 9);
                    }
                });

                try {
                    //触发老版本数据库初始化
                    MusicLibDataBase.open();
                    //导入所有记录
                    try {
                        // Rows are written into the new database while the old one is still open;
                        // the finally block closes it even if the import throws.
                        MusicLibDataBase.importAll(database);
                    } finally {
                        //所有该导的数据导入完毕后再关闭老版本数据库，以保证正确
                        MusicLibDataBase.close();
                    }
                    // Runs every step from version 1 on the new database once the import is done.
                    upgradeVersions(database, 1, 9);
                } catch (Throwable e) {
                    // Any failure is only logged, and the flag below is still cleared, so a failed
                    // migration is not retried.
                    LogMgr.log("数据库", "数据库升级异常会有丢失！");
                }
                //标记已迁移，保证老版本数据只迁移一次
                ConfMgr.setBooleanValue("", "olddb_update", false, false);
                LogMgr.log("数据库", "老版本数据库迁移完毕");
            }
        }
    }

    /**
     * Steps run in ascending order, and each one is gated only by oldVersion: with oldVersion 6
     * and newVersion 9, upgradeTo7, upgradeTo8 and upgradeTo9 run; with oldVersion 3 and
     * newVersion 5, every step from 4 through 9 runs, because newVersion is checked only by the
     * outer test.
     */
    public static void upgradeVersions(SQLiteDatabase db, final int oldVersion, final int newVersion) {
        //升级函数
        if (oldVersion < newVersion) {
            //逐一进行版本添加,保证每个版本的升级都不会缺少
            if (oldVersion < 2) {
                DBUpdateMgr.getInstance().upgradeTo2(db);
			}			
			if (oldVersion < 3) {
                DBUpdateMgr.getInstance().upgradeTo3(db);
			}
			if (oldVersion < 4) {
                DBUpdateMgr.getInstance().upgradeTo4(db);
			}
			if (oldVersion < 5) {
                DBUpdateMgr.getInstance().upgradeTo5(db);
			}
			if (oldVersion < 6) {
                DBUpdateMgr.getInstance().upgradeTo6(db);
			}
			if (oldVersion < 7) {
                DBUpdateMgr.getInstance().upgradeTo7(db);
			}
			if (oldVersion < 8) {
                DBUpdateMgr.getInstance().upgradeTo8(db);
            }
			if (oldVersion < 9) {
				DBUpdateMgr.getInstance().upgradeTo9(db);
            }
        }
    }
    /**
     * Swallows SQLException so that one failing statement does not stop the statements after it in
     * onCreate.
     */
    private void execSql(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {

        }
    }


    /**
     * Called by the helper for a new file and by onUpgrade. Tables use IF NOT EXISTS, so a rerun
     * adds missing tables but leaves the columns of existing ones unchanged.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建List表
        execSql(db, "CREATE TABLE IF NOT EXISTS [kwhd_list] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [cloudid] INTEGER NOT NULL, [radioid] INTEGER, [name] TEXT NOT NULL, [showname] TEXT NOT NULL, [uid] INTEGER, [username] TEXT NOT NULL, [type] TEXT NOT NULL, [picture] TEXT NOT NULL, [listpath] TEXT NOT NULL, [version] INTEGER NOT NULL, [syncflag] INTEGER NOT NULL, [listsource] TEXT, [createtime] TEXT)");
        // 创建Music表
        execSql(db, "CREATE TABLE IF NOT EXISTS [kwhd_music] ([id]  " +
                "INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "[listid] INTEGER NOT NULL, " +
                "[rid] INTEGER, " +
                "[name] TEXT NOT NULL, " +
                "[artist] TEXT NOT NULL, " +
                "[artistid] INTEGER, " +
                "[album] TEXT NOT NULL, " +
                "[duration] INTEGER, " +
                "[hot] INTEGER, " +
                "[source] TEXT NOT NULL, " +
                "[resource] TEXT NOT NULL, " +
                "[hasmv] INTEGER, " +
                "[mvquality] TEXT NOT NULL," +
                "[haskalaok] INTEGER, " +
                "[downsize] INTEGER, " +
                "[downquality] TEXT NOT NULL, " +
                "[filepath] TEXT NOT NULL, " + "[fileformat] TEXT NOT NULL, [filesize] INTEGER, [createtime] TEXT, [payflag] INTEGER," +
                "[songlistname] TEXT," +
                "[songlistid] TEXT," +
                "[songlistposition] INTEGER," +
                "[isUsbMusic] INTEGER," +
                "[psrc] TEXT," +
                "[extra_field1] TEXT," +
                "[extra_field2] TEXT," +
                "[cartype] INTEGER," +
                "[musictype] INTEGER, " +
                "[imageurl] TEXT, " +
                "[albumid] INTEGER" +
                ")");
        // This has no IF NOT EXISTS, so it fails when onCreate reruns on an existing file; execSql
        // ignores that error.
        execSql(db, "CREATE INDEX LIST_MUSIC_INDEX ON kwhd_music(listid)");
        //创建下载文件表
        execSql(db, "CREATE TABLE IF NOT EXISTS [kwhd_downpathmusicfiles] ([id] " +
                " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "[rid] INTEGER NOT NULL," +
                "[bitrate] INTEGER NOT NULL," +
                " [file] TEXT NOT NULL UNIQUE ON CONFLICT REPLACE)");
        // Because of UNIQUE ON CONFLICT REPLACE on file, inserting a row with an existing file
        // path replaces the old row. As with the index above, a rerun that fails here is ignored.
        execSql(db, "CREATE INDEX BITRATE_TABLE_INDEX ON kwhd_downpathmusicfiles(rid)");
        // 创建电台表
        execSql(db, "CREATE TABLE IF NOT EXISTS [kwhd_radio] ([ListID] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [ListName] TEXT NOT NULL, [ParentID] INTEGER, [Radio] INTEGER, [ServerID] INTEGER, [Picture] TEXT)");

        //mv下载表
        execSql(db, "CREATE TABLE IF NOT EXISTS [mvdown] ([id]  " +
                "INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "[listid] INTEGER NOT NULL DEFAULT (0), " +
                "[rid] INTEGER, " +
                "[name] TEXT NOT NULL, " +
                "[artist] TEXT NOT NULL, " +
                "[artistid] INTEGER, " +
                "[album] TEXT NOT NULL, " +
                "[duration] INTEGER, " +
                "[hot] INTEGER, " +
                "[source] TEXT NOT NULL, " +
                "[resource] TEXT NOT NULL, " +
                "[hasmv] INTEGER, " +
                "[mvquality] TEXT NOT NULL," +
                "[haskalaok] INTEGER, " +
                "[downsize] INTEGER, " +
                "[downquality] TEXT NOT NULL, " +
                "[filepath] TEXT NOT NULL, " +
                "[fileformat] TEXT NOT NULL, " +
                "[filesize] INTEGER, " +
                "[createtime] TEXT," +
                "[mviconurl] \t\t\tTEXT" +//mv的图标url
                ")");
        
        // Holds ten band values, eq0 to eq9, plus speaker and effect settings for each brand and
        // model row.
        execSql(db, "CREATE TABLE IF NOT EXISTS [car_soundeffect] ([id] " +
            	" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "+
    			"[brandname] TEXT NOT NULL, "+
    			"[brandindex] TEXT NOT NULL, "+
    			"[modle] TEXT NOT NULL, "+
    			"[filename] TEXT NOT NULL, "+
    			"[eq0] INTEGER, "+
    			"[eq1] INTEGER, "+
    			"[eq2] INTEGER, "+
    			"[eq3] INTEGER, "+
    			"[eq4] INTEGER, "+
    			"[eq5] INTEGER, "+
    			"[eq6] INTEGER, "+
    			"[eq7] INTEGER, "+
    			"[eq8] INTEGER, "+
    			"[eq9] INTEGER, "+
    			"[lfreqspkcompmode] INTEGER, "+
    			"[hfreqspkcompmode] INTEGER, "+
    			"[speakercount] INTEGER, "+
    			"[bassgain] INTEGER, "+
    			"[clarity] INTEGER, "+
    			"[surround] INTEGER, "+
    			"[imgenhance] INTEGER, "+
    			"[rearvolume] INTEGER) ");


    }

    /**
     * The helper calls this only when the stored version is below 9. onCreate first supplies any
     * tables that are missing, then the numbered steps update the existing content.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
        MessageManager.getInstance().notifyObservers(MessageID.OBSERVER_APP, new AppObserver() {
            @Override
            public void onStart() {
            }
        });
        // 老版本升级新版本时，需要将老的内容升级
        upgradeVersions(db, oldVersion, newVersion);
    }

    private Lock lock = null;

    /**
     * The lock is reentrant, so the same thread may take it again but must call unlock as many
     * times; the str argument is not used.
     */
    public void lock(String str) {
        lock.lock();
    }

    /**
     * Throws IllegalMonitorStateException if the calling thread does not hold the lock.
     */
    public void unlock() {
        lock.unlock();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * After this call getDatabase returns null, and nothing in this class opens the database
     * again. Errors on close are printed and not thrown.
     */
    public void closeDatabase() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
                database = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
