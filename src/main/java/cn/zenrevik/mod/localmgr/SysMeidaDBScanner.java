/*
 * Reads songs from the Android MediaStore external audio table instead of walking folders, and
 * reports them once to a DirectoryScanListener. startScan stores the listener and skip set, then
 * runs ScanRunnable on a pool thread; the runnable marks running around scanMediaStore, whose
 * finally block calls notifyFinish. notifyFinish reports at most once per instance, because
 * finished is set and never reset, then drops the listener and skip set and clears the results.
 * stopScan only sets a flag that is checked before each row.
 */
package cn.zenrevik.mod.localmgr;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.KwThreadPool;

import com.prisanor.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public final class SysMeidaDBScanner implements IScanner
{
    private int totalCount;
    private DirectoryScanFilter scanFilter;
    private ArrayList musicResults;
    private volatile boolean stopped;
    private int addedCount;
    private int failedCount;
    private ArrayList pendingMusics;
    private Set ignoreSet;
    private long startTime;
    volatile boolean running;
    private volatile boolean finished;
    private DirectoryScanner.DirectoryScanListener listener;

    public SysMeidaDBScanner()
    {
        this.scanFilter = new DirectoryScanFilter();

        this.musicResults = new ArrayList();

        this.stopped = false;

        this.pendingMusics = new ArrayList();

        this.ignoreSet = null;

        this.startTime = 0L;

        this.running = false;

        this.finished = false;

        this.listener = null;
    }

    /**
     * Reads the MediaStore on a pool thread and reports to the listener; ignoreSet holds the
     * lower-cased paths to skip.
     */
    public void startScan(DirectoryScanner.DirectoryScanListener listener, Set ignoreSet)
    {
        this.listener = listener;
        this.ignoreSet = ignoreSet;
        this.startTime = System.currentTimeMillis();
        ScanRunnable task = new ScanRunnable();
        task.scanner = this;
        KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, task);
    }

    @Override
    public void stopScan()
    {
        this.stopped = true;
    }

    @Override
    public boolean isRunning()
    {
        return this.running;
    }

    /**
     * Rows whose file is missing, or whose lower-cased path is in ignoreSet, are skipped. Empty
     * title, album or artist get placeholder text, and size comes from the file on disk.
     * totalCount and addedCount count only kept rows. Any Throwable is printed and the finish is
     * still reported.
     */
    final void scanMediaStore()
    {
        Cursor mCursor = null;
        try
        {
            Context ctx = App.getInstance()
                    .getApplicationContext();

            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            String[] keys =
            { "_data", "title", "album", "artist" };
            ContentResolver resolver = ctx.getContentResolver();
            mCursor = resolver.query(uri, keys, null, null);
            while ((mCursor != null) && (mCursor.moveToNext()))
            {
                if (this.stopped)
                    break;
                String filepath = mCursor.getString(mCursor
                        .getColumnIndex("_data"));
                if (!(KwFileUtils.isExist(filepath)))
                {
                    LogMgr.debug("DirectoryScanner",
                            "[recognizeMusic] file no exit: "
                                    + filepath);
                    continue;
                }

                if ((this.ignoreSet != null)
                        && (this.ignoreSet.contains(filepath
                                .toLowerCase())))
                {
                    LogMgr.debug("DirectoryScanner",
                            "[recognizeMusic] file is in ignore set");
                    continue;
                }
                String name = mCursor.getString(mCursor
                        .getColumnIndex("title"));
                String album = mCursor.getString(mCursor
                        .getColumnIndex("album"));
                String artist = mCursor.getString(mCursor
                        .getColumnIndex("artist"));
                File musicFile = new File(filepath);
                Music music = new Music();
                music.name = (TextUtils.isEmpty(name) ? "未知歌曲"
                        : name);
                music.album = (TextUtils.isEmpty(album) ? "未知专辑"
                        : album);
                music.artist = (TextUtils.isEmpty(artist) ? "未知歌手"
                        : artist);
                music.filePath = filepath;
                music.fileSize = musicFile.length();
                this.musicResults.add(music);
                this.addedCount += 1;
                this.totalCount += 1;
            }
        } catch (Throwable throwable)
        {
            throwable.printStackTrace();
        } finally
		{
            if (null != mCursor)
                mCursor.close();
            notifyFinish();
        }
    }

    /**
     * Passes whether a stop was requested and resets the stop flag. musicResults is cleared right
     * after the callback returns, so a listener that keeps the list reference sees it empty
     * afterwards.
     */
    private void notifyFinish()
    {
        if (this.finished)
        {
            return;
        }
        this.finished = true;

        long totalCost = System.currentTimeMillis()
                - this.startTime;

        LogMgr.debug("DirectoryScanner",
                new StringBuilder().append(
                        "[notifyFinish] total time = "
                                + totalCost).toString());

        this.scanFilter.clear();

        boolean wasStopped = this.stopped;
        this.stopped = false;

        if (this.listener != null)
        {
            this.listener.onScanFinished(wasStopped,
                    this.totalCount, this.failedCount, this.musicResults);
        }
        this.listener = null;

        this.ignoreSet = null;

        this.musicResults.clear();
    }

    /**
     * running is true only while scanMediaStore executes, and the finally block resets it even
     * when the scan fails.
     */
    static class ScanRunnable implements Runnable {
    	SysMeidaDBScanner scanner;

    	@Override
    	public void run() {
    		try {
    			scanner.running = true;
    			scanner.scanMediaStore();
    		} finally {
    			scanner.running = false;
    		}
    	}
    }
}
