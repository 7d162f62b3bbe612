package com.prisanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.playcontrol.IPlayControl;
import cn.zenrevik.service.PlayingFixture;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.dialog.AddListDialog;
import cn.zenrevik.ui.fragment.BatchOperationFragment;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.NowPlayingNewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import server.MusicServer;

/**
 * The queue beside the now-playing page, from the start of the app: it shows the
 * list, a tapped row becomes the playing song (the licence check then refuses its sound), and a row's
 * delete takes it off the queue and opens the editor of the now-playing list, whose add offers that
 * list as 正在播放.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class NowPlayingQueueTest {
    private final StartHarness app = new StartHarness();

    @After
    public void tearDown() {
        app.close();
        MusicServer.stop();
    }

    private static String row(RecyclerView rv, int i) {
        return ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_song)).getText().toString();
    }

    @Test
    public void queueShowsTheListAndDeletesARow() throws Exception {
        MainActivity main = app.launch(30000);
        assertNotNull(main);
        app.pump(600);
        List<Music> songs = PlayingFixture.songs(main.getFilesDir());
        MusicList list = ModMgr.getListMgr().getList("list.temporary");
        ModMgr.getListMgr().deleteMusic("list.temporary", 0, list.size());
        ModMgr.getListMgr().insertMusic("list.temporary", songs);
        IPlayControl pc = ModMgr.getPlayControl();
        pc.setCurrentList(list);
        JumpUtils.jump(JumpUtils.PAGE_NOW_PLAYING);
        app.pump(600);
        NowPlayingNewFragment page = (NowPlayingNewFragment) KwFragmentController.getInstance().getTopFragment();
        RecyclerView rv = page.getView().findViewById(R.id.rvPlayList);
        assertTrue(rv.isShown());
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("A", row(rv, 0));
        assertEquals("D", row(rv, 3));

        app.click(rv.findViewHolderForAdapterPosition(2).itemView);
        app.pump(600);
        assertEquals("C", pc.getNowPlayingMusic().name); // the song is taken up (the licence check then refuses the sound)
        // The page follows the new song: its title and the queue's marker.
        assertEquals("C - artist C", ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
        assertTrue(rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.play_anim).isShown());
        assertFalse(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play_anim).isShown());
        app.click(page.getView().findViewById(R.id.iv_next));
        app.pump(600);
        assertEquals("D - artist D", ((TextView) page.getView().findViewById(R.id.title)).getText().toString());

        app.click(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_btn));
        app.pump(600);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("C", row(rv, 1));
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof BatchOperationFragment);

        // The editor's add offers the now-playing list by its shown name.
        app.click(app.findById("btn_add"));
        AddListDialog add = (AddListDialog) app.showingDialog();
        assertNotNull(PlayingFixture.shownText(add.getWindow().getDecorView(), "正在播放"));
    }
}
