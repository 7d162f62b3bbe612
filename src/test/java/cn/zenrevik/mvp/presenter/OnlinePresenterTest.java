/*
 * Loads catalogue pages through OnlineTestSupport.load and checks what comes back from
 * MusicServer. load takes an OnlineType, an id, a string, an optional fourth argument and two
 * numbers used as page and page size. It returns a View with the parsed info, the presenter that
 * made the request and any fail code. names flattens a page into its item names, so most checks
 * compare ordered name lists. setUp starts the server through OnlineTestSupport.start and tearDown
 * stops it.
 */
package cn.zenrevik.mvp.presenter;

import static cn.zenrevik.mod.quku.OnlineTestSupport.load;
import static cn.zenrevik.mod.quku.OnlineTestSupport.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.mod.quku.OnlineTestSupport;
import cn.zenrevik.mod.quku.OnlineTestSupport.View;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.service.PlayingFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.MusicServer;

/** The catalogue pages, requested through OnlinePresenter from the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePresenterTest {

    @Before
    public void setUp() throws Exception {
        OnlineTestSupport.start();
    }

    @After
    public void tearDown() {
        MusicServer.stop();
    }

    @Test
    public void homeTabShowsItsTilesAndTheRecommendedSongListsAndTodaysSongs() throws Exception {
        OnlineRootInfo home = load(OnlineType.PERSONAL_ZONE_LIST, 148, "", null, 0, 30).info;
        assertEquals(Arrays.asList("开车必听的轻快旋律", "深夜独自驾驶", "飙升榜", "热歌榜", "会员精选", "轻松驾驶", "华语金曲",
                "城市夜航", "陈雨桐"), names(home));
        // Items keep the order of names: index 2, the third name listed, must be parsed as a
        // BillboardInfo rather than a plain item.
        assertTrue(home.getMainSection().getItems().get(2) instanceof BillboardInfo);

        // A page size of 0 still yields five song lists, so the size checked comes from the
        // answer.
        OnlineRootInfo recommended = load(OnlineType.RECOMMEND_SONG_LIST, 0, "", null, 0, 0).info;
        assertEquals(5, recommended.getMainSection().getItems().size());
        for (Object item : recommended.getMainSection().getItems()) {
            assertEquals("recom_songlist", ((SongListInfo) item).getItemType());
        }
        assertEquals(10, load(OnlineType.LIBRARY_DAILY_RECOMMEND_LIST, 0, "", null, 0, 30).info.getMainSection().getItems().size());
    }

    @Test
    public void payZoneRadioAndVinylTabsListTheirEntries() throws Exception {
        assertEquals(Arrays.asList("公路旅行歌单", "会员精选"), names(load(OnlineType.MUSIC_LIBRARY_PAY, 228, "5", null, 0, 30).info));

        OnlineRootInfo radio = load(OnlineType.LIBRARY_TEMPLATE_AREA, 71, "5", null, 0, 30).info;
        assertEquals(Arrays.asList("猜你喜欢", "经典老歌", "轻松驾驶"), names(radio));
        // The first radio entry keeps the channel id -6001 from the answer.
        assertEquals(-6001, ((RadioInfo) radio.getMainSection().getItems().get(0)).getCid());

        OnlineRootInfo vinyl = load(OnlineType.VINYL_LIB, 0, "5", null, 0, 30).info;
        assertEquals(Arrays.asList("城市夜航 黑胶版", "Morning Drive (Vinyl)"), names(vinyl));
        SongListInfo album = (SongListInfo) vinyl.getMainSection().getItems().get(1);
        // The second vinyl entry carries its list type and a string pay flag of "0".
        assertEquals("vinyl_music", album.getListType());
        assertEquals("0", album.getPayFlag());
    }

    @Test
    public void aBillboardsTracksArePagedByPageAndCount() throws Exception {
        // Page 0 with size 5 gives the first five of twelve tracks; 12 = 5 + 5 + 2 makes
        // getPageCount(5) equal 3, and hasNextPage(5, 2) is still true.
        View first = load(OnlineType.LIBRARY_SUBLIST, 2003, "2", null, 0, 5);
        assertEquals(Arrays.asList("晚风里的车站", "Highway Lights", "清晨薄雾", "旧街灯", "Coffee at Dawn"), names(first.info));
        assertTrue(first.presenter.hasNextPage(5, 2));
        assertEquals(3, first.presenter.getPageCount(5));

        // Page index 2 is the third page and holds the remaining 2 of the 12 tracks;
        // hasNextPage(5, 3) is then false.
        View last = load(OnlineType.LIBRARY_SUBLIST, 2003, "2", null, 2, 5);
        BaseOnlineSection section = last.info.getMainSection();
        assertEquals(2, section.getPage());
        assertEquals(12, section.getTotal());
        assertEquals(Arrays.asList("星光加油站", "雨刷的节拍"), names(last.info));
        assertTrue(section.getItems().get(0) instanceof MusicInfo);
        assertFalse(last.presenter.hasNextPage(5, 3));
    }

    @Test
    public void billboardsPageAndSongListCategoryTabs() throws Exception {
        OnlineRootInfo billboards = load(OnlineType.LIBRARY_SUBLIST, 2, "5", null, 0, 30).info;
        assertEquals(Arrays.asList("飙升榜", "热歌榜", "新歌榜"), names(billboards));
        BillboardInfo hot = (BillboardInfo) billboards.getMainSection().getItems().get(1);
        // The hot list's first tab has id 2003, the same id paged in the previous test.
        assertEquals(2003, hot.getTabInfos().get(0).getId());

        OnlineRootInfo categories = load(OnlineType.LIBRARY_SONNGLIST, 2, "5", null, 0, 30).info;
        List<String> tabs = new ArrayList<>();
        // This answer is split into sections, one per category tab, instead of a single main
        // section.
        for (Object section : categories.getSections()) {
            tabs.add(((BaseOnlineSection) section).getName());
        }
        assertEquals(Arrays.asList("流行", "经典", "旅行"), tabs);
        assertEquals(2, ((BaseOnlineSection) categories.getSections().get(1)).getItems().size());
    }

    @Test
    public void artistsByCategoryThenAnArtistsSongsAndAlbums() throws Exception {
        List<String> letters = new ArrayList<>();
        // Each section is a letter group, paired here with its first artist's name; the same
        // artist heads both the "@" and "L" groups.
        for (Object section : load(OnlineType.LIBRARY_ARTIST_LIST, 1, "5", null, 0, 0).info.getSections()) {
            letters.add(((BaseOnlineSection) section).getName() + ":" + ((BaseQukuItem) ((BaseOnlineSection) section).getItems().get(0)).getName());
        }
        assertEquals(Arrays.asList("@:林晓风", "L:林晓风", "Z:周明远"), letters);

        assertEquals(Arrays.asList("晚风里的车站", "沿海公路", "星光加油站"),
                names(load(OnlineType.LIBRARY_ARTIST_MUSIC_LIST, 101, "5", "artist", 0, 30).info));
        OnlineRootInfo albums = load(OnlineType.LIBRARY_ARTIST_ALBUM_LIST, 101, "5", null, 0, 30).info;
        assertEquals(Arrays.asList("城市夜航", "远行"), names(albums));
        assertEquals(101, ((AlbumInfo) albums.getMainSection().getItems().get(0)).getArtistId());
    }

    @Test
    public void similarSongsOfASong() throws Exception {
        // containsAll leaves the order and any further entries free; only the exclusion below is
        // exact.
        List<String> similar = names(load(OnlineType.SIMILAR_SONG, 1001, "5", null, 0, 30).info);
        assertTrue(similar.containsAll(Arrays.asList("沿海公路", "星光加油站")));
        assertFalse(similar.contains("晚风里的车站"));
    }

    @Test
    public void noNetworkEmptyAnswerAndServerErrorGiveTheirCodes() throws Exception {
        // An id with nothing behind it gives no info and fail code 3.
        View empty = load(OnlineType.PERSONAL_ZONE_LIST, 999, "", null, 0, 30);
        assertNull(empty.info);
        assertEquals(Integer.valueOf(3), empty.failCode);
        assertEquals(Integer.valueOf(4), load(OnlineType.HOLIDAY_LIST, 1, "5", null, 0, 30).failCode);

        // The network is dropped last, because every load before it needs the server; with no
        // network the same kind of request fails with code 2.
        PlayingFixture.setNetwork(null);
        assertEquals(Integer.valueOf(2), load(OnlineType.PERSONAL_ZONE_LIST, 162, "5", null, 0, 30).failCode);
    }
}
