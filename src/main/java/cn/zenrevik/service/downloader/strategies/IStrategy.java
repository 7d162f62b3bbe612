package cn.zenrevik.service.downloader.strategies;

import cn.zenrevik.service.downloader.FinalDownloadTask;

/**
 * Where a kind of download is written while it runs, where it is kept, and what turns the one
 * into the other.
 */
public interface IStrategy {
    /** False when the finished temp file could not become the saved file. */
    boolean onDownloadFinished(FinalDownloadTask task);

    String getTempPath(FinalDownloadTask task);

    String getSavePath(FinalDownloadTask task);
}
