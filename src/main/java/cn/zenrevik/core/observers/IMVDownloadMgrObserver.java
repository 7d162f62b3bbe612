package cn.zenrevik.core.observers;

/**
 * MV下载管理的观察者（OBSERVER_MVDOWNLOAD），回调同IDownloadMgrObserver
 */
public interface IMVDownloadMgrObserver extends IDownloadMgrObserver {
}
