package com.vellaren;

import com.vellaren.ad.AdAudioCtrl.IAdObserver;

/**
 * Starts auto-play only once the ad audio has finished playing.
 */
final class AutoPlayAfterAdObserver implements IAdObserver {
    @Override
    public void onAdPlayComplete() {
        KwCarPlay.realAutoPlay();
    }
}
