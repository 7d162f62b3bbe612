/*
 * Work is split across two threads: the HTTP fetch and parse run on a network pool thread, and the
 * play list is built on the main thread through MessageManager. If the fetch or parse yields no
 * songs, a toast names the radio and nothing is played, so current playback is left as it was.
 * Otherwise every song is tagged with the radio source and the radio's name before the list goes
 * to the play control.
 */
package cn.zenrevik.mod.radio;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.quku.SourceType;

import java.util.List;

/**
 * Plays a radio: fetches its songs (a page of PAGE_SIZE) and plays them as a radio list (type
 * LIST_RADIO, named after the radio, carrying its id) from the first song.
 */
public class RadioMgrImpl implements IRadioMgr {
    private static final int PAGE_SIZE = 30;

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    @Override
    public void playRadio(final int radioId, final String name, final String digest) {
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                // Uses a 10 s timeout and requests only offset 0, so a radio with more songs plays
                // just its first PAGE_SIZE (30).
                HttpResult result = new HttpSession(10000L).get(UrlManagerUtils.getRadioRequest(radioId, 0, PAGE_SIZE));
                // A failed, unsuccessful or data-less response passes "" to the parser. The parser
                // catches its own errors and returns an empty list rather than null, so
                // musics.size() below is safe to call.
                final List<Music> musics = RadioXmlParser.parse(result != null && result.isSuccess() && result.data != null
                        ? result.getUtf8String() : "");
                LogMgr.d("RadioMgrImpl", "radio " + radioId + " (" + digest + "): " + musics.size() + " songs");
                MessageManager.getInstance().postNowMain(new MessageManager.Runner() {
                    @Override
                    public void call() {
                        // Runs on the main thread, after the network thread has finished with
                        // musics.
                        if (musics.isEmpty()) {
                            ToastUtil.showDefault(name + "暂时无法播放");
                            return;
                        }
                        MusicList list = new MusicList(ListType.LIST_RADIO, name);
                        list.setShowName(name);
                        list.setRadioId(radioId);
                        for (Music music : musics) {
                            // RADIO's path holds the single name "电台", so getSourceName returns
                            // that name.
                            music.sourceName = SourceType.RADIO.getSourceName();
                            music.songlistName = name;
                            list.add(music);
                        }
                        ModMgr.getPlayControl().play(list, 0);
                    }
                });
            }
        });
    }
}
