/*
 * Starts the deferred auto play once the ad audio reports that it has finished.
 */
package com.vellaren;

import com.app.ad.AdAudioCtrl.IAdObserver;

import com.prisanor.KwCarPlay;

public final class AutoPlayAfterAdObserver implements IAdObserver {
    @Override
    public void onAdPlayComplete() {
        KwCarPlay.realAutoPlay();
    }
}
