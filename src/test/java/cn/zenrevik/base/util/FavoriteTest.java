/*
 * Checks the favourite toggle: MusicListUtils.favoriteSong adds a song to the list named "我喜欢听"
 * when it is not a favourite and removes it when it is. isFavorite matches a song by its identity,
 * not by the Music object passed in.
 */
package cn.zenrevik.base.util;

import static cn.zenrevik.mod.list.ListTestSupport.music;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.list.ListTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The heart on a song row and on the now-playing page. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    @Before
    public void setUp() throws Exception {
        // Restores the shared list state before each test, so the favourites list starts empty.
        ListTestSupport.reset();
    }

    @Test
    public void theHeartAddsAndRemovesTheSongFromTheFavourites() {
        Music song = music(7, "晴天", "周", "");
        assertFalse(MusicListUtils.isFavorite(song));

        MusicListUtils.favoriteSong(song);
        // the same song shown in another list is a favourite too
        assertTrue(MusicListUtils.isFavorite(music(7, "晴天", "周", "")));
        assertEquals(1, ModMgr.getListMgr().getList("我喜欢听").size());

        // A second call with an equal but separate object toggles the song off, leaving the list
        // empty.
        MusicListUtils.favoriteSong(music(7, "晴天", "周", ""));
        assertFalse(MusicListUtils.isFavorite(song));
        assertEquals(0, ModMgr.getListMgr().getList("我喜欢听").size());
    }
}
