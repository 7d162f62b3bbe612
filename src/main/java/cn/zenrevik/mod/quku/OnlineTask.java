/*
 * Runs one catalogue request on a pool thread and reports its progress and outcome to a listener
 * on the main thread. get wraps its arguments in an OnlineThread, whose run builds the URL and
 * cache key and then chooses between cache and network. That choice depends on connectivity, the
 * Wi-Fi-only check and the cache age check. Bodies of compressed types are unpacked through
 * decodeResult. The listener receives a QukuRequestState, optional bytes, the shared extra and the
 * cache key.
 */
package cn.zenrevik.mod.quku;

import android.os.Build;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.IOUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Inflater;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OnlineTask {

    /**
     * The OnlineThread constructor writes flag into extra, so the caller's extra is changed before
     * the thread runs. start becomes the page index used for both the URL and the cache key.
     */
    public static void get(final int flag, final int start, OnlineExtra extra, OnRequestListener l) {
        KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY, new OnlineThread(flag, start, extra, l));
    }

    /**
     * Returns the bytes from the first "<?" onward. It returns null when the body is 6 bytes or
     * shorter, when the first line lacks sig=, when the header or sizes don't fit, or when
     * inflating fails.
     */
    static byte[] decodeResult(HttpResult rawBytes) {
        byte[] data = null;
        if (rawBytes.data != null && rawBytes.data.length > 6) {
            /*返回结果的格式
                第一行是以"sig="开头的签名，以\r\n结尾
                之后的八个字节，前四个字节是压缩数据的长度，后四个字节是解压之后的长度
                最后是压缩的数据*/
            String str = rawBytes.getUtf8String();
            str = rawBytes.getUtf8String();
            String sig = str.split("\r\n")[0].trim();
            //这里的签名似乎没什么用……
            if (sig.startsWith("sig=")) {
                sig.substring(4).trim();
            } else {
                LogMgr.e("QukuDecoder", "firstLine not starsWith sig");
                return null;
            }

            // 偏移量按包含"sig="的整行计算
            int mDataOffset = sig.getBytes().length + "\r\n".getBytes().length;
            // Example: a 7-byte first line "sig=abc" gives an offset of 9, so the body needs at
            // least 17 bytes to hold both length fields.
            if (rawBytes.data.length - mDataOffset < 8) {
                LogMgr.e("QukuDecoder", "ys:handleQukuResult|数据格式错误");
                return null;
            }
            byte[] q = new byte[4];
            q[0] = rawBytes.data[mDataOffset + 0];
            q[1] = rawBytes.data[mDataOffset + 1];
            q[2] = rawBytes.data[mDataOffset + 2];
            q[3] = rawBytes.data[mDataOffset + 3];
            // The first four header bytes give the compressed length, which must fit in the bytes
            // after the 8-byte header. For example, a 100-byte body with offset 9 allows at most
            // 83.
            int nPrefixLen = IOUtils.parseInteger(q, false);
            if (nPrefixLen < 0 || nPrefixLen > rawBytes.data.length - mDataOffset - 8) {
                return null;
            }
            q[0] = rawBytes.data[mDataOffset + 0 + 4];
            q[1] = rawBytes.data[mDataOffset + 1 + 4];
            q[2] = rawBytes.data[mDataOffset + 2 + 4];
            q[3] = rawBytes.data[mDataOffset + 3 + 4];
            // The second four bytes size the output buffer exactly. Only a negative value is
            // rejected here.
            int nUncompressLen = IOUtils.parseInteger(q, false);
            if (nUncompressLen < 0) {
                LogMgr.e("QukuDecoder", "ys:handleQukuResult|数据格式错误");
                return null;
            }
            Inflater decompresser = new Inflater();
            decompresser.setInput(rawBytes.data, 8 + mDataOffset, nPrefixLen);
            byte[] needDecodeBytes = null;
            try {
                needDecodeBytes = new byte[nUncompressLen];
            } catch (OutOfMemoryError e) {
                LogMgr.e("QukuDecoder", "ys:handleQukuResult|oom");
                needDecodeBytes = null;
            }
            try {
                // A single inflate call fills the buffer, and any exception maps to null. end() in
                // finally releases the Inflater whether inflating succeeds or throws.
                decompresser.inflate(needDecodeBytes);
            } catch (Exception e) {
                LogMgr.e("QukuDecoder", "ys:handleQukuResult|数据解压失败");
                return null;
            } finally {
                decompresser.end();
            }
            String needDecode = null;
            try {
                // Decodes with the platform default charset and strips every CR and LF before the
                // XML header search.
                needDecode = new String(needDecodeBytes);
                needDecode = needDecode.replaceAll("\r", "");
                needDecode = needDecode.replaceAll("\n", "");
            } catch (OutOfMemoryError e) {
                LogMgr.e("QukuDecoder", "ys:handleQukuResult|replace oom");
                return null;
            }
            // If re-encoding runs out of memory, the search runs on the inflated bytes, which
            // still contain any line breaks.
            byte[] nullDec = needDecodeBytes;
            try {
                nullDec = needDecode.getBytes();
            } catch (OutOfMemoryError e) {
                // 内存不足时沿用解压后的原始数据
            }
            int index = IOUtils.indexOf(nullDec, 0, new byte[]{'<', '?'});
            //找到xml头，去掉前面多余的数据
            if (index != -1) {
                if (index != 0) {
                    byte[] bytes = null;
                    // Example: "<?" found at index 3 in 50 bytes keeps the last 47 bytes.
                    int len = nullDec.length - index;
                    try {
                        bytes = new byte[len];
                    } catch (OutOfMemoryError e) {
                        LogMgr.e("QukuDecoder", "ys:handleQukuResult|oom");
                        bytes = null;
                    }
                    System.arraycopy(nullDec, index, bytes, 0, len);
                    nullDec = bytes;
                }
                data = nullDec;
            } else {
                LogMgr.e("QukuDecoder", "ys:handleQukuResult|数据格式错误");
                data = null;
            }
        } else {
            LogMgr.e("QukuDecoder", "rawBytes is null or length <= 6");
            return null;
        }
        return data;
    }

    /**
     * Carries one request. running is set on construction and cleared by cancel(), which run()
     * calls as its last step.
     */
    public static final class OnlineThread implements Runnable {

        private final AtomicBoolean running;
        OnlineExtra extra;
        OnRequestListener listener;
        private int index;

        public OnlineThread(int flags, int index, OnlineExtra extra, OnRequestListener l) {
            this.extra = extra;
            this.extra.setFlags(flags);
            this.index = index;
            listener = l;
            running = new AtomicBoolean();
            running.set(true);
        }

        private void notifyState(final QukuRequestState state, final String url) {
            notifyResult(state, null, url);
        }

        private void notifyResult(final QukuRequestState state,
                                  final byte[] bytes, final String url) {
            // The listener is invoked through postSyncMain on the main thread. Each notification
            // captures its own state, bytes and url.
            MessageManager.getInstance().postSyncMain(new MessageManager.Runner() {

                @Override
                public void call() {
                    listener.onRequest(state, bytes, extra, url);
                }

            });
        }

        /**
         * A null payload produces a single failState notice. Otherwise the listener gets LOADING
         * followed by SUCCESS with the bytes, in that order.
         */
        private void dispatchResult(final byte[] xml,
                                    final QukuRequestState failState, final String url) {
            if (xml == null) {
                notifyState(failState, url);
            } else {
                notifyState(QukuRequestState.LOADING, url);
                notifyResult(QukuRequestState.SUCCESS, xml, url);
            }
        }

        public void cancel() {
            running.set(false);
        }

        @Override
        public void run() {
            // Every notification in run passes the cache key, not the URL, as its url argument.
            String url = OnlineUrlUtils.getListUrl(extra, extra.getFlags(), index);
            final String cacheKey = OnlineUrlUtils.getCacheKey(extra, extra.getFlags(), index, url);
            // The cache is read directly only when isOutOfTime returns false. When it returns
            // true, the entry is deleted and the network is used.
            final boolean hasCache = CacheMgr.getInstance().isOutOfTime("QUKU_CACHE", cacheKey);

            byte[] xml = null;
            if (NetworkStateUtil.isAvaliable()) {
                // When this returns true, only ONLY_WIFI is reported, and neither the cache nor
                // the network is touched.
                if (NetworkStateUtil.isOnlyWifiConnect()) {
                    notifyState(QukuRequestState.ONLY_WIFI, cacheKey);
                } else {
                    if (!hasCache) {
                        xml = CacheMgr.getInstance().read("QUKU_CACHE", cacheKey);
                        dispatchResult(xml, QukuRequestState.FAILURE, cacheKey);
                        if (xml == null)
                            CacheMgr.getInstance().delete("QUKU_CACHE", cacheKey);
                    } else {
                        notifyState(QukuRequestState.LOADING, cacheKey);
                        CacheMgr.getInstance().delete("QUKU_CACHE", cacheKey);
                        HttpSession session = new HttpSession(10000L);
                        // On SDK level Lollipop or lower, VINYL_SUBLIST uses asyncGet. Its text
                        // body is sent as SUCCESS without decodeResult or a LOADING notice, and
                        // the outcome is delivered from the Callback rather than within run.
                        if (extra.getType() == OnlineType.VINYL_SUBLIST && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                            session.asyncGet(url, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    dispatchResult(null, QukuRequestState.FAILURE, cacheKey);
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (!response.isSuccessful()) {
                                        LogMgr.e("OnlineTask", "OnlineThread [run] code:" + response.code());
                                        response.body().close();
                                        dispatchResult(null, QukuRequestState.FAILURE, cacheKey);
                                        return;
                                    }
                                    String content = response.body().string();
                                    notifyResult(QukuRequestState.SUCCESS, content.getBytes(),
                                            cacheKey);
                                }
                            });
                        } else {
                            HttpResult result = session.get(url);
                            // A null result, a non-success status or a null text body ends in
                            // FAILURE after the status code or the null result is logged.
                            if ((result != null) && result.isSuccess() && (result.getUtf8String() != null)) {
                                // Type flags choose the handling. Compressed bodies go through
                                // decodeResult, plain JSON types get SUCCESS with the raw bytes,
                                // and the rest go through dispatchResult, which adds LOADING
                                // before SUCCESS.
                                if (extra.getType().isCompressed()) {
                                    byte[] data = decodeResult(result);
                                    if (data == null) {
                                        LogMgr.e("OnlineTask", "OnlineThread [run] decode xml error");
                                        notifyState(QukuRequestState.FAILURE, cacheKey);
                                    } else {
                                        notifyResult(QukuRequestState.SUCCESS, data,
                                                cacheKey);
                                    }
                                } else if (extra.getType().isPlainJson()) {
                                    notifyResult(QukuRequestState.SUCCESS, result.data,
                                            cacheKey);
                                } else {
                                    dispatchResult(result.data, QukuRequestState.FAILURE,
                                            cacheKey);
                                }
                            } else {
                                if (result != null) {
                                    LogMgr.e("OnlineTask", "OnlineThread [run] code:" + result.statusCode);
                                } else {
                                    LogMgr.e("OnlineTask", "OnlineThread [run] result is null");
                                }
                                notifyState(QukuRequestState.FAILURE, cacheKey);
                            }
                        }
                    }
                }

            } else {
                // When offline, the cache is read regardless of its age, and a miss reports
                // NET_UNAVAILABLE instead of FAILURE.
                xml = CacheMgr.getInstance().read("QUKU_CACHE", cacheKey);
                dispatchResult(xml, QukuRequestState.NET_UNAVAILABLE, cacheKey);
            }
            cancel();
        }
    }
}
