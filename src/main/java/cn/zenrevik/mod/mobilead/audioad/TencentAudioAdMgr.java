/*
 * Singleton that runs audio ads inserted into music playback. preGetAd starts an AdRequestTask,
 * and parseAdResponse keeps the ads whose time window contains the current time and downloads the
 * first ad's cover. Playback then goes through prepareAdPlay, onStartAudioAdPlay, onProgressChange
 * and then handlePlayFinished or handlePlayError, and each step sends tracking reports. Icons are
 * shown, heaped, rotated and hidden by message callers posted on OBSERVER_AUDIOAD_ICON. Timings,
 * limits and tracking URLs come from ConfMgr values in the "ad" section.
 */
package cn.zenrevik.mod.mobilead.audioad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.LyricsObserver;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.fragment.BaseKuwoFragment;
import cn.zenrevik.ui.fragment.KwFragmentController;

import com.prisanor.App;
import com.prisanor.MainActivity;
import com.app.ad.AdJsonParse;
import com.app.ad.AdserviceLogMgr;
import com.app.ad.entity.AdEntity;
import com.app.ad.entity.AdIconEntity;
import com.app.ad.entity.AdImgEntity;
import com.app.ad.entity.AdLyricEntity;
import com.app.ad.entity.AdSiteEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentAudioAdMgr
{
  /**
   * Ads from the last response that fall inside their time window; index 0 is the one that gets
   * played. preGetAd and clearAdData set it to null.
   */
  private List<AdEntity> adEntitys;
  static String defaultFailUrl = "http://ads.example/track/getAdFail";
  static String defaultHeapUrl = "http://ads.example/track/heap";
  private static File coverFile;
  /**
   * Created eagerly, so the constructor registers the lyrics observer once when the class loads.
   */
  private static TencentAudioAdMgr instance = new TencentAudioAdMgr();
  /**
   * The ad currently prepared or playing, taken from index 0 of adEntitys; adMusic is its playable
   * track.
   */
  AdEntity ad;
  Music adMusic;
  /**
   * Set by prepareAdPlay and cleared on finish, error, skip or clearAdData. It is volatile because
   * clearAdData also runs on the request thread and in the download callback.
   */
  volatile boolean adPlaying;
  /**
   * True only after the current cover download has succeeded; it is reset whenever a new request
   * or cover download starts.
   */
  volatile boolean coverFileReady;
  /**
   * One-shot flags, reset in prepareAdPlay, so each quartile is reported at most once per play.
   */
  private boolean firstQuartileReport;
  /**
   * Newest-first icons held for the carousel, capped at mMaxIcons by IconShowCaller.
   */
  LinkedList<AdIconEntity> heapIcons = new LinkedList<>();
  volatile boolean iconPlaying = true;
  /**
   * Time of the last completed ad play, in ms. preGetAd waits mFrequencyControlPeriod seconds
   * after it before sending a new request; the initial value of 0 lets the first request through.
   */
  private long lastRequestAdTime = 0L;
  private ArrayList<PlayAdProgressObserver> mArrayListProgressObserver = new ArrayList<>();
  public MessageManager.Caller mCarouselIconCaller = new IconCarouselCaller(this);
  /**
   * When a lyrics download fails, lyrics observers receive a FAIL status with no bitmap.
   */
  private LyricsObserver mLyricsObserver = new LyricsObserver()
  {
    public void onDownloadLyricsFail(int reason)
    {
      notifyLyricsStatus(LyricsDefine.DownloadStatus.FAIL);
    }
  };
  /**
   * Seconds between completed ad plays; preGetAd converts it to ms, so 1800 becomes 1,800,000 ms.
   */
  int mFrequencyControlPeriod = 1800;
  String mITHeapUrl = defaultHeapUrl;
  int mIconCarouselPeriod = 3000;
  String mIconFailUrl = defaultFailUrl;
  int mIconSpreadTime = 3000;
  int mMaxIcons = 5;
  private boolean midPointReport;
  private boolean thirdQuartileReport;
  AdSiteEntity site = new AdSiteEntity();
  // number of recently played songs sent with an ad request
  int recentPlayCount = 2;
  
  private TencentAudioAdMgr()
  {
    MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LYRICS, this.mLyricsObserver);
  }
  
  /**
   * Loads the global settings on a NET pool thread instead of the caller's thread.
   */
  private void checkAudioAdGlobalConfig()
  {
    KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable()
    {
      @Override
      public void run()
      {
        loadAudioAdLocalGlobalConfig();
      }
    });
  }
  
  /**
   * Reads the frequency period and the fail URL, falling back to the defaults when no value is
   * stored.
   */
  final void loadAudioAdLocalPosConfig()
  {
    this.mFrequencyControlPeriod = ConfMgr.getIntValue("ad", "ad_frequencycontrolperiod", 1800);
    this.mIconFailUrl = ConfMgr.getStringValue("ad", "ad_failtracking", defaultFailUrl);
    LogMgr.debug("applog", "applog localPosConfig");
  }
  
  private void checkAudioAdPosConfig()
  {
    KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable()
    {
      @Override
      public void run()
      {
        loadAudioAdLocalPosConfig();
      }
    });
  }
  
  public static TencentAudioAdMgr getInstance()
  {
    return instance;
  }
  
  /**
   * Builds a heap entry stamped with the current time, so that IconShowCaller can expire it after
   * heapStayPeriod. Requires adEntity.media.icons to be non-null.
   */
  public static AdIconEntity getNewAdIconEntity(AdEntity adEntity)
  {
    AdIconEntity iconEntity = new AdIconEntity();
    iconEntity.icon = null;
    iconEntity.adEntity = adEntity;
    iconEntity.adImgEntity = adEntity.media.icons;
    iconEntity.lable = adEntity.media.icons.altText;
    iconEntity.inHeapIconTime = System.currentTimeMillis();
    return iconEntity;
  }
  
  /**
   * Opens the click-through page if one is set; otherwise it shows the click picture in a dialog
   * if that is set. Click tracking and third-party click tracking are reported in every case, even
   * when neither target exists.
   */
  public static void onClickAdIcon(AdImgEntity imgEntity)
  {
    if (imgEntity == null) {
      return;
    }
    if (TextUtils.isEmpty(imgEntity.clickThrough))
    {
      if (!TextUtils.isEmpty(imgEntity.clickPicUrl)) {
        DialogUtils.showTencentAdPropagationDialog(imgEntity.clickPicUrl);
      }
    }
    else
    {
      MainActivity.getInstance().showWeb(imgEntity.clickThrough);
    }
    reportCgi(imgEntity.clickTracking, null);
    reportCgi(imgEntity.clickThirdPartyTracking, null);
    LogMgr.debug("applog", "applog openAdPage: " + imgEntity.clickTracking);
  }
  
  public static void reportAdActionRequest(String url, String action)
  {
    reportCgi(url, action);
  }
  
  /**
   * True only for song-list and playlist sources; AdRequestTask sends playlist context only for
   * these.
   */
  boolean sourceTypeMatches(String source)
  {
    return (SourceType.SONGLIST.getName().equals(source)) || (SourceType.PLAYLIST.getName().equals(source));
  }
  
  /**
   * An error code with ordinal 2 and name X gives "audioAd:2:X"; a null code gives
   * "audioAd:PlayerError".
   */
  public static String buildErrorMessage(PlayDelegate.ErrorCode errorCode)
  {
    StringBuilder builder = new StringBuilder();
    builder.append("audioAd:");
    String name;
    if (errorCode != null)
    {
      builder.append(errorCode.ordinal());
      builder.append(":");
      name = errorCode.name();
    }
    else
    {
      name = "PlayerError";
    }
    return builder.append(name).toString();
  }
  
  private static void notifyLyricsStatus(LyricsDefine.DownloadStatus status)
  {
    notifyLyricsStatusWithBitmap(status, null);
  }
  
  /**
   * The lyrics manager is updated first, then observers are notified synchronously through
   * sendNow.
   */
  private static void notifyLyricsStatusWithBitmap(final LyricsDefine.DownloadStatus status, final Bitmap bitmap)
  {
    ModMgr.getLyricsMgr().updateLyricsStatus(status, bitmap);
    MessageManager.getInstance().sendNow(MessageID.OBSERVER_LYRICS, new MessageManager.Caller()
    {
      @Override
      public void call()
      {
        ((LyricsObserver)this.ob).onDownloadLyricsFinished(status, bitmap);
      }
    });
  }
  
  /**
   * CurrentTime arrives in seconds and is scaled to ms. The later of the device time and the
   * server time is used as now, so a device clock that runs behind still accepts ads whose window
   * has started.
   */
  void parseAdResponse(String response)
    throws JSONException
  {
    JSONObject object = new JSONObject(response);
    long serverTime = object.optLong("CurrentTime") * 1000L;
    KwDate now = new KwDate();
    if ((now.getTime() < serverTime) && (serverTime > 0L)) {
      now = new KwDate(serverTime);
    }
    // Error is used as a report URL and RetCode, which defaults to -1, as part of the action, both
    // in the no-ad case and in the error callback.
    String error = object.optString("Error", null);
    int retCode = object.optInt("RetCode", -1);
    JSONArray array = object.optJSONArray("Ad");
    if ((array != null) && (array.length() != 0))
    {
      this.adEntitys = AdJsonParse.initJsonAd(array, new ResponseErrorCallback(error, retCode));
      List<AdEntity> validEntitys = new ArrayList<>();
      for (AdEntity entity : this.adEntitys)
      {
        // An ad is kept only when its endTime is not before now, its startTime is strictly before
        // now, and it has media.
        if ((new KwDate(entity.endTime).before(now)) || (!new KwDate(entity.startTime).before(now)) || (entity.media == null)) {
          continue;
        }
        AdImgEntity splashImg = entity.splashImg;
        validEntitys.add(entity);
      }
      this.adEntitys = validEntitys;
      if ((this.adEntitys != null) && (!this.adEntitys.isEmpty())) {
        // Only the first valid ad's cover is fetched, matching initAdPlayInfo, which plays index
        // 0.
        downloadSongCover(this.adEntitys.get(0));
      }
      return;
    }
    // A missing or empty Ad array leaves adEntitys as it was, which is null after preGetAd, and
    // reports the no-ad case.
    reportCgi(error, "ResponseNoAdRetCode:" + retCode);
  }
  
  /**
   * A non-empty action is prefixed, so "start" becomes "action=start"; an empty action is passed
   * on as null.
   */
  public static void reportCgi(String url, String action)
  {
    if (!TextUtils.isEmpty(action)) {
      action = "action=" + action;
    } else {
      action = null;
    }
    AdserviceLogMgr.cgiReport(url, action);
  }
  
  // music id -1 marks the ad track
  public static boolean isAdMusic(Music music)
  {
    return (music != null) && (music.musicId == -1L);
  }
  
  /**
   * The cover is decoded, on an IMMEDIATELY pool thread, only when its download succeeded and the
   * file still exists. Otherwise, or when decoding returns null, lyrics observers get the status
   * NONE.
   */
  private void playCachedCoverImage(Music music)
  {
    final File file = getAdSongCoverFile();
    if ((!this.coverFileReady) || (!file.exists()))
    {
      notifyLyricsStatus(LyricsDefine.DownloadStatus.NONE);
      return;
    }
    KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY, new Runnable()
    {
      @Override
      public void run()
      {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null)
        {
          notifyLyricsStatus(LyricsDefine.DownloadStatus.NONE);
          return;
        }
        notifyLyricsStatusWithBitmap(LyricsDefine.DownloadStatus.FINISH, bitmap);
      }
    });
  }
  
  /**
   * The old file is deleted and the ready flag cleared before every download, so a cover from a
   * previous ad is never shown. An ad that has no cover URL but marks its cover as required is
   * dropped at once.
   */
  private void downloadSongCover(AdEntity entity)
  {
    File file = getAdSongCoverFile();
    file.delete();
    this.coverFileReady = false;
    if ((entity != null) && (entity.songCover != null))
    {
      if (!TextUtils.isEmpty(entity.songCover.staticResource)) {
        new HttpSession(15000L).download(entity.songCover.staticResource, file.getAbsolutePath(), new CoverDownloadNotify(this, entity, file));
      } else if (entity.songCover.isRequred()) {
        clearAdData();
      }
    }
  }
  
  final boolean hasIcons(AdEntity entity)
  {
    return (entity != null) && (entity.media != null) && (entity.media.icons != null);
  }
  
  private boolean hasMedia(AdEntity entity)
  {
    return (entity != null) && (entity.media != null);
  }
  
  /**
   * One shared path is reused for every ad cover, so each download overwrites the one before.
   */
  private static File getAdSongCoverFile()
  {
    if (coverFile == null) {
      coverFile = new File(DirUtils.getDirectory(22), "tad_cover");
    }
    return coverFile;
  }
  
  /**
   * Fails when there is no ad, when a required cover is not ready on disk, or when the media has
   * no URL; ad is set even on the failing paths. On success, adMusic gets musicId -1, which
   * isAdMusic uses to recognise the ad track.
   */
  private boolean initAdPlayInfo()
  {
    if ((this.adEntitys != null) && (!this.adEntitys.isEmpty()))
    {
      this.ad = this.adEntitys.get(0);
      if (this.ad != null)
      {
        if ((this.ad.songCover != null) && (this.ad.songCover.isRequred()))
        {
          File file = getAdSongCoverFile();
          if ((!this.coverFileReady) || (!file.exists())) {
            return false;
          }
        }
        if ((this.ad.media != null) && (!TextUtils.isEmpty(this.ad.media.staticResource)))
        {
          this.adMusic = new Music();
          this.adMusic.musicId = -1L;
          this.adMusic.filePath = this.ad.media.staticResource;
          this.adMusic.duration = this.ad.media.duration;
          this.adMusic.name = this.ad.adTitle;
          this.adMusic.artist = this.ad.advertiser;
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Leaves coverFileReady and the icon heap as they are.
   */
  final void clearAdData()
  {
    this.adPlaying = false;
    this.adEntitys = null;
    this.adMusic = null;
    this.ad = null;
  }
  
  private void showIconForAd()
  {
    if (hasIcons(this.ad)) {
      showIcon(getNewAdIconEntity(this.ad));
    }
  }
  
  private void scheduleCurrentIconHide()
  {
    scheduleIconHide(this.ad);
  }
  
  /**
   * The flag is set before posting, so the carousel caller passes its own check and keeps
   * rescheduling itself.
   */
  final void resumeIconCarousel()
  {
    this.iconPlaying = true;
    MessageManager.getInstance().sendNow(MessageID.OBSERVER_AUDIOAD_ICON, this.mCarouselIconCaller);
  }
  
  private void pauseIconCarousel()
  {
    this.iconPlaying = false;
  }
  
  /**
   * Reads the icon limits and timings; a non-empty ad_domain switches the base URL that
   * AdRequestTask sends requests to.
   */
  final void loadAudioAdLocalGlobalConfig()
  {
    this.mMaxIcons = ConfMgr.getIntValue("ad", "ad_maxicon", 5);
    this.mIconCarouselPeriod = ConfMgr.getIntValue("ad", "ad_carouseliconperiod", 3000);
    this.mIconSpreadTime = ConfMgr.getIntValue("ad", "ad_spreadiconperiod", 3000);
    this.mITHeapUrl = ConfMgr.getStringValue("ad", "ad_icontrackingevent", defaultHeapUrl);
    String domain = ConfMgr.getStringValue("ad", "ad_domain", "");
    if (!TextUtils.isEmpty(domain))
    {
      UrlManagerUtils.switchTencentAdDomain(domain);
      LogMgr.debug("applog", "applog adDomain: " + domain);
    }
    LogMgr.debug("applog", "applog localGlobalConf");
  }
  
  /**
   * skipText is a format pattern that takes the seconds as an integer, so "%d s" with 5 gives "5
   * s". A pattern that throws falls back to the raw text.
   */
  public String getSkipTxt(int seconds)
  {
    String skipText;
    if ((this.ad != null) && (this.ad.songCover != null))
    {
      skipText = this.ad.songCover.skipText;
      if (!TextUtils.isEmpty(skipText)) {
        try
        {
          skipText = String.format(skipText, Integer.valueOf(seconds));
        }
        catch (Throwable e)
        {
          skipText = this.ad.songCover.skipText;
        }
      }
    }
    else
    {
      skipText = null;
    }
    return skipText;
  }
  
  /**
   * Does nothing when there is no playlist context. Once a non-zero end or sequence is stored
   * here, AdRequestTask stops applying its default range.
   */
  public void updatePlaylist(int sequence, int begin, int end)
  {
    synchronized (this.site)
    {
      if (this.site.playList != null)
      {
        this.site.playList.sequence = sequence;
        this.site.playList.begin = begin;
        this.site.playList.end = end;
      }
      return;
    }
  }
  
  /**
   * Clears the previous ad state straight away, even when no request is started. With the default
   * 1800 seconds, a request goes out only after 1,800,000 ms have passed since the last completed
   * ad, and only when ads are enabled, the user is not VIP and the network is available.
   */
  public void preGetAd(Music music)
  {
    this.adEntitys = null;
    this.adPlaying = false;
    this.coverFileReady = false;
    long period = this.mFrequencyControlPeriod * 1000L;
    long elapsed = Math.abs(System.currentTimeMillis() - this.lastRequestAdTime);
    if ((DeviceUtils.isOpenAudioAd()) && (!MusicChargeUtils.isVipUser()) && (NetworkStateUtil.isAvaliable()) && (elapsed >= period)) {
      KwThreadPool.runThread(KwThreadPool.JobType.NET, new AdRequestTask(this, music));
    }
  }
  
  public void addProgressObserver(PlayAdProgressObserver observer)
  {
    this.mArrayListProgressObserver.add(observer);
  }
  
  /**
   * The carousel stays paused from this point until IconHideCaller resumes it.
   */
  public void showIcon(AdIconEntity iconEntity)
  {
    if (iconEntity != null)
    {
      pauseIconCarousel();
      MessageManager.getInstance().sendNow(MessageID.OBSERVER_AUDIOAD_ICON, new IconShowCaller(this, iconEntity));
    }
  }
  
  /**
   * Acts only while an ad is playing: it reports the error to the ad's errorUrl and drops the ad.
   * Returning true tells the caller that the error belonged to the ad.
   */
  public boolean handlePlayError(PlayDelegate.ErrorCode errorCode)
  {
    if (isAudioAdPlaying())
    {
      this.adPlaying = false;
      String message = buildErrorMessage(errorCode);
      reportCgi(this.ad.errorUrl, message);
      clearAdData();
      Log.d("applog", message);
      return true;
    }
    return false;
  }
  
  /**
   * Returns true when the play that ended was the ad. Only a completed play with media restarts
   * the frequency window and sends "complete", so an ad cut short does not delay the next request.
   */
  public boolean handlePlayFinished(boolean completed)
  {
    if (this.adPlaying)
    {
      this.adPlaying = false;
      if ((completed) && (hasMedia(this.ad)))
      {
        this.lastRequestAdTime = System.currentTimeMillis();
        reportAdActionRequest(this.ad.media.trackingEvents, "complete");
      }
      clearAdData();
      return true;
    }
    return false;
  }
  
  public Music getAdMusic()
  {
    return this.adMusic;
  }
  
  /**
   * The thresholds compare position in ms against the duration in seconds times 1000, so for a 20
   * s ad the quartiles fire at 5000, 10000 and 15000 ms. Several of them can fire in one call when
   * progress jumps.
   */
  public void onProgressChange(int total, int position, int buffered)
  {
    if (isAudioAdPlaying())
    {
      for (PlayAdProgressObserver observer : this.mArrayListProgressObserver)
      {
        if (observer != null) {
          observer.onPlayAdProgress(total, position, buffered);
        }
      }
      if ((!this.firstQuartileReport) && (position >= this.adMusic.duration * 1000 / 4) && (hasMedia(this.ad)))
      {
        reportAdActionRequest(this.ad.media.trackingEvents, "firstQuartile");
        this.firstQuartileReport = true;
      }
      if ((!this.midPointReport) && (position >= this.adMusic.duration * 1000 / 2) && (hasMedia(this.ad)))
      {
        reportAdActionRequest(this.ad.media.trackingEvents, "midpoint");
        this.midPointReport = true;
      }
      if ((!this.thirdQuartileReport) && (position >= this.adMusic.duration * 1000 * 3 / 4) && (hasMedia(this.ad)))
      {
        reportAdActionRequest(this.ad.media.trackingEvents, "thirdQuartile");
        this.thirdQuartileReport = true;
      }
    }
  }
  
  public void removeProgressObserver(PlayAdProgressObserver observer)
  {
    this.mArrayListProgressObserver.remove(observer);
  }
  
  /**
   * Hides the icon after its duration in seconds, or after 10 seconds when the ad has no icon
   * data.
   */
  public void scheduleIconHide(AdEntity entity)
  {
    int delay = hasIcons(entity) ? entity.media.icons.duration * 1000 : 10000;
    MessageManager.getInstance().sendDelayed(MessageID.OBSERVER_AUDIOAD_ICON, delay, new IconHideCaller(this, entity));
  }
  
  public AdLyricEntity getAdLyric()
  {
    if ((this.ad != null) && (this.ad.lyric != null)) {
      return this.ad.lyric;
    }
    return null;
  }
  
  /**
   * A view is reported only when the top fragment shows ad icons, is visible, and the main
   * activity is on screen.
   */
  public void exposeIcon(AdEntity entity)
  {
    BaseKuwoFragment topFragment = KwFragmentController.getInstance().getTopFragment();
    if ((hasIcons(entity)) && (topFragment != null) && (topFragment.isAudioAdIconsVisible()) && (topFragment.isVisible()) && (App.isMainActivityShowing()))
    {
      reportCgi(entity.media.icons.trackingEvents, "view");
      reportCgi(entity.media.icons.thirdPartyTracking, null);
      LogMgr.debug("applog", "applog exposureIcon: " + entity.media.icons.trackingEvents);
    }
  }
  
  /**
   * Returns -1 when no ad media is loaded.
   */
  public int getCurrentSkipoffset()
  {
    if ((this.ad != null) && (this.ad.media != null)) {
      return this.ad.media.skipoffset;
    }
    return -1;
  }
  
  /**
   * The quartile flags are cleared only on success, so each new ad play reports every quartile
   * again.
   */
  public boolean prepareAdPlay()
  {
    this.adPlaying = initAdPlayInfo();
    if (this.adPlaying)
    {
      this.firstQuartileReport = false;
      this.midPointReport = false;
      this.thirdQuartileReport = false;
      return true;
    }
    return false;
  }
  
  /**
   * Order on start: show the icon, schedule its hide, load the cover, then send the start
   * tracking.
   */
  public boolean onStartAudioAdPlay()
  {
    if (isAudioAdPlaying())
    {
      showIconForAd();
      scheduleCurrentIconHide();
      playCachedCoverImage(this.adMusic);
      if (hasMedia(this.ad))
      {
        reportAdActionRequest(this.ad.media.trackingEvents, "start");
        reportCgi(this.ad.media.thirdPartyTracking, null);
      }
      return true;
    }
    return false;
  }
  
  public void onAdPlayStop() {}
  
  public void onAdPlayResume()
  {
    if ((isAudioAdPlaying()) && (hasMedia(this.ad))) {
      reportAdActionRequest(this.ad.media.trackingEvents, "resume");
    }
  }
  
  /**
   * A skip drops the ad data without updating lastRequestAdTime.
   */
  public void onTrySkip()
  {
    if ((isAudioAdPlaying()) && (hasMedia(this.ad)))
    {
      reportAdActionRequest(this.ad.media.trackingEvents, "skip");
      clearAdData();
      LogMgr.debug("applog", "applog playAdSkip");
    }
  }
  
  /**
   * Always pauses the carousel. During ad playback it reports a skip to the current ad's icon
   * click tracking; otherwise it reports to the heap tracking URL.
   */
  public void closeAllIcons()
  {
    pauseIconCarousel();
    StringBuilder builder;
    String trackingUrl;
    if ((isAdMusic(this.adMusic)) && (this.adPlaying))
    {
      if ((this.ad == null) || (!hasIcons(this.ad))) {
        return;
      }
      reportCgi(this.ad.media.icons.clickTracking, "skip");
      builder = new StringBuilder();
      builder.append("applog closeAllIcons nowpling: ");
      trackingUrl = this.ad.media.icons.clickTracking;
    }
    else
    {
      reportCgi(this.mITHeapUrl, "skip");
      builder = new StringBuilder();
      builder.append("applog closeAllIcons noAds: ");
      trackingUrl = this.mITHeapUrl;
    }
    LogMgr.debug("applog", builder.append(trackingUrl).toString());
  }
  
  /**
   * When offline, both sets of settings are loaded from stored values. When online, each set is
   * loaded directly while its stored time is within its period (one day by default), and otherwise
   * on a NET thread; a stored time of 0 is older than any default period, so it takes the thread
   * path.
   */
  public void loadConfig()
  {
    if (!NetworkStateUtil.isAvaliable())
    {
      loadAudioAdLocalGlobalConfig();
      loadAudioAdLocalPosConfig();
      return;
    }
    long globalPeriod = ConfMgr.getLongValue("ad", "ad_gconfigperiod", 86400000L);
    long globalTime = ConfMgr.getLongValue("ad", "ad_gconfigtime", 0L);
    if (Math.abs(System.currentTimeMillis() - globalTime) < globalPeriod) {
      loadAudioAdLocalGlobalConfig();
    } else {
      checkAudioAdGlobalConfig();
    }
    long posPeriod = ConfMgr.getLongValue("ad", "ad_posgonfigperiod", 86400000L);
    long posTime = ConfMgr.getLongValue("ad", "ad_posgonfigtime", 0L);
    if (Math.abs(System.currentTimeMillis() - posTime) < posPeriod) {
      loadAudioAdLocalPosConfig();
    } else {
      checkAudioAdPosConfig();
    }
  }
  
  /**
   * A negative configured value falls back to 3000 ms.
   */
  public int getIconSpreadTime()
  {
    if (this.mIconSpreadTime < 0) {
      return 3000;
    }
    return this.mIconSpreadTime;
  }
  
  public int getHeapIconNum()
  {
    return this.heapIcons.size();
  }
  
  /**
   * Uses the same click handling as an icon, but only when the ad track is current and has a
   * cover.
   */
  public void onClickSongCover()
  {
    if ((isAdMusic(this.adMusic)) && (this.ad.songCover != null)) {
      onClickAdIcon(this.ad.songCover);
    }
  }
  
  /**
   * Sends a view report for every heaped icon that still has icon data.
   */
  public void reportIconView()
  {
    for (int i = 0; i < this.heapIcons.size(); i++)
    {
      AdIconEntity iconEntity = this.heapIcons.get(i);
      if ((iconEntity != null) && (hasIcons(iconEntity.adEntity))) {
        reportCgi(iconEntity.adEntity.media.icons.trackingEvents, "view");
      }
    }
  }
  
  /**
   * Needs both the flag and an adMusic with id -1, so this is false after clearAdData.
   */
  public boolean isAudioAdPlaying()
  {
    return (this.adPlaying) && (isAdMusic(this.adMusic));
  }
  
  /**
   * Receives ad progress from onProgressChange while the ad plays.
   */
  public interface PlayAdProgressObserver
  {
    void onPlayAdProgress(int total, int position, int buffered);
  }
}
