/*
 * Default download strategy. Temp files live in DirUtils directory 7, with ".dat" names built from
 * the music ID, the bitrate and either the literal "2496" or the anti-stealing sig and format. The
 * save path is a ".song" name in the same directory, and finishing moves the temp file there.
 * Subclasses override the paths and the finishing step and share saveToMediaStore.
 */
package cn.zenrevik.service.downloader.strategies;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.service.downloader.DownCacheMgr;
import cn.zenrevik.service.downloader.FinalDownloadTask;

import com.prisanor.App;

import java.util.Locale;

public class MusicStrategyBase implements IStrategy {
  /**
   * Resolved once when the class loads, not on each call.
   */
  private static final String musicDir = DirUtils.getDirectory(7);
  private static final MusicQuality[] qualities = {
      null, MusicQuality.FLUENT, MusicQuality.HIGHQUALITY, MusicQuality.PERFECT,
      MusicQuality.LOSSLESS
  };

  /**
   * For example, musicId 123 and bitrate 0 give musicDir + "123.0.2496.dat"; ext does not appear
   * in the result.
   */
  public static String getDefaultFilePath(long musicId, int bitrate, String ext) {
    return String.format(Locale.CHINA, "%s%d.%d.%s.%s", musicDir, musicId, bitrate, "2496", "dat");
  }

  /**
   * For example, musicId 123, bitrate 320, sig "abc" and format "mp3" give musicDir +
   * "123.320.abc.mp3.dat".
   */
  public static String getFilePath(long musicId, int bitrate, String sig, String format) {
    return String.format(Locale.CHINA, "%s%d.%d.%s.%s.%s", musicDir, musicId, bitrate, sig, format, "dat");
  }

  @Override
  public boolean onDownloadFinished(FinalDownloadTask task) {
    return DownCacheMgr.moveFile(task.tempPath, task.savePath);
  }

  @Override
  public String getTempPath(FinalDownloadTask task) {
    // Type 1 music has no sig in its path. Other music requires task.antiStealingResult to be
    // non-null.
    if (task.music.getMusicType() == 1) {
      return getDefaultFilePath(task.music.musicId, task.bitrate, task.format);
    } else {
      return getFilePath(task.music.musicId, task.bitrate, task.antiStealingResult.sig, task.format);
    }
  }

  @Override
  public String getSavePath(FinalDownloadTask task) {
    // Only a path that DownCacheMgr recognises as a temp file gets a ".song" name, e.g.
    // "123.320.mp3.song", or "123.0.2496.song" for type 1. Any other temp path is kept as the save
    // path.
    if (DownCacheMgr.isTempFile(task.tempPath)) {
      if (task.music.getMusicType() == 1) {
        return String.format(Locale.CHINA, "%s%d.%d.%s.%s", musicDir, task.music.musicId, task.bitrate, "2496", "song");
      } else {
        return String.format(Locale.CHINA, "%s%d.%d.%s.%s", musicDir, task.music.musicId, task.bitrate, task.format, "song");
      }
    } else {
      return task.tempPath;
    }
  }

  /**
   * Inserts a row for savePath into the external audio table, then broadcasts a scan request for
   * the row's Uri.
   */
  protected final void saveToMediaStore(FinalDownloadTask task) {
    ContentValues values = new ContentValues();
    values.put(MediaStore.Audio.AudioColumns.TITLE, task.music.name);
    values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, "1");
    values.put(MediaStore.Audio.AudioColumns.ALBUM, task.music.album);
    values.put(MediaStore.Audio.AudioColumns.ARTIST, task.music.artist);
    // Stores the MIME type that matches the task format, such as "audio/mpeg" for "mp3".
    values.put(MediaStore.Audio.AudioColumns.MIME_TYPE,
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(task.format));
    values.put(MediaStore.MediaColumns.DATA, task.savePath);
    try {
      Uri uri = App.getInstance().getContentResolver().insert(
          MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
      Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
      App.getInstance().sendBroadcast(intent);
    } catch (Exception e) {
      // If the insert or the broadcast throws, falls back to a MEDIA_MOUNTED broadcast for
      // directory 2, and that broadcast's own failure is ignored.
      Uri uri = Uri.parse(DirUtils.getDirectory(2));
      try {
        Intent intend = new Intent("android.intent.action.MEDIA_MOUNTED", uri);
        App.getInstance().sendBroadcast(intend);
      } catch (Exception ignored) {
      }
    }
  }
}
