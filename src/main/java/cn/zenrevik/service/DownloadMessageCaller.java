package cn.zenrevik.service;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.service.downloader.DownloadMgr;
import cn.zenrevik.service.downloader.antistealing.AntiStealing;

/**
 * Runs on the new download thread: URL requests deliver their answers to that thread.
 */
final class DownloadMessageCaller extends MessageManager.Runner {
    @Override
    public void call() {
        AntiStealing.setMessageHandler(MainService.downloadHandler);
        DownloadMgr.setMessageHandler(MainService.downloadHandler);
    }
}
