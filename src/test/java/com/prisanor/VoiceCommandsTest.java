package com.prisanor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import cn.zenrevik.ui.adapter.MusicAdapter;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.OnlineMusicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice side's lyric, theme and scene commands from the start command: each opens a song page
 * of what the stand-in found, which auto-plays (refused here: the licence check stays in force).
 * Only a song-name search page answers the voice side; these commands get no code back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class VoiceCommandsTest {
    private StartHarness app;

    @Before
    public void launch() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = new StartHarness();
        assertNotNull(app.launch(30000));
    }

    @After
    public void closePages() {
        KwFragmentController.getInstance().clearAllFragment();
        app.pump(100);
    }

    /** Sends a voice command and returns the songs of the page it opens. */
    private List<String> voice(Intent command) {
        KwFragmentController.getInstance().clearAllFragment();
        app.pump(100);
        KwCarPlay.handleCommand(app.current(), command.setAction(KwCarPlay.ACTION_VOICE));
        List<String> names = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 20000; names.isEmpty(); app.pump(100)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out on " + KwFragmentController.getInstance().getTopFragment());
            }
            if (KwFragmentController.getInstance().getTopFragment() instanceof OnlineMusicFragment) {
                RecyclerView rv = KwFragmentController.getInstance().getTopFragment().getView().findViewById(R.id.lv_content);
                MusicAdapter songs = (MusicAdapter) rv.getAdapter();
                for (int i = 0; i < songs.getItemCount(); i++) {
                    names.add(songs.getItem(i).name);
                }
            }
        }
        return names;
    }

    @Test
    public void lyricThemeAndSceneOpenPagesOfWhatWasFound() {
        assertTrue(voice(new Intent().putExtra("cmd", "lyric").putExtra("text", "末班车")).contains("晚风里的车站"));
        assertTrue(voice(new Intent().putExtra("cmd", "theme").putExtra("text", "公路")).contains("沿海公路"));
        // The scene is the song-list tab (node 163); one of its lists opens.
        assertTrue(voice(new Intent().putExtra("cmd", "scene").putExtra("id", 163L).putExtra("digest", "5")).size() > 0);
    }
}
