/*
 * Attaches PlayController to an activity showing the main layout. It checks that the bar shows the
 * playing song's title and artist, and swaps the state icon between an animation while playing and
 * a still drawable when paused. A settle after each player call lets the main and play threads
 * deliver the change to the bar.
 */
package cn.zenrevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.service.PlayingFixture;

import com.prisanor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bottom bar follows the player: title, artist and the play/pause state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class PlayBarTest {
    /**
     * Created inside the test, so tearDown uses whatever the test built.
     */
    private PlayingFixture f;
    private PlayController bar;

    @After
    public void tearDown() {
        bar.release();
        f.stop();
    }

    @Test
    public void barShowsTheSongAndFlipsWithPlayAndPause() throws Exception {
        f = new PlayingFixture();
        // The landscape qualifiers on the class choose which layout variant kv_main_activity
        // inflates.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.kv_main_activity);
        bar = new PlayController(activity);
        ImageView state = activity.findViewById(R.id.ivNowPlayingState);

        // Index 1 is song B in the fixture's list of A to D.
        f.play(1);
        assertEquals("B", ((TextView) activity.findViewById(R.id.tvSongName)).getText().toString());
        assertEquals("artist B", ((TextView) activity.findViewById(R.id.tvArtist)).getText().toString());
        // An AnimationDrawable marks the playing state.
        assertTrue(state.getDrawable() instanceof AnimationDrawable);

        f.pc.pause();
        PlayingFixture.settle(100);
        assertFalse(state.getDrawable() instanceof AnimationDrawable);
        f.pc.continuePlay();
        PlayingFixture.settle(100);
        assertTrue(state.getDrawable() instanceof AnimationDrawable);
    }
}
