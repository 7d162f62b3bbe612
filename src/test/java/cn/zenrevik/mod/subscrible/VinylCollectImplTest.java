/*
 * Loads a vinyl album's detail page from the local MusicServer, then checks the collect state
 * before sign-in. After sign-in it toggles collection and loads the user's vinyl list into a fresh
 * VinylCollectImpl. Every callback result is appended to one shared list, so helpers can pick out
 * the reply to a given call. Each test starts and ends signed out.
 */
package cn.zenrevik.mod.subscrible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.online.OnlineVinylList;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.VinylAlbumInfo;
import cn.zenrevik.mod.quku.OnlineTestSupport;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.userinfo.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.MusicServer;

/** Vinyl albums: the detail page, then collect, uncollect and "my vinyl" for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class VinylCollectImplTest {
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        OnlineTestSupport.start();
        UserInfoHelper.logout(); // an earlier test's account stays signed in
        // Logout completes asynchronously, so the main looper runs until the helper reports no
        // user.
        OnlineTestSupport.idleUntil(() -> !UserInfoHelper.isLoggedIn());
    }

    @After
    public void tearDown() throws Exception {
        UserInfoHelper.logout();
        OnlineTestSupport.idleUntil(() -> !UserInfoHelper.isLoggedIn());
        MusicServer.stop();
    }

    /**
     * Notes the list size first, so the returned value is the one this toggle produced even after
     * earlier calls. It waits until that entry arrives.
     */
    private int toggle(VinylCollectImpl mgr, VinylAlbumInfo album) throws InterruptedException {
        int before = results.size();
        mgr.toggleCollect(album, results::add);
        OnlineTestSupport.idleUntil(() -> results.size() > before);
        return results.get(before);
    }

    @Test
    public void detailThenCollectUncollectAndMyVinylWhenSignedIn() throws Exception {
        OnlineRootInfo detail = OnlineTestSupport.load(OnlineType.VINYL_SUBLIST, 211, "5", null, 0, 30).info;
        OnlineVinylList tracks = (OnlineVinylList) detail.getMainSection();
        assertEquals("城市夜航 黑胶版", tracks.getName());
        assertEquals(2, tracks.getItems().size());
        assertTrue(tracks.getItems().get(0) instanceof MusicInfo);

        VinylAlbumInfo album = new VinylAlbumInfo();
        album.setAlbumId(211);
        album.setAlbumName(tracks.getName());
        VinylCollectImpl mgr = new VinylCollectImpl();
        mgr.isCollected(211, results::add);
        // Read right after the call with no waiting, so before sign-in isCollected answers
        // synchronously, here with 1.
        assertEquals(Integer.valueOf(1), results.get(0));

        UserInfoHelper.login("carfan", "drive2024");
        OnlineTestSupport.idleUntil(UserInfoHelper::isLoggedIn);
        // Three toggles answer 5, 6 and 5: the answers alternate and the third repeats the first.
        assertEquals(5, toggle(mgr, album));
        assertEquals(6, toggle(mgr, album));
        assertEquals(5, toggle(mgr, album));

        final VinylCollectImpl mine = new VinylCollectImpl();
        mine.init();
        // init loads the list in the background. The wait ends only when the list holds exactly
        // one entry, which must be this album.
        OnlineTestSupport.idleUntil(() -> mine.getCollectList().size() == 1);
        assertEquals("城市夜航 黑胶版", ((VinylAlbumInfo) mine.getCollectList().get(0)).getAlbumName());
    }
}
