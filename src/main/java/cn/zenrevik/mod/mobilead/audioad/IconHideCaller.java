/*
 * Delayed message that ends the display of one ad's icon. It tells the observer to hide an icon
 * built from the ad's icon image and label, then restarts the icon carousel that showIcon paused.
 * When the ad has no icon data it does nothing.
 */
package cn.zenrevik.mod.mobilead.audioad;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IAudioAdIconObserver;

import com.app.ad.entity.AdEntity;
import com.app.ad.entity.AdIconEntity;

class IconHideCaller
    extends MessageManager.Caller
  {
    final AdEntity entity;
    final TencentAudioAdMgr mgr;

    IconHideCaller(TencentAudioAdMgr mgr, AdEntity entity)
    {
        this.mgr = mgr;
        this.entity = entity;
    }
    
    @Override
    public void call()
    {
        if (mgr.hasIcons(this.entity))
        {
          AdIconEntity iconEntity = new AdIconEntity();
          iconEntity.adImgEntity = this.entity.media.icons;
          iconEntity.lable = this.entity.media.icons.altText;
          // The hide entity carries only the image data and the label; adEntity is left unset.
          iconEntity.icon = null;
          ((IAudioAdIconObserver)this.ob).IAudioAd_HidIcon(iconEntity);
          mgr.resumeIconCarousel();
        }
    }
  }
