/*
 * Tests how SourceType paths are built the way pages build them. Copies grow their own path
 * without touching the original. Empty segments are skipped. Sub type, title and position appear
 * only in the detailed string. The VIP and super-VIP checks follow the path text, and a null path
 * is handled. The plain Application class is used for these tests.
 */
package cn.zenrevik.mod.quku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Building source paths the way the pages do: copy, append, name, describe. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SourceTypeTest {

    @Test
    public void copiesGrowTheirOwnPath() {
        SourceType tab = new SourceType(SourceType.MUSIC_LIB);
        // The copy extends its own path: the empty append adds no segment, and tab keeps just its
        // source name.
        SourceType page = new SourceType(tab).append("排行榜").append("").append("新歌榜");
        page.withSubType(SourceType.DEFAULT_SUB).withTitle("热歌").setPosition(2);

        assertEquals(SourceType.MUSIC_LIB.getName(), page.getSourceName());
        assertEquals("新歌榜", page.getName());
        assertEquals(SourceType.MUSIC_LIB.getName(), tab.getName());
        assertEquals("音乐库->排行榜->新歌榜", page.getSourceString(false));
        // Sub type, title and position "#2" follow the path only in the detailed form.
        assertEquals("音乐库->排行榜->新歌榜->默认分类->热歌#2", page.getSourceString(true));

        SourceType item = new SourceType(page);
        // setName replaces the last segment of the copy only; page still ends in 新歌榜.
        item.setName("飙升榜");
        assertEquals("音乐库->排行榜->飙升榜", item.getSourceString(false));
        assertEquals("新歌榜", page.getName());

        // Copying from null leaves no source name; appendSource(SEARCH) then names it 搜索.
        SourceType none = new SourceType((SourceType) null);
        assertNull(none.getSourceName());
        assertEquals("搜索", none.appendSource(SourceType.SEARCH).getName());
    }

    @Test
    public void vipGatesFollowThePath() {
        assertTrue(SourceType.isVipSource(new SourceType(SourceType.PAY).append("热歌").getSourceString(true)));
        assertFalse(SourceType.isVipSource(new SourceType(SourceType.MUSIC_LIB).append("热歌").getSourceString(true)));
        assertTrue(SourceType.isSuperVipSource(new SourceType(SourceType.ROOT).appendSource(SourceType.VINYL).getSourceString(true)));
        // A null path is not a super-VIP source.
        assertFalse(SourceType.isSuperVipSource(null));
    }
}
