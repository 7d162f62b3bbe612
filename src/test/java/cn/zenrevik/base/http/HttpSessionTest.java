/*
 * Drives HttpSession against a local HttpServer bound to a free port on 127.0.0.1. The handler
 * records each method and path in seen and answers by path: /moved redirects with 302, /missing
 * returns 404, a POST echoes its body after "got ", and any other GET returns ten digits, or the
 * last five with 206 when a Range header is sent. Tests cover the HOST_PROPERTY setting that sends
 * the code's hosts to this server, plain GET and POST, failures, asynchronous notifications and
 * resumed downloads.
 */
package cn.zenrevik.base.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HttpSessionTest {
    private HttpServer server;
    private String base;
    /**
     * The server's handler threads add to this list while the tests read it, hence the
     * synchronized wrapper.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void start() throws Exception {
        // The property is cleared before and after each test, since a system property outlives the
        // test and would reroute every later request.
        System.clearProperty(HttpSession.HOST_PROPERTY);
        // Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().toString();
                seen.add(ex.getRequestMethod() + " " + path);
                byte[] body;
                int code = 200;
                if (path.startsWith("/moved")) {
                    // The redirect points at another host, which only reaches this server while
                    // HOST_PROPERTY is set.
                    ex.getResponseHeaders().add("Location", "http://cdn.music.example/file.txt?v=2");
                    code = 302;
                    body = new byte[0];
                } else if (path.startsWith("/missing")) {
                    code = 404;
                    body = "no".getBytes("UTF-8");
                } else if (ex.getRequestMethod().equals("POST")) {
                    body = ("got " + new String(readAll(ex.getRequestBody()), "UTF-8")).getBytes("UTF-8");
                } else {
                    String range = ex.getRequestHeaders().getFirst("Range");
                    // The Range value is not parsed: any Range header gets the last five digits,
                    // which matches a resume from offset 5.
                    body = (range == null ? "0123456789" : "56789").getBytes("UTF-8");
                    if (range != null) {
                        code = 206;
                    }
                }
                // A length of -1 tells HttpServer that no body follows, which is needed for the
                // empty redirect body.
                ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        System.clearProperty(HttpSession.HOST_PROPERTY);
        server.stop(0);
    }

    /**
     * Reads a stream to its end in 1 KB chunks.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void hostSettingSendsTheCodesHostsToThisMachine() {
        System.setProperty(HttpSession.HOST_PROPERTY, base);
        // An https URL on another host still reaches this plain-http server, so the setting
        // replaces the scheme and host while keeping the path and query.
        HttpResult result = new HttpSession(5000).get("https://qukudata.music.example/q.k?op=query&node=5");
        assertTrue(result.isOk());
        assertEquals("0123456789", result.getUtf8String());
        assertEquals("GET /q.k?op=query&node=5", seen.get(0));
        // a redirect to another of the code's hosts is sent here too
        assertEquals("0123456789", HttpSession.getString("http://antiserver.music.example/moved"));
        // seen[1] is the GET /moved, so seen[2] is the followed redirect, with its query kept.
        assertEquals("GET /file.txt?v=2", seen.get(2));
    }

    @Test
    public void withoutTheSettingUrlsAreUsedAsTheyAre() {
        // With no property set, hostUrl returns the URL unchanged, including its port and query.
        assertEquals("http://a.example:81/x?y=1", HttpSession.hostUrl("http://a.example:81/x?y=1"));
        // The POST body a=1 comes back behind the server's "got " prefix.
        assertEquals("got a=1", new HttpSession(5000).post(base + "/p", "a=1".getBytes()).getUtf8String());
    }

    @Test
    public void failedRequestsSayWhy() {
        HttpResult notFound = new HttpSession(5000).get(base + "/missing");
        // A 404 comes back as a result with statusCode filled in rather than as an exception, and
        // getSync gives null for the same path.
        assertFalse(notFound.isSuccess());
        assertEquals(404, notFound.statusCode);
        assertNull(new HttpSession(5000).getSync(base + "/missing"));
        // With the server stopped, the request cannot connect, so the result reports failure and
        // carries an error.
        server.stop(0);
        HttpResult refused = new HttpSession(2000).get(base + "/x");
        assertFalse(refused.isSuccess());
        assertTrue(refused.error != null);
    }

    @Test
    public void asyncGetReportsStartProgressAndFinish() throws Exception {
        // Each of the two accepted requests ends in either finish or failed, so the latch waits
        // for two countdowns.
        final CountDownLatch done = new CountDownLatch(2);
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        HttpNotify notify = new HttpNotify() {
            @Override
            public void IHttpNotifyStart(HttpSession session, int totalSize, HttpResult result) {
                events.add("start " + totalSize);
            }

            @Override
            public void IHttpNotifyFinish(HttpSession session, HttpResult result) {
                events.add("finish " + result.getUtf8String());
                done.countDown();
            }

            @Override
            public void IHttpNotifyFailed(HttpSession session, HttpResult result) {
                events.add("failed " + result.statusCode);
                done.countDown();
            }
        };
        assertTrue(new HttpSession(5000).asyncGet(base + "/a", notify));
        assertTrue(new HttpSession(5000).asyncGet(base + "/missing", notify));
        // An empty URL is refused at once and returns false.
        assertFalse(new HttpSession(5000).asyncGet("", notify));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Printing events on failure shows which entry is missing; start 10 is the size of the
        // ten-digit body.
        assertTrue(events.toString(), events.contains("start 10"));
        assertTrue(events.toString(), events.contains("finish 0123456789"));
        assertTrue(events.toString(), events.contains("failed 404"));
    }

    @Test
    public void downloadResumesFromWhatTheFileHolds() throws Exception {
        File file = File.createTempFile("song", ".dat");
        // The file already holds the first five digits.
        Files.write(file.toPath(), "01234".getBytes("UTF-8"));
        final CountDownLatch done = new CountDownLatch(1);
        // The start offset of 5 makes the session send a Range request, and the server's 206 body
        // 56789 is appended after the existing digits to give all ten.
        new HttpSession(5000).asyncDownload(base + "/song.mp3", 5, file.getPath(), new HttpNotify() {
            @Override
            public void IHttpNotifyFinish(HttpSession session, HttpResult result) {
                // Only finish is overridden here, and its countdown releases the wait below.
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertArrayEquals("0123456789".getBytes("UTF-8"), Files.readAllBytes(file.toPath()));
        file.delete();
    }
}
