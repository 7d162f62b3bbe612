package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeEntrance;
import cn.zenrevik.service.DownloadProxy.Quality;

import java.util.List;

/** A charge check for a download, with what the download step needs afterwards. */
public class DownloadChargeData extends MusicChargeData {
    /** Passed on as the download's fromVoice flag: true when the download was asked for by voice. */
    public boolean downloadQuality;
    /** The stored download quality passed on to the download step. */
    public int extra;

    public DownloadChargeData(MusicChargeEntrance entrance, List musicList, Quality quality) {
        super("download", entrance, musicList, quality);
    }
}
