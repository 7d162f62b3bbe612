/*
 * Robolectric tests that start the app through StartHarness and check where its page stack and
 * dialogs end up. Each test first calls launch to get the MainActivity, then moves simulated time
 * with pump or until before it checks views or the top fragment of KwFragmentController. The close
 * hook shares the harness field with the tests and reads App.isExiting to decide whether to shut
 * the app down. Tab clicks must come at least 600 pumped milliseconds after launch, or the app
 * ignores them.
 */
package com.prisanor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.util.SearchHistoryUtils;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.fragment.CheckUpdateFragment;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.MineFragment;
import cn.zenrevik.ui.fragment.OnlineRootFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The qualifiers give every test a 1024x600 landscape mdpi screen, so the app loads the layouts
 * for that configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class StartTest {
    /**
     * This text marks the no-newer-version answer: the test waits for it to appear, then checks
     * that it has gone.
     */
    private static final String LATEST = "您当前使用的是最新版本";
    /**
     * JUnit creates a new instance for each test, so each test gets its own harness.
     */
    private final StartHarness app = new StartHarness();

    @After
    public void close() {
        if (!App.isExiting()) { // an exit is left pending: the test's end drops the main thread's queue
            app.close();
        }
    }

    @Test
    public void launchOpensMainScreenWithTabBarAndPlayBar() {
        // A null result here means the splash screen never handed on to the main screen.
        MainActivity main = app.launch(30000);
        assertNotNull("the splash hands on to the main screen", main);
        // The pump lets the first layout pass run, so isShown reflects real visibility.
        app.pump(300);
        assertTrue(main.findViewById(R.id.tv_item_music_lib).isShown());
        assertTrue(main.findViewById(R.id.rlPlayController).isShown());
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof OnlineRootFragment);
    }

    @Test
    public void backLeavesPagesThenAsksBeforeExit() {
        MainActivity main = app.launch(30000);
        assertNotNull(main);
        app.pump(600); // a tab opens only 500 ms after the last page opened (MultiOperationUtil)
        app.click(main.findViewById(R.id.tv_item_mine));
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof MineFragment);
        // This opens the update page on top of Mine directly, without going through its menu
        // entry.
        JumpUtils.jumpToCheckUpdate();
        app.pump(200);
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof CheckUpdateFragment);
        app.click(main.findViewById(R.id.btn_check_update)); // the stand-in offers no newer version
        // The answer arrives asynchronously, so the test polls instead of asserting at once.
        app.until(() -> app.findByText(LATEST) != null);
        app.click(app.findByText("确定"));
        assertNull("确定 closes the answer", app.findByText(LATEST));

        // The first back removes the update page; the second, made on a tab root, brings up the
        // exit question instead of leaving.
        app.back();
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof MineFragment);
        app.back();
        assertNotNull("back on a tab asks whether to exit", app.findByText("是否退出乐听？"));
    }

    @Test
    public void theShownTabAskedForAgainClosesThePagesAboveIt() {
        MainActivity main = app.launch(30000);
        app.pump(600);
        app.click(main.findViewById(R.id.tv_item_mine));
        JumpUtils.jumpToCheckUpdate();
        app.pump(600);
        // The test keeps this view so it can check, after the jump, that the page was removed and
        // not merely covered.
        View page = KwFragmentController.getInstance().getTopFragment().getView();
        assertTrue(page.isShown());
        // Jumping to the tab that is already shown beneath the page closes the pages above it.
        JumpUtils.jump(JumpUtils.PAGE_MINE);
        app.pump(200);
        assertFalse(page.isShown());
        assertTrue(KwFragmentController.getInstance().getTopFragment().getView().isShown());
    }

    @Test
    public void mineClearsTheCachesThenExits() {
        MainActivity main = app.launch(30000);
        assertNotNull(main);
        app.pump(600);
        app.click(main.findViewById(R.id.tv_item_mine));
        // Entries are put into both caches first; without them the null reads below would prove
        // nothing.
        CacheMgr.getInstance().cache("QUKU_CACHE", 3600, 1, "page", "cached");
        CacheMgr.getInstance().cache("LYRICS_CACHE", 3600, 1, "song", "lyric");
        SearchHistoryUtils.add("晚风");
        RecyclerView items = (RecyclerView) main.findViewById(R.id.rv_content);
        // Scrolling to the last row binds the lower entries, so findByText can reach the
        // clear-cache item.
        items.scrollToPosition(items.getAdapter().getItemCount() - 1);
        app.pump(300);

        app.click(app.findByText("清除缓存"));
        app.click(app.findByText("清除"));
        // Clearing finishes off the main path, so the test waits until the history is empty before
        // reading the caches.
        app.until(() -> SearchHistoryUtils.getHistoryList() == null || SearchHistoryUtils.getHistoryList().isEmpty());
        assertNull(CacheMgr.getInstance().read("QUKU_CACHE", "page"));
        assertNull(CacheMgr.getInstance().read("LYRICS_CACHE", "song"));
        assertTrue(SearchHistoryUtils.getHistoryList() == null || SearchHistoryUtils.getHistoryList().isEmpty());

        // Only the click: the exit's own release of the modules would outlive this test (see close()).
        View exit = app.findByText("退出");
        // The label is not the click target, so the loop walks up to its nearest clickable
        // ancestor.
        while (!exit.isClickable()) {
            exit = (View) exit.getParent();
        }
        exit.performClick();
        // With isExiting true, close() skips app.close().
        assertTrue(App.isExiting());
    }
}
