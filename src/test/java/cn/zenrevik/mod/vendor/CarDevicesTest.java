/*
 * Drives the player through a fresh PlayingFixture in each test and checks how the player meets
 * the car. It reads back what the instrument and audio device singletons were told. It sends
 * call-status and shutdown broadcasts through the fixture. It changes the bodywork device's power
 * level and watches App's exiting flag. The device singletons come from the fixture's app. State
 * they hold, such as DeviceUtils.VIN_CODE, is read straight after the call that should set it.
 */
package cn.zenrevik.mod.vendor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.bydauto.audio.BYDAutoAudioDevice;
import android.hardware.bydauto.bodywork.BYDAutoBodyworkDevice;
import android.hardware.bydauto.instrument.BYDAutoInstrumentDevice;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.PlayingFixture;
import cn.zenrevik.service.kwplayer.PlayManager;

import com.prisanor.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The car around the player (the cluster, a Bluetooth call, shutdown, power-down),
 * played by the device stand-ins and the system's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class CarDevicesTest {
    /**
     * Rebuilt before every test; supplies the app, the play control pc, and the play, stop and
     * broadcast helpers used below.
     */
    private PlayingFixture f;

    @Before
    public void setUp() throws Exception {
        f = new PlayingFixture();
    }

    @Test
    public void clusterShowsTheSongItsProgressAndState() {
        f.play(1);
        // Lets 6000 ms of play pass, so the progress the cluster reports has advanced to at least
        // 25 by the check below.
        PlayingFixture.settle(6000);
        BYDAutoInstrumentDevice cluster = BYDAutoInstrumentDevice.getInstance(f.app);
        assertEquals("B", cluster.getMusicName());
        assertEquals(1, cluster.getMusicState());
        assertTrue(cluster.getMusicPlaybackProgress() >= 25);
        BYDAutoAudioDevice audio = BYDAutoAudioDevice.getInstance(f.app);
        assertEquals("artist B", audio.getSingerName());
        assertArrayEquals(new int[]{0, 0, 20}, audio.getAudioTotalTime());
        // The cluster's state is read straight after f.stop(), with no settle in between; it must
        // have moved from 1 to 3.
        f.stop();
        assertEquals(3, cluster.getMusicState());
    }

    @Test
    public void callEndResumesWhatTheUserPlayedAndShutdownStops() {
        f.play(0);
        // Pausing and then marking the play as the user's own sets up the case the test name
        // describes: the call-ending broadcast must bring back play the user started.
        f.pc.pause();
        PlayingFixture.settle(100);
        PlayManager.getInstance().setPlayByUser(true);
        f.broadcast(new Intent("android.bluetooth.headsetclient.profile.action.GET_CAll_EVENT")
                .putExtra("android.bluetooth.headsetclient.extra.CALL_STATUS", 0));
        assertEquals(PlayProxy.Status.PLAYING, f.pc.getStatus());

        // After resuming from the call, shutdown must leave the player in any status other than
        // PLAYING.
        f.broadcast(new Intent("android.intent.action.ACTION_SHUTDOWN"));
        assertNotEquals(PlayProxy.Status.PLAYING, f.pc.getStatus());
    }

    @Test
    public void powerDownExitsTheApp() {
        BYDAutoBodyworkDevice body = BYDAutoBodyworkDevice.getInstance(f.app);
        // The VIN is set on the device before initBodyworkDevice, which is expected to copy it
        // into DeviceUtils.VIN_CODE.
        body.setAutoVIN("LVIN0000000000001");
        CarPowerMgr.initBodyworkDevice(f.app);
        assertEquals("LVIN0000000000001", DeviceUtils.VIN_CODE);
        // Power level 1 leaves the app running; only the drop to 0 below starts the exit.
        body.setPowerLevel(1);
        assertFalse(App.isExiting());
        // The exit's queued work is left to Robolectric's reset: it would end the modules the
        // other tests share.
        body.setPowerLevel(0);
        assertTrue(App.isExiting());
    }
}
