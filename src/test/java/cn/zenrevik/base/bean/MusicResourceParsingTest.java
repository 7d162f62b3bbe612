/*
 * Covers Music's two resource formats. The stored string holds semicolon-separated
 * QUALITY.bitrate.FORMAT.size entries, read by addResourcesFromString and written by
 * resourcesToString. The server sends comma-separated key:value entries, read by
 * addResourcesFromSetString. Each add returns the count of entries it took. The last test checks
 * how DownloadProxy.Quality buckets a bitrate.
 */
package cn.zenrevik.base.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.zenrevik.service.DownloadProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Quality and format parsing of Music's resource strings and the server's resource entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicResourceParsingTest {

    @Test
    public void resourceStringRoundTripsAndPicksByQuality() {
        Music music = new Music();
        // Empty entries are skipped, a non-numeric bitrate drops its entry.
        assertEquals(2, music.addResourcesFromString("PERFECT.320.MP3.8000000;;lossless.1000.flac.30000000;HIGHQUALITY.x.MP3.1"));
        NetResource best = music.getMaxBitrateResource();
        assertEquals(MusicQuality.LOSSLESS, best.quality);
        assertEquals(MusicFormat.FLAC, best.format);
        assertEquals(30000000, best.size);
        // The best resource not above PERFECT is the 320 one, and no resource lies at or below
        // HIGHQUALITY, so that lookup gives null.
        assertEquals(320, music.getResourceAtMost(MusicQuality.PERFECT).bitrate);
        assertNull(music.getResourceAtMost(MusicQuality.HIGHQUALITY));

        Music again = new Music();
        again.addResourcesFromString(music.resourcesToString());
        assertEquals(music.getResources(), again.getResources());
        // Adding an entry that is already present returns 0, so a duplicate is not taken again.
        assertEquals(0, again.addResourcesFromString("PERFECT.320.MP3.8000000"));
    }

    @Test
    public void unknownTokensFallBackToFluentAndNoFormat() {
        Music music = new Music();
        music.addResourcesFromString("XYZ.96.OGG.100");
        NetResource r = music.getMaxBitrateResource();
        assertEquals(MusicQuality.FLUENT, r.quality);
        // XYZ and OGG are both unknown, but the entry is kept anyway: its quality falls back to
        // FLUENT and its format stays null.
        assertNull(r.format);
    }

    @Test
    public void serverEntriesGiveQualityBitrateAndFormat() {
        Music music = new Music();
        // The piece without type or bitrate keys is skipped, so only one entry is counted.
        assertEquals(1, music.addResourcesFromSetString("type:highquality,bitrate:128,format:mp3,size:3.5;bad:entry"));
        NetResource r = music.getResourceByQuality(MusicQuality.HIGHQUALITY);
        assertEquals(128, r.bitrate);
        assertEquals(MusicFormat.MP3, r.format);
    }

    @Test
    public void bitrateMapsToDownloadQuality() {
        // Zero maps to Q_AUTO, and one kbps above 320 already tips into Q_LOSSLESS, so 320 is the
        // top of Q_PERFECT.
        assertEquals(DownloadProxy.Quality.Q_AUTO, DownloadProxy.Quality.valueOfBitrate(0));
        assertEquals(DownloadProxy.Quality.Q_LOW, DownloadProxy.Quality.valueOfBitrate(48));
        assertEquals(DownloadProxy.Quality.Q_HIGH, DownloadProxy.Quality.valueOfBitrate(128));
        assertEquals(DownloadProxy.Quality.Q_PERFECT, DownloadProxy.Quality.valueOfBitrate(320));
        assertEquals(DownloadProxy.Quality.Q_LOSSLESS, DownloadProxy.Quality.valueOfBitrate(321));
    }
}
