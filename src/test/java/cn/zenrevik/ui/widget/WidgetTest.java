/*
 * Runs WidgetService with a PlayingFixture player and a shadow AppWidgetManager holding one large
 * widget. The test checks the shown song, then sends the widget's action broadcasts to the app's
 * package and reads the player's state. The custom shadow routes an update sent by provider name
 * to each widget id of that provider, so the widget's view reflects it.
 */
package cn.zenrevik.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.PlayingFixture;

import com.prisanor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget shows the song and its buttons drive the player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.HomeScreen.class)
public class WidgetTest {
    /** The home screen: an update for the provider reaches each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up the provider's ids and updates each of them. The shadow keeps a view per
            // id, which getViewFor returns.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private PlayingFixture f;
    private ServiceController<WidgetService> service;

    @Before
    public void setUp() throws Exception {
        f = new PlayingFixture();
        // The service is only built here; the test creates it after the widget exists, so the
        // service's updates have a widget to reach.
        service = Robolectric.buildService(WidgetService.class);
    }

    @After
    public void tearDown() {
        f.stop();
        service.destroy();
    }

    @Test
    public void widgetShowsTheSongAndModeAndItsButtonsWork() {
        HomeScreen home = Shadow.extract(AppWidgetManager.getInstance(f.app));
        int id = home.createWidget(LargeAppWidgetProvider.class, R.layout.app_widget);
        // startId is 1 and the start flags are 0.
        service.create().startCommand(0, 1);
        f.play(0);
        View widget = home.getViewFor(id);
        assertEquals("A", ((TextView) widget.findViewById(R.id.textview_widget_title)).getText().toString());
        assertEquals("artist A", ((TextView) widget.findViewById(R.id.textview_widget_artist)).getText().toString());

        // setPackage sends the broadcast only to the app's package. Next moves from A to B.
        f.broadcast(new Intent(AbstractAppWidgetProvider.WIDGET_NEXT).setPackage("com.prisanor"));
        assertEquals("B", f.pc.getNowPlayingMusic().name);
        f.broadcast(new Intent(AbstractAppWidgetProvider.WIDGET_CHANGE_MODE).setPackage("com.prisanor"));
        // The fixture set mode 2; changing the mode gives 3, which the widget shows with the
        // random-mode drawable.
        assertEquals(3, f.pc.getPlayMode());
        // The widget view is fetched again because an update may replace it.
        ImageView mode = home.getViewFor(id).findViewById(R.id.imagebutton_playmode);
        assertEquals(R.drawable.cur_mode_music_random, shadowOf(mode.getDrawable()).getCreatedFromResId());

        f.broadcast(new Intent(AbstractAppWidgetProvider.WIDGET_TOGGLE_PAUSE).setPackage("com.prisanor"));
        // Toggling while a song plays pauses it.
        assertEquals(PlayProxy.Status.PAUSE, f.pc.getStatus());
    }
}
