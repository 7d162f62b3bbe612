package com.prisanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.zenrevik.mod.vendor.AutoVoiceController;
import cn.zenrevik.ui.dialog.MobieLoginDialog;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.OnlineMusicFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The outside start commands carrying the key the check accepts (App.APP_CHANNEL). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class CarStartCommandsTest {
    private final StartHarness app = new StartHarness();

    @After
    public void close() {
        app.close();
    }

    private static Intent keyed(String action) {
        return new Intent(action).putExtra("kuwo_key", App.APP_CHANNEL);
    }

    private Intent lastSent(String action) {
        Intent last = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    public void keyedStartSearchAndPlayDoTheirWork() {
        // STARTAPP passes the splash's check and opens the app; key_type 1 asks a guest to log in.
        MainActivity main = app.launch(keyed(KwCarPlay.ACTION_STARTAPP).putExtra("key_type", 1), 30000);
        assertNotNull("the keyed start command reaches the main screen", main);
        app.pump(300);
        assertTrue(app.showingDialog() instanceof MobieLoginDialog);
        app.showingDialog().dismiss();

        // SEARCH_MUSIC: the result page of the keyword, with the stand-in's songs.
        assertTrue(KwCarPlay.handleCarPlay(keyed(KwCarPlay.ACTION_SEARCH_MUSIC).putExtra("keyword", "沿海公路")));
        app.until(() -> app.findByText("沿海公路") != null);
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof OnlineMusicFragment);
        assertNotNull(app.findByText("沿海公路"));

        // PLAY_MUSIC: the voice search finds the song and answers the voice side "done".
        assertTrue(KwCarPlay.handleCarPlay(keyed(KwCarPlay.ACTION_PLAY_MUSIC).putExtra("name", "沿海公路")));
        app.until(() -> lastSent(AutoVoiceController.ACTION_SEARCH_RESULT) != null);
        assertEquals(0, lastSent(AutoVoiceController.ACTION_SEARCH_RESULT).getIntExtra("code", -1));
        // (The song itself then meets the licence check MainActivity ran: the stand-in refuses. The
        // play without that check: VoiceSearchTest.)
    }

    @Test
    public void searchCommandFromOutsideAnswersTheFoundSongs() throws Exception {
        // An outside app starts the player with SEARCH_MUSIC; the songs found go back to it (MUSICS, code 1).
        assertNotNull(app.launch(keyed(KwCarPlay.ACTION_SEARCH_MUSIC).putExtra("keyword", "Coffee"), 30000));
        app.until(() -> lastSent(KwCarPlay.ACTION_MUSICS) != null);
        Intent answer = lastSent(KwCarPlay.ACTION_MUSICS);
        assertEquals(1, answer.getIntExtra("code", -1));
        assertEquals("[{\"name\":\"Coffee at Dawn\",\"artist\":\"Nora Vale\",\"album\":\"Morning Drive\",\"rid\":1014,"
                + "\"filePath\":\"\"}]", answer.getStringExtra("musics"));
    }
}
