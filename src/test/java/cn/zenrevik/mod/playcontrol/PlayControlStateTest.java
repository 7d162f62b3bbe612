/*
 * Tests the play state PlayControlImpl saves under "PlayControl" and what a new instance restores
 * from it. setUp puts three songs in list.temporary and selects C at index 2, with progress 7000
 * and play mode 3. The tests save that state, force or skip the save, and read it back through a
 * fresh instance's loadInitData.
 */
package cn.zenrevik.mod.playcontrol;

import static org.junit.Assert.assertEquals;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;

import com.prisanor.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The play state saved under "PlayControl" and what the next start restores from it. */
@RunWith(RobolectricTestRunner.class)
public class PlayControlStateTest {
    private PlayControlImpl pc;

    @Before
    public void setUp() {
        App.initParas();
        List<Music> songs = new ArrayList<>();
        for (String name : new String[]{"A", "B", "C"}) {
            Music music = new Music();
            music.name = name;
            music.filePath = "/music/" + name + ".mp3";
            songs.add(music);
        }
        // Empties list.temporary first, so A, B and C end up at positions 0 to 2.
        ModMgr.getListMgr().deleteMusic("list.temporary", 0, ModMgr.getListMgr().getList("list.temporary").size());
        ModMgr.getListMgr().insertMusic("list.temporary", songs);
        pc = new PlayControlImpl();
        // Nothing is saved before the stored state has been read.
        pc.loadInitData();
        pc.currentList = ModMgr.getListMgr().getList("list.temporary");
        pc.currentMusic = pc.currentList.get(2);
        // Sets the play index from currentMusic; C gives 2, which the next instance must restore.
        pc.locateCurrentIndex();
        pc.playProgress = 7000;
        pc.playMode = 3;
    }

    @Test
    public void stateIsSavedAndRestoredAtTheNextStart() {
        // A forced save writes the whole state to ConfMgr.
        pc.savePlayState(true);

        PlayControlImpl next = new PlayControlImpl();
        next.loadInitData();
        assertEquals("list.temporary", next.getCurrentList().getName());
        assertEquals("C", next.getCurrentMusic().name);
        assertEquals(2, next.getPlayIndex());
        assertEquals(7000, next.playProgress);
        assertEquals(3, next.playMode);
    }

    @Test
    public void saveIsThrottledUnlessForced() {
        pc.savePlayState(true);
        pc.playProgress = 9000;
        // An unforced save right after a forced one is skipped, so CurProgress still holds 7000.
        // The forced save after it writes 9000.
        pc.savePlayState(false);
        assertEquals(7000L, ConfMgr.getLongValue("PlayControl", "CurProgress", 0L));
        pc.savePlayState(true);
        assertEquals(9000L, ConfMgr.getLongValue("PlayControl", "CurProgress", 0L));
    }

    @Test
    public void withoutASongNoPositionIsRestored() {
        pc.currentMusic = null;
        // Without a current song, CurMusicPos is saved as -1. The next start then restores no
        // song, but still restores the play mode.
        pc.savePlayState(true);
        assertEquals(-1L, ConfMgr.getLongValue("PlayControl", "CurMusicPos", 0L));

        PlayControlImpl next = new PlayControlImpl();
        next.loadInitData();
        assertEquals(null, next.getCurrentMusic());
        assertEquals(3, next.playMode);
    }
}
