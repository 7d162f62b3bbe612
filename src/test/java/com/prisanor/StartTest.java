package com.prisanor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.fragment.CheckUpdateFragment;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.MineFragment;
import cn.zenrevik.ui.fragment.OnlineRootFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class StartTest {
    private final StartHarness app = new StartHarness();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void launchOpensMainScreenWithTabBarAndPlayBar() {
        MainActivity main = app.launch(30000);
        assertNotNull("the splash hands on to the main screen", main);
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
        JumpUtils.jumpToCheckUpdate();
        app.pump(200);
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof CheckUpdateFragment);

        app.back();
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof MineFragment);
        app.back();
        assertNotNull("back on a tab asks whether to exit", app.findByText("是否退出乐听？"));
    }
}
