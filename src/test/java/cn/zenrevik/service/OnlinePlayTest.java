package cn.zenrevik.service;

import static cn.zenrevik.service.PlayingFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.playcontrol.IPlayControl;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.MusicServer;

/**
 * Playing a song of the catalogue: the play control hands it to the player, which asks the
 * downloader; the address comes from the service stand-in and plays while the file is fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayTest {
    @After
    public void tearDown() {
        MusicServer.stop();
    }

    @Test
    public void onlineSongPlaysItsResolvedAddressAndIsKept() throws Exception {
        String base = MusicServer.start(0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<DataSource> sources = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sources.add(ds);
            return new ShadowMediaPlayer.MediaInfo(6000, 0);
        });
        PlayingFixture.bindService();
        IPlayControl pc = ModMgr.getPlayControl();
        MessageManager.getInstance().postSync(MainService.playHandler.getHandler(), new PlayMessageCaller());
        Music music = new Music();
        music.musicId = 1001;
        music.name = "晚风里的车站";
        music.artist = "路遥";
        ModMgr.getListMgr().insertMusic("list.temporary", Collections.singletonList(music), 0);
        MusicList list = ModMgr.getListMgr().getList("list.temporary");

        assertTrue(pc.play(list, list.indexOfSameMusic(music)));
        waitFor(() -> pc.getStatus() == PlayProxy.Status.PLAYING);
        // streamed at 128k, or at 320k when it is kept while it plays (download while listening)
        assertTrue(sources.contains(DataSource.toDataSource(base + "/audio/1001_128.wav"))
                || sources.contains(DataSource.toDataSource(base + "/audio/1001_320.wav")));
        waitFor(() -> MainService.getDownloadProxy().hasLocalFile(music, DownloadProxy.Quality.Q_AUTO));
        pc.stop();
        // the proxy handed out before the service connects clears the cached songs too
        new DownloadProxy(null).clearSongFiles();
        assertEquals(0, KwFileUtils.getFilesClassic(DirUtils.getDirectory(DirUtils.KWDIR_PLAYCACHE), "*.song").length);
    }
}
