package cn.zenrevik.service;

import android.os.Handler;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.core.messagemgr.ThreadMessageHandler;
import cn.zenrevik.service.downloader.DownloadMgr;

import com.prisanor.App;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 下载器控制接口
 */
public final class DownloadProxy {
	/**
	 * 下载类型
	 */
	public enum DownType {
		MIN,
		PREFETCH,
		SONG,
		/** 下载MV */
		DOWNMV,
		/** 本地歌曲下载 */
		FILE,
		/** 缓冲歌曲 */
		PLAY,
		/** 电台歌曲下载 */
		RADIO,
		TYPE_VINYL,
		MAX
	};

	/**
	 * 音质 (order matters: AntiStealing and the download strategies index tables by ordinal)
	 */
	public enum Quality {
		Q_AUTO, Q_LOW, Q_HIGH, Q_PERFECT, Q_LOSSLESS, Q_MV_LOW, Q_MV_HIGH, Q_MV_SD, Q_MV_HD, Q_MV_BD;

		/** The song quality a bitrate (kbps) belongs to: up to 48 low, 128 high, 320 perfect, above lossless. */
		public static Quality valueOfBitrate(int bitrate) {
			if (bitrate <= 0) return Q_AUTO;
			if (bitrate <= 48) return Q_LOW;
			if (bitrate <= 128) return Q_HIGH;
			if (bitrate <= 320) return Q_PERFECT;
			return Q_LOSSLESS;
		}
	}

	/** 消息处理器 */
	private ThreadMessageHandler messageHandler;

	protected DownloadProxy(ThreadMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}
	
	/**
	 * 下载歌曲
	 * @param type 下载类型
	 * @param music 歌曲数据
	 * @param quality 请求下载的音质
	 * @param dg 下载回调
	 * @return 下载任务id
	 */
	public int downloadMusic(Music music, DownType type, Quality quality, DownloadDelegate dg, Handler m) {
        if(!App.isOpenCopyRight())
            return -1;

		// Every type except DOWNMV, including PREFETCH, PLAY, RADIO and FILE, goes to the MUSIC
		// group.
		DownGroup grp = DownGroup.MUSIC;
		if (type == DownType.DOWNMV)
			grp = DownGroup.MV;
		
		return DownloadMgr.getDownloader(grp).addMusicTask(music, type, quality, dg, m);
	}

	/**
	 * @param grp 下载组
	 * @param url 下载URL
	 * @param target 下载目标
	 * @param dg 下载回调
	 * @return 下载任务id
	 */
	public int downloadWithGroup(DownGroup grp, String url, String target,
			DownloadDelegate dg, Handler m) {

		return DownloadMgr.getDownloader(grp).addFileTask(url, target, dg, m);
	}

	/**
	 * 删除所有*.song文件
	 */
	public void clearSongFiles() {
		// Both groups' temp files are cleared through the message handler (when the service is
		// connected) before the .song files are deleted below.
		if (messageHandler != null) MessageManager.getInstance().postSync(messageHandler.getHandler(), new Caller() {
			@Override
			public void call() {
				DownloadMgr.getDownloader(DownGroup.MUSIC).clearTempFiles();
				DownloadMgr.getDownloader(DownGroup.MV).clearTempFiles();
			}
		});
		// 7 为缓存目录
		File[] songFiles = KwFileUtils.getFilesClassic(DirUtils.getDirectory(7), "*.song");
		// A null result means no file list was obtained; failed deletes are ignored.
		if (songFiles != null) {
			for (File songFile : songFiles) {
				songFile.delete();
			}
		}
	}

	/**
	 * 开启/关闭下载引擎
	 * @param isOn
	 */
	public void setDownloadEnabled(int bearMode, boolean isOn) {
		DownloadMgr.setEnabled(bearMode, isOn);
	}
	
	public void postMusic(final Music music) {
		if (messageHandler == null) return;
		MessageManager.getInstance().postSync(messageHandler.getHandler(), new Caller() {
			@Override
			public void call() {
                // The task list is loaded before the downloaded music is added to it.
                DownloadMgr.getDownloader(DownGroup.MUSIC).loadTasks();
                DownloadMgr.getDownloader(DownGroup.MUSIC).addDownloadedMusic(music);
			}
		});
	}
	
	public void postMusicList(final List musicList) {
		if (messageHandler == null) return;
		MessageManager.getInstance().postSync(messageHandler.getHandler(), new Caller() {
			@Override
			public void call() {
                DownloadMgr.getDownloader(DownGroup.MUSIC).loadTasks();
				Iterator iter = musicList.iterator();
				while (iter.hasNext()) {
					// The list is raw, so any element that is not a Music throws
					// ClassCastException and ends the loop, leaving the earlier items added.
					Music music = (Music)iter.next();
                    DownloadMgr.getDownloader(DownGroup.MUSIC).addDownloadedMusic(music);
				}
			}
		});
	}
	
	public boolean hasDownloaded(Music music, Quality quality) {
		return DownloadMgr.isDownloaded(music, quality);
	}

	/**
	 * 添加下载任务 (as downloadMusic; the prefetch of the next song comes this way)
	 * @return 下载任务id, -1 when refused
	 */
	public int addTask(Music music, DownType type, Quality quality, DownloadDelegate dg, Handler m) {
		return downloadMusic(music, type, quality, dg, m);
	}

	/**
	 * 取消下载任务 of either group; its delegate hears nothing more.
	 * @param deleteFile also delete what the task fetched so far
	 */
	public boolean cancelTask(int id, boolean deleteFile) {
		return DownloadMgr.getDownloader(DownGroup.MUSIC).cancelTask(id, deleteFile)
				|| DownloadMgr.getDownloader(DownGroup.MV).cancelTask(id, deleteFile);
	}

	/**
	 * True when the song plays without the network: its own file, its download, or its play cache
	 * in this quality or better.
	 */
	public boolean hasLocalFile(Music music, Quality quality) {
		return music != null && (KwFileUtils.isExist(music.filePath) || DownloadMgr.getLocalFile(music, quality) != null);
	}

	/**
	 * The songs' files were deleted: their downloads are forgotten.
	 */
	public void removeMusic(List musics) {
		if (musics == null) {
			return;
		}
		for (Object music : musics) {
			if (music instanceof Music) {
				DownloadMgr.getDownloader(DownGroup.MUSIC).removeDownloadedMusic((Music) music);
			}
		}
	}
	
}
