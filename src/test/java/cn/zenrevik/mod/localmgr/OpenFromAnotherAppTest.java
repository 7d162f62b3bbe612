/*
 * Checks that a file URI passed to MainActivity.processUri, with sample songs written to external
 * storage, starts that song playing and adds it to the local.all list. The activity is only built,
 * with no lifecycle steps run, and settle(300) comes between the call and the checks.
 */
package cn.zenrevik.mod.localmgr;

import static cn.zenrevik.service.PlayingFixture.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.service.PlayingFixture;

import com.prisanor.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** An audio file another app opens with the player is added to the local songs and plays. */
@RunWith(RobolectricTestRunner.class)
public class OpenFromAnotherAppTest {
    private PlayingFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new PlayingFixture();
        SampleSongs.put(Environment.getExternalStorageDirectory());
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void anOpenedFilePlays() {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/王/小幸运.wav");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // processUri returns true when it accepts the URI.
        assertTrue(activity.processUri(Uri.fromFile(file)));
        settle(300);
        assertEquals("小幸运", fixture.pc.getNowPlayingMusic().name);
        assertEquals(file.getPath(), fixture.pc.getNowPlayingMusic().filePath);
        assertTrue(ModMgr.getListMgr().getList("local.all").indexOfMusic(fixture.pc.getNowPlayingMusic()) >= 0);
    }
}
