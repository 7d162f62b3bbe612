package cn.zenrevik.mod.vipnew;

import cn.zenrevik.base.bean.Music;

/** Hears whether a song may be played, once its charge check is done. */
public interface MusicChargeListener {
    void onChargeStatus(Music music, MusicChargeStatus status, String message);
}
