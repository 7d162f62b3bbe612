/*
 * Tests how Music reads its payFlag. song builds a Music with only that flag set, and bit turns a
 * quality into its pay bit using the enum ordinal. The expected results for the higher qualities
 * depend on MusicChargeUtils.isHighQualityEnabled at run time, so the same assertions hold
 * whichever way that setting is.
 */
package cn.zenrevik.base.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.mod.vipnew.MusicChargeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Music's pay bits: bit n refuses the quality of ordinal n, bit 16+n frees it again, bit 4 charges. */
@RunWith(RobolectricTestRunner.class)
public class MusicPayRulesTest {

    private static Music song(int payFlag) {
        Music music = new Music();
        music.payFlag = payFlag;
        return music;
    }

    private static int bit(MusicQuality quality) {
        return 1 << quality.ordinal();
    }

    @Test
    public void freeSongPlaysStandardQualitiesAndHighOnesOnlyWhenEnabled() {
        boolean high = MusicChargeUtils.isHighQualityEnabled();
        Music music = song(0);
        assertTrue(music.canPlayFluent());
        assertTrue(music.canPlayQuality(MusicQuality.HIGHQUALITY));
        assertEquals(high, music.canPlayQuality(MusicQuality.PERFECT));
        assertEquals(high, music.canPlayQuality(MusicQuality.LOSSLESS));
        assertTrue(music.isChargeFree());
        // With a zero flag, the song reports MUSIC_CANLISTEN_FREE when high quality is enabled and
        // 1 otherwise, the same 1 that a song with its high-quality bit set reports below.
        assertEquals(high ? Music.MUSIC_CANLISTEN_FREE : 1, music.getListenable());
    }

    @Test
    public void payBitRefusesItsQualityOnly() {
        Music music = song(bit(MusicQuality.HIGHQUALITY));
        assertFalse(music.canPlayQuality(MusicQuality.HIGHQUALITY));
        assertTrue(music.canPlayFluent());
        assertEquals(1, music.getListenable());
        // Blocking FLUENT instead drops listenability to 0, while blocking only HIGHQUALITY leaves
        // it at 1.
        assertEquals(0, song(bit(MusicQuality.FLUENT)).getListenable());
    }

    @Test
    public void freeBitLiftsPayBitOnlyWithHighQualityEnabled() {
        // Worked value: if HIGHQUALITY has ordinal n, the flag is (1 << n) | (1 << (n + 16)),
        // which is the pay bit and its free bit together.
        int flag = bit(MusicQuality.HIGHQUALITY) | bit(MusicQuality.HIGHQUALITY) << 16;
        assertEquals(MusicChargeUtils.isHighQualityEnabled(), song(flag).canPlayQuality(MusicQuality.HIGHQUALITY));
    }

    @Test
    public void bitFourChargesTheSongWithoutTouchingQualities() {
        // A flag of 16 marks the song as charged, while HIGHQUALITY stays playable.
        Music music = song(1 << 4);
        assertFalse(music.isChargeFree());
        assertTrue(music.canPlayQuality(MusicQuality.HIGHQUALITY));
    }
}
