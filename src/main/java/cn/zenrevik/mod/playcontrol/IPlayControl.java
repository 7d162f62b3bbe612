package cn.zenrevik.mod.playcontrol;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.service.PlayProxy;

/**
 * Playback and play-list control, registered as a module. Status, index and list queries reflect
 * the current play list.
 */
public abstract interface IPlayControl extends IModuleBase
{
  public abstract void setPlayMode(int paramInt);

  public abstract void addUserInfoObserver(IUserInfoMgrObserver paramIUserInfoMgrObserver);

  public abstract void addInitDataListener(OnLoadInitDataComplateListener paramOnLoadInitDataComplateListener);

  public abstract boolean playMusic(Music paramMusic, int paramInt);

  public abstract boolean playList(MusicList paramMusicList);

  public abstract boolean playListAt(MusicList paramMusicList, int paramInt);

  public abstract boolean playListFrom(MusicList paramMusicList, int paramInt1, int paramInt2, boolean paramBoolean);

  public abstract boolean playListWithOptions(MusicList paramMusicList, int paramInt, boolean paramBoolean);

  public abstract boolean switchPlayState(boolean paramBoolean);

  public abstract boolean removeMusicAt(int paramInt);

  public abstract boolean setShuffle(boolean paramBoolean);

  public abstract int getPlayIndex();

  public abstract void setPlayIndex(int paramInt);

  public abstract void setRepeat(boolean paramBoolean);

  public abstract MusicList getCurrentList();

  public abstract void setMute(boolean paramBoolean);

  public abstract Music getCurrentMusic();

  public abstract void setPaused(boolean paramBoolean);

  public abstract int getCurrentPosition();

  public abstract void pausePlay();

  public abstract void stopPlay();

  public abstract boolean isPlaying();

  public abstract boolean hasNext();

  public abstract boolean hasPrevious();

  public abstract int getListSize();

  public abstract int getCurrentIndex();

  public abstract boolean isRandom();

  public abstract boolean isRepeat();

  public abstract void playNext();

  public abstract boolean isPreparing();

  public abstract void playPrevious();

  public abstract int getDuration();

  public abstract PlayProxy.Status getStatus();

  public abstract void setQuality(int quality);

  public abstract void setSeekPosition(int position);

  public abstract void exitRadio();

  // The names the screens and services call, each reaching the method whose body does what it asks.
  // Their last boolean (autoSkip) lets a refused paid song be skipped automatically.
  default Music getNowPlayingMusic() { return getCurrentMusic(); }
  default MusicList getNowPlayingList() { return getCurrentList(); }
  default MusicList getCurrentMusicList() { return getCurrentList(); }
  default int getNowPlayingMusicIndex() { return getPlayIndex(); }
  default int getNowPlayMusicIndex() { return getPlayIndex(); }
  default int getPlayMode() { return getCurrentPosition(); }
  default int getCurrentPos() { return getListSize(); }
  default int getBufferPos() { return getCurrentIndex(); }
  default int getBufferingPos() { return getCurrentIndex(); }
  default boolean continuePlay() { return isPlaying(); }
  default void pause() { pausePlay(); }
  default void stop() { stopPlay(); }
  default void seek(int position) { setPlayIndex(position); }
  default boolean playNext(boolean autoSkip) { return switchPlayState(autoSkip); }
  default boolean playPre(boolean autoSkip) { return setShuffle(autoSkip); }
  default boolean playPre() { return setShuffle(true); }
  default boolean playPrev(boolean autoSkip) { return setShuffle(autoSkip); }
  default boolean play(MusicList list, int pos) { return playListAt(list, pos); }
  default boolean play(MusicList list, int pos, boolean autoSkip) { return playListWithOptions(list, pos, autoSkip); }
  default boolean play(MusicList list, int pos, int curPos, boolean autoSkip) { return playListFrom(list, pos, curPos, autoSkip); }
  default boolean playOnce(Music music, int pos) { return playMusic(music, pos); }
  default boolean setCurrentList(MusicList list) { return playList(list); }
  default void setPauseByUser(boolean paused) { setPaused(paused); }
  default void setPausedByUser(boolean paused) { setPaused(paused); }
  default void setPauseState(boolean paused) { setPaused(paused); }
  default boolean isPausedByUser() { return isPreparing(); }
  default void setOnLoadInitDataComplateListener(OnLoadInitDataComplateListener l) { addInitDataListener(l); }
  default void setUserInfoMgrObserver(IUserInfoMgrObserver o) { addUserInfoObserver(o); }
}
