/*
 * Checks that starting a radio through the radio manager leaves the player holding a radio-typed
 * list with the radio's id, title and songs. Before each test the online support starts with the
 * local MusicServer, and the server is stopped after each test.
 */
package cn.zenrevik.mod.radio;

import static org.junit.Assert.assertEquals;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.quku.OnlineTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class RadioMgrImplTest {

    @Before
    public void setUp() throws Exception {
        OnlineTestSupport.start();
    }

    @After
    public void tearDown() {
        MusicServer.stop();
    }

    @Test
    public void theAutoPlayRadioPlaysItsSongsAsARadioList() throws Exception {
        ModMgr.getRadioMgr().playRadio(-6001, "乐听热歌", "");
        // playRadio returns before the songs arrive, so the main looper runs until the current
        // list exists and has the radio type. Checking for non-null alone could match a list of
        // another type.
        OnlineTestSupport.idleUntil(() -> ModMgr.getPlayControl().getCurrentList() != null
                && ModMgr.getPlayControl().getCurrentList().getType() == ListType.LIST_RADIO);
        MusicList list = ModMgr.getPlayControl().getCurrentList();
        assertEquals(-6001, list.getRadioId());
        assertEquals("乐听热歌", list.getShowName());
        assertEquals("晚风里的车站", list.get(0).name);
        assertEquals("清晨薄雾", list.get(1).name);
        // The tenth entry repeats the first song's name, so the list holds at least ten items and
        // names may recur.
        assertEquals("晚风里的车站", list.get(9).name);
    }
}
