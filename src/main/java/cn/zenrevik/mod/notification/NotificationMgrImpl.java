package cn.zenrevik.mod.notification;

import android.app.Service;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.mod.notification.manager.KwNotificationManager;

/**
 * The play notification: started with the service in the foreground, then rebuilt on each play
 * event (NotificationMgrImpl$1) until release.
 */
public class NotificationMgrImpl implements INotificationMgr {
    private KwNotificationManager manager;
    private final NotificationMgrImpl$1 playObserver = new NotificationMgrImpl$1(this);

    @Override
    public void init() {
        manager = new KwNotificationManager();
    }

    @Override
    public void init(Service service) {
        if (manager == null) {
            init();
        }
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playObserver);
        manager.startForegroundNotification(service);
    }

    @Override
    public void showPlayNotification(Music music, String tickerText) {
        if (manager != null) {
            manager.showPlayNotification(music, tickerText);
        }
    }

    @Override
    public void release() {
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, playObserver);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
