/*
 * Observer callback for switching between day and night mode, passing the new mode.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

//日夜间切换的观察者
public interface IDayNightSwitchObserver extends IObserverBase {
	public enum DayNight {
		Day,
		Night
	}

	void IDayNightSwitchOb_Switch(DayNight dayOrNight);
}
