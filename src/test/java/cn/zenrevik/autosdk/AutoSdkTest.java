/*
 * Checks the SDK service's binder from end to end against a session that is really playing.
 * PlayingFixture starts playback, the test binds AutoSdkService through Robolectric, and it
 * queries the service through the AIDL stub. Control calls made with an unknown key must be
 * refused and must change nothing. setUp builds a fresh fixture for each test and tearDown stops
 * it.
 */
package cn.zenrevik.autosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.PlayingFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another app binds the SDK service and reads and controls the player. */
@RunWith(RobolectricTestRunner.class)
public class AutoSdkTest {
    private PlayingFixture f;

    @Before
    public void setUp() throws Exception {
        f = new PlayingFixture();
    }

    @After
    public void tearDown() {
        f.stop();
    }

    @Test
    public void sdkReadsTheSongAndRefusesControlsWithoutTheKey() throws Exception {
        // The favorite-list JSON check below relies on song A being added to this named list
        // before playback starts.
        ModMgr.getListMgr().insertMusic("我喜欢听", f.list.get(0));
        f.play(0);
        IAutoSdkAidlInterface sdk = IAutoSdkAidlInterface.Stub.asInterface(
                Robolectric.buildService(AutoSdkService.class).create().get().onBind(new Intent()));
        assertEquals("A", sdk.getCurrentMusic().name);
        assertEquals(4, sdk.getNowPlayingListSize());
        assertEquals(PlayingFixture.SONG_MS, sdk.getDuration());
        assertEquals(PlayProxy.Status.PLAYING.ordinal(), sdk.getPlayStatus());
        assertTrue(sdk.getFavoriteListJson().contains("\"name\":\"A\""));

        // Both controls return false for the wrong key, and the settle gives any action they
        // wrongly started time to show before the song and status are read again.
        assertFalse(sdk.playNext("guessed"));
        assertFalse(sdk.pause("guessed"));
        PlayingFixture.settle(200);
        assertEquals("A", sdk.getCurrentMusic().name);
        assertEquals(PlayProxy.Status.PLAYING.ordinal(), sdk.getPlayStatus());
        // The index changes through the fixture rather than the SDK, so this shows that
        // getPlayIndex follows the player's own changes.
        f.play(2);
        assertEquals(2, sdk.getPlayIndex());
    }
}
