/*
 * Decides day or night from the local clock hour and polls it with a 500 ms timer, sending a
 * switch notification only when the answer differs from the stored dayNight. Notifications flow
 * only after start; configuration changes are ignored. getDayNight is overridden, so callers get
 * the clock's answer even before the first tick.
 */
package cn.zenrevik.mod.scene;

import android.content.res.Configuration;

import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.core.observers.IDayNightSwitchObserver;
import cn.zenrevik.core.observers.IDayNightSwitchObserver.DayNight;

import java.util.Calendar;

public class SysTimeSceneMgr extends SceneMgr implements KwTimer.Listener {

	private KwTimer timer;
	private long lastCheckTime;
	
	public SysTimeSceneMgr(){
	}
	
	@Override
	public void start() {
		// Stopping first means a second start replaces the running timer instead of adding
		// another.
		stop();
		timer = new KwTimer(this);
		timer.start(500);
	}
	
	@Override
	public void stop() {
		if (timer != null && timer.isRunnig()) {
			timer.stop();
			timer = null;
		}
	}

	@Override
	public DayNight getDayNight() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Hours 6 through 17 count as day: 17:59 is Day, 18:00 is Night, 05:59 is Night.
		if (hour >= 6 && hour < 18) {
			return DayNight.Day;
		}
		return DayNight.Night;
	}
	
	@Override
	public void onTimer(KwTimer timer) {
		long currentTime = System.currentTimeMillis();
		// Ticks less than 500 ms after the last check are skipped; abs also lets a clock set
		// backwards pass. lastCheckTime starts at 0, so the first tick always checks.
		if (Math.abs(currentTime - lastCheckTime) >= 500) {
			if (getDayNight() == DayNight.Day) {
				// Comparing against the stored field means the first check after creation, while
				// dayNight is still null, always notifies.
				if (dayNight != DayNight.Day) {
					dayNight = DayNight.Day;
					MessageManager.getInstance().sendNow(MessageID.OBSERVER_TIMER,
							new Caller() {
						@Override
						public void call() {
							((IDayNightSwitchObserver) ob).IDayNightSwitchOb_Switch(DayNight.Day);
						}
					});
				}
			} else {
				if (dayNight != DayNight.Night) {
					dayNight = DayNight.Night;
					MessageManager.getInstance().sendNow(MessageID.OBSERVER_TIMER,
							new Caller() {
						@Override
						public void call() {
							((IDayNightSwitchObserver) ob).IDayNightSwitchOb_Switch(DayNight.Night);
						}
					});
				}
			}
			lastCheckTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig,
			boolean notifyChanged) {
		
	}
}
