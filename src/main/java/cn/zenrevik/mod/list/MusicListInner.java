/*
 * Keeps a music list in memory, records which edits still need writing, and saves them to a SQLite
 * database. Each mutator takes the list's ReentrantLock and sets flags. listDirty covers the
 * list's own row in kwhd_list. musicDirty, deletedStorageIds and modifiedMusic cover song rows in
 * kwhd_music. A song's add time doubles as its kwhd_music row id, with 0 meaning not stored yet.
 * saveAsync runs saveListInfo on a pool thread to get or create the list row and its storage id,
 * then deletes removed song rows, updates changed ones and inserts unsaved ones.
 */
package cn.zenrevik.mod.list;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.db.DataBaseManager;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.StringUtils;

import com.prisanor.App;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MusicListInner extends MusicList
{
    static String logTag = "MusicListInner";
    /**
     * Shared by every instance, so each new list gets a distinct instance id; the first one built
     * gets 2, because incrementAndGet runs before the value is read.
     */
    private static AtomicLong idGenerator = new AtomicLong(1L);
    public int mode;
    /**
     * Row id of this list in kwhd_list; 0 means the list has no row yet, and saveListInfo then
     * looks one up or inserts one.
     */
    private long storageId;
    /**
     * Set when a field written by buildContentValues changes; saveListInfo clears it only after a
     * successful write.
     */
    boolean listDirty;
    /**
     * Set when song rows need deleting, updating or inserting; the save task clears it after all
     * three steps have run.
     */
    boolean musicDirty;
    /**
     * True while a save task is queued or running, so saveAsync will not start a second one.
     */
    boolean saving;
    private long cloudId;
    private int version;
    private int syncFlag;
    /**
     * Hash keys of songs that have been added, used to reject lookups without scanning storage.
     * Removals do not take keys out, so it can hold stale keys until trimMusicIds rebuilds it. A
     * hit therefore still needs the real search.
     */
    private Collection musicIds;
    /**
     * kwhd_music row ids (add times) of songs that left the list and whose rows the next save must
     * delete.
     */
    Collection deletedStorageIds;
    /**
     * Stored songs (add time above 0) whose rows the next save must update in place.
     */
    Collection modifiedMusic;
    Lock lock;
    public String listSource;
    public KwDate createTime;
    private long instanceId;

    /**
     * Both constructors set up the same tracking state; a new list starts clean, with no storage
     * id, a "new" source and the current time as its creation time.
     */
    public MusicListInner(ListType paramListType, String paramString)
    {
        super(paramListType, paramString);
        this.musicIds = new HashSet();
        this.deletedStorageIds = new HashSet();
        this.modifiedMusic = new HashSet();
        this.lock = new ReentrantLock();
        this.listSource = "new";
        this.createTime = new KwDate();
        this.instanceId = idGenerator.incrementAndGet();
    }

    public MusicListInner(ListType paramListType)
    {
        super(paramListType);
        this.musicIds = new HashSet();
        this.deletedStorageIds = new HashSet();
        this.modifiedMusic = new HashSet();
        this.lock = new ReentrantLock();
        this.listSource = "new";
        this.createTime = new KwDate();
        this.instanceId = idGenerator.incrementAndGet();
    }

    /**
     * Writes each queued song back to its own row, found by its add time as row id, in one
     * transaction. A song with add time 0 is only logged, since it has no row. A result other than
     * exactly one row is logged too. Each SQLException is caught per song, so one failure does not
     * stop the rest and the transaction is still committed. Always returns true.
     */
    private boolean updateModifiedMusic(SQLiteDatabase paramSQLiteDatabase)
    {
        if (this.modifiedMusic.size() == 0)
            return true;
        Iterator localIterator = this.modifiedMusic.iterator();
        paramSQLiteDatabase.beginTransaction();
        try
        {
            while (localIterator.hasNext())
            {
                Music localMusic = (Music) localIterator.next();
                if (localMusic.getAddTime() == 0L)
                {
                    LogMgr.e(logTag, "modifyMusic(error):no id");
                } else
                    try
                    {
                        String[] arrayOfString =
                        {
                        Long.toString(localMusic.getAddTime())};
                        // The row is rewritten with this list's storage id, so saveListInfo must
                        // have given the list a row first.
                        long l = paramSQLiteDatabase.update("kwhd_music", localMusic.toContentValues(getStorageId()), "id = ?", arrayOfString);
                        if (l != 1L)
                        {
                            LogMgr.e(logTag, "modifyMusic(error):" + l);
                        }
                    } catch (SQLException localSQLException)
                    {
                        localSQLException.printStackTrace();
                        LogMgr.e(logTag, "modifyMusic(error):" + localSQLException.getMessage());
                    }
            }
            paramSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception localException)
        {
        } finally
        {
            paramSQLiteDatabase.endTransaction();
        }
        return true;
    }

    /**
     * Inserts one kwhd_music row for each song whose add time is 0, in list order, inside one
     * transaction. The new row id becomes the song's add time, so later saves update that row
     * instead of inserting again. A failed insert leaves the add time at 0 and is only logged.
     */
    private boolean insertNewMusic(SQLiteDatabase paramSQLiteDatabase)
    {
        if (this.storage.size() == 0)
            return true;
        Iterator localIterator = this.storage.iterator();
        paramSQLiteDatabase.beginTransaction();
        try
        {
            while (localIterator.hasNext())
            {
                Music localMusic = (Music) localIterator.next();
                if (localMusic.getAddTime() != 0L)
                    continue;
                try
                {
                    long l = paramSQLiteDatabase.insert("kwhd_music", null, localMusic.toContentValues(getStorageId()));
                    if (l == -1L)
                    {
                        LogMgr.e(logTag, "saveMusic(error): insert " + this.name);
                    } else
                        localMusic.setAddTime(l);
                } catch (SQLException localSQLException)
                {
                    localSQLException.printStackTrace();
                    LogMgr.e(logTag, "saveMusic(error):" + localSQLException.getMessage());
                }
            }
            paramSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception localException)
        {
        } finally
        {
            paramSQLiteDatabase.endTransaction();
        }
        return true;
    }

    /**
     * Builds the kwhd_list column values for this list from its fields; a null string field is
     * written through StringUtils.getNotNullString, and createTime is stored as its date-time
     * string.
     */
    private ContentValues buildContentValues(long paramLong, String paramString)
    {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("cloudid", Long.valueOf(getCloudId()));
        localContentValues.put("name", StringUtils.getNotNullString(getName()));
        localContentValues.put("showname", StringUtils.getNotNullString(getShowName()));
        // Username and uid are written only when a user name is given and the type is not in
        // ListType.DEVICE_LIST_TYPES. Otherwise username is stored as "" and uid is left out, so an update keeps
        // the stored uid.
        if ((!TextUtils.isEmpty(paramString)) && (!ListType.DEVICE_LIST_TYPES.contains(getListType())))
        {
            localContentValues.put("username", paramString);
            localContentValues.put("uid", Long.valueOf(paramLong));
        } else
        {
            localContentValues.put("username", "");
        }
        localContentValues.put("type", getListType().toString());
        localContentValues.put("picture", StringUtils.getNotNullString(getPicture()));
        localContentValues.put("listpath", StringUtils.getNotNullString(getListPath()));
        localContentValues.put("version", Integer.valueOf(getVersion()));
        localContentValues.put("syncflag", Integer.valueOf(getSyncFlag()));
        localContentValues.put("radioid", Integer.valueOf(getRadioId()));
        localContentValues.put("listsource", StringUtils.getNotNullString(this.listSource));
        localContentValues.put("createtime", StringUtils.getNotNullString(this.createTime.toDateTimeString()));
        return localContentValues;
    }

    /**
     * Deletes each row id queued in deletedStorageIds inside one transaction, logging any delete
     * that does not remove exactly one row. The queue is not cleared here; the save task clears it
     * after the insert step.
     */
    private boolean deleteRemovedMusic(SQLiteDatabase paramSQLiteDatabase)
    {
        if (this.deletedStorageIds.size() == 0)
            return true;
        Iterator localIterator = this.deletedStorageIds.iterator();
        paramSQLiteDatabase.beginTransaction();
        try
        {
            while (localIterator.hasNext())
            {
                try
                {
                    Long localLong = (Long) localIterator.next();
                    String[] arrayOfString =
                    {
                    Long.toString(localLong.longValue())};
                    int i = paramSQLiteDatabase.delete("kwhd_music", "id = ?", arrayOfString);
                    if (i != 1)
                    {
                        LogMgr.e(logTag, "deleteMusic(error):ret = " + i);
                    }
                } catch (SQLException localSQLException)
                {
                    localSQLException.printStackTrace();
                    LogMgr.e(logTag, "deleteMusic(error):" + localSQLException.getMessage());
                }
            }
            paramSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException localSQLException1)
        {
        } finally
        {
            paramSQLiteDatabase.endTransaction();
        }
        return true;
    }

    /**
     * Rebuilds musicIds from storage once stale keys pile up: only when it holds more than 50 keys
     * and more than twice as many as there are songs. For example, 120 keys with 40 songs gives 60
     * > 40, so it is rebuilt. 120 keys with 70 songs gives 60 <= 70, so it is kept.
     */
    private void trimMusicIds()
    {
        if ((this.musicIds.size() <= 50) || (this.musicIds.size() / 2 <= this.storage.size()))
            return;
        this.musicIds.clear();
        Iterator localIterator = this.storage.iterator();
        while (localIterator.hasNext())
        {
            Music localMusic = (Music) localIterator.next();
            this.musicIds.add(localMusic.hashKey());
        }
    }

    /**
     * Queues every stored song's row for deletion and zeroes its add time, so the next save
     * deletes all old rows and inserts the songs again as new rows in their current order. Pending
     * updates are dropped because those rows are going away. The lock is reentrant, so callers
     * that already hold it can call this.
     */
    private void resetMusicState()
    {
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            this.musicDirty = true;
            this.modifiedMusic.clear();
            Iterator localIterator = this.storage.iterator();
            while (localIterator.hasNext())
            {
                Music localMusic = (Music) localIterator.next();
                if (localMusic.getAddTime() <= 0L)
                    continue;
                this.deletedStorageIds.add(Long.valueOf(localMusic.getAddTime()));
                localMusic.setAddTime(0L);
            }
        } finally
        {
            localLock.unlock();
        }
    }

    /**
     * A song whose hash key was never added cannot be in the list, so -1 comes back without a
     * scan.
     */
    @Override
    public int getMusicAt(Music paramMusic, int paramInt)
    {
        if (this.musicIds.contains(paramMusic.hashKey()))
            return super.getMusicAt(paramMusic, paramInt);
        return -1;
    }

    /**
     * Only a real change of type marks the list row dirty.
     */
    @Override
    public void setListType(int paramInt)
    {
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            if (this.listType != paramInt)
            {
                this.listType = paramInt;
                this.listDirty = true;
            }
        } finally
        {
            localLock.unlock();
        }
    }

    /**
     * Queues a changed song for a row update, but only when it has a row (add time above 0) and is
     * found in this list. A song already queued is not added twice.
     */
    @Override
    public void notifyMusicModified(Music paramMusic)
    {
        if (paramMusic.getAddTime() <= 0L)
            return;
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            if (findMusic(paramMusic) != -1)
            {
                if (!this.modifiedMusic.contains(paramMusic))
                {
                    this.musicDirty = true;
                    this.modifiedMusic.add(paramMusic);
                }
            } else
            {
                LogMgr.e(logTag, "MusicInfoBeModify: no music");
            }
        } finally
        {
            localLock.unlock();
        }
    }

    @Override
    public void setListPath(String paramString)
    {
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            // A null argument is compared as "" but stored as null. When the current path is null,
            // any call marks the list dirty.
            if ((this.listPath == null) || (!this.listPath.equals(paramString == null ? "" : paramString)))
            {
                this.listPath = paramString;
                this.listDirty = true;
            }
        } finally
        {
            localLock.unlock();
        }
    }

    /**
     * Sorting changes every position, so the whole list is turned into delete-and-reinsert work
     * through resetMusicState.
     */
    public void sortMusic(Comparator paramComparator)
    {
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            Collections.sort(this.storage, paramComparator);
            resetMusicState();
        } finally
        {
            localLock.unlock();
        }
    }

    /**
     * Inserts the songs at the given index, where 0 up to size() is allowed and size() appends. An
     * empty or null collection or a bad index returns false and changes nothing. Incoming add
     * times are zeroed, and resetMusicState then re-queues every song, so the next save writes the
     * whole list again in its new order.
     */
    public boolean insertMusic(int paramInt, Collection paramCollection)
    {
        if ((paramCollection == null) || (paramCollection.isEmpty()) || (paramInt < 0) || (paramInt > size()))
            return false;
        Iterator localIterator = paramCollection.iterator();
        while (localIterator.hasNext())
        {
            Music localMusic = (Music) localIterator.next();
            if (localMusic.getAddTime() != 0L)
                localMusic.setAddTime(0L);
            this.musicIds.add(localMusic.hashKey());
        }
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            this.storage.addAll(paramInt, paramCollection);
            resetMusicState();
        } finally
        {
            localLock.unlock();
        }
        return true;
    }

    /**
     * Makes sure the list has a kwhd_list row and that the row holds the current fields. Work is
     * done only when the list is dirty or has no storage id. The write runs under both the list
     * lock and the database manager's lock, inside one transaction. Returns false when the
     * database is closed, when the user already has a list of this name, when an insert fails or
     * when an exception occurs. In each of those cases listDirty stays set.
     */
    public boolean saveListInfo(long paramLong, String paramString)
    {
        String str1 = paramString;
        // A null user name is treated as "", which buildContentValues then stores as an empty name
        // without a uid.
        if (str1 == null)
            str1 = "";
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            if ((this.listDirty) || (getStorageId() == 0L))
            {
                SQLiteDatabase localSQLiteDatabase = DataBaseManager.getInstance().getDatabase();
                if (!localSQLiteDatabase.isOpen())
                {
                    LogMgr.e(logTag, "save(error):db no open");
                    return false;
                }
                DataBaseManager.getInstance().lock("MusicInnerList.saveListInfo");
                localSQLiteDatabase.beginTransaction();
                try
                {
                    // For list types in ListType.UNIQUE_LIST_TYPES that have no storage id yet, an existing row of
                    // the same type is adopted instead of inserting another; for ListType.DEVICE_LIST_TYPES it is
                    // matched by type alone, otherwise by uid and type.
                    if ((getStorageId() == 0L) && (ListType.UNIQUE_LIST_TYPES.contains(getListType())))
                    {
                        Cursor localCursor1;
                        if (ListType.DEVICE_LIST_TYPES.contains(getListType()))
                        {
                            String[] arrayOfString = new String[] { getListType().toString() };
                            localCursor1 = localSQLiteDatabase.query("kwhd_list", null, "type = ?", arrayOfString, null, null, null);
                        } else
                        {
                            String[] arrayOfString = new String[] { String.valueOf(paramLong), getListType().toString() };
                            localCursor1 = localSQLiteDatabase.query("kwhd_list", null, "uid = ? and type = ?", arrayOfString, null, null, null);
                        }
                        if ((localCursor1 != null) && (localCursor1.getCount() > 0))
                        {
                            localCursor1.moveToNext();
                            // Only the first matching row is used, and its id column is read as an
                            // int before being widened to long.
                            setStorageId((long) localCursor1.getInt(localCursor1.getColumnIndex("id")));
                        }
                        if (localCursor1 != null)
                            localCursor1.close();
                    }
                    // An adopted row is rewritten only when the list is dirty; if the list is
                    // clean, the adopted id is kept and nothing is written.
                    if ((getStorageId() != 0L) && (this.listDirty))
                    {
                        String[] arrayOfString = new String[] { Long.toString(getStorageId()) };
                        // The update is sent with the uid and user name passed to this method, so
                        // these two values follow the rules in buildContentValues.
                        if (localSQLiteDatabase.update("kwhd_list", buildContentValues(paramLong, str1), "id = ?", arrayOfString) != 1L)
                        {
                            LogMgr.e(logTag, "saveListInfo(update error):" + this.name);
                        }
                    } else if (getStorageId() == 0L)
                    {
                        String[] arrayOfString = new String[] { String.valueOf(paramLong), this.name };
                        Cursor localCursor2 = localSQLiteDatabase.query("kwhd_list", null, "uid = ? and name = ?", arrayOfString, null, null, null);
                        if ((localCursor2 != null) && (localCursor2.getCount() > 0))
                        {
                            // a list with this name already exists for the user
                            localCursor2.close();
                            // This return runs before setTransactionSuccessful, so the finally
                            // block ends the transaction without committing; the list keeps
                            // storage id 0.
                            return false;
                        }
                        if (localCursor2 != null)
                            localCursor2.close();
                        long l1 = localSQLiteDatabase.insert("kwhd_list", null, buildContentValues(paramLong, str1));
                        if (l1 != -1L)
                        {
                            setStorageId(l1);
                        } else
                        {
                            LogMgr.e(logTag, "saveListInfo(insert error):" + this.name);
                            return false;
                        }
                    }
                    localSQLiteDatabase.setTransactionSuccessful();
                } catch (SQLException localSQLException)
                {
                    localSQLException.printStackTrace();
                    LogMgr.e(logTag, "saveListInfo(error):" + localSQLException.getMessage());
                    return false;
                } finally
                {
                    try
                    {
                        localSQLiteDatabase.endTransaction();
                    } catch (Exception localException1)
                    {
                        localException1.printStackTrace();
                    }
                    DataBaseManager.getInstance().unlock();
                }
            }
            // Reached when nothing needed writing or the write succeeded; the early returns above
            // skip it.
            this.listDirty = false;
        } catch (Exception localException)
        {
            LogMgr.e(logTag, "saveListInfo:" + localException.getMessage());
            return false;
        } finally
        {
            localLock.unlock();
        }
        return true;
    }

    /**
     * Removes every list entry equal to any song in the collection, using its contains method.
     * Stored songs have their row ids queued for deletion. Matched slots are set to null first and
     * the survivors are then moved forward, so indices stay fixed during the matching pass.
     */
    public boolean removeMusic(Collection paramCollection)
    {
        int i = 0;
        if ((paramCollection == null) || (paramCollection.isEmpty()))
            return false;
        Lock localLock = this.lock;
        localLock.lock();
        int j = 0;
        try
        {
            for (; j < this.storage.size(); j++)
            {
                if (!paramCollection.contains(this.storage.get(j)))
                    continue;
                Music localMusic1 = (Music) this.storage.get(j);
                if (localMusic1.getAddTime() > 0L)
                {
                    this.musicDirty = true;
                    this.deletedStorageIds.add(Long.valueOf(localMusic1.getAddTime()));
                }
                this.storage.set(j, null);
            }
            // compact the remaining entries towards the front
            int k = 0;
            for (; i < this.storage.size(); i++)
            {
                Music localMusic2 = (Music) this.storage.get(i);
                if (localMusic2 != null)
                {
                    if (k < i)
                    {
                        this.storage.set(k, localMusic2);
                        this.storage.set(i, null);
                    }
                    k += 1;
                }
            }
            if (k < this.storage.size())
            {
                this.storage.removeRange(k, this.storage.size());
            }
            trimMusicIds();
        } finally
        {
            localLock.unlock();
        }
        return true;
    }

    /**
     * Appends the songs at the end. Their add times are zeroed so the next save inserts them as
     * new rows. Returns false for a null or empty list.
     */
    public boolean addAllMusic(List paramList)
    {
        if ((paramList == null) || (paramList.isEmpty()))
            return false;
        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext())
        {
            Music localMusic = (Music) localIterator.next();
            if (localMusic.getAddTime() != 0L)
                localMusic.setAddTime(0L);
            this.musicIds.add(localMusic.hashKey());
        }
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            this.storage.addAll(paramList);
            this.musicDirty = true;
        } finally
        {
            localLock.unlock();
        }
        return true;
    }

    /**
     * Appends one song as unsaved by zeroing its add time, so the next save inserts a new row for
     * it; returns false only for null.
     */
    public boolean add(Music paramMusic)
    {
        if (paramMusic == null)
            return false;
        if (paramMusic.getAddTime() != 0L)
            paramMusic.setAddTime(0L);
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            this.musicIds.add(paramMusic.hashKey());
            this.storage.add(paramMusic);
            this.musicDirty = true;
        } finally
        {
            localLock.unlock();
        }
        return true;
    }

    /**
     * A negative flag is stored as 0 and always marks the list dirty, even when the flag was
     * already 0. Any other value marks it dirty only when it changes.
     */
    public void setSyncFlag(int paramInt)
    {
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            if (paramInt < 0)
            {
                this.syncFlag = 0;
            } else
            {
                if (this.syncFlag == paramInt)
                    return;
                this.syncFlag = paramInt;
            }
            this.listDirty = true;
        } finally
        {
            localLock.unlock();
        }
    }

    /**
     * Any value of 0 or below is stored as 0, meaning no row. This setter does not mark the list
     * dirty.
     */
    public void setStorageId(long paramLong)
    {
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            if (0L >= paramLong)
            {
                this.storageId = 0L;
                return;
            }
            this.storageId = paramLong;
        } finally
        {
            localLock.unlock();
        }
    }

    @Override
    public void setPicture(String paramString)
    {
        // The equality check runs before the lock is taken. A null argument is compared as "" but
        // stored as null.
        if ((this.picture != null) && (this.picture.equals(paramString == null ? "" : paramString)))
            return;
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            this.picture = paramString;
            this.listDirty = true;
        } finally
        {
            localLock.unlock();
        }
    }

    /**
     * Lets the caller force or skip the next write of the list row without changing any field.
     */
    public void setListDirty(boolean paramBoolean)
    {
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            this.listDirty = paramBoolean;
        } finally
        {
            localLock.unlock();
        }
    }

    /**
     * Removes count songs starting at start; it returns false when start is negative, count is 0
     * or less, or the range passes the end. For example, start 2 and count 3 needs at least 5
     * songs and removes indices 2, 3 and 4. Stored songs among them get their rows queued for
     * deletion and leave the update queue.
     */
    public boolean removeMusicRange(int paramInt1, int paramInt2)
    {
        if ((paramInt1 < 0) || (paramInt2 <= 0))
            return false;
        int j = paramInt2 + paramInt1;
        if (j > this.storage.size())
            return false;
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            for (int i = paramInt1; (i < j) && (i < this.storage.size()); i++)
            {
                Music localMusic = (Music) this.storage.get(i);
                if (localMusic.getAddTime() > 0L)
                {
                    this.musicDirty = true;
                    this.deletedStorageIds.add(Long.valueOf(localMusic.getAddTime()));
                    this.modifiedMusic.remove(localMusic);
                }
            }
            this.storage.removeRange(paramInt1, j);
            trimMusicIds();
        } finally
        {
            localLock.unlock();
        }
        return true;
    }

    /**
     * Starts a background save and returns at once. It returns false only when a save is already
     * running. It returns true without any work when the list has a row and nothing is dirty. The
     * flag is checked before the task is queued, but it is not checked under the lock.
     */
    public boolean saveAsync(long paramLong, String paramString)
    {
        if (this.saving)
            return false;
        if ((getStorageId() != 0L) && (!this.listDirty) && (!this.musicDirty))
            return true;
        LogMgr.i(logTag, "save(start):" + this.name + ", username " + paramString + ", listSaveFlag " + this.listDirty + ", musicSaveFlag " + this.musicDirty + ", modify num " + this.modifiedMusic.size() + ", delete num " + this.deletedStorageIds.size());
        final long uid = paramLong;
        final String userName = paramString;
        Runnable saveTask = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The list row must exist first, because song rows are written with its
                    // storage id. When saveListInfo fails, song changes stay queued for a later
                    // save.
                    if (saveListInfo(uid, userName) && musicDirty)
                    {
                        SQLiteDatabase localSQLiteDatabase = DataBaseManager.getInstance().getDatabase();
                        lock.lock();
                        try
                        {
                            // Deletes run before updates and inserts so rows queued for deletion
                            // are gone before new rows are written. Updates and inserts do not
                            // overlap, because updates need a row id and inserts need add time 0.
                            deleteRemovedMusic(localSQLiteDatabase);
                            updateModifiedMusic(localSQLiteDatabase);
                            insertNewMusic(localSQLiteDatabase);
                            deletedStorageIds.clear();
                            modifiedMusic.clear();
                            musicDirty = false;
                        } finally
                        {
                            lock.unlock();
                        }
                    }
                } finally
                {
                    // Cleared in finally so an exception in the task does not block every later
                    // save.
                    saving = false;
                }
            }
        };
        // Set just before the task is handed to the pool, so the task's finally block clears it
        // afterwards.
        this.saving = true;
        KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, saveTask);
        return true;
    }

    @Override
    public boolean containsMusic(Music paramMusic)
    {
        // The key set only rules songs out; a hit still needs the equality search through storage.
        if (this.musicIds.contains(paramMusic.hashKey()))
            return this.storage.contains(paramMusic);
        return false;
    }

    /**
     * Removes the songs at the given positions. Indices that are out of range are skipped, and a
     * repeated index is harmless because the second visit finds null. All indices refer to the
     * positions before the call, since slots are only nulled until the compaction pass.
     */
    public boolean removeMusicAtIndices(Collection paramCollection)
    {
        int i = 0;
        if ((paramCollection == null) || (paramCollection.isEmpty()))
            return false;
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            Iterator localIterator = paramCollection.iterator();
            while (localIterator.hasNext())
            {
                Integer localInteger = (Integer) localIterator.next();
                int m = localInteger.intValue();
                if ((m < 0) || (m >= this.storage.size()))
                    continue;
                Music localMusic1 = (Music) this.storage.get(m);
                if ((localMusic1 != null) && (localMusic1.getAddTime() > 0L))
                {
                    this.musicDirty = true;
                    this.deletedStorageIds.add(Long.valueOf(localMusic1.getAddTime()));
                    this.modifiedMusic.remove(localMusic1);
                }
                this.storage.set(m, null);
            }
            // compact the remaining entries towards the front
            int j = 0;
            for (; i < this.storage.size(); i++)
            {
                Music localMusic2 = (Music) this.storage.get(i);
                if (localMusic2 != null)
                {
                    if (j < i)
                    {
                        this.storage.set(j, localMusic2);
                        this.storage.set(i, null);
                    }
                    j += 1;
                }
            }
            this.storage.removeRange(j, this.storage.size());
            trimMusicIds();
        } finally
        {
            localLock.unlock();
        }
        return true;
    }

    /**
     * Removes and returns the song at the index, or null when the index is out of range. A stored
     * song gets its row queued for deletion.
     */
    public Music removeMusicAt(int paramInt)
    {
        if ((paramInt < 0) || (paramInt >= size()))
            return null;
        Lock localLock = this.lock;
        localLock.lock();
        Music localMusic2;
        try
        {
            localMusic2 = (Music) this.storage.get(paramInt);
            if (localMusic2.getAddTime() > 0L)
            {
                this.musicDirty = true;
                this.deletedStorageIds.add(Long.valueOf(localMusic2.getAddTime()));
                this.modifiedMusic.remove(localMusic2);
            }
            this.storage.remove(paramInt);
            trimMusicIds();
        } finally
        {
            localLock.unlock();
        }
        return localMusic2;
    }

    /**
     * A negative id or an unchanged value leaves the list clean.
     */
    public void setCloudId(long paramLong)
    {
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            if ((paramLong < 0L) || (this.cloudId == paramLong))
                return;
            this.cloudId = paramLong;
            this.listDirty = true;
        } finally
        {
            localLock.unlock();
        }
    }

    public void setNickname(String paramString)
    {
        // Compared as "" when the argument is null, before the lock is taken; a change marks the
        // list row dirty.
        if ((this.nickname != null) && (this.nickname.equals(paramString == null ? "" : paramString)))
            return;
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            this.nickname = paramString;
            this.listDirty = true;
        } finally
        {
            localLock.unlock();
        }
    }

    @Override
    public Object clone()
    {
        return cloneList();
    }

    /**
     * Searches from position 0 and only when the hash key was once added; otherwise -1 comes back
     * without a scan.
     */
    @Override
    public int indexOfMusic(Music paramMusic)
    {
        if (this.musicIds.contains(paramMusic.hashKey()))
            return super.getMusicAt(paramMusic, 0);
        return -1;
    }

    @Override
    public MusicList copy()
    {
        return cloneList();
    }

    /**
     * Only accepts songs that already have a row (add time above 0), and it does not set
     * musicDirty. This adds a song to memory without any database write, and the song keeps its
     * row id.
     */
    public boolean appendMusic(Music paramMusic)
    {
        if ((paramMusic == null) || (paramMusic.getAddTime() <= 0L))
            return false;
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            this.storage.add(paramMusic);
            this.musicIds.add(paramMusic.hashKey());
        } finally
        {
            localLock.unlock();
        }
        return true;
    }

    /**
     * Removes the first equal song. Its row is queued for deletion only if a removal happened and
     * it has a row id. Returns true whenever the argument is not null, whether or not anything was
     * removed.
     */
    public boolean removeSingleMusic(Music paramMusic)
    {
        if (paramMusic == null)
            return false;
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            if (this.storage.remove(paramMusic) && (paramMusic.getAddTime() > 0L))
            {
                this.musicDirty = true;
                this.deletedStorageIds.add(Long.valueOf(paramMusic.getAddTime()));
                this.modifiedMusic.remove(paramMusic);
            }
            trimMusicIds();
        } finally
        {
            localLock.unlock();
        }
        return true;
    }

    /**
     * Returns the per-instance id from idGenerator, not the database storage id.
     */
    public long getId()
    {
        return this.instanceId;
    }

    public long getStorageId()
    {
        return this.storageId;
    }

    public long getCloudId()
    {
        return this.cloudId;
    }

    public int getVersion()
    {
        return this.version;
    }

    public int getSyncFlag()
    {
        return this.syncFlag;
    }

    /**
     * Combines the ids of the songs above 0, in list order, into a 32-bit value that depends on
     * order. Each id is XORed in, and then the low 32 bits are rotated right by one. Example:
     * starting from 0 with id 5, l4 = 5. Its low bit goes to bit 31 and 5 >> 1 = 2, which gives
     * 0x80000002. Bits above 31 of l4 are dropped by the mask.
     */
    public long computeChecksum()
    {
        long l1 = 0L;
        Iterator localIterator = iterator();
        while (localIterator.hasNext())
        {
            long l2 = ((Music) localIterator.next()).musicId;
            if (l2 > 0L)
            {
                long l4 = l1 ^ l2;
                // fold the id in, then rotate the low 32 bits right by one
                l1 = (l4 & 1L) << 31 | l4 >> 1 & 0x7fffffffL;
            }
        }
        return l1;
    }

    public MusicListInner cloneList()
    {
        return (MusicListInner) super.copy();
    }

    /**
     * Replaces the song at the index and returns the previous song. It returns null for a null
     * song or a bad index. Setting the same object again returns it without changes.
     */
    public Music set(int paramInt, Music paramMusic)
    {
        if ((paramMusic == null) || (paramInt < 0) || (paramInt >= this.storage.size()) || (paramMusic == null))
            return null;
        Music localMusic2 = (Music) this.storage.get(paramInt);
        if (localMusic2 == paramMusic)
            return localMusic2;
        if (App.IS_DEBUG && this.storage.contains(paramMusic))
        {
            LogMgr.e(logTag, "set: set exists object");
        }
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            // The incoming song must not bring its own row id; it is cleared, so it either takes
            // the replaced song's row below or is inserted as a new row.
            if (paramMusic.getAddTime() != 0L)
            {
                LogMgr.e(logTag, "Set: storageid != 0");
                paramMusic.setAddTime(0L);
            }
            this.musicDirty = true;
            // When the replaced song had a row, the new song takes over that row id and is queued
            // for an update. The old row is then rewritten in place rather than deleted and
            // reinserted.
            if (localMusic2.getAddTime() > 0L)
            {
                paramMusic.setAddTime(localMusic2.getAddTime());
                this.modifiedMusic.remove(localMusic2);
                this.modifiedMusic.add(paramMusic);
            }
            this.musicIds.add(paramMusic.hashKey());
            return (Music) this.storage.set(paramInt, paramMusic);
        } finally
        {
            localLock.unlock();
        }
    }

    public void setName(String paramString)
    {
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            // A null name is ignored, and so is an unchanged one; a real change marks the list row
            // dirty.
            if ((paramString == null) || ((this.name != null) && (this.name.equals(paramString))))
                return;
            this.name = paramString;
            this.listDirty = true;
        } finally
        {
            localLock.unlock();
        }
    }

    public void setVersion(int paramInt)
    {
        // Negative and unchanged versions are ignored before the lock is taken, so only a real
        // change marks the list row dirty.
        if (paramInt < 0)
            return;
        if (this.version == paramInt)
            return;
        Lock localLock = this.lock;
        localLock.lock();
        try
        {
            this.version = paramInt;
            this.listDirty = true;
        } finally
        {
            localLock.unlock();
        }
    }
}
