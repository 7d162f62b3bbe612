/*
 * Drives a download-payment view. downloadSingMusic queues a download, logs it when the result is
 * 0 and reports the result code to the view; it can also ask CostDeducter to charge for the song.
 * getDownloadPayMsg reads the song's low-quality auth result and calls at most one refresh method
 * on the view. It chooses that method from the charge type, the result code, the price and the
 * user's VIP info. The view is set through setDownloadPayView; while it is null, both methods
 * still run but display nothing.
 */
package cn.zenrevik.ui.presenter;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.download.IDownloadMgr;
import cn.zenrevik.mod.vipnew.pay.CostDeducter;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.ui.view.IDownloadPayView;

import java.util.ArrayList;

public class DownloadPayPresenter {

    /**
     * May stay null; every call on it is guarded.
     */
    private IDownloadPayView downloadPayView;

    /**
     * needDeduct asks for a charge for this one song once the task has been added.
     */
    public void downloadSingMusic(boolean needDeduct, Music music, DownloadProxy.Quality quality) {
        IDownloadMgr downloadMgr = ModMgr.getDownloadMgr();
        // Without a download manager nothing happens at all: no task, no view callback and no
        // deduction.
        if (downloadMgr != null) {
            int downloadResult = downloadMgr.addTask(music, quality, true);
            // Only result 0 is logged, while the view receives every code, non-zero ones included.
            if (downloadResult == 0) {
                ServiceLogUtils.logMusicOperation(MusicOperationLog.OperationType.Download, music, null, quality.ordinal());
            }
            if (this.downloadPayView != null) {
                this.downloadPayView.downloadResult(music, quality, downloadResult);
            }
            // The deduction depends on needDeduct alone, not on downloadResult.
            if (needDeduct) {
                // CostDeducter takes a list, so the single song is wrapped in one.
                ArrayList arrayList = new ArrayList();
                arrayList.add(music);
                CostDeducter.getInstance().deduct(arrayList);
            }
        }
    }

    public void getDownloadPayMsg(Music music) {
        // A null song gets no callback. A song without auth info, or without a low-quality auth
        // result, is shown as free.
        if (music == null) {
            return;
        } else if (music.authInfo == null) {
            if (this.downloadPayView != null) {
                this.downloadPayView.refreshViewForFree();
                return;
            }
            return;
        }
        // Only the Q_LOW result is consulted; this method takes no quality.
        MusicAuthResult authResult = music.authInfo.getAuthResult(DownloadProxy.Quality.Q_LOW);
        if (authResult == null) {
            if (this.downloadPayView != null) {
                this.downloadPayView.refreshViewForFree();
                return;
            }
            return;
        }
        VipUserInfo vipUserInfo = ModMgr.getUserInfoMgr().getVipUserInfo();
        // True only when VIP info exists and its vipStatus is empty. Null info gives false, which
        // lets a non-zero code reach the open-VIP branch.
        boolean noVipStatus = vipUserInfo != null && TextUtils.isEmpty(vipUserInfo.vipStatus);
        // The first six cases each map to one view refresh; charge types not listed fall to
        // default and show nothing.
        switch (authResult.chargeType) {
            case FREE:
                if (this.downloadPayView != null) {
                    this.downloadPayView.refreshViewForFree();
                    return;
                }
                return;
            case SONG_BUY:
                if (this.downloadPayView != null) {
                    this.downloadPayView.refreshViewForSongHasPay();
                    return;
                }
                return;
            case ALBUM_BUY:
                if (this.downloadPayView != null) {
                    this.downloadPayView.refreshViewForAlbumHasPay(authResult);
                    return;
                }
                return;
            case VIP_BUY:
                if (this.downloadPayView != null) {
                    this.downloadPayView.refreshViewForHasPayByVip(authResult);
                    return;
                }
                return;
            case ALBUM:
                if (this.downloadPayView != null) {
                    this.downloadPayView.refreshViewForPayAlbum(authResult);
                    return;
                }
                return;
            case SONG:
                if (this.downloadPayView != null) {
                    this.downloadPayView.refreshViewForPaySong(authResult);
                    return;
                }
                return;
            case VIP:
                // Code 201 splits on upgradeInfo: a non-empty value selects the can-upgrade view
                // and an empty one the no-upgrade view. With no VIP info, nothing is shown.
                if (authResult.code == 201) {
                    if (vipUserInfo != null && !TextUtils.isEmpty(vipUserInfo.upgradeInfo)) {
                        if (this.downloadPayView != null) {
                            this.downloadPayView.refreshViewForVipNoEnoughAndCanUpgrade(authResult);
                            return;
                        }
                        return;
                    } else if (vipUserInfo != null && TextUtils.isEmpty(vipUserInfo.upgradeInfo) && this.downloadPayView != null) {
                        this.downloadPayView.refreshViewForVipNoEnoughAndNoUpgrade(authResult);
                        return;
                    } else {
                        return;
                    }
                } else if (!noVipStatus && authResult.code != 0) {
                    if (this.downloadPayView != null) {
                        this.downloadPayView.refreshViewForOpenVip(authResult);
                        return;
                    }
                    return;
                } else {
                    // Reached with code 0, or with an empty VIP status and a non-201 code. A price
                    // above zero, such as 2.0, selects refreshViewForVipHasOpenVip, while 0.0
                    // selects refreshViewForHasPayByVip.
                    if (authResult.price > 0.0d) {
                        if (this.downloadPayView != null) {
                            this.downloadPayView.refreshViewForVipHasOpenVip(authResult);
                            return;
                        }
                        return;
                    }
                    if (this.downloadPayView != null) {
                        this.downloadPayView.refreshViewForHasPayByVip(authResult);
                        return;
                    }
                    return;
                }
            case ALBUM_VIP:
                // Same decision tree as VIP, with album-or-VIP views for code 201 and for other
                // non-zero codes; the last branch reuses the VIP views.
                if (authResult.code == 201) {
                    if (vipUserInfo != null && !TextUtils.isEmpty(vipUserInfo.upgradeInfo)) {
                        if (this.downloadPayView != null) {
                            this.downloadPayView.refreshViewForVipOrAlbumNoEnoughAndCanUpgrade(authResult);
                            return;
                        }
                        return;
                    } else if (vipUserInfo != null && TextUtils.isEmpty(vipUserInfo.upgradeInfo) && this.downloadPayView != null) {
                        this.downloadPayView.refreshViewForVipOrAlbumNoEnoughAndNoUpgrade(authResult);
                        return;
                    } else {
                        return;
                    }
                } else if (!noVipStatus && authResult.code != 0) {
                    if (this.downloadPayView != null) {
                        this.downloadPayView.refreshViewForPayAlbumOrVip(authResult);
                        return;
                    }
                    return;
                } else {
                    if (authResult.price > 0.0d) {
                        if (this.downloadPayView != null) {
                            this.downloadPayView.refreshViewForVipHasOpenVip(authResult);
                            return;
                        }
                        return;
                    } else if (this.downloadPayView != null) {
                        this.downloadPayView.refreshViewForHasPayByVip(authResult);
                        return;
                    } else {
                        return;
                    }
                }
            case SONG_VIP:
                // Same decision tree again, with song-or-VIP views in the first two branches.
                if (authResult.code == 201) {
                    if (vipUserInfo != null && !TextUtils.isEmpty(vipUserInfo.upgradeInfo)) {
                        if (this.downloadPayView != null) {
                            this.downloadPayView.refreshViewForVipOrSongNoEnoughAndCanUpgrade(authResult);
                            return;
                        }
                        return;
                    } else if (vipUserInfo != null && TextUtils.isEmpty(vipUserInfo.upgradeInfo) && this.downloadPayView != null) {
                        this.downloadPayView.refreshViewForVipOrSongNoEnoughAndNoUpgrade(authResult);
                        return;
                    } else {
                        return;
                    }
                } else if (!noVipStatus && authResult.code != 0) {
                    if (this.downloadPayView != null) {
                        this.downloadPayView.refreshViewForSongOrVip(authResult);
                        return;
                    }
                    return;
                } else {
                    if (authResult.price > 0.0d) {
                        if (this.downloadPayView != null) {
                            this.downloadPayView.refreshViewForVipHasOpenVip(authResult);
                            return;
                        }
                        return;
                    } else if (this.downloadPayView != null) {
                        this.downloadPayView.refreshViewForHasPayByVip(authResult);
                        return;
                    } else {
                        return;
                    }
                }
            default:
                return;
        }
    }

    /**
     * Passing null detaches the view, and later calls then update nothing.
     */
    public void setDownloadPayView(IDownloadPayView iDownloadPayView) {
        this.downloadPayView = iDownloadPayView;
    }
}
