package cn.zenrevik.service.kwplayer;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;

/**
 * A player controller as PlayManager drives it. play and playTencentAudioAd answer at once whether
 * the song could be started; what happens later reaches the PlayDelegate.
 */
public interface IPlayCtrl {
    PlayDelegate.ErrorCode play(Music music, boolean needFadePre, int offset);

    PlayDelegate.ErrorCode playTencentAudioAd(Music music, int offset);

    /** notify: tell the delegate that play stopped (false when another song follows at once). */
    void stop(boolean notify);

    void pause();

    void resume();

    void seek(int position);

    PlayProxy.Status getStatus();

    int getCurrentPos();

    int getDuration();

    int getBufferPos();

    int getPreparingPercent();

    void getPlayLogInfo(PlayProxy.PlayLogInfo info);

    /** Both in percent, 100 = full. */
    void setVolume(int left, int right);
}
