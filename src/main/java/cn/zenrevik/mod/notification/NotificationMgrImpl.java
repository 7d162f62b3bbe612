/*
 * Keeps the service's ongoing play notification in step with playback. init(Service) creates the
 * notification manager if needed, registers the inner observer on the play-control channel and
 * puts the service in the foreground. From then on, each play event the observer hears rebuilds
 * the notification through showPlayNotification. A ticker is given only on real play
 * ("artist-name") or on a start that buffers. release unregisters the observer and cancels every
 * notification.
 */
package cn.zenrevik.mod.notification;

import android.app.Service;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.mod.notification.manager.KwNotificationManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.service.PlayDelegate;

/**
 * The play notification: started with the service in the foreground, then rebuilt on each play
 * event (PlayNotificationObserver) until release.
 */
public class NotificationMgrImpl implements INotificationMgr {
    private KwNotificationManager manager;
    private final PlayNotificationObserver playObserver = new PlayNotificationObserver(this);

    @Override
    public void init() {
        manager = new KwNotificationManager();
    }

    @Override
    public void init(Service service) {
        // init() may not have run before this call, so the manager is created here; without it
        // startForegroundNotification would be called on a null manager.
        if (manager == null) {
            init();
        }
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playObserver);
        manager.startForegroundNotification(service);
    }

    @Override
    public void showPlayNotification(Music music, String tickerText) {
        // Calls that arrive before either init do nothing, since no manager exists yet.
        if (manager != null) {
            manager.showPlayNotification(music, tickerText);
        }
    }

    @Override
    public void release() {
        // The observer is removed before cancelAll, so a late play event cannot rebuild a
        // notification that has just been cancelled.
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, playObserver);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * A static nested class that reaches its owner through an explicit reference; the Play and
     * ChangeCurList events leave the notification unchanged.
     */
    static class PlayNotificationObserver extends PlayControlObserver {
        final NotificationMgrImpl manager;

        PlayNotificationObserver(final NotificationMgrImpl notificationMgrImpl) {
            super();
            this.manager = notificationMgrImpl;
        }

        @Override
        public void IPlayControlObserver_Play(Music music) {
        }

        @Override
        public void IPlayControlObserver_ReadyPlay(Music music) {
            this.manager.showPlayNotification(music, null);
        }

        @Override
        public void IPlayControlObserver_RealPlay(Music curMusic) {
            // The music passed in is replaced by the play control's current song, and nothing is
            // shown when there is no current song.
            curMusic = ModMgr.getPlayControl().getCurrentMusic();
            if (curMusic != null) {
                String tickerString = curMusic.artist + "-" + curMusic.name;
                this.manager.showPlayNotification(curMusic, tickerString);
            }
        }

        @Override
        public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode failedCode, boolean tryNext) {
            Music curMusic = ModMgr.getPlayControl().getCurrentMusic();
            this.manager.showPlayNotification(curMusic, null);
        }

        @Override
        public void IPlayControlObserver_ChangeCurList() {
        }

        @Override
        public void IPlayControlObserver_Pause() {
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
            // Only a start that buffers (cache true) gets a ticker; any other start shows the song
            // with a null ticker.
            if (cache) {
                tickerString = "正在缓冲";
            }
            this.manager.showPlayNotification(music, tickerString);
        }
    }
}
