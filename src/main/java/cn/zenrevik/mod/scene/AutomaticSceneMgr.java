/*
 * Derives day or night from the night-mode bits of the Android configuration rather than from a
 * clock, so start and stop do nothing and changes arrive only through onConfigurationChanged. The
 * result goes into the shared dayNight field, and when notifyChanged is set a switch call is
 * dispatched through the message manager.
 */
package cn.zenrevik.mod.scene;

import android.content.res.Configuration;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IDayNightSwitchObserver;
import cn.zenrevik.core.observers.IDayNightSwitchObserver.DayNight;

public class AutomaticSceneMgr extends SceneMgr {

	@Override
	public void start() {
		// do nothing
	}

	@Override
	public void stop() {
		// do nothing
	}

	@Override
	public void onConfigurationChanged(Configuration config,
			boolean notifyChanged) {
		if (config != null) {
			// Masking keeps only the night bits of uiMode. A value that is neither yes nor no
			// leaves dayNight unchanged, and a notification then still sends the earlier value.
			int nn = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
			if (nn == Configuration.UI_MODE_NIGHT_YES) {
				dayNight = DayNight.Night;
				LogMgr.d("applog", "applog night mode notifyChanged:"+notifyChanged);
			} else if (nn == Configuration.UI_MODE_NIGHT_NO) {
				dayNight = DayNight.Day;
				LogMgr.d("applog", "applog day mode:"+notifyChanged);
			}
			if(notifyChanged){
				// The callback reads dayNight when it runs, so it reports the field as it is at
				// that moment.
				MessageManager.getInstance().sendNow(
						MessageID.OBSERVER_TIMER, new MessageManager.Caller() {
							@Override
							public void call() {
								((IDayNightSwitchObserver)ob).IDayNightSwitchOb_Switch(dayNight);
							}
						});
			}
		} else {
			LogMgr.e("applog", "applog onConfigurationChanged config null");
		}
	}

}
