package cn.zenrevik.ui;

import com.prisanor.R;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.PlayDelegate;

/**
 * Maps player events onto the controller's name, loading and play/pause state.
 */
class PlayControlListener extends PlayControlObserver {

	private final PlayController controller;

	PlayControlListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void IPlayControlObserver_Play(Music music) {
		controller.updateName();
		// The loading view stays until RealPlay, buffering finish, pause, stop or failure hides
		// it.
		controller.showLoading(true);
		controller.ivNowPlayingState.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_aplny_1));
		// Rechecked for each new track so the next button matches the new position.
		controller.checkAdSkip();
	}

	@Override
	public void IPlayControlObserver_Pause() {
		controller.showLoading(false);
		controller.changePlayPauseButton(false);
	}

	@Override
	public void IPlayControlObserver_Continue() {
		// Continue is the only event that also runs the base implementation.
		super.IPlayControlObserver_Continue();
		controller.changePlayPauseButton(true);
	}

	@Override
	public void IPlayControlObserver_PlayStop(boolean isError) {
		controller.updateName();
		controller.showLoading(false);
		controller.changePlayPauseButton(false);
	}

	@Override
	public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode errCode, boolean needNextPlay) {
		controller.showLoading(false);
		controller.updateName();
		controller.changePlayPauseButton(false);
	}

	@Override
	public void IPlayControlObserver_WaitForBuffering() {
		controller.showLoading(true);
	}

	@Override
	public void IPlayControlObserver_WaitForBufferingFinish() {
		controller.showLoading(false);
	}

	@Override
	public void IPlayControlObserver_ReadyPlay(Music music) {
		controller.updateName();
		// Shows the paused icon until RealPlay switches it to playing.
		controller.changePlayPauseButton(false);
	}

	@Override
	public void IPlayControlObserver_RealPlay(Music music) {
		controller.showLoading(false);
		controller.changePlayPauseButton(true);
	}
}
