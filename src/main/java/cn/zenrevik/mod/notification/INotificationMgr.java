package cn.zenrevik.mod.notification;

import android.app.Service;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * 通知管理器: the ongoing play notification of the service.
 */
public interface INotificationMgr extends IModuleBase {
	/** Puts the service in the foreground with the play notification. */
	void init(Service service);

	void showPlayNotification(Music music, String tickerText);
}
