/*
 * Runs one splash-ad session: start() starts the report thread in AdserviceLogMgr and posts a
 * config request, racing it against a watchdog delayed by 5000. The response picks the first ad
 * whose time window holds the current date and whose media and image files are already cached,
 * applies frequency control, then plays its audio through AdAudioCtrl and shows its image through
 * AdImgCtrl. Resources for every unexpired ad are downloaded into the cache directory for later
 * sessions, and that directory is wiped on a schedule kept in ConfMgr. Failures are reported
 * through cgiReport and, in most paths, passed on to IAdCallback.error.
 */
package com.app.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import android.support.annotation.NonNull;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.http.HttpNotify;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.RequestUtils;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.service.downloader.DownCacheMgr;

import com.app.ad.entity.AdEntity;
import com.app.ad.entity.AdImgEntity;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentAdController {

    /**
     * Notified through error() when the session fails; may be null, which both direct uses here
     * check.
     */
    final IAdCallback adCallback;

    /**
     * Filled by AdJsonParse from the response's Ad array; the loop in onSuccess casts its items to
     * AdEntity.
     */
    List adEntityList;
    private String adUrl;
    /**
     * errorUrlMain comes from the response's Error field and is the fallback report URL;
     * errorUrlInLine is the chosen ad's own errorUrl, used for image-download failures.
     */
    String errorUrlMain = "", errorUrlInLine = "";
    final AdImgCtrl adImgCtrl;
    final AdAudioCtrl adAudioCtrl;

    /**
     * Static, so shared by all instances: isOutOffTime stays true until the request returns, and
     * isTurnOffAd is set when the watchdog fires first. A response arriving after that only
     * records the error URL or reports, with no second callback.
     */
    static boolean isOutOffTime = true;
    static boolean isTurnOffAd = false;

    /**
     * 频率控制，上次播放时间
     */
    private static final String LAST_SHOW_AD_PERIOD = "last_show_ad_period";
    /**
     * 上次检查广告资源的时间
     */
    private static final String LAST_CHECK_AD_CACHE = "last_check_ad_cache";

    /**
     * AdImgCtrl is obtained through getInstance with a callback that reports ImgDownFailed against
     * errorUrlInLine, which error() replaces with errorUrlMain while it is still empty.
     */
    public TencentAdController(Activity activity, IAdCallback adCallback) {
        this.adCallback = adCallback;
        adImgCtrl = AdImgCtrl
                .getInstance(activity, adCallback, new IAdCallbackError() {
                    @Override
                    public void callbackError() {
                        error(errorUrlInLine, "ImgDownFailed");
                    }
                });
        adAudioCtrl = AdAudioCtrl.getInstance();
    }

    /**
     * 定时清除广告文件
     */
    final void clearAdCacheRes(final KwDate curDate) {
        // Wipes the whole resource directory that getSavePath writes into, at most once per
        // interval. With no stored date it only stores curDate. Otherwise the stored date is
        // advanced by increase(2592000, 1); if that is not before curDate nothing happens and the
        // stored date is kept, else the delete is scheduled and curDate becomes the new stored
        // date.
        if (curDate == null) {
            return;
        }
        final String cur = ConfMgr.getStringValue("ad", LAST_CHECK_AD_CACHE, "");
        if (!TextUtils.isEmpty(cur)) {
            KwDate clearDate = new KwDate(cur);
            clearDate.increase(2592000, 1);
            if (!clearDate.before(curDate)) {
                return;
            }
            // A one-thread pool runs the delayed delete off the caller's thread; shutdown right
            // after execute lets the queued task finish and then lets the thread end.
            ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 0,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            return new Thread(r, "clearAdCacheRes");
                        }
                    });
            threadPool.allowCoreThreadTimeOut(true);
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Deletion starts 300,000 ms (five minutes) after scheduling; an interrupt
                        // only ends the wait early.
                        Thread.sleep(5 * DateUtils.MINUTE_IN_MILLIS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    KwFileUtils.deleteFile(DirUtils
                            .getDirectory(22));
                }
            });
            threadPool.shutdown();
        }
        ConfMgr.setStringValue("ad", LAST_CHECK_AD_CACHE, curDate.toDateString(), false);
    }

    /**
     * Skips a resource already saved. Data goes to savePath plus ".dat": if that temp file's
     * length equals the total DownCacheMgr records, it is just renamed; otherwise the download
     * resumes from the temp length (0 when there is no temp file) and the finish callback renames
     * temp to savePath.
     */
    private void downAdRes(String url) {
        final String savePath = getSavePath(url);
        if (new File(savePath).exists()) {
            return;
        }
        // 下载
        HttpSession downloadHttpSession = new HttpSession(10000L);
        final String tempPath = savePath + ".dat";
        int reqPos = 0;
        File tempFile = DownCacheMgr.getTempFile(tempPath);
        if (tempFile != null) {
            reqPos = DownCacheMgr.getFileLength(tempFile);
            if (reqPos > 0) {
                // 有可能下载完成了, 比较长度
                long totalLen = DownCacheMgr.getTotalLength(tempPath);
                if (reqPos == totalLen) {
                    // 直接从临时文件重命名为保存文件
                    DownCacheMgr.renameTempFile(tempPath, savePath);
                    return;
                }
            }
        }
        downloadHttpSession.asyncDownload(url, reqPos, tempPath, new HttpNotify() {
            @Override
            public void IHttpNotifyFinish(HttpSession session,
                                          HttpResult httpResult) {
                DownCacheMgr.renameTempFile(tempPath, savePath);
            }
        });
    }

    /**
     * Reports a failure with param "action=splashAd:" plus reason, so reason Frequency gives
     * "action=splashAd:Frequency", which logSender appends to the URL. An empty url falls back to
     * errorUrlMain. Only reports; no callback is made.
     */
    final void error(String url, String reason) {
        if (TextUtils.isEmpty(url)) {
            url = this.errorUrlMain;
        }
        String param = "action=splashAd:" + reason;
        AdserviceLogMgr.cgiReport(url, param);
    }

    /**
     * 通知错误
     */
    final void errorAndCallBackError(String url, String reason) {
        // Reports first, then notifies the callback, so the report is queued even when adCallback
        // is null.
        error(url, reason);
        if (adCallback != null) {
            adCallback.error();
        }
    }

    /**
     * Each resource maps to the cache directory plus the file name taken from its URL, so two URLs
     * ending in the same file name share one file.
     */
    public static String getSavePath(String url) {
        StringBuilder sb = new StringBuilder();
        String fileName = KwFileUtils.getFullFileNameByPath(url);
        sb.append(DirUtils.getDirectory(22)).append(
                fileName);
        return sb.toString();
    }

    /**
     * True when the cached file for url is absent.
     */
    final boolean isCacheNull(String url) {
        String path = getSavePath(url);
        return !new File(path).exists();
    }

    /**
     * 是否频控
     *
     * @param period 上次展示完成后，采用广告返回的频次间隔开启下一个对话
     * @return true:表示不允许展现
     */
    final boolean isPlayedAd(int period, KwDate curDate) {
        // Counts as a show: when allowed, curDate is stored as the last show time. If a time is
        // stored it is advanced through increase(1, period), and the ad is blocked while curDate
        // is before that; a blocked check leaves the stored time as it was. With no stored time
        // the call passes.
        long lastDateTime = ConfMgr.getLongValue("ad", LAST_SHOW_AD_PERIOD, 0L);
        if (lastDateTime != 0) {
            KwDate lastDate = new KwDate(lastDateTime);
            lastDate.increase(1, period);
            if (curDate.before(lastDate)) {
                return true;
            }
        }
        ConfMgr.setLongValue("ad", LAST_SHOW_AD_PERIOD, curDate.getTime(), false);
        return false;
    }

    /**
     * 请求广点通广告参数配置
     */
    private void requestConfig() {
        // Resets the shared flags, so each request starts with the watchdog armed.
        isTurnOffAd = false;
        isOutOffTime = true;
        String body = AdJsonParse.getRequestJson();
        LogMgr.e("json", body);
        // The JSON is sent as the value of a form field named Request, encoded with the default
        // charset.
        body = "Request=" + body;
        byte[] data = body.getBytes();
        // If no response has cleared isOutOffTime once the 5000 delay ends, the watchdog marks the
        // session turned off and calls error() itself.
        MessageManager.getInstance().postDelayed(5000, new MessageManager.Runner() {
            @Override
            public void call() {
                Log.e("apptest", "applog 延时5s" + ", isOutOffTime:" + isOutOffTime);
                if (isOutOffTime) {
                    isTurnOffAd = true;
                    if (adCallback != null) {
                        adCallback.error();
                    }
                }
            }
        });
        RequestUtils.asyncPost(UrlManagerUtils.getTencentAdBaseUrl(), data, new RequestUtils.TSNetworkCallBack() {
            @Override
            public void onFail(String msg) {
                // Clearing isOutOffTime first disarms a watchdog that has not fired yet; after it
                // has fired, only a report is sent.
                isOutOffTime = false;
                if (isTurnOffAd) {
                    error(errorUrlMain, "Request");
                    return;
                }
                errorAndCallBackError(errorUrlMain, "Request");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                isOutOffTime = false;
                errorUrlMain = jsonObject.optString("Error");
                // After the watchdog fired the session is over: only the error URL is kept and
                // nothing plays.
                if (isTurnOffAd) {
                    return;
                }
                long currentTime = jsonObject.optLong("CurrentTime");
                KwDate curDate = new KwDate();
                // 如果当前系统时间小于请求返回时间，则以返回时间为主
                if (curDate.getTime() < currentTime * 1000 && currentTime > 0) {
                    curDate = new KwDate(currentTime * 1000);
                }
                // 解析广告实体
                JSONArray ads = jsonObject.optJSONArray("Ad");
                if (ads == null || ads.length() == 0) {
                    errorAndCallBackError(errorUrlMain, "JsonFailed");
                    return;
                }
                adEntityList = AdJsonParse.initJsonAd(ads, new IAdCallbackError() {
                    @Override
                    public void callbackError() {
                        error(errorUrlMain, "JsonFailed");
                    }
                });
                boolean isCanPlay = false;
                boolean hasCacheNullOfTime = false;
                boolean isNoStartOfTime = false;
                boolean isOverdueOfTime = false;
                // Ads are checked in list order and the first fully ready one plays, ending the
                // loop.
                for (AdEntity adEntity : (List<AdEntity>) adEntityList) {
                    //过期
                    if (new KwDate(adEntity.endTime).before(curDate)) {
                        // 已过期的广告
                        isOverdueOfTime = true;
                        continue;
                    }
                    //保存未来广告
                    saveFutureAd(adEntity);
                    //未开始
                    if (!new KwDate(adEntity.startTime).before(curDate)) {
                        // 未开始播出的广告（未来的）
                        isNoStartOfTime = true;
                        // An ad starting exactly at curDate counts as not started, because before
                        // is strict; its resources were still queued for download above.
                        continue;
                    }
                    // Ads lacking media or image are skipped without setting any reason flag, so
                    // if every ad is like this the report is AdNull.
                    if (adEntity.media == null || adEntity.splashImg == null) {
                        continue;
                    }
                    // Both flags are true when a file is missing; an ad whose resources were only
                    // just queued for download above may still count as missing in this session.
                    boolean hasMediaCache = isCacheNull(adEntity.media.staticResource);
                    boolean hasImgCache = isCacheNull(adEntity.splashImg.staticResource);
                    if (hasMediaCache || hasImgCache) {
                        hasCacheNullOfTime = true;
                        continue;
                    }
                    // Checked only for an ad that is ready, because a passing check records this
                    // show; when blocked the session ends with Frequency and the cache cleanup
                    // below is skipped.
                    boolean isFrequency = isPlayedAd(
                            jsonObject.optInt("FrequencyControlPeriod"), curDate);
                    // 频率限制
                    if (isFrequency) {
                        errorAndCallBackError(errorUrlMain, "Frequency");
                        return;
                    }
                    isCanPlay = true;
                    // Stored before playing so image-download failures from adImgCtrl report
                    // against this ad's URL.
                    errorUrlInLine = adEntity.errorUrl;
                    adAudioCtrl.setErrorUrl(errorUrlInLine);
                    //播放
                    adAudioCtrl.playAudioAd(adEntity, adEntity.media);
                    adImgCtrl.displaySplash(adEntity.splashImg);
                    break;
                }
                // When nothing played, one reason is reported by fixed priority: NullCache, then
                // NoStart, then Overdue, else AdNull; one expired ad plus one future ad reports
                // NoStart.
                if (isCanPlay == false) {
                    if (hasCacheNullOfTime) {
                        errorAndCallBackError(errorUrlMain, "NullCache");
                    } else if (isNoStartOfTime) {
                        errorAndCallBackError(errorUrlMain, "NoStart");
                    } else if (isOverdueOfTime) {
                        errorAndCallBackError(errorUrlMain, "Overdue");
                    } else {
                        errorAndCallBackError(errorUrlMain, "AdNull");
                    }
                }

                // 清除过期(30天)的广告广告资源
                clearAdCacheRes(curDate);
            }
        }, false, false);
    }

    /**
     * Queues downloads of an ad's media and image so they are cached for a later session; called
     * for every ad not yet expired, including the one about to play.
     */
    final void saveFutureAd(AdEntity adEntity) {
        AdImgEntity img = adEntity.splashImg;
        if (adEntity.media != null) {
            downAdRes(adEntity.media.staticResource);
        }
        if (img != null) {
            downAdRes(img.staticResource);
        }
    }

    /**
     * Releases only the image controller; the audio controller and the report thread are left
     * running.
     */
    public void onDestroy() {
        if (adImgCtrl != null) {
            adImgCtrl.onDestroy();
        }
    }

    /**
     * init must come first so cgiReport can queue the error reports the request path sends; the
     * log thread builds its handler asynchronously, so the earliest reports may still be dropped.
     */
    public void start() {
        AdserviceLogMgr.init();
        requestConfig();
    }

    /**
     * Session events for the host screen; error() here comes from errorAndCallBackError and from
     * the request watchdog.
     */
    public interface IAdCallback {

        void imgEnd(int code);

        void error();

        void skip();

        void skip4OpenUrl(String webKey,String adKey);
    }

    /**
     *描述：通知错误
     */
    public interface IAdCallbackError {
        /**
         * Lets helpers report a failure without ending the session; the implementations here send
         * ImgDownFailed or JsonFailed reports only.
         */
        void callbackError();
    }
}
