/*
 * Checks that ShieldMgrImpl reports server switches by name only after init has fetched them, and
 * that the ad switches are written into ConfMgr's "ad" section.
 */
package cn.zenrevik.mod.shield;

import static org.junit.Assert.assertEquals;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.mod.quku.OnlineTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class ShieldMgrImplTest {

    @Before
    public void setUp() throws Exception {
        OnlineTestSupport.start();
    }

    @After
    public void tearDown() {
        MusicServer.stop();
    }

    @Test
    public void serverSwitchesAreReadByNameAndTheAdOnesFiledInTheConfig() throws Exception {
        final ShieldMgrImpl shield = new ShieldMgrImpl();
        // Before init no switch is known, so CarShowMV reads 0.
        assertEquals(0, shield.getValue("CarShowMV"));
        shield.init();
        // init returns before the reply is applied, so the test waits for a switch that the reply
        // sets to 1.
        OnlineTestSupport.idleUntil(() -> shield.getValue("CarShowMV") == 1);
        assertEquals(1, shield.getValue("CarUpgrade"));
        assertEquals(0, shield.getValue("CarMessage"));
        // A name missing from the reply falls back to the given default.
        assertEquals(7, shield.getValueOrDefault("CarNoSuchSwitch", 7));
        assertEquals(4, ConfMgr.getIntValue("ad", "CarPlaylistNum", -1));
    }
}
