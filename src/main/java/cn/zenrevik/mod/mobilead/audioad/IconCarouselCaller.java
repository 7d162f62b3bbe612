/*
 * Self-rescheduling message caller that rotates through the manager's heap of ad icons. Each call
 * hands the next icon to the icon observer and posts itself again after mIconCarouselPeriod ms,
 * for as long as iconPlaying stays true. pauseIconCarousel ends the chain by clearing that flag,
 * and resumeIconCarousel starts it again.
 */
package cn.zenrevik.mod.mobilead.audioad;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IAudioAdIconObserver;

import com.app.ad.entity.AdIconEntity;

class IconCarouselCaller extends MessageManager.Caller
{
    final TencentAudioAdMgr mgr;
    
    /**
     * Index of the icon shown last; it persists between calls.
     */
    private int carouselIndex = 0;

    IconCarouselCaller(TencentAudioAdMgr tencentAudioAdMgr)
    {
        this.mgr = tencentAudioAdMgr;
    }
    
    @Override
    public void call()
    {
      if (!mgr.iconPlaying) {
        return;
      }
      if (!mgr.heapIcons.isEmpty())
      {
        // The index moves on before it is read, so with three icons it runs 1, 2, 0, 1. The reset
        // also covers a heap that has shrunk below the old index.
        carouselIndex++;
        if ((carouselIndex >= mgr.heapIcons.size()) || (carouselIndex < 0)) {
            carouselIndex = 0;
        }
        AdIconEntity entity = mgr.heapIcons.get(carouselIndex);
        if (entity != null) {
            ((IAudioAdIconObserver)this.ob).IAudioAd_CarouselIcons(entity);
        }
      }
      // Rescheduling only while the flag holds lets a pause that happens between calls end the
      // loop.
      if (mgr.iconPlaying) {
        MessageManager.getInstance().sendDelayed(MessageID.OBSERVER_AUDIOAD_ICON, mgr.mIconCarouselPeriod, this);
      }
    }

}
