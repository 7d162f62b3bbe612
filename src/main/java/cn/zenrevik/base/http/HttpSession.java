/*
 * Runs HTTP requests through HttpURLConnection, either on the caller's thread (get, post, request)
 * or on a shared daemon pool (asyncGet, download). A separate OkHttp path serves callers that pass
 * a Callback. Both paths rewrite each URL with hostUrl and follow redirects themselves, so every
 * hop is rewritten too. perform does the work for the HttpURLConnection path: it fills an
 * HttpResult with status, headers, body or file output, timings and any error, and it reports
 * failures through the result rather than throwing. An instance keeps its running connection or
 * call so that cancel can stop it; a second request on the same instance replaces them.
 */
package cn.zenrevik.base.http;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client: synchronous get/post returning an HttpResult, asynchronous requests
 * reporting to an IHttpNotify, and downloads to a file (with resume).
 * <p>
 * Host setting: every request URL goes through {@link #hostUrl}. When the system property
 * {@value #HOST_PROPERTY} (or else the environment variable {@value #HOST_ENV}) holds an address
 * such as http://127.0.0.1:8080, the scheme, host and port of each http(s) URL are replaced by it,
 * redirects included; path and query stay. Unset, URLs are used as they are.
 */
public class HttpSession {
    public static final String HOST_PROPERTY = "carmusic.host";
    public static final String HOST_ENV = "CARMUSIC_HOST";
    /**
     * Both paths follow at most five redirects per request, then return the next response as it
     * stands.
     */
    private static final int MAX_REDIRECTS = 5;
    /**
     * The cached pool creates a thread for each concurrent request and reuses idle ones. Daemon
     * threads do not keep the JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpSession");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Built once by getOkHttpClient and shared. asyncGet derives per-session clients with
     * newBuilder, which share this client's connection pool.
     */
    private static OkHttpClient okHttpClient;

    private final int timeout;
    private boolean allowRedirect = true;
    private Handler handler;
    /**
     * These fields are volatile because cancel runs on a different thread from perform.
     */
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private volatile Call call;

    public HttpSession(long timeout) {
        // The timeout is clamped into int range; a negative value becomes 0, which both
        // HttpURLConnection and OkHttp treat as no timeout.
        this.timeout = (int) Math.max(0L, Math.min(timeout, Integer.MAX_VALUE));
    }

    /** Applies the host setting to url (see the class comment). */
    public static String hostUrl(String url) {
        String host = System.getProperty(HOST_PROPERTY);
        // The system property takes precedence; when it is blank, the environment variable is
        // used.
        if (host == null || host.trim().isEmpty()) {
            host = System.getenv(HOST_ENV);
        }
        if (url == null || host == null || host.trim().isEmpty()) {
            return url;
        }
        String lower = url.toLowerCase();
        // URLs that are not http(s), such as file or content ones, pass through unchanged.
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return url;
        }
        host = host.trim();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        if (!host.contains("://")) {
            host = "http://" + host;
        }
        // end starts just after "://" and stops at the first '/', '?' or '#', skipping the
        // authority. A URL whose authority is followed by /x?y becomes the host setting followed
        // by /x?y; the scheme also comes from the setting.
        int end = url.indexOf("://") + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return host + url.substring(end);
    }

    /** OkHttp client whose every request, redirects included, goes through hostUrl. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // OkHttp's own redirect handling is turned off so that the interceptor follows
            // redirects and rewrites every hop.
            okHttpClient = new OkHttpClient.Builder().followRedirects(false).followSslRedirects(false)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            for (int i = 0; ; i++) {
                                request = request.newBuilder().url(hostUrl(request.url().toString())).build();
                                Response response = chain.proceed(request);
                                String location = response.header("Location");
                                // The response is returned when it is not a redirect, has no
                                // Location, has reached the limit, or has a Location that cannot
                                // be resolved. Its body stays open for the caller.
                                if (!response.isRedirect() || location == null || i >= MAX_REDIRECTS
                                        || response.request().url().resolve(location) == null) {
                                    return response;
                                }
                                // Closing the redirect response frees its connection before the
                                // next hop.
                                response.close();
                                // Location is resolved against the URL actually requested, so
                                // relative targets work. The method and body of the previous
                                // request are kept.
                                request = request.newBuilder().url(response.request().url().resolve(location)).build();
                            }
                        }
                    }).build();
        }
        return okHttpClient;
    }

    /** GET url and return its body decoded as UTF-8, or null on failure. */
    public static String getString(String url) {
        // Each call creates a fresh session with a 10-second timeout.
        return new HttpSession(10000L).getString(url, "UTF-8");
    }

    public String getString(String url, String charset) {
        HttpResult result = get(url);
        // A non-2xx answer returns null even when the server sent a body.
        return result.isSuccess() ? result.decode(charset) : null;
    }

    public HttpResult get(String url) {
        return perform("GET", url, null, null, 0, null, null);
    }

    public HttpResult post(String url, byte[] data) {
        return perform("POST", url, data, null, 0, null, null);
    }

    /** GET url and return the body, or null on failure. */
    public byte[] getSync(String url) {
        HttpResult result = get(url);
        return result.isSuccess() ? result.data : null;
    }

    /** GET url sending cookie (may be null); true when the server answered 2xx. */
    public boolean request(String url, String cookie) {
        return perform("GET", url, null, cookie, 0, null, null).isSuccess();
    }

    public boolean request(String url, IHttpNotify notify) {
        return asyncGet(url, notify);
    }

    /** Starts a GET; notify (may be null) gets the events. False when url is empty. */
    public boolean asyncGet(final String url, final IHttpNotify notify) {
        return async(url, 0, null, notify);
    }

    public void asyncGet(String url, Callback callback) {
        // The derived client uses this session's timeout for connect and read. Storing the call
        // lets cancel stop it. The callback runs on OkHttp's threads, not on the handler's thread.
        call = getOkHttpClient().newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS).build()
                .newCall(new Request.Builder().url(hostUrl(url)).build());
        call.enqueue(callback);
    }

    /** Downloads url into the file savePath in the background. */
    public boolean download(String url, String savePath, IHttpNotify notify) {
        return async(url, 0, savePath, notify);
    }

    /** Downloads url into savePath from byte startPos on, appending to what the file holds. */
    public boolean asyncDownload(String url, long startPos, String savePath, IHttpNotify notify) {
        return async(url, startPos, savePath, notify);
    }

    public void setAllowRedirect(boolean allow) {
        // With false, a 3xx response becomes the result itself; it has success false because it is
        // not 2xx.
        allowRedirect = allow;
    }

    /** Asynchronous events are posted to handler's thread instead of the worker thread. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Stops the running request; a cancelled asynchronous request reports nothing more. */
    public void cancel() {
        // The flag is set first, so perform's checks and dispatch stop even when no connection is
        // open yet.
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
        Call ok = call;
        if (ok != null) {
            ok.cancel();
        }
    }

    private boolean async(final String url, final long startPos, final String savePath, final IHttpNotify notify) {
        // Only an empty url fails here, synchronously. Any later failure reaches
        // IHttpNotifyFailed.
        if (url == null || url.length() == 0) {
            return false;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // perform runs on the pool thread and dispatches Start and Progress events from
                // inside; Finish or Failed follows, unless the request was cancelled.
                final HttpResult result = perform("GET", url, null, null, startPos, savePath, notify);
                if (notify != null) {
                    dispatch(new Runnable() {
                        @Override
                        public void run() {
                            if (result.isSuccess()) {
                                notify.IHttpNotifyFinish(HttpSession.this, result);
                            } else {
                                notify.IHttpNotifyFailed(HttpSession.this, result);
                            }
                        }
                    });
                }
            }
        });
        return true;
    }

    private void dispatch(final Runnable r) {
        // cancelled is checked here and again on the handler's thread, so events already queued
        // before cancel are dropped as well.
        if (cancelled) {
            return;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        r.run();
                    }
                }
            });
        } else {
            // Without a handler, listeners run on the worker thread and must not assume they are
            // on the main thread.
            r.run();
        }
    }

    private HttpResult perform(String method, String url, byte[] body, String cookie, long startPos,
                               String savePath, final IHttpNotify notify) {
        final HttpResult result = new HttpResult();
        result.requestTime = System.currentTimeMillis();
        HttpURLConnection conn = null;
        OutputStream sink = null;
        try {
            if (url == null || url.length() == 0) {
                throw new IOException("empty url");
            }
            // The URL is rewritten once here and again for each redirect target.
            String target = hostUrl(url);
            for (int redirects = 0; ; redirects++) {
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                conn = (HttpURLConnection) new URL(target).openConnection();
                // Published so that cancel can disconnect it from another thread.
                connection = conn;
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                // The loop follows redirects itself so that each hop goes through hostUrl and
                // counts toward MAX_REDIRECTS.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(method);
                if (cookie != null && cookie.length() > 0) {
                    conn.setRequestProperty("Cookie", cookie);
                }
                if (startPos > 0) {
                    conn.setRequestProperty("Range", "bytes=" + startPos + "-");
                }
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Fixed-length streaming sends a Content-Length and avoids buffering the body.
                    // It has to be set before getOutputStream.
                    conn.setFixedLengthStreamingMode(body.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                }
                // This sends the request and reads the status line; an IOException here lands in
                // the catch.
                result.statusCode = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                // For example, a 302 with Location "/b" resolves against the current target and is
                // then rewritten by hostUrl. With allowRedirect false, or once five hops are used,
                // the 3xx response is kept as the result.
                if (allowRedirect && result.statusCode / 100 == 3 && location != null && redirects < MAX_REDIRECTS) {
                    result.redirectUrl = location;
                    target = hostUrl(new URL(new URL(target), location).toString());
                    conn.disconnect();
                    // A 303 switches to a GET with no body; other 3xx codes repeat the same method
                    // and body.
                    if (result.statusCode == 303) {
                        method = "GET";
                        body = null;
                    }
                    continue;
                }
                break;
            }
            result.message = conn.getResponseMessage() == null ? "" : conn.getResponseMessage();
            // getContentLength returns -1 when the length is unknown, so listeners may receive a
            // total of -1.
            result.contentLength = conn.getContentLength();
            result.contentType = headerOrEmpty(conn, "Content-Type");
            result.contentEncoding = headerOrEmpty(conn, "Content-Encoding");
            result.serverName = headerOrEmpty(conn, "Server");
            result.etag = headerOrEmpty(conn, "ETag");
            result.lastModified = headerOrEmpty(conn, "Last-Modified");
            result.success = result.statusCode >= 200 && result.statusCode < 300;
            // Error responses are read from getErrorStream, which may be null when there is no
            // body; data then stays empty.
            InputStream in = result.success ? conn.getInputStream() : conn.getErrorStream();
            final int total = (int) result.contentLength;
            if (notify != null && result.success) {
                dispatch(new Runnable() {
                    @Override
                    public void run() {
                        notify.IHttpNotifyStart(HttpSession.this, total, result);
                    }
                });
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Only a successful download goes to the file. Failed answers and plain requests are
            // buffered into data.
            if (savePath != null && result.success) {
                // a server that ignores the range sends the whole file: start it anew
                sink = new FileOutputStream(savePath, startPos > 0 && result.statusCode == 206);
            } else {
                sink = buffer;
            }
            if (in != null) {
                byte[] buf = new byte[8192];
                int cur = 0;
                int n;
                // If cancel is called during a read, the next chunk throws, and the file keeps
                // what was written so far.
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) {
                        throw new IOException("cancelled");
                    }
                    sink.write(buf, 0, n);
                    cur += n;
                    if (notify != null && result.success) {
                        // The chunk is copied because buf is reused by the next read before the
                        // dispatched event runs on the handler's thread.
                        final byte[] block = java.util.Arrays.copyOf(buf, n);
                        final int done = cur;
                        dispatch(new Runnable() {
                            @Override
                            public void run() {
                                notify.IHttpNotifyProgress(HttpSession.this, total, done, block, block.length);
                            }
                        });
                    }
                }
                in.close();
            }
            // For a file download the buffer was never written, so data is empty.
            result.data = buffer.toByteArray();
        } catch (Exception e) {
            // Any failure, including cancellation, becomes a failed result with the exception kept
            // in error. statusCode keeps whatever value was read before the failure.
            result.success = false;
            result.error = e;
            result.message = String.valueOf(e.getMessage());
        } finally {
            // Closing the sink in finally releases the file handle on failure; the partial file
            // stays on disk.
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            // Cleared so that a later cancel does not disconnect a connection that has already
            // finished.
            connection = null;
            result.lastUpdateTime = System.currentTimeMillis();
            // responseTime covers the whole call, including redirects and reading the body.
            result.responseTime = result.lastUpdateTime - result.requestTime;
        }
        return result;
    }

    private static String headerOrEmpty(HttpURLConnection conn, String name) {
        String v = conn.getHeaderField(name);
        return v == null ? "" : v;
    }
}
