/*
 * Message caller that shows a new ad icon and files it into the manager's heap. The icon goes to
 * the front, and if the heap then holds more than mMaxIcons the oldest entry is dropped. Older
 * entries are then pruned when their stay period has passed or when they share the new icon's
 * campaign. Each change is reported to the observer with the entity added or removed and its
 * index.
 */
package cn.zenrevik.mod.mobilead.audioad;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IAudioAdIconObserver;

import com.app.ad.entity.AdIconEntity;

class IconShowCaller
    extends MessageManager.Caller
  {
      final AdIconEntity entity;
      final TencentAudioAdMgr mgr;

    IconShowCaller(TencentAudioAdMgr mgr, AdIconEntity entity)
    {
        this.mgr = mgr;
        this.entity = entity;
    }
    
    @Override
    public void call()
    {
        ((IAudioAdIconObserver)this.ob).IAudioAd_ShowIcon(entity);
        try
        {
          // Newest first: index 0 is always the icon just shown, and the pruning loop below relies
          // on that to leave it alone.
          mgr.heapIcons.addFirst(entity);
          int lastIndex;
          AdIconEntity last;
          // With mMaxIcons at 5 and five icons already held, the add makes six, so the one at
          // index 5 is removed and reported.
          if (mgr.heapIcons.size() > mgr.mMaxIcons)
          {
            lastIndex = mgr.heapIcons.size() - 1;
            last = mgr.heapIcons.removeLast();
          }
          else
          {
            last = null;
            lastIndex = -1;
          }
          ((IAudioAdIconObserver)this.ob).IAudioAd_HeapIconsChanged(entity, 0, last, lastIndex);
          
          long now = System.currentTimeMillis();
          // index 0 is the icon just added
          for (int i = mgr.heapIcons.size() - 1; i > 0; i--)
          {
            // Walking from the end lets remove(i) run without shifting the indices that are still
            // to be visited.
            AdIconEntity heapIcon = mgr.heapIcons.get(i);
            if (heapIcon != null)
            {
              // An icon expires once more than heapStayPeriod ms have passed since inHeapIconTime;
              // Math.abs also counts a clock moved backwards as elapsed time.
              if ((heapIcon.adImgEntity != null) && (Math.abs(now - heapIcon.inHeapIconTime) > heapIcon.adImgEntity.heapStayPeriod))
              {
                mgr.heapIcons.remove(i);
                ((IAudioAdIconObserver)this.ob).IAudioAd_HeapIconsChanged(null, -1, heapIcon, i);
              }
              else if ((heapIcon.adEntity != null) && (entity.adEntity != null) && (heapIcon.adEntity.campaignId == entity.adEntity.campaignId))
              {
                // Only one icon is kept per campaign: an older icon from the new icon's campaign
                // is removed.
                mgr.heapIcons.remove(i);
                ((IAudioAdIconObserver)this.ob).IAudioAd_HeapIconsChanged(null, -1, heapIcon, i);
                LogMgr.debug("applog", "applog del same heapIcon");
              }
            }
          }
        }
        catch (Exception ex)
        {
          
        }
    }

  }
