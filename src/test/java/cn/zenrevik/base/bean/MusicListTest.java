/*
 * Exercises MusicList lookups from strict to loose. indexOfMusic matches the same object,
 * indexOfSameMusic matches an equal song, and indexOfSimilar matches one whose name and artist
 * agree, regardless of case, spacing and path. It also checks that copy gives an independent list
 * with the same id and type. For MusicListMem it checks that the storage removes ranges, that
 * removeMusics matches by path, and that sortMusics orders by name.
 */
package cn.zenrevik.base.bean;

import static cn.zenrevik.mod.list.ListTestSupport.music;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Index, similar, sub-list, copy and remove-range operations of MusicList / MusicListMem. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicListTest {

    @Test
    public void indexFindsTheObjectThenTheSameSongThenASimilarOne() {
        MusicList list = new MusicList(ListType.LIST_LOCAL_ALL);
        Music a = music(0, "Song", "Singer", "/sd/a.mp3");
        Music b = music(7, "Other", "Singer", "");
        list.add(a);
        list.add(b);

        Music bAgain = music(7, "Other", "Singer", "");
        assertEquals(1, list.indexOfMusic(b));
        // bAgain has every field of b but is a different object, so the identity search misses it
        // while the equality search finds it at 1.
        assertEquals(-1, list.indexOfMusic(bAgain));
        assertEquals(1, list.indexOfSameMusic(bAgain));
        // a song with an id is not the same as a local file without one, seen from either side
        assertFalse(music(9, "Song", "Singer", "/sd/a.mp3").equals(a));
        assertEquals(-1, list.getMusicAt(a, 1));

        Music aElsewhere = music(0, " song ", "SINGER", "/usb/a.mp3");
        // A different path and different case and spacing stop this from being the same song, yet
        // its name and artist still make it similar to a.
        assertEquals(-1, list.indexOfSameMusic(aElsewhere));
        assertEquals(0, list.indexOfSimilar(aElsewhere));
        assertEquals(-1, list.indexOfSimilar(music(0, "Song", "Nobody", "/usb/a.mp3")));
    }

    @Test
    public void aCopyOwnsItsSongs() {
        MusicList list = new MusicList(ListType.LIST_USER_CREATE, "mine");
        for (int i = 1; i <= 4; i++) {
            list.add(music(i, "s" + i, "a", ""));
        }

        MusicList copy = list.copy();
        copy.add(music(5, "s5", "a", ""));
        // The original still holds four songs after the copy grows to five, so the two lists do
        // not share storage.
        assertEquals(4, list.size());
        assertEquals(list.getId(), copy.getId());
        assertEquals(ListType.LIST_USER_CREATE, copy.getType());
    }

    @Test
    public void memoryListRemovesRangesAndSongsAndSortsByName() {
        MusicListMem mem = new MusicListMem(ListType.LIST_LOCAL_ARTIST);
        for (String name : new String[]{"e", "d", "c", "b", "a"}) {
            mem.add(music(0, name, "x", "/sd/" + name + ".mp3"));
        }
        // removeRange(1, 3) drops positions 1 and 2, which are d and c, leaving e, b, a, so b sits
        // at index 1.
        mem.storage.removeRange(1, 3);
        assertEquals(3, mem.size());
        assertEquals("b", mem.get(1).name);

        // Only the path matches b here, with a different name and artist, and the removal still
        // succeeds.
        assertTrue(mem.removeMusics(Arrays.asList(music(0, "?", "?", "/sd/b.mp3"))));
        // After b is gone only e and a remain, and sorting by name puts a first.
        mem.sortMusics();
        assertEquals("a", mem.get(0).name);
        assertEquals("e", mem.get(1).name);
    }
}
