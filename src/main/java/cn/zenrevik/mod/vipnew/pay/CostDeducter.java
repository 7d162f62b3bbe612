package cn.zenrevik.mod.vipnew.pay;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.vipnew.ConsumptionQueryUtil;
import cn.zenrevik.service.DownloadProxy.Quality;

import java.util.List;

/**
 * Takes paid downloads off the membership's download quota: each song costs what its auth result
 * (the one the download check reads, Q_LOW) says, and is then counted as paid for.
 */
public class CostDeducter {
    private static final CostDeducter instance = new CostDeducter();

    private CostDeducter() {
    }

    public static CostDeducter getInstance() {
        return instance;
    }

    public void deduct(List musics) {
        VipUserInfo quota = ModMgr.getUserInfoMgr().getVipUserInfo();
        for (Object o : musics) {
            Music music = (Music) o;
            MusicAuthResult auth = music.authInfo == null ? null : music.authInfo.getAuthResult(Quality.Q_LOW);
            if (quota != null && auth != null && auth.cost > 0) {
                quota.usedDownloadCount += (int) auth.cost;
            }
            ConsumptionQueryUtil.getInstance().markConsumed(music.musicId);
        }
    }
}
