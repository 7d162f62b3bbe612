/*
 * Tests the ongoing notification while songs play through PlayingFixture. It reads the title shown
 * in the notification's big view, then sends the next, play/pause and previous button intents. It
 * checks that the player moves to B, pauses and goes back to A, and that the title follows.
 */
package cn.zenrevik.mod.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zenrevik.mod.notification.manager.NotificationIntentBuilderImpl;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.PlayingFixture;

import com.prisanor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ongoing notification shows the song and its buttons drive the player. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private PlayingFixture f;

    @Before
    public void setUp() throws Exception {
        f = new PlayingFixture();
    }

    @After
    public void tearDown() {
        f.stop();
    }

    private String shownTitle() {
        NotificationManager nm = (NotificationManager) f.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted with id 67331 through Robolectric's shadow of the manager.
        Notification n = shadowOf(nm).getNotification(67331);
        // Inflates the big content view into a throwaway FrameLayout so its title text can be
        // read.
        TextView title = n.bigContentView.apply(f.app, new FrameLayout(f.app)).findViewById(R.id.nlb_title);
        return title.getText().toString();
    }

    @Test
    public void notificationShowsTheSongAndItsButtonsWork() throws Exception {
        f.play(0);
        assertEquals("A", shownTitle());
        // The buttons' intents, as the notification holds them (67335 next, 67336 play/pause, 67334 previous).
        new NotificationIntentBuilderImpl().buildIntent(67335, f.app).send();
        // Gives the player 200 ms to act on the intent before the state is checked.
        PlayingFixture.settle(200);
        assertEquals("B", f.pc.getNowPlayingMusic().name);
        assertEquals("B", shownTitle());
        new NotificationIntentBuilderImpl().buildIntent(67336, f.app).send();
        PlayingFixture.settle(200);
        // The play/pause button pauses the song that is playing.
        assertEquals(PlayProxy.Status.PAUSE, f.pc.getStatus());
        new NotificationIntentBuilderImpl().buildIntent(67334, f.app).send();
        PlayingFixture.settle(200);
        assertEquals("A", f.pc.getNowPlayingMusic().name);
    }
}
