package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

import com.app.ad.entity.AdIconEntity;

//音频广告ICON状态的观察者
public interface IAudioAdIconObserver extends IObserverBase {
	/**
	 * 显示Icon
	 */
	void IAudioAd_ShowIcon(AdIconEntity adIcon);

	/**
	 * 隐藏Icon
	 */
	void IAudioAd_HidIcon(AdIconEntity adIcon);

	/**
	 * icon轮播
	 */
	void IAudioAd_CarouselIcons(AdIconEntity adIcon);

	/**
	 * 堆叠的icons发生改变
	 */
	void IAudioAd_HeapIconsChanged(AdIconEntity oldIcon, int oldPriority, AdIconEntity newIcon, int newPriority);
}
