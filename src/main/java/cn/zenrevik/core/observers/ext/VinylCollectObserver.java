package cn.zenrevik.core.observers.ext;

import cn.zenrevik.base.bean.quku.VinylAlbumInfo;
import cn.zenrevik.core.observers.IVinylCollectListObserver;
import cn.zenrevik.mod.subscrible.IVinylCollectMgrObserver;

/**
 * 唱片收藏观察者（OBSERVER_VINYL_COLLECT）的空实现，子类只覆盖需要的回调
 */
public class VinylCollectObserver implements IVinylCollectMgrObserver, IVinylCollectListObserver {
	@Override
	public void VinylCollectMgrObserver_launchFinish() {
		// The collect list was (re)loaded or changed: each album asks again whether it is collected.
		IVinylCollectObserver_updateCollectState();
	}

	@Override
	public void IVinylCollectObserver_hasCollect(VinylAlbumInfo albumInfo) {
	}

	@Override
	public void IVinylCollectObserver_unCollect(String id, int msgId) {
	}

	@Override
	public void IVinylCollectObserver_updateCollectState() {
	}

	@Override
	public void IListObserver_Change() {
	}
}
