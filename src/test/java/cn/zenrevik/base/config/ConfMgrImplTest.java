/*
 * Tests where configuration values come from. ConfMgrImpl.init reads the server config that
 * CacheMgr holds under CONFIG_CACHE, values put locally go into a store, and older values saved
 * through PrefsUtils are read last. The second test round-trips each value type through the static
 * ConfMgr helpers.
 */
package cn.zenrevik.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.config.basic.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfMgrImplTest {

    @Test
    public void serverConfigComesFirstThenTheStoreThenOldPreferences() {
        // the server's config as ConfMgrImpl caches it after a download
        CacheMgr.getInstance().cache("CONFIG_CACHE", 3600, 24, "app_config_server", "[ad]\nCarPlaylistNum=6\n");
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtils.saveBoolean(context, "skin@kuwo@olddirs", true);
        ConfMgrImpl conf = new ConfMgrImpl();
        conf.init();

        // The local value 2 is written, but the server's 6 still wins when the value is read.
        conf.putInt("ad", "CarPlaylistNum", 2, false);
        assertEquals(6, conf.getInt("ad", "CarPlaylistNum", 4));

        // The store has no value yet, so the preference saved as true above answers.
        assertTrue(conf.getBoolean("skin", "olddirs", false));
        PrefsUtils.saveBoolean(context, "skin@kuwo@olddirs", false);
        // the old value was copied into the store, which now answers before the preferences
        assertTrue(conf.getBoolean("skin", "olddirs", false));
    }

    @Test
    public void valuesRoundTripThroughConfMgr() {
        // The first null read confirms that the key starts unset, so the later read really shows
        // the write.
        assertNull(ConfMgr.getStringValue("appconfig", "rt_device", null));
        ConfMgr.setStringValue("appconfig", "rt_device", "car-42", false);
        ConfMgr.setIntValue("PlayControl", "rt_quality", 3, false);
        // 123456789012 is beyond int range, so the long must come back without truncation.
        ConfMgr.setLongValue("PlayControl", "rt_progress", 123456789012L, false);
        // An empty section name is accepted for a value.
        ConfMgr.setBooleanValue("", "rt_lrc", true, false);
        assertEquals("car-42", ConfMgr.getStringValue("appconfig", "rt_device", null));
        assertEquals(3, ConfMgr.getIntValue("PlayControl", "rt_quality", 0));
        assertEquals(123456789012L, ConfMgr.getLongValue("PlayControl", "rt_progress", 0L));
        assertTrue(ConfMgr.getBooleanValue("", "rt_lrc", false));
        assertFalse(ConfMgr.getBooleanValue("", "rt_absent", false));
    }
}
