package cn.zenrevik.service;

import cn.zenrevik.base.bean.Music;

/**
 * 下载回调接口
 * 参见{@link cn.zenrevik.service.DownloadProxy#downloadMusic(Music, cn.zenrevik.service.DownloadProxy.DownType, cn.zenrevik.service.DownloadProxy.Quality, DownloadDelegate, android.os.Handler)}
 */
public interface DownloadDelegate {
	/** 下载结果 */
	enum ErrorCode {
		SUCCESS, IO_ERROR, NO_NET, NO_SDCARD, ANTISTEALING_FAILED, NET_ERROR, ONLYWIFI, OTHERS, NOSPACE
	}

	/** 数据来源: a whole local file, a partly cached file that the net completes, or the net */
	enum DataSrc {
		LOCAL_FULL, LOCAL_PART, NET
	}

	/**
	 * 下载开始后返回信息
	 * @param group 下载任务所属的group
	 * @param nSourceId 下载源id（接口内部根据 sourceId 搜索当前任务）
	 * @param szSource 下载源URL
	 * @param szTarget 下载目标文件
	 * @param total 总大小
	 * @param totalToDown 需要下载的大小（可能由于服务器支持多协议，选用那个协议下载可能影响大小）
	 * @param curQuality 当前下载文件的码率
	 * @param dataSrc 数据来源（供上层统计用）
	 */
	void DownloadDelegate_Start(int group, int nSourceId, String szSource,
			String szTarget, int total, int totalToDown, int curQuality, DataSrc dataSrc);
	/**
	 * 下载进度
	 * @param group 下载任务所属的group
	 * @param nSourceId 下载源id（接口内部根据 sourceId 搜索当前任务）
	 * @param total 总进度
	 * @param downloaded 已下载多少
	 * @param percent 百分比进度浮点数
	 */
	void DownloadDelegate_Progress(int group, int nSourceId,
			int total, int downloaded, float percent);
	/**
	 * 下载完成
	 * @param group 下载任务所属的group
	 * @param nSourceId 下载源id（接口内部根据 sourceId 搜索当前任务）
	 * @param errorCode 下载结果（成功或错误信息）
	 * @param filename 文件名
	 * @param downMusic 下载下来的歌曲
	 */
	void DownloadDelegate_Finish(int group, int nSourceId,
			ErrorCode errorCode, String filename, Music downMusic);
}
