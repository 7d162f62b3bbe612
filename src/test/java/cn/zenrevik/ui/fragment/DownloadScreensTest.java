/*
 * Runs DownloadMgrImpl against MusicServer and reads the resulting rows from real fragments in a
 * FragmentActivity. row searches the shown view tree for a TextView with the given text, then
 * climbs to the item view the RecyclerView holds. That gives the test the whole row, so it can
 * look up the state, artist or delete view by id. Each test starts the server and binds the
 * service itself; tearDown takes the activity through its lifecycle and stops the server.
 */
package cn.zenrevik.ui.fragment;

import static cn.zenrevik.mod.list.ListTestSupport.music;
import static cn.zenrevik.service.PlayingFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.download.DownloadMgrImpl;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayingFixture;
import cn.zenrevik.ui.JumpUtils;

import com.prisanor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.MusicServer;

/**
 * The download manager page with real downloads from the service stand-in: finished songs and
 * unfinished tasks in one list, with their state; a task's row deletes it. An open online list marks a
 * song downloaded as its download finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {
    /**
     * Stays null if a test fails before building the activity; tearDown checks for that.
     */
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        if (host != null) {
            // The activity is paused, stopped and destroyed in lifecycle order, so its fragments
            // are torn down the way they would be on a device.
            host.pause().stop().destroy();
        }
        MusicServer.stop();
    }

    /** The shown list row holding a TextView with this text, or null. */
    private static View row(View v, String text) {
        // Hidden subtrees are skipped, so text on a page that isn't showing never counts.
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                // A TextView whose direct parent is the rv_content group is not taken as a row.
                // The search goes on through the children instead.
                if (c instanceof TextView && text.contentEquals(((TextView) c).getText()) && g.getId() != R.id.rv_content) {
                    View r = g;
                    // Climbs until the parent is the RecyclerView, so the returned view is the
                    // whole item and not just the TextView's own group.
                    while (!(r.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                        r = (View) r.getParent();
                    }
                    return r;
                }
                // The search is depth-first, and the first match in child order wins.
                View found = row(c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pageListsFinishedSongsAndTasksAndDeletesATask() throws Exception {
        MusicServer.start(0);
        PlayingFixture.bindService();
        DownloadMgrImpl mgr = (DownloadMgrImpl) ModMgr.getDownloadMgr();
        Music done = music(1018, "星期天的雨", "晴川", "");
        // The test expects 0 whenever a task is accepted.
        assertEquals(0, mgr.addTask(done, DownloadProxy.Quality.Q_HIGH, true));
        // An empty task list means this first download has finished and left the queue.
        waitFor(() -> mgr.getTasks().isEmpty());
        assertEquals(0, mgr.addTask(music(1012, "Highway Lights", "Nora", ""), DownloadProxy.Quality.Q_HIGH, true));
        DownloadTask task = mgr.getTasks().get(0);
        // The second task is paused so it stays unfinished and appears as a task row.
        mgr.pauseTask(task);

        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        // commitNow adds the fragment at once, before the view tree is searched.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DownloadManageFragment()).commitNow();
        // The list fills asynchronously, so the test polls until the row appears.
        waitFor(() -> row(activity.getWindow().getDecorView(), "Highway Lights") != null);
        View taskRow = row(activity.getWindow().getDecorView(), "Highway Lights");
        assertEquals("暂停", ((TextView) taskRow.findViewById(R.id.tvState)).getText().toString());
        View doneRow = row(activity.getWindow().getDecorView(), "星期天的雨");
        assertNotNull(doneRow);
        assertEquals("晴川", ((TextView) doneRow.findViewById(R.id.tvArtist)).getText().toString());
        assertTrue(activity.findViewById(R.id.order).isShown());

        // Deleting a task must remove its row and the task itself, but leave the finished song.
        taskRow.findViewById(R.id.ivDelete).performClick();
        waitFor(() -> row(activity.getWindow().getDecorView(), "Highway Lights") == null);
        assertTrue(mgr.getTasks().isEmpty());
        assertNull(row(activity.getWindow().getDecorView(), "Highway Lights"));
        assertNotNull(row(activity.getWindow().getDecorView(), "星期天的雨"));
    }

    @Test
    public void anOpenOnlineListMarksASongDownloadedWhenItsDownloadFinishes() throws Exception {
        MusicServer.start(0);
        PlayingFixture.bindService();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        // content serves as both container ids for the controller.
        KwFragmentController.getInstance().init(activity, android.R.id.content, android.R.id.content);
        // Push extras open chart 2003, whose songs are fetched from MusicServer.
        JumpUtils.jumpToPushSonglist(new Intent().putExtra("com.prisanor.PushHandler", true)
                .putExtra("PushHandler.content", "2003").putExtra("PushHandler.title", "热歌榜").getExtras());
        waitFor(() -> row(activity.getWindow().getDecorView(), "晚风里的车站") != null);
        TextView state = row(activity.getWindow().getDecorView(), "晚风里的车站").findViewById(R.id.ivDownloadstate);
        assertEquals("下载", state.getText().toString());
        android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.lv_content);
        // The test takes item 0 to be the song in the row checked above.
        Music song = ((cn.zenrevik.ui.adapter.MusicAdapter) list.getAdapter()).getItem(0);
        assertEquals(0, ModMgr.getDownloadMgr().addTask(song, DownloadProxy.Quality.Q_LOW, true));
        // The row is looked up again on each poll, because the adapter may bind the song to a
        // different view.
        waitFor(() -> "已下载".equals(((TextView) row(activity.getWindow().getDecorView(), "晚风里的车站")
                .findViewById(R.id.ivDownloadstate)).getText().toString()));
        KwFragmentController.getInstance().clearAllFragment();
        MainService.getDownloadProxy().removeMusic(ModMgr.getListMgr().getList("download.finish").toList()); // other tests stream it
    }
}
