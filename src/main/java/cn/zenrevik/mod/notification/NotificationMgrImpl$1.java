package cn.zenrevik.mod.notification;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.service.PlayDelegate;

/**
 * Keeps the play notification in step with playback state. Every event that changes what the
 * notification should show rebuilds it through the manager.
 */
class NotificationMgrImpl$1 extends PlayControlObserver {
    final NotificationMgrImpl manager;

    NotificationMgrImpl$1(final NotificationMgrImpl notificationMgrImpl) {
        super();
        this.manager = notificationMgrImpl;
    }

    @Override
    public void IPlayControlObserver_Play(Music music) {
    }

    @Override
    public void IPlayControlObserver_ReadyPlay(Music music) {
        // A null ticker updates the notification without scrolling any ticker text.
        this.manager.showPlayNotification(music, null);
    }

    @Override
    public void IPlayControlObserver_RealPlay(Music curMusic) {
        // The argument is replaced by the play control's current track, so the notification
        // follows what is actually playing. A ticker such as "artist-name" is shown only when a
        // track exists.
        curMusic = ModMgr.getPlayControl().getCurrentMusic();
        if (curMusic != null) {
            String tickerString = curMusic.artist + "-" + curMusic.name;
            this.manager.showPlayNotification(curMusic, tickerString);
        }
    }

    @Override
    public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode failedCode, boolean tryNext) {
        // The current music may be null here; the manager then shows the app name.
        Music curMusic = ModMgr.getPlayControl().getCurrentMusic();
        this.manager.showPlayNotification(curMusic, null);
    }

    @Override
    public void IPlayControlObserver_ChangeCurList() {
    }

    @Override
    public void IPlayControlObserver_Pause() {
        // Rebuilding refreshes the central button, which reads the play status at build time.
        Music curMusic = ModMgr.getPlayControl().getCurrentMusic();
        this.manager.showPlayNotification(curMusic, null);
    }

    @Override
    public void IPlayControlObserver_Continue() {
        Music curMusic = ModMgr.getPlayControl().getCurrentMusic();
        this.manager.showPlayNotification(curMusic, null);
    }

    @Override
    public void IPlayControlObserver_PreSart(Music music, boolean cache) {
        String tickerString = null;
        // The buffering ticker is shown only when the track is loading from cache.
        if (cache) {
            tickerString = "正在缓冲";
        }
        this.manager.showPlayNotification(music, tickerString);
    }
}
