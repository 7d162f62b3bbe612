/*
 * Drives the app's online catalogue pages through StartHarness, against the local test music
 * server, and checks what each page lists and what starts playing. Every test begins on the home
 * page that launch reaches, then moves by clicks and back presses through the fragment stack that
 * KwFragmentController keeps. It waits with until, which keeps pumping the main looper until a
 * condition holds. List contents are read through names, which takes item names from whichever
 * adapter a list uses. closePages puts back any network a test replaced and empties the fragment
 * stack before the next test.
 */
package com.prisanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.VinylAlbumInfo;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.subscrible.VinylCollectImpl;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.service.PlayingFixture;
import cn.zenrevik.ui.adapter.ArtistAdapter;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.fragment.ArtistFragment;
import cn.zenrevik.ui.fragment.ArtistResultFragment;
import cn.zenrevik.ui.fragment.CommonSecondOnlineFragment;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.OnlineMusicFragment;
import cn.zenrevik.ui.fragment.OnlineRootFragment;
import cn.zenrevik.ui.fragment.OnlineVinylMusicListFragment;
import cn.zenrevik.ui.fragment.SongListFragment;
import cn.zenrevik.ui.fragment.tap.LibRootFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The catalogue screens, from the start command against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class OnlineScreensTest {
    /**
     * A new harness for every test, built in launch; it owns the shown activity and pumps the
     * looper.
     */
    private StartHarness app;
    /**
     * Set only by the no-network test, to the value setNetwork returned; null means closePages has
     * nothing to put back.
     */
    private NetworkInfo network;

    /**
     * Before each test, launch must reach the main screen within 30 seconds, and then the online
     * root page must come to the top of the stack.
     */
    @Before
    public void launch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the car's storage, which playing needs
        app = new StartHarness();
        // launch returns null when the main screen does not appear in time, so this fails the test
        // at once.
        assertNotNull(app.launch(30000));
        until("home", () -> top() instanceof OnlineRootFragment);
    }

    @After
    public void closePages() {
        if (network != null) { // the network put back for the next class
            PlayingFixture.setNetwork(network);
        }
        // Emptying the stack keeps pages from one test out of the next; the 100 ms pump lets the
        // removals run on the main looper.
        KwFragmentController.getInstance().clearAllFragment();
        app.pump(100);
    }

    /**
     * The condition is checked before each 100 ms pump, so a condition that already holds returns
     * without pumping, and the deadline is only checked while the condition is still false.
     */
    private void until(String what, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); app.pump(100)) {
            if (System.currentTimeMillis() > end) {
                // The message names the top page and, on the home page only, its tiles, so a
                // timeout shows where the app stopped.
                fail("timed out: " + what + " (on " + top() + ", tiles " + tiles() + ")");
            }
        }
    }

    private static Fragment top() {
        return KwFragmentController.getInstance().getTopFragment();
    }

    /**
     * A null view gives a null list, which names turns into an empty list, so callers can poll
     * before a page has built its view.
     */
    private static RecyclerView list(View in, int id) {
        return in == null ? null : (RecyclerView) in.findViewById(id);
    }

    /** The names of the items of a catalogue list (null for a header row). */
    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // A missing list or adapter gives an empty result instead of failing.
        RecyclerView.Adapter a = rv == null ? null : rv.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            // The getter depends on the adapter type: BaseQuickAdapter items, the artist of an
            // ArtistAdapter row, and otherwise a cast to BaseKuwoAdapter.
            Object item = a instanceof BaseQuickAdapter ? ((BaseQuickAdapter) a).getItem(i)
                    : a instanceof ArtistAdapter ? ((ArtistAdapter) a).getItem(i).artist : ((BaseKuwoAdapter) a).getItem(i);
            // Anything that is neither a catalogue item nor a Music adds null, so each name keeps
            // its adapter position; this is why indexOf on tiles gives the row to click. For
            // example, vinyl tiles [null, album, album] put the first album at row 1.
            names.add(item instanceof BaseQukuItem ? ((BaseQukuItem) item).getName()
                    : item instanceof cn.zenrevik.base.bean.Music ? ((cn.zenrevik.base.bean.Music) item).name : null);
        }
        return names;
    }

    private static List<String> tiles() {
        // Off the home root page this is empty, so a wait on tiles().contains(x) also waits for
        // that page type.
        return top() instanceof OnlineRootFragment ? names(list(top().getView(), R.id.fra_recyclerViewId)) : new ArrayList<String>();
    }

    /** Clicks row pos of rv (scrolled into view), or the child with childId inside it; like a user, not within
     *  half a second of the last tap (the app drops quicker ones). */
    private void clickRow(RecyclerView rv, int pos, int childId) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the row is
        // scrolled to and pumped before its holder is read.
        rv.scrollToPosition(pos);
        app.pump(600);
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        // A childId of 0 means the row itself.
        app.click(childId == 0 ? row : row.findViewById(childId));
    }

    private void openTab(int id, final String tile) {
        // The page on top before the tap is kept so that the wait can tell the new page from the
        // old one.
        final Fragment before = top();
        app.pump(600);
        app.click(top().getView().findViewById(id));
        // With no tile, any change of top page is enough; with a tile, the new page must also be a
        // root page that lists it.
        until(tile == null ? "a new page" : tile, () -> top() != before && (tile == null || tiles().contains(tile)));
    }

    /**
     * Waits for the last fixed tile, then checks that the daily tile leads and that the nine fixed
     * tiles close the list, leaving open how many drawn tiles come between them.
     */
    @Test
    public void homeShowsTheDailyTileTheRecommendedListsThenTheCatalogue() {
        until("home tiles", () -> tiles().contains("陈雨桐"));
        List<String> tiles = tiles();
        assertEquals("每日推荐", tiles.get(0));
        assertEquals(Arrays.asList("开车必听的轻快旋律", "深夜独自驾驶", "飙升榜", "热歌榜", "会员精选", "轻松驾驶", "华语金曲", "城市夜航", "陈雨桐"),
                tiles.subList(tiles.size() - 9, tiles.size())); // before them, the recommendations drawn for the user
    }

    @Test
    public void payRadioVinylAndAllLibraryTabsAndPlayingARadio() {
        // Each tab opens a new root page, and the wait requires its first expected tile, so the
        // equality checks after it read a filled list.
        openTab(R.id.tv_item_music_paylib, "公路旅行歌单");
        assertEquals(Arrays.asList("公路旅行歌单", "会员精选"), tiles());
        openTab(R.id.tv_item_audio_vinyl, "城市夜航 黑胶版");
        // The leading null is a header row on the vinyl page.
        assertEquals(Arrays.asList(null, "城市夜航 黑胶版", "Morning Drive (Vinyl)"), tiles());
        openTab(R.id.tv_item_music_all_lib, null);
        // The library page holds its sections inside view_tab_1 to view_tab_3; the wait needs both
        // the first and third section filled before the checks below read them.
        until("library cards", () -> top() instanceof LibRootFragment
                && names(list(top().getView().findViewById(R.id.view_tab_1), R.id.recyclerview_fragment_quku_table_item)).size() == 3
                && names(list(top().getView().findViewById(R.id.view_tab_3), R.id.recyclerview_fragment_quku_table_item)).size() == 4);
        assertEquals(Arrays.asList("飙升榜", "热歌榜", "新歌榜"),
                names(list(top().getView().findViewById(R.id.view_tab_1), R.id.recyclerview_fragment_quku_table_item)));
        assertEquals("华语男", names(list(top().getView().findViewById(R.id.view_tab_2), R.id.recyclerview_fragment_quku_table_item)).get(0));

        openTab(R.id.tv_item_radio, "猜你喜欢");
        // The radio row is found by its tile name, and clicking it must make the current play list
        // the radio with id 101.
        clickRow(list(top().getView(), R.id.fra_recyclerViewId), tiles().indexOf("经典老歌"), 0);
        until("radio playing", () -> ModMgr.getPlayControl().getCurrentList() != null
                && ModMgr.getPlayControl().getCurrentList().getRadioId() == 101);
        assertEquals(ListType.LIST_RADIO, ModMgr.getPlayControl().getCurrentList().getType());
        assertEquals("旧街灯", ModMgr.getPlayControl().getCurrentList().get(0).name);
    }

    /**
     * A tile opens a twelve-track page, a tap on row 1 plays the second track, and after going
     * back the tile's play icon replaces the play list with its eight tracks, starting at the
     * first one.
     */
    @Test
    public void aTileOpensItsTracksARowPlaysAndATilesPlayIconPlaysTheList() {
        until("home tiles", () -> tiles().contains("陈雨桐"));
        clickRow(list(top().getView(), R.id.fra_recyclerViewId), tiles().indexOf("热歌榜"), 0);
        until("billboard tracks", () -> top() instanceof OnlineMusicFragment && names(list(top().getView(), R.id.lv_content)).size() == 12);
        assertEquals("晚风里的车站", names(list(top().getView(), R.id.lv_content)).get(0));
        clickRow(list(top().getView(), R.id.lv_content), 1, 0);
        until("row plays", () -> ModMgr.getPlayControl().getCurrentMusic() != null
                && "Highway Lights".equals(ModMgr.getPlayControl().getCurrentMusic().name));

        app.back();
        until("home again", () -> top() instanceof OnlineRootFragment);
        // lastIndexOf takes the occurrence nearest the end, the fixed tile that the home test
        // checks, in case the same name also appears among the earlier tiles.
        clickRow(list(top().getView(), R.id.fra_recyclerViewId), tiles().lastIndexOf("开车必听的轻快旋律"), R.id.iv_play);
        until("list plays", () -> ModMgr.getPlayControl().getCurrentList().size() == 8
                && "晚风里的车站".equals(ModMgr.getPlayControl().getCurrentMusic().name));
    }

    /**
     * Each library section title opens its own second page; back returns to the library, and every
     * tap waits 600 ms after the last one because of the app's tap gap.
     */
    @Test
    public void billboardsPageSongListCategoriesAndTheArtistBrowser() {
        openTab(R.id.tv_item_music_all_lib, null);
        until("library page", () -> top() instanceof LibRootFragment);
        app.pump(600);
        app.click(top().getView().findViewById(R.id.view_tab_title_1));
        until("billboards page", () -> top() instanceof CommonSecondOnlineFragment
                && names(list(top().getView(), R.id.rv_content)).equals(Arrays.asList("飙升榜", "热歌榜", "新歌榜")));
        app.back();
        until("library page", () -> top() instanceof LibRootFragment);
        app.pump(600);
        app.click(top().getView().findViewById(R.id.view_tab_title_3));
        // The song list page must have built a pager with three category pages before the first
        // category's lists are read.
        until("category tabs", () -> top() instanceof SongListFragment
                && ((ViewPager) top().getView().findViewById(R.id.pager)).getAdapter().getCount() == 3);
        until("first category", () -> names(list(top().getView(), R.id.rv_content_viewpager_list)).contains("开车必听的轻快旋律"));
        app.back();

        until("library page", () -> top() instanceof LibRootFragment);
        app.pump(600);
        app.click(top().getView().findViewById(R.id.view_tab_title_2));
        until("artists", () -> top() instanceof ArtistFragment && names(list(top().getView(), R.id.recycler_quku)).size() == 13);
        // The same artist name appears twice among the first six, so the list is compared by
        // position and not as a set.
        assertEquals(Arrays.asList("林晓风", "陈雨桐", "周明远", "Nora Vale", "Ethan Rivers", "陈雨桐"),
                names(list(top().getView(), R.id.recycler_quku)).subList(0, 6));
        // The first artist's page must list its three songs and show three result pages.
        clickRow(list(top().getView(), R.id.recycler_quku), 0, 0);
        until("artist page songs", () -> top() instanceof ArtistResultFragment
                && names(list(top().getView(), R.id.lv_content)).equals(Arrays.asList("晚风里的车站", "沿海公路", "星光加油站")));
        assertEquals(3, ((ViewPager) top().getView().findViewById(R.id.vp_search_result_page)).getAdapter().getCount());
    }

    @Test
    public void vinylAlbumDetailAsksASignedOutUserToSignInToCollectThenShowsTheStoredState() {
        // The signed-in account collects album 211 through VinylCollectImpl; the callback adds
        // each value it reports, and the wait needs 5 among them.
        UserInfoHelper.login("carfan", "drive2024"); // the account has the album collected
        until("signed in", UserInfoHelper::isLoggedIn);
        final List<Integer> collected = new ArrayList<>();
        VinylAlbumInfo album = new VinylAlbumInfo();
        album.setAlbumId(211);
        new VinylCollectImpl().toggleCollect(album, collected::add);
        until("collected", () -> collected.contains(5));
        // Signing out before opening the album lets the page show the signed-out state first.
        UserInfoHelper.logout();
        until("signed out", () -> !UserInfoHelper.isLoggedIn());
        openTab(R.id.tv_item_audio_vinyl, "城市夜航 黑胶版");
        clickRow(list(top().getView(), R.id.fra_recyclerViewId), tiles().indexOf("城市夜航 黑胶版"), 0);
        until("vinyl tracks", () -> top() instanceof OnlineVinylMusicListFragment
                && names(list(top().getView(), R.id.rv_content)).contains("沿海公路 (Hi-Res)"));
        app.pump(600);
        // The like label is kept across sign-in so that the final wait reads the same view after
        // the page updates.
        final android.widget.TextView like = top().getView().findViewById(R.id.iv_like);
        assertEquals("收藏", like.getText().toString());
        app.click(top().getView().findViewById(R.id.btn_collect));
        // While signed out, tapping collect must open a dialog over the activity; it is dismissed
        // before signing in again.
        assertTrue("sign-in prompt", app.showingDialog() != null);
        app.showingDialog().dismiss();
        UserInfoHelper.login("carfan", "drive2024");
        until("the stored state", () -> "已收藏".equals(like.getText().toString()));
    }

    /** A push opens the main screen with these extras (PushMgrImpl, then JumpUtils.jumpToPushSonglist). */
    private void push(String listId, String title) {
        // The push flag and the list id, push id and title extras are what the push manager reads
        // from the activity's intent.
        Intent intent = new Intent().putExtra("com.prisanor.PushHandler", true).putExtra("PushHandler.content", listId)
                .putExtra("PushHandler.pushid", 7L).putExtra("PushHandler.title", title);
        // The intent is set on the current activity before init receives that activity.
        app.current().setIntent(intent);
        ModMgr.getPushMgr().init(app.current());
        // The pushed list opens as an OnlineMusicFragment tagged "songlist" plus the title, which
        // tells it apart from a page opened from a tile.
        until("pushed list " + title, () -> top() instanceof OnlineMusicFragment && ("songlist" + title).equals(top().getTag()));
    }

    private String stateShown() {
        View state = top().getView().findViewById(R.id.rl_state);
        // Null while the state layout is hidden, so a wait comparing with a label stays false
        // during loading.
        return state.isShown() ? ((android.widget.TextView) state.findViewById(R.id.tv_state_name)).getText().toString() : null;
    }

    @Test
    public void aPushedSongListOpensWithItsTracks() {
        // Pushing list 2003 must open the same twelve tracks that the tile of that name shows.
        push("2003", "热歌榜");
        until("pushed tracks", () -> names(list(top().getView(), R.id.lv_content)).size() == 12);
    }

    @Test
    public void emptyNoNetworkAndServerErrorShowTheirStates() {
        // Each push uses a different list id and title, so every page is new and its tag
        // identifies it.
        push("987654", "空的歌单");
        until("empty state", () -> "没有数据".equals(stateShown()));

        // setNetwork returns the previous network; it is kept in the field so that closePages
        // restores it even if a later step fails.
        network = PlayingFixture.setNetwork(null);
        push("987655", "没有网络");
        until("no network state", () -> "网络错误".equals(stateShown()));

        // The network goes back before the server-error case, so that this page reaches the
        // stopped server instead of showing a network error.
        PlayingFixture.setNetwork(network);
        server.MusicServer.stop(); // the next test's harness starts it again
        push("987656", "服务器出错");
        until("server error state", () -> "服务器错误".equals(stateShown()));
    }
}
