/*
 * Checks that the sound effect chosen through the audio-effect manager ends up on the Equalizer of
 * the player that PlayManager drives. A PlayingFixture plays songs from its list, and private
 * fields of PlayManager and of its player are read by reflection to reach the device Equalizer and
 * the current effect parameters. One test sets an effect before any player exists. The other maps
 * the car's ten bands onto the device's five and checks that a song of music type 1 gets no effect
 * while the next song gets the bands back. tearDown resets VIP state, the stored effect settings
 * and the effect mode, so the tests stay independent.
 */
package cn.zenrevik.mod.audioeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.Equalizer;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.CarSoundEffectManager;
import cn.zenrevik.base.util.CarSoundEffectUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.PlayingFixture;
import cn.zenrevik.service.kwplayer.PlayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The chosen effect as the device's player gets it: presets, the car's bands, vinyl songs. */
@RunWith(RobolectricTestRunner.class)
public class EffectOnPlayerTest {
    private PlayingFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new PlayingFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
        MusicChargeUtils.setVipState(false);
        // Both config keys are written during the tests, so they are reset here along with the
        // live effect mode.
        ConfMgr.setIntValue("appconfig", "key_sound_effect", 0, false);
        ConfMgr.setStringValue("appconfig", "key_car_sound_effect_module_default", "", false);
        ModMgr.getAudioEffectMgr().setEffectMode(0);
        PlayingFixture.settle(100);
    }

    /** The playing song's equalizer on the device. */
    private static Equalizer equalizer() throws Exception {
        // Reads the player from PlayManager's ijkPlayerPlayCtrl field, then that player's private
        // equalizer field; the assertNotNull fails the test if no equalizer was set up.
        Object player = playManager("ijkPlayerPlayCtrl");
        Field f = player.getClass().getDeclaredField("equalizer");
        f.setAccessible(true);
        Equalizer eq = (Equalizer) f.get(player);
        assertNotNull(eq);
        return eq;
    }

    private static Object playManager(String field) throws Exception {
        Field f = PlayManager.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(PlayManager.getInstance());
    }

    @Test
    public void anEffectChosenBeforeThePlayerExistsReachesIt() throws Exception {
        for (String field : new String[]{"ijkPlayerPlayCtrl", "curentPlayCtrl"}) {
            Field f = PlayManager.class.getDeclaredField(field);
            f.setAccessible(true);
            // Nulling both fields leaves PlayManager with no player, so the effect chosen below
            // must be applied when play sets one up.
            f.set(PlayManager.getInstance(), null); // as at a start: no player yet
        }
        ConfMgr.setIntValue("appconfig", "key_sound_effect", 2, false); // chosen as the effect page does
        ModMgr.getAudioEffectMgr().setEffectMode(2);
        PlayingFixture.settle(100);
        fixture.play(0);
        Equalizer eq = equalizer();
        assertTrue(eq.getEnabled());
        // Effect mode 2 is expected to load the EQ_SUPER_BASS preset, whose first entry is band
        // 0's level.
        assertEquals(AudioEffectMgrImpl.EQ_SUPER_BASS[0], eq.getBandLevel((short) 0));
    }

    @Test
    public void theCarsTenBandsMeetTheDevicesFiveAndComeBackAfterAVinylSong() throws Exception {
        MusicChargeUtils.setVipState(true);
        CarSoundEffectManager.getInstance().openCarSoundEffect(fixture.app, "", "", "大众原车音效", "");
        // The ten car band levels from the asset file named above, read in pairs by the loop
        // below.
        int[] bands = CarSoundEffectUtil.readParamsFromAssets(fixture.app, "Volkswagen.txt").eqBands;
        fixture.play(0);
        Equalizer eq = equalizer();
        assertEquals(5, eq.getNumberOfBands());
        for (short i = 0; i < 5; i++) {
            // Each device band i takes the integer mean of car bands 2i and 2i+1: for i = 1, car
            // levels 300 and 500 give (300 + 500) / 2 = 400, and odd sums truncate toward zero, so
            // -3 and -4 give -3.
            assertEquals((bands[2 * i] + bands[2 * i + 1]) / 2, eq.getBandLevel(i));
        }

        // Marks the next song as music type 1, for which the effect type must drop to 0 while it
        // plays.
        fixture.list.get(1).setMusicType(1);
        fixture.play(1);
        assertEquals(0, ((AudioEffectParam) playManager("effectParam")).effectType);
        fixture.play(2);
        assertTrue(equalizer().getEnabled());
        // The next ordinary song gets the enabled equalizer and the car's first averaged band
        // back.
        assertEquals((bands[0] + bands[1]) / 2, equalizer().getBandLevel((short) 0));
    }
}
