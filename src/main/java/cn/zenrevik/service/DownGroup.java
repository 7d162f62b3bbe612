package cn.zenrevik.service;

/**
 * 下载组: each group has its own downloader (DownloadMgr.getDownloader); MVs go to MV, everything
 * else to MUSIC.
 */
public enum DownGroup {
	MUSIC, MV
}
