package cn.zenrevik.mod.playcontrol;

import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.base.bean.Music;

import java.util.List;

/**
 * Finds a song in the list a screen shows and hands its index (-1 when it is not there) to the
 * screen on the main thread, after the current UI pass. A newer request replaces one not yet
 * delivered.
 */
public class ScrollToMusicHandler extends Handler {
    public interface OnScrollMusicListener {
        void onScrollMusic(Music music, List<Music> musics, int index);
    }

    public ScrollToMusicHandler() {
        super(Looper.getMainLooper());
    }

    public void findMusicPosition(final Music music, final List<Music> musics, final OnScrollMusicListener listener) {
        removeCallbacksAndMessages(null);
        post(new Runnable() {
            @Override
            public void run() {
                int index = -1;
                for (int i = 0; musics != null && music != null && i < musics.size(); i++) {
                    Music m = musics.get(i);
                    if (m == music || (m != null && m.isSameMusic(music))) {
                        index = i;
                        break;
                    }
                }
                listener.onScrollMusic(music, musics, index);
            }
        });
    }
}
