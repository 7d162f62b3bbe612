/*
 * Callback for the cover image download that TencentAudioAdMgr.downloadSongCover starts. A
 * successful finish marks the cover as ready. When the download fails and the ad declares its
 * cover required, all ad data is dropped and the partial file is deleted, so that ad cannot play
 * without its cover.
 */
package cn.zenrevik.mod.mobilead.audioad;

import cn.zenrevik.base.http.HttpNotify;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;

import com.app.ad.entity.AdEntity;

import java.io.File;

class CoverDownloadNotify extends HttpNotify
{
    final TencentAudioAdMgr mgr;
    final AdEntity ad;
    final File f;

    CoverDownloadNotify(TencentAudioAdMgr mgr, AdEntity ad, File f)
    {
      this.mgr = mgr;
      this.ad = ad;
      this.f = f;
    }
    
    @Override
    public void IHttpNotifyFailed(HttpSession session, HttpResult result)
    {
        if (ad.songCover.isRequred())
        {
          mgr.clearAdData();
          f.delete();
        }
    }
    
    @Override
    public void IHttpNotifyFinish(HttpSession session, HttpResult result)
    {
      // Only a successful result sets coverFileReady, which initAdPlayInfo and
      // playCachedCoverImage check before they use the file.
      if ((result != null) && (result.isSuccess()))
      {
        mgr.coverFileReady = true;
      }
      else if (ad.songCover.isRequred())
      {
        mgr.clearAdData();
        this.f.delete();
      }
    }
  }
