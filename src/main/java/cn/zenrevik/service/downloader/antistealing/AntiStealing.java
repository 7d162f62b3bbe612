/*
 * Resolves a download task into a signed download address and hands it to an AntiStealingDelegate.
 * request() takes one of three routes: a local JniManager lookup for music type 1, a cached answer
 * less than three minutes old, or a query to the URL service over HTTP. Failed queries retry over
 * HTTP and then through the TCP proxy, and each parsed answer is cached by request URL before
 * deliverResult passes it on. The cache, message handler and network observer are static and
 * shared by every instance, and setMessageHandler must be called before any request reaches the
 * network or the cache. requestId ties each answer to the request in flight and returns to 0 on
 * delivery, failure or cancel.
 */
package cn.zenrevik.service.downloader.antistealing;

import android.text.TextUtils;

import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.IHttpNotify;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.CdnUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.ThreadMessageHandler;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.downloader.BitrateInfo;
import cn.zenrevik.service.downloader.FinalDownloadTask;
import cn.zenrevik.tv.service.remote.downloader.kw.JniManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import cn.zenrevik.base.bean.Sign;
import java.util.List;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.messagemgr.MessageID;

public final class AntiStealing implements IHttpNotify, AntiStealingTCPProxy.OnFinishedListener {
    /**
     * Indexed by DownloadProxy.Quality ordinal in toMusicQuality: ordinal 0 maps to null, and
     * ordinals 1 to 4 map to FLUENT through LOSSLESS.
     */
    private static final MusicQuality[] qualityMap = {
            null, MusicQuality.FLUENT, MusicQuality.HIGHQUALITY, MusicQuality.PERFECT, MusicQuality.LOSSLESS
    };
    /**
     * Source of request IDs; starting at 100 keeps issued IDs away from 0, which isRequesting
     * reads as idle.
     */
    private static int requestCounter = 100;
    /**
     * Thread that runs HTTP callbacks, the TCP proxy, cached answers and cache clearing; it stays
     * null until setMessageHandler is called.
     */
    static ThreadMessageHandler messageHandler;
    /**
     * Created by the first instance only and registered for network changes; later instances reuse
     * it.
     */
    static AppObserver appObserver;
    private AntiStealingDelegate delegate;
    /**
     * Request URL of the current call. cacheResult stores the answer under whatever this holds
     * when the answer arrives.
     */
    private String url;
    private HttpSession httpSession;
    private AntiStealingTCPProxy tcpProxy;
    /**
     * Failed attempts for the current request; request() resets it and handleFailure reads it to
     * choose HTTP, TCP or giving up.
     */
    private int retryCount;
    /**
     * Maps request URL to CacheItem. request() sweeps out entries older than three minutes, and a
     * network change drops every entry.
     */
    static HashMap resultCache = new HashMap();
    /**
     * 0 while idle, otherwise the ID of the request in flight; CachedAnswerRunner compares against
     * it before delivering.
     */
    int requestId;
    String logTag;
    private int musicId;


    // 初始化
    // delegate: 回调
    // tag: 日志标签前缀, 如果多个地方调用考虑在这个参数增加自己的标签
    public AntiStealing(AntiStealingDelegate delegate, String tag) {
        // For example, tag "Player" gives "Player_AntiStealing"; a null or empty tag keeps
        // "AntiStealing".
        logTag = "AntiStealing";
        if (!TextUtils.isEmpty(tag)) {
            logTag = tag + "_" + logTag;
        }
        this.delegate = delegate;
        // Only the first instance creates the observer, so the observer keeps a reference to that
        // instance; its registration is posted to the main thread.
        if (appObserver == null) {
            appObserver = new NetworkChangeObserver(this);
            MessageManager.getInstance().postNowMain(new RegisterObserverRunner(this));
        }
    }

    // 解析防盗链返回内容，返回AntiStealingResult对象
    private AntiStealingResult parseResult(String result) {
        // Splits on LF or CRLF; an answer with fewer than three lines is rejected before any key
        // is read.
        String[] lines = result.split("\\n|\\r\\n");
        if (lines.length < 3) {
            return null;
        }
        AntiStealingResult data = new AntiStealingResult();
        for (String line : lines) {
            // Lines without '=' are skipped. The value is everything after the first '=', trimmed,
            // so "sig= 1234 " yields "1234".
            int keyPosi = line.indexOf("=");
            if (keyPosi == -1) {
                continue;
            }
            int valueBegin = keyPosi + 1;
            String value = line.substring(valueBegin).trim();

            if (line.startsWith("format=")) {
                data.format = value;
            } else if (line.startsWith("bitrate=")) {
                try {
                    // A non-numeric bitrate leaves the field at 0 instead of failing the parse.
                    data.bitrate = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (line.startsWith("url=")) {
                data.url = value;
            } else if (line.startsWith("sig=")) {
                data.sig = value;
            } else if (line.startsWith("quality=")) {
                data.quality = value;
            } else if (line.startsWith("usep2p=")) {
                // When the key is present, only the exact value "1" turns P2P on and any other
                // value turns it off; an absent key keeps the default true.
                data.useP2p = value.equals("1");
            }
        }
        // url, format and sig are required; bitrate, quality and usep2p are optional.
        if (TextUtils.isEmpty(data.url) || TextUtils.isEmpty(data.format) || TextUtils.isEmpty(data.sig)) {
            return null;
        } else {
            return data;
        }
    }

    /**
     * Only the high and low MV qualities yield a type; any other quality gives null, which
     * buildUrl passes on to UrlManagerUtils.getMVUrl.
     */
    private String getMvFormat(DownloadProxy.Quality quality) {
        if (quality == DownloadProxy.Quality.Q_MV_HIGH) {
            return "MP4";
        } else if (quality == DownloadProxy.Quality.Q_MV_LOW) {
            return "MP4L";
        } else {
            return null;
        }
    }

    // 设置消息线程handler
    public static void setMessageHandler(ThreadMessageHandler handler) {
        messageHandler = handler;
    }

    /**
     * Handles music type 1. JniManager.kwRidToUrl builds the address locally, so this path sends
     * no HTTP request and uses no retry or cache.
     */
    private void requestByRid(FinalDownloadTask task) {
        LogMgr.info(logTag, new StringBuilder().append("sendHTTPRequest").append(requestId).toString());
        String url2496 = JniManager.kwRidToUrl("play2496?rid=" + Integer.toString((int)task.music.musicId));

        LogMgr.debug("musiclog", "sendHTTPRequest url2496 = " + url2496 + ",mid = " + musicId);
        // Success is delivered before request() returns. Format is fixed to "flac" and bitrate to
        // 0, and sig stays null, so toSign on this result returns null.
        if (url2496 != null) {
            AntiStealingResult as = new AntiStealingResult();
            as.url = url2496;
            as.cday = 0;
            as.priceList = null;
            as.bitrate = 0;
            as.format = "flac";

            url = url2496;
            LogMgr.info(logTag, "sendHTTPRequest JniManager.kwRidToUrl is not null");
            deliverResult(as);
            return;
        } else {
            LogMgr.info(logTag, new StringBuilder().append("kwRidToUrl failed").append(requestId).toString());
            // Failure is reported with no throwable, and no retry is attempted.
            if (delegate != null) {
              delegate.onAntiStealingFinished(null, false, null);
            }
            requestId = 0;
        }
    }

    /**
     * Passes the address through CdnUtils.translateDownloadUrl before the delegate sees it, then
     * marks the instance idle.
     */
    private void deliverResult(AntiStealingResult result) {
        result.url = CdnUtils.translateDownloadUrl(result.url);
        delegate.onAntiStealingFinished(result, true, null);
        requestId = 0;
    }

    /**
     * Static entry point that CachedAnswerRunner uses to deliver on behalf of an instance.
     */
    static void deliverResult(AntiStealing stealing, AntiStealingResult result) {
        stealing.deliverResult(result);
    }

    /**
     * Retry ladder, counting from retryCount 0: the first failure retries over HTTP (count 1), the
     * second and third retry over TCP (counts 2 and 3), and the fourth gives up. Without a network
     * it gives up at once.
     */
    private void handleFailure(Throwable throwable) {
        if (!NetworkStateUtil.isAvaliable() || retryCount >= 3) {
            LogMgr.info(logTag, new StringBuilder().append("failed").append(requestId).toString());
            delegate.onAntiStealingFinished(null, false, throwable);
            requestId = 0;
        } else {
            LogMgr.info(logTag, new StringBuilder().append("failed retry").append(requestId).toString());
            retryCount++;
            if (retryCount >= 2) {
                sendTcpRequest();
            } else {
                sendHttpRequest();
            }
        }
    }

    /**
     * The ordinal must stay within the five entries of qualityMap.
     */
    private MusicQuality toMusicQuality(DownloadProxy.Quality quality) {
        return qualityMap[quality.ordinal()];
    }

    /**
     * An MV task gets an MV URL, carrying the sig if one is given. A song task gets a song URL
     * whose bitrate text comes from the music's own resource, then BitrateInfo, then the task's
     * own bitrate and format.
     */
    private String buildUrl(FinalDownloadTask task, String sig) {
        if (task.downType == DownloadProxy.DownType.DOWNMV) {
            long rid = task.music.musicId;
            String type = getMvFormat(task.quality);
            return TextUtils.isEmpty(sig) ? UrlManagerUtils.getMVUrl(rid, type) : UrlManagerUtils.getMVUrl(rid, type, sig);
        } else {
            String bitrate = null;
            if (TextUtils.isEmpty(sig)) {
                if ((task.downType == DownloadProxy.DownType.PLAY || task.downType == DownloadProxy.DownType.PREFETCH
                        || task.downType == DownloadProxy.DownType.SONG) && task.quality != DownloadProxy.Quality.Q_AUTO) {
                    // For example, a resource with bitrate 320 and format "MP3" gives "320kMP3",
                    // lowercased to "320kmp3".
                    NetResource nr = task.music.getResourceByQuality(toMusicQuality(task.quality));
                    if (nr != null && nr.bitrate > 0) {
                        bitrate = (new StringBuilder()).append((nr.bitrate)).append("k").append(nr.format).toString().toLowerCase();
                    }
                    if (bitrate != null) {
                        String format;
                        // Lossless tasks also accept flac; all other qualities ask for mp3 or aac.
                        if (task.quality == DownloadProxy.Quality.Q_LOSSLESS) {
                            format = "flac|mp3|aac";
                        } else {
                            format = "mp3|aac";
                        }
                        return UrlManagerUtils.getSongUrl((int)task.music.musicId, format, bitrate, sig, "bitrate");
                    }
                }
                // Reached when the quality is Q_AUTO, the type is not play, prefetch or song, or
                // the resource has no positive bitrate. If BitrateInfo also gives null, the task's
                // own values are used below.
                bitrate = BitrateInfo.getBitrate(task.quality, task.downType);
            } else {
                // With a sig present, bitrate stays null, so the URL is built from the task's
                // bitrate and format.
                LogMgr.debug(logTag, new StringBuilder("MusicName:").append(task.music != null ? task.music.name : "")
                        .append("  task type:").append(task.downType.toString())
                        .append("  antiStealingsig is not empty!").toString());
            }

            String format2;
            // On this path the accepted formats depend on the download type, not on the quality.
            if (task.downType == DownloadProxy.DownType.SONG) {
                format2 = "flac|mp3|aac";
            } else {
                format2 = "mp3|aac";
            }
            // For example, task.bitrate 128 and task.format "mp3" give "128kmp3"; unlike the
            // resource path, this text is not lowercased.
            return UrlManagerUtils.getSongUrl((int)task.music.musicId, format2,
                    bitrate != null ? bitrate : (new StringBuilder()).append(task.bitrate).append("k").append(task.format).toString(), sig, "bitrate");
        }
    }

    /**
     * Stamps the answer with the current time so that request() can judge the three-minute limit.
     */
    private void cacheResult(AntiStealingResult result) {
        CacheItem item = new CacheItem();
        item.time = System.currentTimeMillis();
        item.result = result;
        resultCache.put(url, item);
    }

    /**
     * Callbacks arrive on messageHandler's thread through IHttpNotifyFailed or IHttpNotifyFinish.
     */
    private void sendHttpRequest() {
        LogMgr.info(logTag, new StringBuilder().append("sendHTTPRequest").append(requestId).toString());
        httpSession = new HttpSession(10000);
        httpSession.setHandler(messageHandler.getHandler());
        httpSession.asyncGet(url, this);
    }

    /**
     * The answer comes back through onAntiStealingTCPProxyFinished.
     */
    private void sendTcpRequest() {
        LogMgr.info(logTag, new StringBuilder().append("sendTCPRequest").append(requestId).toString());
        tcpProxy = new AntiStealingTCPProxy(messageHandler, this);
        tcpProxy.request(url, this);
    }

    @Override
    public void IHttpNotifyFailed(HttpSession httpSession, HttpResult result) {
        // Cleared before retrying so that a later cancel() does not touch the session that has
        // just finished.
        this.httpSession = null;
        handleFailure(result.error);
    }

    // 解析失败时跟下载失败一样，进入重试策略
    @Override
    public void IHttpNotifyFinish(HttpSession httpSession, HttpResult result) {
        this.httpSession = null;
        if (result.isOk() && result.data != null) {
            String str = "";
            try {
                // The service body is decoded as GBK before parsing.
                str = new String(result.data, "gbk");
            } catch (UnsupportedEncodingException ex) {
                handleFailure(ex);
                return;
            }
            AntiStealingResult ar = parseResult(str);
            if (ar == null) {
                handleFailure(null);
                return;
            }
            cacheResult(ar);
            deliverResult(ar);
        } else {
            handleFailure(result.error);
        }
    }

    @Override
    public void IHttpNotifyStart(HttpSession httpSession, int contentLen, HttpResult result) {
    }

    @Override
    public void IHttpNotifyProgress(HttpSession httpSession, int curLen, int errorCode, byte[] buffer, int errorId) {
    }

    // task: 下载任务
    // cookie: 防盗链签名，可为空
    public void request(FinalDownloadTask task, String cookie) {
        // Stops any running session or proxy and zeroes requestId, so a cached answer still queued
        // for the previous request is dropped.
        cancel();
        requestId = requestCounter++;
        LogMgr.info(logTag, new StringBuilder().append("request").append(requestId).toString());
        retryCount = 0;
        // Music type 1 skips URL building and the cache and goes to the local lookup.
        if (task.music.getMusicType() == 1) {
            musicId = (int)task.music.musicId;
            LogMgr.debug("musiclog", "antiStealing music name = "+task.music.name + ",music mid = "+task.music.musicId);
            requestByRid(task);
        } else {
            url = buildUrl(task, cookie);
            CacheItem item = (CacheItem) resultCache.get(url);
            // 缓存结果有效期3分钟
            if (item != null && (System.currentTimeMillis() - item.time) < 3 * 60 * 1000) {
                LogMgr.info(logTag, new StringBuilder().append("use cache").append(requestId).toString());
                // The cached answer is posted rather than delivered inline, so the delegate runs
                // after request() returns. The runner carries the ID, so a cancel() or a newer
                // request made in between suppresses it.
                MessageManager.getInstance().postNow(messageHandler.getHandler(), new CachedAnswerRunner(this, requestId, item));
            } else {
                sendHttpRequest();
            }
        }

        // Expired entries are removed only here, after every request on either branch.
        for (Iterator ite = resultCache.entrySet().iterator(); ite.hasNext(); ) {
            Map.Entry entry = (Map.Entry) ite.next();
            CacheItem item2 = (CacheItem) entry.getValue();
            if ((System.currentTimeMillis() - item2.time) > 3 * 60 * 1000) {
                ite.remove();
            }
        }
    }

    //是否有防盗链请求进行中
    public boolean isRequesting() {
        // IDs start at 100, so any issued ID reads as busy until delivery, failure or cancel
        // resets it to 0.
        return requestId != 0;
    }

    //取消防盗链请求
    public void cancel() {
        // requestId is zeroed first, which makes any CachedAnswerRunner already posted skip its
        // delivery.
        requestId = 0;
        if (httpSession != null) {
            httpSession.cancel();
            httpSession = null;
        }
        if (tcpProxy != null) {
            tcpProxy.cancel();
            tcpProxy = null;
        }
    }

    @Override
    public void onAntiStealingTCPProxyFinished(String url, boolean succ,
                                               String result, int code, String info) {
        // Mirrors IHttpNotifyFinish: a transport or parse failure goes to the retry ladder,
        // otherwise the answer is cached and delivered. code and info are not read.
        tcpProxy = null;
        if (!succ) {
            handleFailure(null);
            return;
        }
        AntiStealingResult ar = parseResult(result);
        if (ar == null) {
            handleFailure(null);
        } else {
            cacheResult(ar);
            deliverResult(ar);
        }
    }

    /**
     * A cached answer of the URL service, stamped with the time it was stored.
     */
    static final class CacheItem {
        /**
         * Milliseconds from System.currentTimeMillis when the answer was stored.
         */
        long time;
        AntiStealingResult result;
    }

    /**
     * Holds one answer, filled by parseResult from the service text or built directly by
     * requestByRid.
     */
    final public static class AntiStealingResult {
      public String format;
      public String url;
      public String sig;
      public int bitrate;
      public String quality;
      /**
       * Stays true unless a usep2p line says otherwise.
       */
      public boolean useP2p = true;
      /**
       * requestByRid sets this to null and cday to 0; parseResult leaves both at their defaults.
       */
      List priceList;
      int cday;

      // 由sig还原签名：末位数字给出最低位，其余部分换算后按31位拆成高低两段
      public Sign toSign() {
        // Example: sig "1234" gives last 4 and rest 123, so value = 61*10 + 5 + 2 = 617, which is
        // 1234/2. The result is Sign(617 >> 31 = 0, 617*2 + 0 = 1234).
        if (sig != null && sig.length() > 0) {
          try {
            long last = Long.parseLong(sig.substring(sig.length() - 1));
            long rest = Long.parseLong(sig.substring(0, sig.length() - 1));
            long negative = last % 2;
            long value = rest / 2 * 10 + rest % 2 * 5 + last / 2;
            return new Sign(value >> 31, (value & 0x7FFFFFFFL) * 2 + negative);
          } catch (NumberFormatException e) {
            // A sig that is not all digits, or that is a single character (rest is then ""),
            // returns null.
            return null;
          }
        } else {
          return null;
        }
      }
    }

    /**
     * On success, result is non-null and exception is null. On failure, result is null and
     * exception may also be null, as after a parse failure or a failed local lookup.
     */
    public interface AntiStealingDelegate {
      void onAntiStealingFinished(
          AntiStealing.AntiStealingResult result, boolean success, Throwable exception);
    }

    /**
     * Signed addresses belong to the network they were asked from: when the network changes, the
     * cached answers are dropped on the thread that uses the cache.
     */
    static final class NetworkChangeObserver extends AppObserver {
        final AntiStealing stealing;

        NetworkChangeObserver(AntiStealing stealing) {
            this.stealing = stealing;
        }

        @Override
        public void IAppObserver_NetworkStateChanged(boolean bNetworkAvaliable, boolean bNetworkChanged) {
            // Without a handler, the cache is cleared inline on the thread that reports the
            // network change.
            if (AntiStealing.messageHandler != null && AntiStealing.messageHandler.getHandler() != null) {
                MessageManager.getInstance().postNow(AntiStealing.messageHandler.getHandler(), new ClearCacheRunner(this));
            } else {
                new ClearCacheRunner(this).call();
            }
        }

        static class ClearCacheRunner extends Runner {
          final NetworkChangeObserver observer;

          ClearCacheRunner(NetworkChangeObserver observer) {
            super();
            this.observer = observer;
          }

          @Override
          public void call() {
            // The cache is static, so this clears answers for every instance.
            AntiStealing.resultCache.clear();
          }
        }
    }

    /**
     * Registers the shared network observer; posted to the main thread by the first instance.
     */
    static final class RegisterObserverRunner extends MessageManager.Runner {
        final AntiStealing stealing;

        RegisterObserverRunner(AntiStealing stealing) {
            this.stealing = stealing;
        }

        @Override
        public void call() {
            // Registers the static observer, not one bound to the stealing field.
            MessageManager.getInstance().registerObserver(MessageID.OBSERVER_APP, AntiStealing.appObserver);
        }
    }

    /**
     * Delivers a cached answer on the handler thread, unless the request it was meant for has been
     * cancelled or replaced since.
     */
    static final class CachedAnswerRunner extends MessageManager.Runner {
        final AntiStealing stealing;
        final int requestId;
        final AntiStealing.CacheItem item;

        CachedAnswerRunner(AntiStealing stealing, int requestId, AntiStealing.CacheItem item) {
            this.stealing = stealing;
            this.requestId = requestId;
            this.item = item;
        }

        @Override
        public void call() {
            // A mismatch means the request was cancelled or replaced after this runner was posted.
            if (stealing.requestId == requestId) {
                AntiStealing.deliverResult(stealing, item.result);
            }
        }
    }
}
