package com.vellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Environment;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.vendor.AutoVoiceController;
import cn.zenrevik.service.PlayingFixture;

import com.prisanor.KwCarPlay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import server.MusicServer;

/** A voice search of a song: the results found by the stand-in play and the voice side hears code 0. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
    @After
    public void tearDown() {
        MusicServer.stop();
    }

    @Test
    public void songSearchPlaysWhatWasFoundAndAnswersDone() throws Exception {
        PlayingFixture f = new PlayingFixture();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MusicServer.start(0);
        KwCarPlay.searchOnlineMusicByYuYin("沿海公路", "", "", false);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (f.lastSent(AutoVoiceController.ACTION_SEARCH_RESULT) == null || f.pc.getNowPlayingMusic() == null); ) {
            PlayingFixture.settle(100);
            Thread.sleep(10);
        }
        Intent answer = f.lastSent(AutoVoiceController.ACTION_SEARCH_RESULT);
        assertNotNull(answer);
        assertEquals(0, answer.getIntExtra("code", -1));
        Music playing = f.pc.getNowPlayingMusic();
        assertEquals("沿海公路", playing.name);
        assertEquals(1002, playing.musicId);
    }
}
