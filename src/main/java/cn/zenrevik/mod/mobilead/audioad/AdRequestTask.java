/*
 * Builds and sends one ad request off the caller's thread for a track about to play. Under the
 * site lock it fills in or clears the playlist context. It then rebuilds the site's music list
 * from recent plays plus the given track, serializes the site to JSON, sends it as a URL-encoded
 * query parameter and hands the reply to the manager's parseAdResponse. Any failure clears the
 * manager's ad data, and a JSON failure is also reported to the configured fail URL.
 */
package cn.zenrevik.mod.mobilead.audioad;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.modulemgr.ModMgr;

import com.app.ad.AdJsonParse;
import com.app.ad.entity.PlayList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class AdRequestTask implements Runnable
{
    final TencentAudioAdMgr mgr;
    final Music music;
    
    AdRequestTask(TencentAudioAdMgr mgr, Music music)
    {
      this.mgr = mgr;
      this.music = music;
    }
    
    @Override
    public void run()
    {
      // Locks on the site object, the same monitor updatePlaylist uses, so the playlist fields are
      // never read or written halfway through an update.
      synchronized (mgr.site)
      {
        String msg;
        if (music != null && mgr.sourceTypeMatches(music.sourceName))
        {
          if (mgr.site.playList == null) {
              mgr.site.playList = new PlayList();
          }
          // A playlist with both end and sequence at zero has had no range set through
          // updatePlaylist, so it gets the default window of 0 to 29.
          if ((mgr.site.playList.end == 0) && (mgr.site.playList.sequence == 0))
          {
            mgr.site.playList.begin = 0;
            mgr.site.playList.end = 29;
          }
          mgr.site.playList.id = music.songlistId;
          mgr.site.playList.name = music.songlistName;
          msg = "applog Site.playList: " + mgr.site.playList;
        }
        else
        {
          // Tracks that do not come from a song list or playlist source send no playlist context
          // at all.
          mgr.site.playList = null;
          msg = "applog Site.playList null";
        }
        LogMgr.debug("applog", msg);
      }
      // The music list is rebuilt from scratch on every request, so entries from the previous
      // request never carry over.
      MusicList recentList = ModMgr.getListMgr().getList("最近播放");
      if (mgr.site.musicList == null) {
          mgr.site.musicList = new ArrayList<>();
      } else {
          mgr.site.musicList.clear();
      }
      if ((recentList != null) && (recentList.size() > 0))
      {
        List<Music> recentMusics = new ArrayList<>();
        try
        {
          recentMusics.addAll(recentList.toList());
        }
        catch (Exception e) {}
        // Takes at most recentPlayCount entries and walks them backwards; with a count of 2 and
        // five recent tracks, index 1 is added and then index 0. Entries whose musicId is 0 or
        // below are skipped, and that includes the ad track at -1.
        for (int i = Math.min(recentMusics.size(), mgr.recentPlayCount) - 1; i >= 0; i--)
        {
          Music recentMusic = recentMusics.get(i);
          if ((recentMusic != null) && (recentMusic.musicId > 0L)) {
            mgr.site.musicList.add(recentMusic);
          }
        }
      }
      // The track about to be played always ends the list, after the recent ones.
      mgr.site.musicList.add(music);
      String requestJson = AdJsonParse.getRequestJson(mgr.site);
      LogMgr.info("TencentAudioAdMgr", requestJson);
      try
      {
        String encodedRequest = URLEncoder.encode(requestJson, "UTF-8");
        StringBuilder urlBuilder = new StringBuilder(UrlManagerUtils.getTencentAdBaseUrl()).append("?Request=").append(encodedRequest);
        // The request times out after 15000 ms; a null result or null data leaves the ad state as
        // preGetAd set it.
        HttpResult result = new HttpSession(15000L).get(urlBuilder.toString());
        if ((result != null) && (result.data != null)) {
          mgr.parseAdResponse(new String(result.data));
        }
      }
      catch (JSONException jsonException)
      {
        // With the ad data cleared, prepareAdPlay finds no ad for this track.
        mgr.clearAdData();
        if (!TextUtils.isEmpty(mgr.mIconFailUrl))
        {
          StringBuilder failBuilder = new StringBuilder(mgr.mIconFailUrl);
          // A question mark is added only when the base URL does not already end in one, so it is
          // never doubled.
          if (!mgr.mIconFailUrl.endsWith("?")) {
            failBuilder.append("?");
          }
          failBuilder.append("action=jsonError");
          String message = jsonException.getMessage();
          if (message != null)
          {
            try
            {
              // The exception text is URL-encoded; if encoding throws, the report is sent without
              // it.
              String encodedMessage = URLEncoder.encode(message, "UTF-8");
              failBuilder.append("&exception=");
              failBuilder.append(encodedMessage);
            }
            catch (UnsupportedEncodingException encodingException) {}
          }
          TencentAudioAdMgr.reportCgi(failBuilder.toString(), null);
        }
        jsonException.printStackTrace();
      }
      catch (Throwable throwable)
      {
        mgr.clearAdData();
        throwable.printStackTrace();
      }
    }

  }
