/*
 * Checks the local MusicServer's three endpoints over real HTTP: the paged catalogue in its
 * compressed envelope, keyword search paging, and song addresses whose bitrate depends on the paid
 * flag. setUp starts a server for each test and keeps the base URL it returns, and tearDown stops
 * it. The helper all pulls the first group of every regex match out of a response, so each check
 * compares one space-joined string.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.base.util.IOUtils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MusicServerTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        // get appends each path to this base.
        base = MusicServer.start(0);
    }

    @After
    public void tearDown() {
        MusicServer.stop();
    }

    private byte[] get(String path) throws Exception {
        try (InputStream in = new URL(base + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Joins group 1 of every match with spaces. With no match the result is "".
     */
    private static String all(String text, String regex) {
        StringBuilder sb = new StringBuilder();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            sb.append(m.group(1)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void catalogueListIsPagedByPnAndRnInsideTheEnvelope() throws Exception {
        byte[] body = get("/q.k?op=query&cont=sub_list&node=2003&pn=10&rn=5&key=&digest=2");
        // The body starts with a header line ending in CRLF. ISO_8859_1 maps each byte to one
        // char, so the char index is also the byte offset. Next come a 4-byte compressed length, a
        // 4-byte plain length, then the deflate data.
        int off = new String(body, StandardCharsets.ISO_8859_1).indexOf("\r\n") + 2;
        int zipped = IOUtils.parseInteger(Arrays.copyOfRange(body, off, off + 4), false);
        byte[] xml = new byte[IOUtils.parseInteger(Arrays.copyOfRange(body, off + 4, off + 8), false)];
        Inflater inflater = new Inflater();
        inflater.setInput(body, off + 8, zipped);
        // Inflating must produce exactly the announced plain length.
        assertEquals(xml.length, inflater.inflate(xml));
        String text = new String(xml, StandardCharsets.UTF_8);

        assertTrue(text.startsWith("<?xml"));
        // start echoes pn=10 and count echoes rn=5 out of 12 entries in total. Only two rids, 1003
        // and 1005, are on this page.
        assertEquals("10 5 12", all(text, "<section[^>]* start=\"(\\d+)\"") + " " + all(text, "<section[^>]* count=\"(\\d+)\"")
                + " " + all(text, "<section[^>]* total=\"(\\d+)\""));
        assertEquals("1003 1005", all(text, "<music rid=\"(\\d+)\""));
    }

    @Test
    public void searchPagesTheMatchesAndAnEmptyKeywordFindsNothing() throws Exception {
        String artist = "%E6%9E%97%E6%99%93%E9%A3%8E"; // the artist of songs 1001-1003 (and of a vinyl transfer)
        // pn=1 with rn=2 is the second page of two. It skips 2 of the 3 hits and holds only the
        // third, 1003.
        String page2 = new String(get("/r.s?ft=all&all=" + artist + "&pn=1&rn=2&rformat=json"), StandardCharsets.UTF_8);
        assertEquals("3", all(page2, "\"HIT\":\"(\\d+)\""));
        assertEquals("1003", all(page2, "\"MUSICRID\":\"MUSIC_(\\d+)\""));

        String none = new String(get("/r.s?ft=songname&all=&pn=0&rn=30"), StandardCharsets.UTF_8);
        assertEquals("0", all(none, "\"HIT\":\"(\\d+)\""));
    }

    @Test
    public void songAddressGivesOnlyFreeLevelsUntilTheUserHasPaid() throws Exception {
        String url = "/anti.s?response=url&type=convert_url&format=mp3%7Caac&rid=MUSIC_1003&br=320kmp3&sig=&mode=bitrate";
        // The response is decoded as GBK. Before payment, asking for 320kmp3 gives bitrate 128.
        assertEquals("128", all(new String(get(url), "GBK"), "bitrate=(\\d+)"));
        MusicServer.setPaid(true);
        assertEquals("320", all(new String(get(url), "GBK"), "bitrate=(\\d+)"));
    }
}
