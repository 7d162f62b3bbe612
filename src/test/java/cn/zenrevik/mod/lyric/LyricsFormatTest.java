/*
 * Tests lyric parsing and the lyrics protocol without a network. The LRC test covers timed lines,
 * header tags, offsets and untimed text. The verbatim test checks how many characters are sung at
 * a given time, and the width test checks that wrapped lines keep their time. The protocol test
 * feeds built byte answers, an ASCII header followed when given by deflate-compressed UTF-8
 * lyrics, through the none, list and content forms.
 */
package cn.zenrevik.mod.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/** The lyrics service's answers and the LRC / LRCX text rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LyricsFormatTest {

    @Test
    public void lrcLinesAreTimedSortedAndShifted() {
        // Offset 500 moves every time 500 ms earlier: 00:02.00 becomes 1500, 00:10.5 becomes
        // 10000, 00:20 becomes 19500, and 01:00.25 becomes 59750. Sentences come out sorted by
        // time.
        ILyrics lyrics = new LyricsParserImpl().parse("[ti:T]\n[ar:A]\n[offset:500]\n[00:10.5]b\r\n"
                + "[00:02.00][01:00.25]a\nuntimed\n[00:20]");
        List<ILyrics.Sentence> lines = lyrics.getSentences();
        // Two timestamps on one line give two sentences with the same text, the untimed line is
        // dropped and the header tags are not sentences, which makes four.
        assertEquals(4, lines.size());
        assertEquals(1500, lines.get(0).time);
        assertEquals("a", lines.get(0).text);
        assertEquals(10000, lines.get(1).time);
        assertEquals(19500, lines.get(2).time);
        assertEquals("", lines.get(2).text);
        assertEquals(59750, lines.get(3).time);
        // At 1000 ms no line has started yet, so the result is -1; at 12000 ms the line that began
        // at 10000 is the current one.
        assertEquals(-1, lyrics.findSentence(1000));
        assertEquals(1, lyrics.findSentence(12000));
        // Text with tags but no timed lines parses to null instead of empty lyrics.
        assertNull(new LyricsParserImpl().parse("[ti:only tags]\nplain text"));
    }

    @Test
    public void verbatimLinesTimeEachWord() {
        // The line starts at 1000 ms; "Hel" runs from 0 to 400 ms into the line and "lo" from 400
        // ms for 600 ms.
        ILyrics lyrics = new VerbatimLyricsParserImpl().parse("[00:01.00]<0,400>Hel<400,600>lo");
        assertTrue(lyrics.isVerbatim());
        ILyrics.Sentence line = lyrics.getSentences().get(0);
        assertEquals("Hello", line.text);
        assertEquals(0f, line.sungChars(900), 0.01f);
        // At 1200 ms the line is 200 ms into the 400 ms of "Hel", so half of its 3 characters,
        // 1.5, are sung; at 1700 ms "Hel" is done and 300 of the 600 ms of "lo" give one more
        // character, 4 in all.
        assertEquals(1.5f, line.sungChars(1200), 0.01f);
        assertEquals(4f, line.sungChars(1700), 0.01f);
        assertEquals(5f, line.sungChars(3000), 0.01f);
    }

    @Test
    public void longLinesAreBrokenToTheWidthAndSungTogether() {
        ILyrics lyrics = new LyricsParserImpl().parse("[00:01.00]one two three four five six seven\n[00:05.00]x");
        // Wrapping to a width of 120 splits the long line into pieces that keep its 1000 ms start;
        // findSentence at 2000 still returns the first piece.
        ILyrics fitted = lyrics.fitWidth(120);
        List<ILyrics.Sentence> lines = fitted.getSentences();
        assertTrue(lines.size() > 2);
        assertEquals(1000, lines.get(1).time);
        assertEquals(0, fitted.findSentence(2000));
        assertEquals(lines.size() - 1, fitted.findSentence(5000));
    }

    /**
     * The header is written as ASCII; when lrc is given, its UTF-8 bytes follow,
     * deflate-compressed.
     */
    private static byte[] answer(String head, String lrc) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        if (lrc != null) {
            DeflaterOutputStream zip = new DeflaterOutputStream(out);
            zip.write(lrc.getBytes(StandardCharsets.UTF_8));
            zip.close();
        }
        return out.toByteArray();
    }

    @Test
    public void answersAreNoneListOrContent() throws Exception {
        LyricsProtocolImpl protocol = new LyricsProtocolImpl();
        assertTrue(protocol.parseProtocol(answer("TP=none\r\n", null)));
        assertFalse(protocol.isContent());

        // parseProtocol rejects a list answer, while parseHeader takes it; items are separated by
        // blank lines, and the second item's name key is SONGNAME.
        assertFalse(protocol.parseProtocol(answer("TP=list\r\nNAME=a\r\nARTIST=b\r\nPATH=p1\r\n\r\n", null)));
        assertTrue(protocol.parseHeader(answer("TP=list\r\nNAME=a\r\nARTIST=b\r\nPATH=p1\r\n\r\nSONGNAME=c\r\nARTIST=d\r\nPATH=p2\r\n\r\n", null)));
        assertTrue(protocol.isList());
        assertEquals(2, protocol.getItems().size());
        assertEquals("p2", ((LyricsDefine.LyricsListItem) protocol.getItems().get(1)).path);

        assertTrue(protocol.parseProtocol(answer("TP=content\r\nlrcx=0\r\nsize=12\r\n", "[00:01.00]歌")));
        assertTrue(protocol.isContent());
        assertEquals("[00:01.00]歌", protocol.getLyricsInfo().content);
        // A content header with no body after it fails to parse.
        assertFalse(protocol.parseProtocol(answer("TP=content\r\nlrcx=0\r\nsize=3\r\n", null)));
    }
}
