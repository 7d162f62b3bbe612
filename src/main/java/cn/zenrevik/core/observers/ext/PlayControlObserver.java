/*
 * Turns each play-control event into finer screen hooks, all empty here, so a subclass overrides
 * only what its screen draws. When an event reports status, status() runs first, then
 * OnPlayStateChanged with a PlayProxy.Status ordinal where it is raised, then the narrower hooks.
 * The current song, buffer position and duration are read from ModMgr.getPlayControl() when each
 * event is handled.
 */
package cn.zenrevik.core.observers.ext;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;

import java.util.List;

/**
 * IPlayControlObserver的空实现，子类只覆盖需要的回调。The play control sends only the interface's own
 * events; each hands its news on to the screens' callbacks that carry the same news (a new song, a
 * status, progress). No event tells next from previous. IPlayControlObserver_Download is called by the
 * download manager when a song's download finishes or fails.
 */
public class PlayControlObserver implements IPlayControlObserver {
	@Override
	public void IPlayControlObserver_PreSart(Music music, boolean isStartPlaying) {
	}

	@Override
	public void IPlayControlObserver_WaitForBuffering() {
	}

	@Override
	public void IPlayControlObserver_WaitForBufferingFinish() {
	}

	@Override
	public void IPlayControlObserver_ReadyPlay(Music music) {
	}

	/**
	 * One start reaches three hooks, so a subclass that overrides several of them sees the same
	 * start several times; PlayStart always gets a null delegate from here.
	 */
	@Override
	public void IPlayControlObserver_RealPlay(Music music) {
		status(PlayProxy.Status.PLAYING);
		IPlayControlObserver_OnPlayStateChanged(PlayProxy.Status.PLAYING.ordinal());
		PlayControlObserver_PlayStart(null, music);
	}

	@Override
	public void IPlayControlObserver_Pause() {
		status(PlayProxy.Status.PAUSE);
		IPlayControlObserver_OnPlayStateChanged(PlayProxy.Status.PAUSE.ordinal());
		IPlayControlObserver_OnPauseMusic();
		PlayControlObserver_PlayPause(null);
	}

	/**
	 * Stop reports only the status and PlayControlObserver_PlayStop; OnPlayStateChanged is not
	 * raised for it.
	 */
	@Override
	public void IPlayControlObserver_PlayStop(boolean isCalledByNet) {
		status(PlayProxy.Status.STOP);
		PlayControlObserver_PlayStop(null);
	}

	/**
	 * Mirrors RealPlay's status and state but calls OnStartMusic instead of PlayStart, which lets
	 * a subclass tell a resume from a first start.
	 */
	@Override
	public void IPlayControlObserver_Continue() {
		status(PlayProxy.Status.PLAYING);
		IPlayControlObserver_OnPlayStateChanged(PlayProxy.Status.PLAYING.ordinal());
		IPlayControlObserver_OnStartMusic();
	}

	@Override
	public void IPlayControlObserver_Progress(int progress, int duration) {
		// Only progress is forwarded; the buffer and total come from the play control. For
		// example, progress 42000 with buffer 60000 and duration 180000 yields Schedule(42000,
		// 60000, 180000).
		IObserver_Schedule(progress, ModMgr.getPlayControl().getBufferPos(), ModMgr.getPlayControl().getDuration());
		IPlayControlObserver_OnPlayMusicProgress(progress);
	}

	@Override
	public void IPlayControlObserver_ChangeCurList() {
	}

	@Override
	public void IPlayControlObserver_Play(Music music) {
		// PlayMusic gets the play control's status at this instant and no error text; PlayList
		// gets error code 0, no message and no list.
		IPlayControlObserver_OnPlayStart(music);
		IPlayControlObserver_PlayMusic(music, ModMgr.getPlayControl().getStatus(), null);
		IPlayControlObserver_PlayList(0, null, music, null);
	}

	@Override
	public void IPlayControlObserver_SkipMusic(Music music, PlayDelegate.ErrorCode code, boolean needPrompt) {
	}

	@Override
	public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode code, boolean needPrompt) {
		// Reports ERROR through IObserver_Status but raises no OnPlayStateChanged; OnPlayFailed
		// carries neither the code nor needPrompt.
		status(PlayProxy.Status.ERROR);
		IPlayControlObserver_OnPlayFailed();
	}

	@Override
	public void IPlayControlObserver_SetMute(boolean isMute) {
	}

	@Override
	public void IPlayControlObserver_SetVolumn(int volume) {
	}

	@Override
	public void IPlayControlObserver_ChangePlayMode(int mode) {
	}

	@Override
	public void IPlayControlObserver_FFTDataReceive(float[] fftData, float[] waveData) {
	}

	public void IPlayControlObserver_Seek(int position) {
	}

	public void IPlayControlObserver_PlayMusic(Music music, PlayProxy.Status status, String errMsg) {
	}

	public void IPlayControlObserver_PlayList(int errorCode, String msg, Music music, List<Music> list) {
	}

	public void IPlayControlObserver_PlayIndexChange(int index) {
	}

	/**
	 * From DownloadMgrImpl, downloadStatus is a DownloadState ordinal, sent only when a task
	 * becomes Finished or Failed.
	 */
	public void IPlayControlObserver_Download(Music music, int downloadStatus) {
	}

	public void IPlayControlObserver_OnPlayStart(Music music) {
	}

	public void IPlayControlObserver_OnPlayNext(Music music) {
	}

	public void IPlayControlObserver_OnPlayPre(Music music) {
	}

	public void IPlayControlObserver_OnPauseMusic() {
	}

	public void IPlayControlObserver_OnStartMusic() {
	}

	public void IPlayControlObserver_OnPlayFailed() {
	}

	public void IPlayControlObserver_OnPlayMusicProgress(int time) {
	}

	public void IPlayControlObserver_OnPlayControlStateChanged(int state) {
	}

	/**
	 * States arrive as PlayProxy.Status ordinals, so reordering that enum changes the numbers
	 * subclasses receive.
	 */
	public void IPlayControlObserver_OnPlayStateChanged(int state) {
	}

	public void IPlayControlobserver_onPlayCancel() {
	}

	public void IPlayControlobserver_onPlayClose() {
	}

	public void IPlayControlobserver_onStatus(PlayProxy.Status status, Object error) {
	}

	public void IObserver_Schedule(long schedule, long cacheSchedule, long totalSchedule) {
	}

	/**
	 * When called from status(), errorCode is always 0 and matType is always null.
	 */
	public void IObserver_Status(long rid, int status, int errorCode, String artist, String matType) {
	}

	protected void PlayControlObserver_PlayStart(PlayDelegate delegate, Music music) {
	}

	protected void PlayControlObserver_PlayPause(PlayDelegate delegate) {
	}

	protected void PlayControlObserver_PlayStop(PlayDelegate delegate) {
	}

	/** The status of the current song, keyed as Music.hashKey (its rid, else its file's), 0 for none. */
	private void status(PlayProxy.Status status) {
		// The song is read at call time, so the report describes the song that is current when the
		// event is handled; with no song, artist is null too.
		Music music = ModMgr.getPlayControl().getCurrentMusic();
		IObserver_Status(music == null ? 0 : music.hashKey(), status.ordinal(), 0, music == null ? null : music.artist, null);
	}
}
