/*
 * Drives voice searches end to end: each test builds a PlayingFixture, starts the local
 * MusicServer, starts a search through VoiceSearchRunner or KwCarPlay, and reads the
 * ACTION_SEARCH_RESULT intent the fixture records, together with the player's now-playing music.
 * The helpers search and answer poll until both the answer and a playing song have appeared. The
 * offline test cuts the network and empties the local list, and restores both in finally.
 */
package com.vellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import android.content.Intent;
import android.os.Environment;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.vendor.AutoVoiceController;
import cn.zenrevik.service.PlayingFixture;

import com.prisanor.KwCarPlay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import server.MusicServer;

/**
 * Voice search of a song, singer or album: the results found by the stand-in play and the voice side
 * hears code 0; offline it hears 1 with local songs, else 6.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
    @After
    public void tearDown() {
        // Runs after every test, including the offline one, which never starts the server.
        MusicServer.stop();
    }

    /** Runs the voice search and waits for its answer and a song playing; returns the answer's code. */
    private static int search(PlayingFixture f, String song, String singer, String album) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MusicServer.start(0);
        new VoiceSearchRunner(song, singer, album, true).call();
        return answer(f);
    }

    /** Waits for the voice side's answer and a song playing; returns the answer's code. */
    private static int answer(PlayingFixture f) throws Exception {
        // Polls for at most 10 s and stops once an answer has been sent and a song is playing. If
        // an answer arrives but nothing plays, the loop runs to the deadline and the code is still
        // returned.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (f.lastSent(AutoVoiceController.ACTION_SEARCH_RESULT) == null || f.pc.getNowPlayingMusic() == null); ) {
            PlayingFixture.settle(100);
            Thread.sleep(10);
        }
        Intent answer = f.lastSent(AutoVoiceController.ACTION_SEARCH_RESULT);
        assertNotNull(answer);
        // A missing "code" extra gives -1, which fails every expected code (0, 1 and 6).
        return answer.getIntExtra("code", -1);
    }

    @Test
    public void songSearchPlaysWhatWasFoundAndAnswersDone() throws Exception {
        PlayingFixture f = new PlayingFixture();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MusicServer.start(0);
        // Goes through the public KwCarPlay entry point with false, instead of the runner, and
        // then waits with answer.
        KwCarPlay.searchOnlineMusicByYuYin("沿海公路", "", "", false);
        assertEquals(0, answer(f));
        Music playing = f.pc.getNowPlayingMusic();
        assertEquals("沿海公路", playing.name);
        assertEquals(1002, playing.musicId);
    }

    @Test
    public void singerSearchInTheBackgroundPlaysTheSingersSongs() throws Exception {
        PlayingFixture f = new PlayingFixture();
        assertEquals(0, search(f, "", "陈雨桐", ""));
        assertEquals("陈雨桐", f.pc.getNowPlayingMusic().artist);
    }

    @Test
    public void albumSearchInTheBackgroundPlaysTheAlbum() throws Exception {
        PlayingFixture f = new PlayingFixture();
        assertEquals(0, search(f, "", "", "远行"));
        assertEquals("远行", f.pc.getNowPlayingMusic().album);
    }

    @Test
    public void offlineSearchFallsBackToLocalSongs() throws Exception {
        PlayingFixture f = new PlayingFixture();
        String local = ListType.LIST_LOCAL_ALL.getName();
        android.net.NetworkInfo network = PlayingFixture.setNetwork(null);
        try {
            // Empties the local list first, so the first search finds no local songs and answers
            // 6.
            ModMgr.getListMgr().deleteMusic(local, 0, ModMgr.getListMgr().getList(local).size()); // an earlier scan's
            new VoiceSearchRunner("沿海公路", "", "", false).call();
            // Read without waiting, so call() must already have sent the answer. If none was sent,
            // lastSent gives null and this line throws.
            assertEquals(6, f.lastSent(AutoVoiceController.ACTION_SEARCH_RESULT).getIntExtra("code", -1));
            // With the fixture's songs in the local list, the same offline search answers 1 and
            // plays the list's first song.
            ModMgr.getListMgr().insertMusic(local, f.list.toList());
            new VoiceSearchRunner("沿海公路", "", "", false).call();
            assertEquals(1, answer(f));
            assertEquals(local, f.pc.getNowPlayingList().getName());
            assertEquals(f.list.get(0).name, f.pc.getNowPlayingMusic().name);
        } finally {
            // Clears the list again and puts back the saved network, even when an assertion
            // failed.
            ModMgr.getListMgr().deleteMusic(local, 0, ModMgr.getListMgr().getList(local).size());
            PlayingFixture.setNetwork(network);
        }
    }
}
