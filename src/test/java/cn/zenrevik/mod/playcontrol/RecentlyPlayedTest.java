/*
 * Tests that the recently played list ("最近播放") gets each song that starts playing, with the newest
 * first, after ListTestSupport has reset the lists.
 */
package cn.zenrevik.mod.playcontrol;

import static cn.zenrevik.mod.list.ListTestSupport.music;
import static org.junit.Assert.assertEquals;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.list.ListTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A song that starts playing goes to the top of the recently played list. */
@RunWith(RobolectricTestRunner.class)
public class RecentlyPlayedTest {

    @Before
    public void setUp() throws Exception {
        ListTestSupport.reset();
    }

    @Test
    public void aSongThatStartsPlayingIsRecentlyPlayed() {
        PlayControlImpl pc = new PlayControlImpl();
        pc.currentMusic = music(1, "前一首", "甲", "");
        // onRealPlay takes the time the song started and records currentMusic in the recently
        // played list.
        pc.onRealPlay(System.currentTimeMillis());
        pc.currentMusic = music(2, "这一首", "乙", "");
        pc.onRealPlay(System.currentTimeMillis());

        MusicList recent = ModMgr.getListMgr().getList("最近播放");
        assertEquals(2, recent.size());
        // The later song is on top: index 0 holds the second song played.
        assertEquals("这一首", recent.get(0).name);
        assertEquals("前一首", recent.get(1).name);
    }
}
