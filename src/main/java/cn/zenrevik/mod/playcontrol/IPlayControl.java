/*
 * Declares the playback control module contract. It covers playing a list or a single track,
 * moving between tracks, seeking, mute, play mode, quality, pause state and status queries, plus
 * observers for user info and for initial data loading. The default methods only forward to the
 * abstract ones, so an implementation supplies just those, and callers may use either name.
 */
package cn.zenrevik.mod.playcontrol;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.service.PlayProxy;

public abstract interface IPlayControl extends IModuleBase
{
  public abstract void setPlayMode(int paramInt);

  public abstract void addUserInfoObserver(IUserInfoMgrObserver paramIUserInfoMgrObserver);

  /**
   * setOnLoadInitDataComplateListener below forwards here.
   */
  public abstract void addInitDataListener(OnLoadInitDataComplateListener paramOnLoadInitDataComplateListener);

  /**
   * The int is the pos that playOnce passes.
   */
  public abstract boolean playMusic(Music paramMusic, int paramInt);

  public abstract boolean setCurrentList(MusicList paramMusicList);

  public abstract boolean playListAt(MusicList paramMusicList, int paramInt);

  /**
   * paramInt1 and paramInt2 are the pos and curPos of the four-argument play alias, and the
   * boolean is its autoSkip.
   */
  public abstract boolean playListFrom(MusicList paramMusicList, int paramInt1, int paramInt2, boolean paramBoolean);

  /**
   * The int is pos and the boolean is autoSkip, as the three-argument play alias passes them.
   */
  public abstract boolean playListWithOptions(MusicList paramMusicList, int paramInt, boolean paramBoolean);

  public abstract boolean playNext(boolean paramBoolean);

  public abstract boolean restartAt(int paramInt);

  public abstract boolean playPre(boolean paramBoolean);

  public abstract int getPlayIndex();

  public abstract void seek(int paramInt);

  public abstract void setMute(boolean paramBoolean);

  public abstract MusicList getCurrentList();

  public abstract void savePlayState(boolean paramBoolean);

  public abstract Music getCurrentMusic();

  public abstract void setPausedByUser(boolean paramBoolean);

  public abstract int getPlayMode();

  public abstract void pausePlay();

  public abstract void stopPlay();

  public abstract boolean continuePlay();

  public abstract boolean hasNext();

  public abstract boolean hasPrevious();

  public abstract int getCurrentPos();

  public abstract int getBufferPos();

  public abstract boolean isMute();

  public abstract boolean isInitDataLoaded();

  public abstract void autoPlayNext();

  public abstract boolean isPausedByUser();

  public abstract void clearCurrentList();

  public abstract int getDuration();

  public abstract PlayProxy.Status getStatus();

  public abstract void setQuality(int quality);

  public abstract void setSeekPosition(int position);

  public abstract void exitRadio();

  // The names the screens and services call, each reaching the method whose body does what it asks.
  // Their last boolean (autoSkip) lets a refused paid song be skipped automatically.
  default Music getNowPlayingMusic() { return getCurrentMusic(); }
  /**
   * Several names share one target: both list getters return getCurrentList, and both index
   * getters return getPlayIndex.
   */
  default MusicList getNowPlayingList() { return getCurrentList(); }
  default MusicList getCurrentMusicList() { return getCurrentList(); }
  default int getNowPlayingMusicIndex() { return getPlayIndex(); }
  default int getNowPlayMusicIndex() { return getPlayIndex(); }
  default int getBufferingPos() { return getBufferPos(); }
  default void pause() { pausePlay(); }
  default void stop() { stopPlay(); }
  /**
   * The no-argument form turns autoSkip on.
   */
  default boolean playPre() { return playPre(true); }
  default boolean playPrev(boolean autoSkip) { return playPre(autoSkip); }
  /**
   * The play overloads are chosen by argument count: two arguments reach playListAt, three reach
   * playListWithOptions and four reach playListFrom.
   */
  default boolean play(MusicList list, int pos) { return playListAt(list, pos); }
  default boolean play(MusicList list, int pos, boolean autoSkip) { return playListWithOptions(list, pos, autoSkip); }
  default boolean play(MusicList list, int pos, int curPos, boolean autoSkip) { return playListFrom(list, pos, curPos, autoSkip); }
  default boolean playOnce(Music music, int pos) { return playMusic(music, pos); }
  /**
   * Both pause-state names set the same flag through setPausedByUser.
   */
  default void setPauseByUser(boolean paused) { setPausedByUser(paused); }
  default void setPauseState(boolean paused) { setPausedByUser(paused); }
  /**
   * These set-named aliases call the add methods, so whether an earlier listener is kept depends
   * on the implementation.
   */
  default void setOnLoadInitDataComplateListener(OnLoadInitDataComplateListener l) { addInitDataListener(l); }
  default void setUserInfoMgrObserver(IUserInfoMgrObserver o) { addUserInfoObserver(o); }
}
