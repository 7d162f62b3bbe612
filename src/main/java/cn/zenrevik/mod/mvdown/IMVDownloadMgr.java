package cn.zenrevik.mod.mvdown;

import android.net.Uri;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.MV;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.IModuleBase;

import java.util.List;

/**
 * mv下载管理
 */
public interface IMVDownloadMgr extends IModuleBase {
	/** -1 when a higher quality of this MV is already there. */
	int addTask(Music music, String quality, int from, String path);

	void pauseTask(DownloadTask task);

	void startTask(DownloadTask task);

	List<DownloadTask> getAllTasks();

	List<DownloadTask> getDownloadingTasks();

	MusicList getFinishedMusics();

	boolean isDownloaded(Music music, String quality);

	/** The downloaded file of this quality, or null. */
	Uri getDownloadedUri(Music music, String quality);

	void deleteMvs(List<MV> mvs, String quality, String path, boolean deleteFile);
}
