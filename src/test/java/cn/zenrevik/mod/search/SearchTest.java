/*
 * Exercises keyword search end to end against the local MusicServer through OnlineTestSupport. It
 * also covers SearchParse's rules for totals, escaping and empty replies, and the search history
 * kept by SearchMgrImpl and SearchHistoryUtils. The network tests start the support themselves,
 * while the parser and history tests need no server. History is read back from the stored setting,
 * so its order and encoding are checked as persisted.
 */
package cn.zenrevik.mod.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.MvInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.util.SearchHistoryUtils;
import cn.zenrevik.base.util.SettingsUtils;
import cn.zenrevik.mod.quku.OnlineTestSupport;
import cn.zenrevik.mod.quku.OnlineType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Keyword search through the stand-in and SearchParse, the parser's rules, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Loads page 0 with up to 30 items for the given search type. It returns the current section's
     * items, or null when the load produced no root.
     */
    private static List<BaseQukuItem> search(OnlineType type, String keyword) throws Exception {
        OnlineTestSupport.View view = OnlineTestSupport.load(type, 0, "5", keyword, 0, 30);
        return view.info == null ? null : view.info.getCurrentSection().getItems();
    }

    @Test
    public void eachTabFindsItsKindOfResult() throws Exception {
        OnlineTestSupport.start();
        List<BaseQukuItem> songs = search(OnlineType.SEARCH_ALL, "林晓风");
        // All three matching songs come back on one page, and the first carries its numeric rid.
        assertEquals(3, songs.size());
        assertEquals("晚风里的车站", songs.get(0).getName());
        assertEquals(1001, ((MusicInfo) songs.get(0)).getRid());

        ArtistInfo artist = (ArtistInfo) search(OnlineType.SEARCH_ARTIST, "林晓风").get(0);
        assertEquals("林晓风", artist.getName());
        assertTrue(artist.getImageUrl().endsWith("/pic/artist/101.png"));
        assertTrue(search(OnlineType.SEARCH_ALBUM, "林晓风").get(0) instanceof AlbumInfo);
        assertEquals(2, search(OnlineType.SEARCH_MV, "林晓风").size());
        SongListInfo list = (SongListInfo) search(OnlineType.SEARCH_PLAYLIST, "公路").get(0);
        assertEquals("公路旅行歌单", list.getName());
        assertEquals(3003, list.getId());
    }

    @Test
    public void resultsComePageByPage() throws Exception {
        OnlineTestSupport.start();
        // The last two arguments are page index and page size. Three results in pages of two leave
        // one item on page 1, while the section total still reports all three.
        OnlineRootInfo second = OnlineTestSupport.load(OnlineType.SEARCH_ALL, 0, "5", "林晓风", 1, 2).info;
        assertEquals(Arrays.asList("星光加油站"), OnlineTestSupport.names(second));
        assertEquals(3, second.getCurrentSection().getTotal());
    }

    @Test
    public void keywordWithoutResultIsNoData() throws Exception {
        OnlineTestSupport.start();
        OnlineTestSupport.View view = OnlineTestSupport.load(OnlineType.SEARCH_ALL, 0, "5", "不存在的歌", 0, 30);
        // A keyword with no hits yields no root at all; the failure code is set instead.
        assertNull(view.info);
        assertEquals(Integer.valueOf(3), view.failCode);
    }

    @Test
    public void songResultsTakeNumericHitsAndUnescapeText() {
        // HIT is given as a string, the second entry lacks most fields, and the first name holds
        // HTML entities.
        String json = "{\"HIT\":\"2\",\"abslist\":[{\"MUSICRID\":\"MUSIC_7\",\"SONGNAME\":\"A&quot;B&nbsp;C\","
                + "\"ARTIST\":\"X\",\"DURATION\":\"61\",\"pay_flag\":\"3\"},{\"MUSICRID\":\"MUSIC_8\",\"SONGNAME\":\"D\"}]}";
        OnlineRootInfo root = SearchParse.parseRoot(json, OnlineType.SEARCH_SONGNAME);
        MusicInfo first = (MusicInfo) root.getCurrentSection().getItems().get(0);
        // &quot; becomes a double quote and &nbsp; becomes a plain space.
        assertEquals("A\"B C", first.getName());
        // The rid is the number after the MUSIC_ prefix of MUSICRID.
        assertEquals(7, first.getRid());
        assertEquals(2, root.getCurrentSection().getTotal());
        // For the all-results type, a zero hit count with an empty list, a non-numeric count or
        // text that is not JSON each give null. The artist type with zero hits instead gives a
        // root with no sections.
        assertNull(SearchParse.parseRoot("{\"HIT\":0,\"abslist\":[]}", OnlineType.SEARCH_ALL));
        assertNull(SearchParse.parseRoot("{\"HIT\":\"x\"}", OnlineType.SEARCH_ALL));
        assertNull(SearchParse.parseRoot("not json", OnlineType.SEARCH_ALL));
        assertTrue(SearchParse.parseRoot("{\"HIT\":0}", OnlineType.SEARCH_ARTIST).getSections().isEmpty());
    }

    @Test
    public void historyKeepsTenNewestFirstWithoutRepeats() {
        SearchMgrImpl mgr = new SearchMgrImpl();
        // Eleven distinct keywords overflow the ten-entry limit, so the oldest, 歌1, is dropped.
        for (int i = 1; i <= 11; i++) {
            mgr.addHistory("歌" + i);
        }
        // Re-adding 歌5 moves it to the front without a second copy, and the blank keyword is not
        // stored. The list runs 歌5, 歌11, 歌10 and on down to 歌2 at index 9.
        mgr.addHistory("歌5");
        mgr.addHistory("  ");
        List history = SearchHistoryUtils.getHistoryList();
        assertEquals(10, history.size());
        assertEquals(Arrays.asList("歌5", "歌11", "歌10"), history.subList(0, 3));
        assertEquals("歌2", history.get(9));
        // Stored as Base64 entries joined by "_".
        assertTrue(SettingsUtils.getStringSettings("search_history").startsWith("5q2MNQ==_"));
        SearchHistoryUtils.remove("歌11");
        // Removing 歌11 shifts 歌10 up to index 1.
        assertEquals("歌10", SearchHistoryUtils.getHistoryList().get(1));
        SearchHistoryUtils.clean();
        // Clearing leaves no list at all rather than an empty one.
        assertNull(SearchHistoryUtils.getHistoryList());
    }
}
