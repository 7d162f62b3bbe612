/*
 * Abstract base that holds the current day/night value and picks, once, which subclass acts as the
 * singleton. The configuration-driven one is chosen when the car system reports scene mode valid,
 * otherwise the clock-based one. Callers get the instance and start it, subclasses write dayNight,
 * and isDayMode combines that value with the skin state.
 */
package cn.zenrevik.mod.scene;

import android.content.res.Configuration;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.observers.IDayNightSwitchObserver.DayNight;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.vendor.CarSysSceneMode;

public abstract class SceneMgr {

	/**
	 * Volatile so a write from a timer or configuration callback is seen by readers on other
	 * threads.
	 */
	protected volatile DayNight dayNight;
	private static SceneMgr instance;
	
	public static SceneMgr getInstance(){
		if (instance == null) {
			// the configuration-driven manager is used when the car system supports scene mode
			if (CarSysSceneMode.isSceneModeValid()) {
				instance = new AutomaticSceneMgr();
				LogMgr.d("applog", "SceneMode AutomaticSceneMgr");
			} else {
				instance = new SysTimeSceneMgr();
				LogMgr.d("applog", "SceneMode SysTimeSceneMgr");
			}
		}
		return instance;
	}
	
	public abstract void start();
	public abstract void stop();
	
	public static boolean isDayMode(){
		return DayNight.Day == getInstance().getDayNight() && SkinMgr.getInstance().isDefaultSkin();
	}

	/**
	 * The dark look: night, or any skin but the default.
	 */
	public static boolean isNightMode(){
		return !isDayMode();
	}

	public DayNight getDayNight(){
		return dayNight;
	}
	
	public abstract void onConfigurationChanged(Configuration newConfig, boolean notifyChanged);
}
