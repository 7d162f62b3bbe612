package cn.zenrevik.ui;

import com.prisanor.R;
import android.os.SystemClock;
import android.view.View;

import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.kwplayer.PlayManager;

/**
 * One instance serves all four controls and dispatches on the view id.
 */
class ClickListener implements View.OnClickListener {
	private long lastClickTime;
	private static final long CLICK_TIME_INTERVAL = 500;

	ClickListener(PlayController controller) {
		lastClickTime = 0;
	}

	@Override
	public void onClick(View view) {
		long curTime = SystemClock.elapsedRealtime();
		// A click within 500 ms of the last accepted one is dropped, even on another button.
		// elapsedRealtime is unaffected by wall clock changes.
		if (curTime - lastClickTime < CLICK_TIME_INTERVAL) {
			return;
		}
		lastClickTime = curTime;

		String toast = "暂无播放歌曲";

		switch (view.getId()) {
		case R.id.ivPre:
			// Every action requires a now-playing track; without one only a toast is shown.
			if (ModMgr.getPlayControl().getNowPlayingMusic() != null) {
				PlayManager.getInstance().setPlayByUser(true);
				ModMgr.getPlayControl().playPre(true);
			} else {
				ToastUtil.showDefault(toast);
			}
			break;
		case R.id.ivPlayPause:
			if (ModMgr.getPlayControl().getNowPlayingMusic() != null) {
				PlayProxy.Status status = ModMgr.getPlayControl().getStatus();
				if (status == PlayProxy.Status.PLAYING) {
					// Pause is flagged as user-initiated before pausing, and play or continue is
					// flagged as user-initiated before starting.
					ModMgr.getPlayControl().setPauseByUser(true);
					ModMgr.getPlayControl().pause();
				} else {
					PlayManager.getInstance().setPlayByUser(true);
					ModMgr.getPlayControl().continuePlay();
				}
			} else {
				ToastUtil.showDefault(toast);
			}
			break;
		case R.id.ivNext:
			if (ModMgr.getPlayControl().getNowPlayingMusic() != null) {
				PlayManager.getInstance().setPlayByUser(true);
				ModMgr.getPlayControl().playNext(true);
			} else {
				ToastUtil.showDefault(toast);
			}
			break;
		case R.id.llMusicIcon:
			if (ModMgr.getPlayControl().getNowPlayingMusic() != null) {
				// 判断是不是唱碟模式，如果是，直接进入唱碟界面
				int fragK = 6;
				if (PlayMusicHelper.currentMusicIsVinyl()) {
					fragK = 16;
				}
				JumpUtils.jump(fragK);
			} else {
				toast = "请选择歌曲播放";
				ToastUtil.showDefault(toast);
			}
			break;
		default:
			break;
		}
	}
}
