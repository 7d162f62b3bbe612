package cn.zenrevik.service.downloader;

import android.os.Handler;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.service.DownGroup;
import cn.zenrevik.service.DownloadDelegate;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.downloader.antistealing.AntiStealing;
import cn.zenrevik.service.downloader.antistealing.AntiStealing;
import cn.zenrevik.service.downloader.strategies.IStrategy;

/**
 * One task of a downloader: what to fetch (a song, an MV, or a plain file), the address the URL
 * request resolved, where the bytes go (tempPath) and where the finished file ends up (savePath).
 */
public final class FinalDownloadTask {
    public int id;
    public DownGroup group;
    public Music music;
    public DownloadProxy.DownType downType;
    public DownloadProxy.Quality quality;
    /** kbps and format ("mp3", "flac", "mp4"...) of the file the server gives. */
    public int bitrate;
    public String format = "";
    public AntiStealing.AntiStealingResult antiStealingResult;
    /** The address the bytes come from. */
    public String url;
    public String tempPath;
    public String savePath;

    DownloadDelegate delegate;
    /** Thread the delegate hears on; null = the downloader's own thread. */
    Handler handler;
    IStrategy strategy;
    AntiStealing antiStealing;
    HttpSession session;
    volatile boolean cancelled;
    /** Bytes already in tempPath when the transfer began (a resumed download). */
    long startPos;
    int total;
    int lastPercent = -1;
}
