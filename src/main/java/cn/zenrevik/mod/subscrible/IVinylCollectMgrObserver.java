package cn.zenrevik.mod.subscrible;

import cn.zenrevik.base.bean.quku.VinylAlbumInfo;
import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * 唱片收藏管理的观察者（OBSERVER_VINYL_COLLECT）
 */
public interface IVinylCollectMgrObserver extends IObserverBase {
	//收藏列表加载完成
	void VinylCollectMgrObserver_launchFinish();

	//专辑已收藏
	void IVinylCollectObserver_hasCollect(VinylAlbumInfo albumInfo);

	//取消收藏
	void IVinylCollectObserver_unCollect(String id, int msgId);

	//需要重新查询收藏状态
	void IVinylCollectObserver_updateCollectState();
}
