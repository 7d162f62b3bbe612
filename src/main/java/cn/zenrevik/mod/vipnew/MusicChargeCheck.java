package cn.zenrevik.mod.vipnew;

import android.content.Context;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.DownloadProxy.Quality;

import java.util.List;

/** Starts charge checks; results go to the MusicChargeTaskListener the implementation holds. */
public interface MusicChargeCheck {
    /**
     * Download check of one song. fromVoice and down are carried to the download step.
     * @return false when no check was started
     */
    boolean check(Context context, Music music, boolean fromVoice, int down);

    /**
     * Play check of the song at pos in quality. Songs that need no request are answered to
     * listener at once.
     * @return false when the song is refused or there is none at pos
     */
    boolean checkPlay(List musicList, int pos, Quality quality, MusicChargeListener listener);
}
