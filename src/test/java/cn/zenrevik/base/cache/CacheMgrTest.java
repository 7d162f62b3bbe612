/*
 * Checks expiry and removal in the shared CacheMgr singleton. cache takes a category, a time unit
 * in seconds, a count of units, a key and the data, and an entry goes out of date once unit times
 * count seconds have passed. Each test uses its own category so that entries do not carry over
 * between tests.
 */
package cn.zenrevik.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheMgrTest {
    private final CacheMgr cache = CacheMgr.getInstance();

    @Test
    public void entryGoesOutOfDateAfterUnitTimesCountButStaysReadable() throws Exception {
        // A key that was never cached counts as out of date.
        assertTrue(cache.isOutOfTime("TEST_CACHE", "list?id=1"));
        // 1 × 2 gives a two-second lifetime; the next entry gets 3600 × 12 seconds, which is
        // twelve hours, and is stored from bytes instead of a string.
        assertTrue(cache.cache("TEST_CACHE", 1, 2, "list?id=1", "<root/>"));
        assertTrue(cache.cache("TEST_CACHE", 3600, 12, "list?id=2", "<root/>".getBytes("UTF-8")));
        assertFalse(cache.isOutOfTime("TEST_CACHE", "list?id=1"));
        assertEquals("<root/>", cache.readString("TEST_CACHE", "list?id=1"));
        // Sleeping 2.1 seconds passes the first entry's two seconds but not the second entry's
        // twelve hours.
        Thread.sleep(2100);
        assertTrue(cache.isOutOfTime("TEST_CACHE", "list?id=1"));
        assertFalse(cache.isOutOfTime("TEST_CACHE", "list?id=2"));
        // out-of-date data can still be read, e.g. when offline
        assertEquals("<root/>", new String(cache.read("TEST_CACHE", "list?id=1"), "UTF-8"));
    }

    @Test
    public void deleteAndClearRemoveEntries() {
        cache.cache("TEST_CACHE2", 3600, 1, "a", "1");
        cache.cache("TEST_CACHE2", 3600, 1, "b", "2");
        cache.delete("TEST_CACHE2", "a");
        assertNull(cache.read("TEST_CACHE2", "a"));
        // A deleted key reads as null and counts as out of date, just like a key that was never
        // cached.
        assertTrue(cache.isOutOfTime("TEST_CACHE2", "a"));
        assertEquals("2", cache.readString("TEST_CACHE2", "b"));
        // clearCache empties the whole category, which takes the remaining b with it.
        cache.clearCache("TEST_CACHE2");
        assertNull(cache.read("TEST_CACHE2", "b"));
    }
}
