package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeEntrance;
import cn.zenrevik.service.DownloadProxy.Quality;

import java.util.ArrayList;
import java.util.List;

/** What a charge check is about: the songs, where it started, the action and the quality. */
public class MusicChargeData {
    /** Quality the user picked in the download dialog (its row index). */
    public int selectedQuality;
    private final String action;
    private final MusicChargeEntrance entrance;
    private final List<Music> musicList;
    private final Quality quality;

    /**
     * @param action "play" or "download": what the songs are handed on to once the check passes
     */
    public MusicChargeData(String action, MusicChargeEntrance entrance, List musicList, Quality quality) {
        this.action = action;
        this.entrance = entrance;
        this.musicList = musicList == null ? new ArrayList<Music>() : musicList;
        this.quality = quality;
    }

    public String getAction() {
        return action;
    }

    public MusicChargeEntrance getChargeEntrance() {
        return entrance;
    }

    public List<Music> getMusicList() {
        return musicList;
    }

    public Quality getQuality() {
        return quality;
    }

    /** Gives every song an auth info to read results from. */
    public void ensureLoaded() {
        for (Music music : musicList) {
            if (music != null && music.authInfo == null) {
                music.authInfo = new MusicAuthInfo();
            }
        }
    }
}
