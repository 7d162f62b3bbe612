/*
 * Plays PlayingFixture's four-song list, A to D, through IPlayControl with MediaPlayer shadowed by
 * Robolectric. It checks status, position, the order set by each play mode, retries after
 * failures, pauses for audio focus and calls, and mute and volume. setUp installs mediaInfo before
 * anything plays, so every file opens with SONG_MS duration unless its name is in failing. setUp
 * also registers observer, which turns each play-control callback into a string in events that the
 * tests count or look for. settle is called between each step and the check after it. tearDown
 * unregisters the observer and stops play, so the next test starts from idle.
 */
package cn.zenrevik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.playcontrol.IPlayControl;
import cn.zenrevik.mod.playcontrol.ShakeShuffleSensor;
import cn.zenrevik.service.kwplayer.PlayManager;

import com.prisanor.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The play jobs as the program joins them: PlayControlImpl → PlayProxy → the play thread's
 * PlayManager → IjkPlayerPlayCtrl on MediaPlayer (Robolectric's shadow), and the player's callbacks
 * back to PlayControlImpl and the play-control observers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Length every song reports; waits of SONG_MS + 500 carry play past the end of one song.
     */
    private static final int SONG_MS = PlayingFixture.SONG_MS;

    private IPlayControl pc;
    private MusicList list;
    /**
     * Callback strings in arrival order; PreStart and Failed entries are counted, so a test must
     * not clear it before those checks.
     */
    private final List<String> events = new ArrayList<>();
    /** Songs the player can't open. */
    private final Set<String> failing = new HashSet<>();
    /**
     * Records only the callbacks these tests assert on.
     */
    private final PlayControlObserver observer = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_RealPlay(Music music) {
            events.add("RealPlay " + music.name);
        }

        @Override
        public void IPlayControlObserver_PreSart(Music music, boolean isStartPlaying) {
            events.add("PreStart " + music.name);
        }

        @Override
        public void IPlayControlObserver_Pause() {
            events.add("Pause");
        }

        @Override
        public void IPlayControlObserver_Continue() {
            events.add("Continue");
        }

        @Override
        public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode code, boolean needPrompt) {
            events.add("Failed " + code);
        }

        @Override
        public void IPlayControlObserver_SetMute(boolean isMute) {
            events.add("Mute " + isMute);
        }
    };

    @Before
    public void setUp() throws Exception {
        PlayingFixture fixture = new PlayingFixture();
        // Installed before play starts, so the first song already opens through mediaInfo.
        ShadowMediaPlayer.setMediaInfoProvider(this::mediaInfo);
        pc = fixture.pc;
        list = fixture.list;
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, observer);
    }

    @After
    public void tearDown() {
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, observer);
        // Stopping after unregistering keeps the stop's callbacks out of events.
        pc.stop();
        settle(100);
    }

    /** The device plays every song for SONG_MS, and can't open the failing ones. */
    private ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        for (String name : failing) {
            // A failing name matches only the file <filesDir>/<name>.mp3; returning null there
            // leaves the shadow player no media for that source.
            if (source.equals(DataSource.toDataSource(new File(App.getInstance().getFilesDir(), name + ".mp3").getPath()))) {
                return null;
            }
        }
        // Robolectric's MediaInfo takes the duration and a preparation delay, here 50 ms.
        return new ShadowMediaPlayer.MediaInfo(SONG_MS, 50);
    }

    private static void settle(long ms) {
        PlayingFixture.settle(ms);
    }

    private void playFirst() {
        assertTrue(pc.play(list, 0));
        // 200 ms is enough for the play request to pass the play thread and reach PLAYING.
        settle(200);
        assertEquals(PlayProxy.Status.PLAYING, pc.getStatus());
    }

    @Test
    public void playPauseResumeFlipTheState() {
        playFirst();
        assertEquals("A", pc.getNowPlayingMusic().name);
        assertTrue(events.contains("RealPlay A"));

        pc.pause();
        settle(100);
        assertEquals(PlayProxy.Status.PAUSE, pc.getStatus());
        assertTrue(events.contains("Pause"));
        // While paused, the position must stay put across a full second.
        int pausedAt = pc.getCurrentPos();
        settle(1000);
        assertEquals(pausedAt, pc.getCurrentPos());

        pc.continuePlay();
        settle(100);
        assertEquals(PlayProxy.Status.PLAYING, pc.getStatus());
        assertTrue(events.contains("Continue"));
        settle(1000);
        assertTrue(pc.getCurrentPos() > pausedAt);
    }

    /** Screens (the now-playing page, the local list) hear the player through the adapter's own callbacks. */
    @Test
    public void screensHearTheNewSongItsStatusAndProgress() {
        final List<String> heard = new ArrayList<>();
        // A two-slot array so the anonymous observer can write the current position and the total.
        final long[] schedule = new long[2];
        PlayControlObserver screen = new PlayControlObserver() {
            @Override
            public void IPlayControlObserver_OnPlayStart(Music music) {
                heard.add("start " + music.name);
            }

            @Override
            public void IObserver_Status(long rid, int status, int errorCode, String artist, String matType) {
                // status indexes PlayProxy.Status.values(); a rid of 0 would add " without a
                // song", and the expected list has none.
                heard.add(PlayProxy.Status.values()[status] + " " + artist + (rid == 0 ? " without a song" : ""));
            }

            @Override
            public void IObserver_Schedule(long current, long cache, long total) {
                schedule[0] = current;
                schedule[1] = total;
            }
        };
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, screen);
        playFirst();
        pc.pause();
        settle(100);
        pc.continuePlay();
        settle(1000);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, screen);
        // One start for A, then one status per change: playing, paused, playing again, each with
        // A's artist.
        assertEquals(Arrays.asList("start A", "PLAYING artist A", "PAUSE artist A", "PLAYING artist A"), heard);
        assertTrue(schedule[0] > 0);
        assertEquals(SONG_MS, schedule[1]);
    }

    @Test
    public void nextPreviousAndAutoAdvance() {
        playFirst();
        pc.playNext(true);
        settle(200);
        assertEquals("B", pc.getNowPlayingMusic().name);
        assertEquals(1, pc.getNowPlayingMusicIndex());

        pc.playPre(true);
        settle(200);
        assertEquals(0, pc.getNowPlayingMusicIndex());
        // Previous from index 0 wraps to the last song, D.
        pc.playPre(true);
        settle(200);
        assertEquals("D", pc.getNowPlayingMusic().name);

        // Letting D finish wraps on to A and keeps playing in the mode PlayingFixture leaves set.
        settle(SONG_MS + 500);
        assertEquals("A", pc.getNowPlayingMusic().name);
        assertEquals(PlayProxy.Status.PLAYING, pc.getStatus());
    }

    @Test
    public void seekMovesThePosition() {
        playFirst();
        pc.seek(12_000);
        settle(100);
        int pos = pc.getCurrentPos();
        assertTrue("at " + pos, pos >= 12_000 && pos < 13_000);
        assertEquals(SONG_MS, pc.getDuration());
    }

    @Test
    public void repeatOneReplaysTheSong() {
        // Mode 0 replays A when it ends instead of moving on.
        pc.setPlayMode(0);
        assertEquals(0, pc.getPlayMode());
        playFirst();
        settle(SONG_MS + 500);
        assertEquals("A", pc.getNowPlayingMusic().name);
        assertEquals(PlayProxy.Status.PLAYING, pc.getStatus());
    }

    @Test
    public void inOrderStopsAfterTheLastSongWithTheFirstCued() {
        pc.setPlayMode(1);
        // Mode 1 started at the last index: when D ends, play stops and A is cued but not playing.
        assertTrue(pc.play(list, 3));
        settle(200);
        settle(SONG_MS + 500);
        assertNotEquals(PlayProxy.Status.PLAYING, pc.getStatus());
        assertEquals("A", pc.getNowPlayingMusic().name);
    }

    @Test
    public void shufflePlaysEverySongOnceBeforeRepeating() {
        pc.setPlayMode(3);
        playFirst();
        Set<String> seen = new HashSet<>();
        // Mode 3: four nexts after A must land on four different names, so every song comes up
        // once before any repeats.
        for (int i = 0; i < 4; i++) {
            pc.playNext(true);
            settle(200);
            seen.add(pc.getNowPlayingMusic().name);
        }
        assertEquals(4, seen.size());
    }

    @Test
    public void shakeSkipsWhilePlaying() throws Exception {
        playFirst();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        float x = 0;
        // Four readings 120 ms apart swing x between 20 and 0 on the accelerometer; the result
        // must be a single skip from A to B.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(120);
            x = x == 0 ? 20 : 0;
            ShakeShuffleSensor.getInstance().onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, 0, 0}).setTimestamp(i).build());
        }
        settle(200);
        assertEquals("B", pc.getNowPlayingMusic().name);
    }

    @Test
    public void failingSongIsRetriedThreeTimesThenSkipped() {
        failing.add("B");
        playFirst();
        pc.playNext(true);
        // B fails to open: the first attempt plus three retries give four PreStart B, then one
        // Failed event, and play moves on to C.
        settle(2000);
        assertEquals(4, events.stream().filter(e -> e.equals("PreStart B")).count());
        assertEquals(1, events.stream().filter(e -> e.startsWith("Failed")).count());
        assertEquals("C", pc.getNowPlayingMusic().name);
        assertEquals(PlayProxy.Status.PLAYING, pc.getStatus());
    }

    @Test
    public void playStopsAfterRepeatedFailuresAndRestartsWhenTheNetworkReturns() throws Exception {
        failing.addAll(Arrays.asList("A", "B", "C", "D"));
        assertTrue(pc.play(list, 0));
        // With all four songs failing, four Failed events leave play stopped on D, the last song
        // tried.
        settle(3000);
        assertEquals(4, events.stream().filter(e -> e.startsWith("Failed")).count());
        assertNotEquals(PlayProxy.Status.PLAYING, pc.getStatus());
        assertEquals("D", pc.getNowPlayingMusic().name);

        failing.clear();
        // State is re-read before the connectivity broadcast; the loop then waits up to 50 rounds
        // of 20 ms sleep plus settle(50) for play to restart on D.
        NetworkStateUtil.init();
        App.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 50 && pc.getStatus() != PlayProxy.Status.PLAYING; i++) {
            Thread.sleep(20);
            settle(50);
        }
        assertEquals(PlayProxy.Status.PLAYING, pc.getStatus());
        assertEquals("D", pc.getNowPlayingMusic().name);
    }

    @Test
    public void focusLossAndPhoneCallPauseAndResume() {
        playFirst();
        AudioManager am = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // The listener of the last focus request is the one the player registered, so calling it
        // imitates the system.
        ShadowAudioManager.AudioFocusRequest request = shadowOf(am).getLastAudioFocusRequest();
        assertNotNull(request);
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        settle(100);
        assertEquals(PlayProxy.Status.PAUSE, pc.getStatus());
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        settle(100);
        assertEquals(PlayProxy.Status.PLAYING, pc.getStatus());

        TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses play like a transient focus loss; returning to idle resumes it.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        settle(100);
        assertEquals(PlayProxy.Status.PAUSE, pc.getStatus());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        settle(100);
        assertEquals(PlayProxy.Status.PLAYING, pc.getStatus());
    }

    @Test
    public void muteAndVolume() {
        playFirst();
        // Volume 7 is set before muting so the check later shows mute and unmute kept it.
        PlayManager.getInstance().setVolume(7);
        settle(100);
        // Cleared so only the mute callbacks below can match.
        events.clear();
        pc.setMute(true);
        settle(100);
        assertTrue(pc.isMute());
        assertTrue(events.contains("Mute true"));
        pc.setMute(false);
        settle(100);
        assertFalse(pc.isMute());
        assertTrue(events.contains("Mute false"));

        assertEquals(7, PlayManager.getInstance().getVolume());
        // Volume 0 counts as mute; raising it to 5 ends the mute and keeps the new volume.
        PlayManager.getInstance().setVolume(0);
        settle(100);
        assertTrue(PlayManager.getInstance().isMute());
        PlayManager.getInstance().setVolume(5);
        settle(100);
        assertFalse(PlayManager.getInstance().isMute());
        assertEquals(5, PlayManager.getInstance().getVolume());
    }
}
