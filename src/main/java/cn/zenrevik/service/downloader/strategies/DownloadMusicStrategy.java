/*
 * Finishes music downloads into DirUtils directory 2 under a "name-artist.ext" file name, with
 * temp paths taken from MusicStrategyBase. onDownloadFinished decrypts, moves or encrypts the temp
 * file, depending on music.extraField1 and on whether FileServerJNI reports it as a KWM poco file.
 * It then registers the file with the media store and removes the earlier copy recorded by
 * DownCacheMgr. Finally it writes the final path, extension and size back onto task.music.
 */
package cn.zenrevik.service.downloader.strategies;

import cn.zenrevik.base.bean.Sign;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.p2p.FileServerJNI;
import cn.zenrevik.service.downloader.DownCacheMgr;
import cn.zenrevik.service.downloader.FinalDownloadTask;

public class DownloadMusicStrategy
  extends MusicStrategyBase
{
  /**
   * For example, name "Song", artist "A", format "mp3" and extraField1 0 give directory 2 +
   * "Song-A.mp3".
   */
  public static String buildFilePath(FinalDownloadTask paramFinalDownloadTask)
  {
    StringBuilder localStringBuilder = new StringBuilder(DirUtils.getDirectory(2));
    String str1 = paramFinalDownloadTask.music.name;
    String str2 = str1;
    // Names longer than 48 characters are cut before invalid file-name characters are removed.
    if (str1.length() > 48) {
      str2 = str1.substring(0, 48);
    }
    localStringBuilder.append(KwFileUtils.delInvalidFileNameStr(str2));
    localStringBuilder.append('-');
    localStringBuilder.append(KwFileUtils.delInvalidFileNameStr(paramFinalDownloadTask.music.artist));
    String suffix;
    // extraField1 0 keeps the task format as the extension; any other value forces "kwm".
    if (paramFinalDownloadTask.music.extraField1 == 0)
    {
      localStringBuilder.append('.');
      suffix = paramFinalDownloadTask.format;
    }
    else
    {
      localStringBuilder.append('.');
      suffix = "kwm";
    }
    localStringBuilder.append(suffix);
    return localStringBuilder.toString();
  }
  
  @Override
  public boolean onDownloadFinished(final FinalDownloadTask paramFinalDownloadTask)
  {
    // When temp and save paths are equal, all file work is skipped, but the music fields below are
    // still updated.
    if (!paramFinalDownloadTask.tempPath.equals(paramFinalDownloadTask.savePath))
    {
      int needSaveToBeat = 0;
      DownCacheMgr.DownloadSongInfo songInfo = null;
      // Read before saveDownloadSongInfo replaces the record, so the previous file's path is still
      // known for deletion below.
      songInfo = DownCacheMgr.getDownloadSongInfo(paramFinalDownloadTask.music.musicId, needSaveToBeat);
      if (paramFinalDownloadTask.music.extraField1 == 0)
      {
        // A KWM poco temp file is decrypted into savePath; any other file is moved. Either failure
        // returns false.
        if (FileServerJNI.isKwmPocoFile(paramFinalDownloadTask.tempPath))
        {
          if (!FileServerJNI.Decrypt(paramFinalDownloadTask.tempPath, paramFinalDownloadTask.savePath)) {
            return false;
          }
        }
        else if (!DownCacheMgr.moveFile(paramFinalDownloadTask.tempPath, paramFinalDownloadTask.savePath)) {
          return false;
        }
        // The media-store insert runs on the thread pool so that this method does not wait on it.
        KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new Runnable() {
          @Override
          public void run() {
            saveToMediaStore(paramFinalDownloadTask);
          }
        });
      }
      else if (!FileServerJNI.isKwmPocoFile(paramFinalDownloadTask.tempPath))
      {
        // For example, bitrate 320 and format "MP3" give "320mp3".
        String strSign = (paramFinalDownloadTask.bitrate + paramFinalDownloadTask.format).toLowerCase();
        Sign sign = new Sign();
        // Uses the sig-derived Sign when the anti-stealing result provides one; otherwise it uses
        // an empty Sign().
        DownCacheMgr.encryptToKwm(paramFinalDownloadTask.tempPath, paramFinalDownloadTask.savePath,
                paramFinalDownloadTask.antiStealingResult != null && paramFinalDownloadTask.antiStealingResult.toSign() != null
                        ? paramFinalDownloadTask.antiStealingResult.toSign() : sign,
                strSign, paramFinalDownloadTask.music);
        DownCacheMgr.deleteTempFile(paramFinalDownloadTask.tempPath);
        // On this branch the media-store insert runs on the calling thread.
        saveToMediaStore(paramFinalDownloadTask);
      }
      else if (!DownCacheMgr.moveFile(paramFinalDownloadTask.tempPath, paramFinalDownloadTask.savePath)) {
        return false;
      }
      // Drops the cache entry and deletes the old file only when it sits at a different path from
      // the new one.
      DownCacheMgr.removeCache(paramFinalDownloadTask.music.musicId);
      if ((songInfo != null) && (!songInfo.path.equals(paramFinalDownloadTask.savePath))) {
        KwFileUtils.deleteFile(songInfo.path);
      }
    }
    paramFinalDownloadTask.music.filePath = paramFinalDownloadTask.savePath;
    paramFinalDownloadTask.music.fileFormat = KwFileUtils.getFileExtension(paramFinalDownloadTask.savePath);
    paramFinalDownloadTask.music.fileSize = KwFileUtils.getFileSize(paramFinalDownloadTask.savePath);
    // Only a positive bitrate records the download in DownCacheMgr.
    if (paramFinalDownloadTask.bitrate > 0) {
      DownCacheMgr.saveDownloadSongInfo(paramFinalDownloadTask.music.musicId, paramFinalDownloadTask.bitrate, paramFinalDownloadTask.savePath);
    }
    return true;
  }
  
  @Override
  public String getTempPath(FinalDownloadTask paramFinalDownloadTask)
  {
    return super.getTempPath(paramFinalDownloadTask);
  }
  
  @Override
  public String getSavePath(FinalDownloadTask paramFinalDownloadTask)
  {
    return buildFilePath(paramFinalDownloadTask);
  }
}
