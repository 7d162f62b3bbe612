/*
 * Places downloaded MV files: the temp file goes in DirUtils directory 7 and the final file in
 * directory 21, both named from the music ID and a quality suffix. On completion the temp file is
 * moved to the save path when the two differ, and the saved file is handed to the Android media
 * scanner.
 */
package cn.zenrevik.service.downloader.strategies;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.downloader.DownCacheMgr;
import cn.zenrevik.service.downloader.FinalDownloadTask;

import com.prisanor.App;

public class DownMVStrategy
        extends MusicStrategyBase {

    /**
     * Maps the five MV qualities to suffixes; any other quality gives null.
     */
    private String getMvSuffix(DownloadProxy.Quality quality) {
        if (quality == DownloadProxy.Quality.Q_MV_HIGH) {
            return "MP4";
        } else if (quality == DownloadProxy.Quality.Q_MV_LOW) {
            return "MP4L";
        } else if (quality == DownloadProxy.Quality.Q_MV_HD) {
            return "MP4HV";
        } else if (quality == DownloadProxy.Quality.Q_MV_SD) {
            return "MP4UL";
        } else if (quality == DownloadProxy.Quality.Q_MV_BD) {
            return "MP4BD";
        } else {
            return null;
        }
    }

    /**
     * For example, musicId 123 with Q_MV_HD gives "123_MP4HV.mp4". Temp and save paths use the
     * same name and differ only in directory.
     */
    private String buildFileName(FinalDownloadTask task) {
        StringBuilder name = new StringBuilder();
        name.append(task.music.musicId).append("_").append(getMvSuffix(task.quality)).append(".mp4");
        return name.toString();
    }

    /**
     * Scans savePath so that the video becomes visible to other apps.
     */
    private void scanMedia(FinalDownloadTask task) {
        if (task == null)
            return;

        try {
            MediaScannerConnection.scanFile(App.getInstance(), new String[]{task.savePath}, null, null);
            LogMgr.debug("musiclog", "musiclog insert video to db");
        } catch (Throwable e) {
            e.printStackTrace();
            Uri uri = Uri.parse(DirUtils.getDirectory(21));
            try {
                Intent intent = new Intent("android.intent.action.MEDIA_MOUNTED", uri);
                App.getInstance().sendBroadcast(intent);
                LogMgr.debug("musiclog", "musiclog insert video to db exp");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public boolean onDownloadFinished(FinalDownloadTask task) {
        // When the temp and save paths are equal, the move is skipped; a failed move returns false
        // before any scan.
        if (!task.tempPath.equals(task.savePath)) {
            if (!DownCacheMgr.moveFile(task.tempPath, task.savePath)) {
                return false;
            }
        }
        scanMedia(task);
        return true;
    }

    @Override
    public String getTempPath(FinalDownloadTask task) {
        return DirUtils.getDirectory(7) + buildFileName(task);
    }

    @Override
    public String getSavePath(FinalDownloadTask task) {
        return DirUtils.getDirectory(21)+buildFileName(task);
    }

}
