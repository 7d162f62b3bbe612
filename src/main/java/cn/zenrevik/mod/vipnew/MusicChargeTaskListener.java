package cn.zenrevik.mod.vipnew;

import cn.zenrevik.base.bean.vipnew.MusicChargeData;

import java.util.List;

/** Progress of one charge request (MusicChargeTask); every call comes on the main thread. */
public interface MusicChargeTaskListener {
    void onMusicChargeStart(MusicChargeData data, MusicChargeTask task);

    /**
     * The auth results are in the songs' authInfo. list holds the songs to hand on as a whole
     * (batch checks); it is null for a check of one song, whose entrance handles it.
     */
    void onMusicChargeSuccess(MusicChargeData data, List list);

    void onMusicChargeFail(MusicChargeData data);

    void onMusicChargeCancel();
}
