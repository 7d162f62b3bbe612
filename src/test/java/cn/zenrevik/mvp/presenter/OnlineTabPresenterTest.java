/*
 * Drives OnlineTabPresenter with a hand-written ITabView. The view gives the presenter the extras
 * for three tabs and records what comes back: each delivered page goes into shown under its
 * extra's id, and each error code into errors under the tab id. The third tab's id is read from
 * thirdTab on every request, so changing the field redirects the next load of that tab.
 */
package cn.zenrevik.mvp.presenter;

import static cn.zenrevik.mod.quku.OnlineTestSupport.names;
import static org.junit.Assert.assertEquals;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineTestSupport;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mvp.iview.ITabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.MusicServer;

/** The all-library page's tab cards (LibRootFragment's tabs 1 and 3) through OnlineTabPresenter. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTabPresenterTest {
    private final Map<Long, OnlineRootInfo> shown = new HashMap<>();
    private final Map<Long, Integer> errors = new HashMap<>();
    /**
     * Read each time getTab3OnlineExtra is called; 163 has data, and the test later swaps in an id
     * with none.
     */
    private long thirdTab = 163;

    private final ITabView view = new ITabView() {
        @Override public void onUpdateSkin() { }
        @Override public void showLoading(OnlineExtra extra) { }
        @Override public void refreshUI() { }
        @Override public void showError(OnlineType type, long id, int errorCode) { errors.put(id, errorCode); }
        @Override public void refreshData(OnlineExtra extra, OnlineRootInfo rootInfo) { shown.put(extra.getId(), rootInfo); }
        @Override public OnlineExtra getTab1OnlineExtra() { return OnlineExtra.create(162, "5", OnlineType.PERSONAL_ZONE_LIST); }
        @Override public OnlineExtra getTab2OnlineExtra() { return OnlineExtra.create(138, "5", OnlineType.LIBRARY_TEMPLATE_AREA); }
        @Override public OnlineExtra getTab3OnlineExtra() { return OnlineExtra.create(thirdTab, "", OnlineType.PERSONAL_ZONE_LIST); }
    };

    @Before
    public void setUp() throws Exception {
        OnlineTestSupport.start();
    }

    @After
    public void tearDown() {
        MusicServer.stop();
    }

    @Test
    public void libraryTabsFillTheirCardsAndAnUnknownTabShowsItsError() throws Exception {
        OnlineTabPresenter presenter = new OnlineTabPresenter();
        presenter.attachTabView(view);
        // The first argument picks the tab: 0 fills tab 1 under id 162 and 2 fills tab 3 under id
        // 163, as the shown keys checked below prove.
        presenter.loadTabData(0, 2, false);
        presenter.loadTabData(2, 0, false);
        // Both loads answer asynchronously, so the looper is idled until two pages have arrived.
        OnlineTestSupport.idleUntil(() -> shown.size() == 2);
        assertEquals(Arrays.asList("飙升榜", "热歌榜", "新歌榜"), names(shown.get(162L)));
        assertEquals(Arrays.asList("开车必听的轻快旋律", "深夜独自驾驶", "公路旅行歌单", "华语经典"), names(shown.get(163L)));

        thirdTab = 777;
        // Reloaded with true as the last argument, tab 3 now asks for id 777 and the view hears
        // error code 1 instead of a page.
        presenter.loadTabData(2, 0, true);
        OnlineTestSupport.idleUntil(() -> errors.containsKey(777L));
        assertEquals(Integer.valueOf(1), errors.get(777L));
    }
}
