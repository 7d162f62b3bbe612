/*
 * Song download module contract: addTask queues a song at a chosen quality, optionally with a
 * notice, deleteTask drops a task, and getTasks lists them.
 */
package cn.zenrevik.mod.download;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.service.DownloadProxy;

import java.util.List;

/**
 * 下载管理器 (songs)
 */
public interface IDownloadMgr extends IModuleBase {
	/** 0 when the task was added. */
	int addTask(Music music, DownloadProxy.Quality quality, boolean notify);

	boolean deleteTask(DownloadTask task);

	List<DownloadTask> getTasks();
}
