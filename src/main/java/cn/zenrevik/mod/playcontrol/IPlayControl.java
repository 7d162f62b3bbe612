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
}
