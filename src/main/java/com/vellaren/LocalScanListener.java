/*
 * Watches the local-music scan only to clear the car-play scan flag when it finishes; list-change
 * and progress events are ignored.
 */
package com.vellaren;

import cn.zenrevik.core.observers.ILocalMgrObserver;

import java.util.Collection;

import com.prisanor.KwCarPlay;

public final class LocalScanListener implements ILocalMgrObserver {
    @Override
    public void ILocalMgrObserver_OnFinished(int status, int total, int count, Collection collection) {
        // Cleared whatever the finish status or counts are.
        KwCarPlay.isCarPlayScanFileRunning = false;
    }

    public void ILocalMgrObserver_OnListChanged(Collection collection) {}

    @Override
    public void ILocalMgrObserver_OnProgress(int current, int total, int count, String name) {}
}
