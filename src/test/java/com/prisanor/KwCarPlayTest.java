/*
 * Checks KwCarPlay's entry points on a PlayingFixture that each test builds fresh and stops
 * afterwards: auto-play, handleCarPlay intents for the VIP zone, songs and albums, the status and
 * mode broadcasts, audio focus with an outside pause, and media buttons. The tests that need
 * search or catalogue data start MusicServer themselves and stop it in finally. Asynchronous work
 * is awaited with PlayingFixture.settle, with polling loops that also sleep in real time, or with
 * waitFor, depending on whether it runs on the main looper or elsewhere.
 */
package com.prisanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ILocalMgrObserver;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.PlayingFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.Collection;

import server.MusicServer;

/** The car commands, auto-play and the status broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class KwCarPlayTest {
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
    public void autoPlayContinuesTheLastList() {
        // Plays index 1 of the fixture's list, the song named B, and pauses it, so autoPlay must
        // resume that song rather than the list's start.
        f.play(1);
        f.pc.pause();
        PlayingFixture.settle(100);
        KwCarPlay.autoPlay();
        // The 300 ms settle gives autoPlay's queued work time to run before the status is read.
        PlayingFixture.settle(300);
        assertEquals(PlayProxy.Status.PLAYING, f.pc.getStatus());
        assertEquals("B", f.pc.getNowPlayingMusic().name);
    }

    @Test
    public void autoPlayWithNothingToResumeScansOffline() throws Exception {
        // An array so the anonymous observer can set the flag. Only OnFinished matters here; the
        // other callbacks stay empty.
        final boolean[] scanned = {false};
        ILocalMgrObserver scanObserver = new ILocalMgrObserver() {
            @Override
            public void ILocalMgrObserver_OnFinished(int id, int action, int result, Collection list) {
                scanned[0] = true;
            }

            @Override
            public void ILocalMgrObserver_OnListChanged(Collection list) {
            }

            @Override
            public void ILocalMgrObserver_OnProgress(int id, int action, int progress, String name) {
            }
        };
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LOCAL, scanObserver);
        // With no current list and no network, realAutoPlay has nothing to resume and nothing
        // online to play. The test expects it to fall back to a local scan.
        f.pc.setCurrentList(null);
        PlayingFixture.setNetwork(null);
        KwCarPlay.realAutoPlay();
        // The loop waits about 2.5 s for a list before it falls back; the scan runs in real time.
        for (int i = 0; i < 100 && !scanned[0]; i++) {
            // Each round settles the fixture and then sleeps 20 ms in real time, at most 100
            // rounds (2 s of real sleep), so the scan's real-time thread can finish.
            PlayingFixture.settle(100);
            Thread.sleep(20);
        }
        // Unregistered before the assertion, so a failure does not leave this observer on the
        // shared MessageManager.
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LOCAL, scanObserver);
        assertTrue(scanned[0]);
    }

    @Test
    public void startCommandWithoutTheKeyClosesTheSplash() {
        // Extras without a key the check accepts.
        Intent intent = new Intent(KwCarPlay.ACTION_PLAY_MUSIC).putExtra("name", "A");
        // setup() runs the activity through create, start and resume. isFinishing true means the
        // splash called finish on itself after rejecting an intent without an accepted kuwo_key.
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void vipPlayAllPlaysTheCarVipZone() throws Exception {
        MusicServer.start(0);
        try {
            // This intent carries no kuwo_key, yet handleCarPlay must still accept it.
            assertTrue(KwCarPlay.handleCarPlay(new Intent(KwCarPlay.ACTION_PLAY_ALL_MUSIC)));
            // Wall-clock deadline of 10 s that ends early once playback starts. A timeout shows up
            // as a status mismatch in the next assertion.
            for (long end = System.currentTimeMillis() + 10000;
                 System.currentTimeMillis() < end && f.pc.getStatus() != PlayProxy.Status.PLAYING; ) {
                PlayingFixture.settle(100);
                Thread.sleep(20);
            }
            // The zone's first song list of the stand-in's catalogue, from its first song.
            assertEquals(PlayProxy.Status.PLAYING, f.pc.getStatus());
            assertEquals("Highway Lights", f.pc.getNowPlayingMusic().name);
        } finally {
            MusicServer.stop();
        }
    }

    @Test
    public void playCommandsFindEachWordOfTheirKeyword() throws Exception {
        MusicServer.start(0);
        try {
            // The stand-in's search gets "name artist" and "album artist" as one keyword.
            assertTrue(KwCarPlay.handleCarPlay(new Intent(KwCarPlay.ACTION_PLAY_MUSIC).putExtra("kuwo_key", App.APP_CHANNEL)
                    .putExtra("name", "沿海公路").putExtra("artist", "林晓风")));
            // The song command must play the exact title, not just any search hit.
            PlayingFixture.waitFor(() -> f.pc.getNowPlayingMusic() != null && "沿海公路".equals(f.pc.getNowPlayingMusic().name));
            assertTrue(KwCarPlay.handleCarPlay(new Intent(KwCarPlay.ACTION_PLAY_ALBUM).putExtra("kuwo_key", App.APP_CHANNEL)
                    .putExtra("album", "远行").putExtra("artist", "林晓风")));
            // No null check is needed here: the previous wait already left a song playing.
            PlayingFixture.waitFor(() -> "远行".equals(f.pc.getNowPlayingMusic().album));
        } finally {
            MusicServer.stop();
        }
    }

    @Test
    public void statusBroadcastsFollowPlayAndMode() {
        f.play(0);
        Intent status = f.lastSent(KwCarPlay.ACTION_PLAYER_STATUS);
        // The status extra is the PlayProxy.Status ordinal, not its name. list_size 4 is the
        // fixture list's length, with A at index 0.
        assertEquals(PlayProxy.Status.PLAYING.ordinal(), status.getIntExtra("status", -1));
        assertEquals("A", status.getStringExtra("name"));
        assertEquals(4, status.getIntExtra("list_size", 0));
        f.pc.setPlayMode(3);
        // Changing the play mode must broadcast ACTION_PLAYER_MODE carrying the same value, 3.
        assertEquals(3, f.lastSent(KwCarPlay.ACTION_PLAYER_MODE).getIntExtra("mode", -1));
    }

    @Test
    public void outsidePauseHoldsWhenFocusReturns() {
        f.play(0);
        AudioManager am = (AudioManager) f.app.getSystemService(Context.AUDIO_SERVICE);
        // The last focus request is the one made when play(0) started. Calling its listener
        // directly acts as another app taking focus for a while.
        ShadowAudioManager.AudioFocusRequest focus = shadowOf(am).getLastAudioFocusRequest();
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        PlayingFixture.settle(100);
        // A pause command during the transient loss sets the receiver-pause flag. The focus gain
        // that follows must leave playback paused, and the last status broadcast must also say
        // PAUSE.
        f.broadcast(new Intent(KwCarPlay.ACTION_PLAY_CONTROL).putExtra("cmd", "pause"));
        assertTrue(KwCarPlay.isReceiverPause());
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        PlayingFixture.settle(100);
        assertEquals(PlayProxy.Status.PAUSE, f.pc.getStatus());
        assertEquals(PlayProxy.Status.PAUSE.ordinal(), f.lastSent(KwCarPlay.ACTION_PLAYER_STATUS).getIntExtra("status", -1));

        // A play command clears the flag and resumes immediately, with no settle before the check.
        f.broadcast(new Intent(KwCarPlay.ACTION_PLAY_CONTROL).putExtra("cmd", "play"));
        assertFalse(KwCarPlay.isReceiverPause());
        assertEquals(PlayProxy.Status.PLAYING, f.pc.getStatus());
    }

    @Test
    public void mediaButtonsSkipAndPause() {
        f.play(0);
        // Media keys arrive as ACTION_MEDIA_BUTTON with a KeyEvent extra, and only ACTION_DOWN
        // events are sent. NEXT moves from A to B, and PLAY_PAUSE on a playing song pauses it.
        f.broadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        assertEquals("B", f.pc.getNowPlayingMusic().name);
        f.broadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        assertEquals(PlayProxy.Status.PAUSE, f.pc.getStatus());
    }
}
