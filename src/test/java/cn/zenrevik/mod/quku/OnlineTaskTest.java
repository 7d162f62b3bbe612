/*
 * Tests catalogue decoding. decodeResult turns a deflated envelope into XML. The online parser and
 * the personal-zone parser keep sections only for some mdigest values. SourceType builds source
 * path strings and checks them for VIP and super-VIP access. The envelope helper builds the
 * response bytes that decodeResult reads.
 */
package cn.zenrevik.mod.quku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.http.HttpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;

/** The catalogue envelope, the section filter and source paths. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTaskTest {

    /**
     * Builds the envelope: the first line plus CRLF in ASCII, then the compressed and raw lengths
     * as little-endian 32-bit ints, then the deflated bytes. The buffer is the raw length plus 64,
     * enough for one deflate call on these short texts.
     */
    private static HttpResult envelope(String firstLine, String text) {
        byte[] raw = text.getBytes(StandardCharsets.UTF_8);
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int zipped = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes((firstLine + "\r\n").getBytes(StandardCharsets.US_ASCII));
        for (int n : new int[]{zipped, raw.length}) {
            // write(int) keeps only the low byte, so the shifts emit the length's four bytes from
            // lowest to highest.
            out.write(n);
            out.write(n >> 8);
            out.write(n >> 16);
            out.write(n >> 24);
        }
        out.write(buf, 0, zipped);
        HttpResult result = new HttpResult();
        result.success = true;
        result.data = out.toByteArray();
        return result;
    }

    @Test
    public void envelopeIsInflatedFromTheXmlHeadWithoutLineBreaks() {
        String xml = "junk\r\n<?xml version=\"1.0\"?>\r\n<root>\n<section name=\"a\"/></root>";
        // The result starts at the XML head, drops the "junk" line before it, and has every CR and
        // LF removed.
        assertEquals("<?xml version=\"1.0\"?><root><section name=\"a\"/></root>",
                new String(OnlineTask.decodeResult(envelope("sig=4711", xml)), StandardCharsets.UTF_8));
        // No result for a first line without sig=, nor for sig=1 with a text that has no XML head.
        assertNull(OnlineTask.decodeResult(envelope("nosig", xml)));
        assertNull(OnlineTask.decodeResult(envelope("sig=1", "<root/>")));
    }

    @Test
    public void sectionsAreKeptOnlyForDigestsEmptyFiveFortyThreeAndZero() throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><root>");
        // Digests "", 5, 7, 43, 0 and 13. Only the sections for "", 5, 43 and 0 survive, in their
        // original order as d, d5, d43 and d0.
        for (String digest : new String[]{"", "5", "7", "43", "0", "13"}) {
            xml.append("<section type=\"list\" name=\"d").append(digest).append("\" mdigest=\"").append(digest)
                    .append("\"><songlist id=\"1\" name=\"x\"/></section>");
        }
        List<String> kept = new ArrayList<>();
        for (Object section : OnlineParser.parseRoot(xml.append("</root>").toString()).getSections()) {
            kept.add(((BaseOnlineSection) section).getName());
        }
        assertEquals(Arrays.asList("d", "d5", "d43", "d0"), kept);

        // Section a (mdigest 9) is dropped and section b (mdigest 5) is kept. Within b the radio
        // item stays and the game item goes. A code of 500 gives null.
        OnlineRootInfo zone = PersonalZoneSongListParser.parsePersonalZone("{\"code\":200,\"sections\":[{\"name\":\"a\",\"mdigest\":\"9\","
                + "\"items\":[{\"kind\":\"songlist\",\"id\":1}]},{\"name\":\"b\",\"mdigest\":\"5\",\"items\":[{\"kind\":\"radio\",\"id\":2,"
                + "\"radio_id\":\"7\",\"name\":\"r\"},{\"kind\":\"game\"}]}]}");
        assertEquals(1, zone.getSections().size());
        assertEquals("b", zone.getMainSection().getName());
        assertEquals(1, zone.getMainSection().getItems().size());
        assertNull(PersonalZoneSongListParser.parsePersonalZone("{\"code\":500,\"sections\":[]}"));
    }

    @Test
    public void sourceTitlesFollowThePathOfTabsAndItems() {
        SourceType pay = new SourceType(SourceType.PAY).append("会员精选");
        pay.setPosition(1);
        // The position is added as "#1" only in the detailed form; a path under the pay tab counts
        // as VIP.
        assertEquals("会员专区->会员精选#1", pay.getSourceString(true));
        assertTrue(SourceType.isVipSource(pay.getSourceString(true)));
        SourceType lib = new SourceType(SourceType.MUSIC_ALL_LIB).withTitle("排行榜");
        // withTitle appears only in the detailed form; the short form is just the source name.
        assertEquals("全部曲库->排行榜", lib.getSourceString(true));
        assertEquals("全部曲库", lib.getSourceString(false));
        assertTrue(SourceType.isSuperVipSource(new SourceType(SourceType.VINYL).append("城市夜航 黑胶版").toString()));
    }
}
