package cn.zenrevik.mod.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.mod.userinfo.AccessMusicPayListener;
import cn.zenrevik.service.DownloadProxy.Quality;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the billing service about the songs of a list and sorts them for the listener: the ones the
 * user may play (free, bought, local, or VIP for a car VIP), the ones that need a membership, and
 * the ones to be bought singly or with their album.
 */
public class MusicPayAccessorImpl {
    private final AccessMusicPayListener listener;

    public MusicPayAccessorImpl(AccessMusicPayListener listener) {
        this.listener = listener;
    }

    /** listType only names the list asked about; the answer comes on the main thread. */
    public void checkPayAccess(String listType, final List musics) {
        if (musics == null || musics.isEmpty()) {
            return;
        }
        MusicChargeData data = new MusicChargeData("play", null, new ArrayList(musics), Quality.Q_AUTO);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new MusicChargeTask(data, new MusicChargeTaskListener() {
            @Override
            public void onMusicChargeStart(MusicChargeData data, MusicChargeTask task) {
            }

            @Override
            public void onMusicChargeSuccess(MusicChargeData data, List list) {
                List<Music> playable = new ArrayList<Music>();
                List<Music> needVip = new ArrayList<Music>();
                List<Music> needBuy = new ArrayList<Music>();
                for (Music music : data.getMusicList()) {
                    MusicAuthResult r = music.musicId <= 0 || music.authInfo == null ? null : music.authInfo.getAuthResult(Quality.Q_AUTO);
                    if (r == null) {
                        playable.add(music);
                        continue;
                    }
                    switch (r.chargeType) {
                        case SONG:
                        case ALBUM:
                            needBuy.add(music);
                            break;
                        case VIP:
                        case SONG_VIP:
                        case ALBUM_VIP:
                            (MusicChargeUtils.isVipUser() ? playable : needVip).add(music);
                            break;
                        default:
                            playable.add(music);
                            break;
                    }
                }
                listener.onSuccess(playable, needVip, needBuy);
            }

            @Override
            public void onMusicChargeFail(MusicChargeData data) {
                listener.onFail();
            }

            @Override
            public void onMusicChargeCancel() {
            }
        }));
    }
}
