package com.prisanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.ui.adapter.MusicAdapter;
import cn.zenrevik.ui.adapter.OnlineRootAdapter;
import cn.zenrevik.ui.fragment.ArtistFragment;
import cn.zenrevik.ui.fragment.ArtistResultFragment;
import cn.zenrevik.ui.fragment.CommonSecondOnlineFragment;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.OnlineMusicFragment;
import cn.zenrevik.ui.fragment.OnlineRootFragment;
import cn.zenrevik.ui.fragment.OnlineVinylMusicListFragment;
import cn.zenrevik.ui.fragment.SongListFragment;
import cn.zenrevik.ui.fragment.tap.LibRootFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Issue 7's jobs on the screens, from the start command against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class OnlineScreensTest {
    private StartHarness app;
    private MainActivity main;

    @Before
    public void launch() {
        app = new StartHarness();
        main = app.launch(30000);
        assertNotNull(main);
    }

    private void until(String what, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); app.pump(100)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what);
            }
        }
    }

    private static Fragment top() {
        return KwFragmentController.getInstance().getTopFragment();
    }

    private static RecyclerView list(int id) {
        return top().getView().findViewById(id);
    }

    /** The names of a home-style grid's tiles. */
    private static List<String> tiles() {
        RecyclerView rv = list(R.id.fra_recyclerViewId);
        OnlineRootAdapter adapter = (OnlineRootAdapter) rv.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i) == null ? null : adapter.getItem(i).getName());
        }
        return names;
    }

    private static List<String> songs() {
        MusicAdapter adapter = (MusicAdapter) list(R.id.lv_content).getAdapter();
        List<String> names = new ArrayList<>();
        for (Music m : adapter == null ? new ArrayList<Music>() : adapter.getMuscis()) {
            names.add(m.name);
        }
        return names;
    }

    /** Clicks row pos of rv (scrolled into view), or the child with childId inside it. */
    private void clickRow(RecyclerView rv, int pos, int childId) {
        rv.scrollToPosition(pos);
        app.pump(200);
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        app.click(childId == 0 ? row : row.findViewById(childId));
    }

    private void openTab(int id, Class<?> page, String firstTile) {
        app.click(main.findViewById(id));
        until(page.getSimpleName(), () -> page.isInstance(top()));
        if (firstTile != null) {
            until(firstTile, () -> tiles().contains(firstTile));
        }
    }

    @Test
    public void homeShowsTheDailyTileTheRecommendedListsThenTheCatalogue() {
        until("home tiles", () -> top() instanceof OnlineRootFragment && tiles().size() == 13);
        List<String> tiles = tiles();
        assertEquals("每日推荐", tiles.get(0));
        assertEquals(Arrays.asList("开车必听的轻快旋律", "深夜独自驾驶", "飙升榜", "热歌榜", "会员精选", "轻松驾驶", "华语金曲", "城市夜航", "陈雨桐"),
                tiles.subList(4, 13));
    }

    @Test
    public void payRadioVinylAndAllLibraryTabsAndPlayingARadio() {
        openTab(R.id.tv_item_music_paylib, OnlineRootFragment.class, "公路旅行歌单");
        assertEquals(Arrays.asList("公路旅行歌单", "会员精选"), tiles());
        openTab(R.id.tv_item_audio_vinyl, OnlineRootFragment.class, "城市夜航 黑胶版");
        openTab(R.id.tv_item_music_all_lib, LibRootFragment.class, null);
        until("library cards", () -> app.findByText("飙升榜") != null && app.findByText("华语男") != null
                && app.findByText("华语经典") != null);

        openTab(R.id.tv_item_radio, OnlineRootFragment.class, "猜你喜欢");
        clickRow(list(R.id.fra_recyclerViewId), tiles().indexOf("经典老歌"), 0);
        until("radio playing", () -> ModMgr.getPlayControl().getCurrentList() != null
                && ModMgr.getPlayControl().getCurrentList().getType() == ListType.LIST_RADIO);
        assertEquals(101, ModMgr.getPlayControl().getCurrentList().getRadioId());
        assertEquals("旧街灯", ModMgr.getPlayControl().getCurrentList().get(0).name);
    }

    @Test
    public void aTileOpensItsTracksARowPlaysAndATilesPlayIconPlaysTheList() {
        until("home tiles", () -> tiles().size() == 13);
        clickRow(list(R.id.fra_recyclerViewId), tiles().indexOf("热歌榜"), 0);
        until("billboard tracks", () -> top() instanceof OnlineMusicFragment && songs().size() == 12);
        assertEquals("晚风里的车站", songs().get(0));
        clickRow(list(R.id.lv_content), 1, 0);
        until("row plays", () -> ModMgr.getPlayControl().getCurrentMusic() != null
                && "Highway Lights".equals(ModMgr.getPlayControl().getCurrentMusic().name));

        app.back();
        until("home again", () -> top() instanceof OnlineRootFragment);
        clickRow(list(R.id.fra_recyclerViewId), tiles().indexOf("开车必听的轻快旋律"), R.id.iv_play);
        until("list plays", () -> ModMgr.getPlayControl().getCurrentList() != null
                && ModMgr.getPlayControl().getCurrentList().size() == 8
                && "晚风里的车站".equals(ModMgr.getPlayControl().getCurrentMusic().name));
    }

    @Test
    public void billboardsPageSongListCategoriesAndTheArtistBrowser() {
        openTab(R.id.tv_item_music_all_lib, LibRootFragment.class, null);
        app.click(top().getView().findViewById(R.id.view_tab_title_1));
        until("billboards page", () -> top() instanceof CommonSecondOnlineFragment && app.findByText("新歌榜") != null);
        app.back();
        app.click(top().getView().findViewById(R.id.view_tab_title_3));
        until("category tabs", () -> top() instanceof SongListFragment && app.findByText("旅行") != null
                && app.findByText("开车必听的轻快旋律") != null);
        app.back();

        until("artist categories", () -> app.findByText("华语男") != null);
        app.click(app.findByText("华语男"));
        until("artists", () -> top() instanceof ArtistFragment && app.findByText("周明远") != null);
        app.click(app.findByText("林晓风"));
        until("artist page", () -> top() instanceof ArtistResultFragment && app.findByText("沿海公路") != null);
        assertNotNull(app.findByText("专辑"));
    }

    @Test
    public void vinylAlbumDetailAsksASignedOutUserToSignInToCollect() {
        openTab(R.id.tv_item_audio_vinyl, OnlineRootFragment.class, "Morning Drive (Vinyl)");
        clickRow(list(R.id.fra_recyclerViewId), tiles().indexOf("城市夜航 黑胶版"), 0);
        until("vinyl tracks", () -> top() instanceof OnlineVinylMusicListFragment && app.findByText("沿海公路 (Hi-Res)") != null);
        app.click(top().getView().findViewById(R.id.btn_collect));
        assertTrue("sign-in prompt", StartHarness.showingDialog() != null);
    }
}
