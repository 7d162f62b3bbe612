package cn.zenrevik.base.bean;

import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.service.DownloadProxy;

/** One song or MV download as the download managers report it. */
public class DownloadTask {
    public Music music;
    public DownloadState state;
    /** 0 to 1. */
    public float progress;
    public DownloadProxy.Quality quality;
}
