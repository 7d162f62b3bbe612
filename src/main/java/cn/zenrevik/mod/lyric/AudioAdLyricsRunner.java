/*
 * Loads lyrics for an advertisement attached to a track, in place of the track's own lyrics.
 * loadLyrics is reached through the base runner's run. It checks that the ad entity has a resource
 * address and hands it to loadAdLyrics. loadAdLyrics fetches the text over HTTP through
 * fetchLyricsInfo, retrying within a 15-second budget. Text ads are wrapped in a single-entry ad
 * lyric object, while LRC ads go through the same parsers as normal lyrics and are fitted to
 * getLyricWidth. The inherited cancelled flag is checked between steps so no notice follows a
 * cancellation.
 */
package cn.zenrevik.mod.lyric;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpSession;

import com.app.ad.entity.AdLyricEntity;

import java.util.ArrayList;
import java.util.List;

public final class AudioAdLyricsRunner extends LyricsRunner {

    /**
     * 广告歌词信息
     */
    private AdLyricEntity adEntity;

    public AudioAdLyricsRunner(final Music music, final AdLyricEntity entity) {
        super(music);

        this.adEntity = entity;
    }

    /**
     * Downloads the resource as a GBK-decoded string, with a 15000 ms session timeout. statusFlag,
     * when given, is a one-element out-parameter. It is reset to 0 on entry and set to 1 when the
     * response is empty, and it stays 0 when the address itself is empty. Only content and type
     * are set on the result, with the type chosen as TXT or LRC by isTxt.
     */
    public static LyricsDefine.LyricsInfo fetchLyricsInfo(final String staticResource, final int[] statusFlag, final boolean isTxt) {
        if (statusFlag != null) statusFlag[0] = 0;

        if (TextUtils.isEmpty(staticResource)) return null;

        final HttpSession session = new HttpSession(15000L);
        final String content = session.getString(staticResource, "GBK");

        if (TextUtils.isEmpty(content)) {
            if (statusFlag != null)  statusFlag[0] = 1;
            return null;
        }

        LyricsDefine.LyricsInfo lyricsInfo = new LyricsDefine.LyricsInfo();

        lyricsInfo.content = content;
        lyricsInfo.type = (isTxt ? LyricsDefine.LyricsType.TXT : LyricsDefine.LyricsType.LRC);

        return lyricsInfo;
    }

    private void loadAdLyrics(final AdLyricEntity entity) {
        LyricsDefine.LyricsInfo lyricsInfo = null;

        final int[] statusFlag = new int[] { 0 };

        boolean timeout = false;

        final long beginTime = System.currentTimeMillis();
        final boolean isTxt = (LyricsDefine.LyricsType.TXT == entity.type);
        // The post-decrement allows at most two passes, with tryTimes at 2 and then 1; at 0 the
        // loop stops. It also ends once content arrives, or once more than 15000 ms have passed,
        // which sets statusFlag to 2.
        int tryTimes = 2;

        while (lyricsInfo == null && tryTimes-- != 0 && !timeout){
            lyricsInfo = fetchLyricsInfo(entity.staticResource, statusFlag, isTxt);

            long endTime = System.currentTimeMillis();

            if ((endTime - beginTime) > 15000L) {
                statusFlag[0] = 2;
                timeout = true;
            }

            if (cancelled) return;
        }

        if (cancelled) return;

        if (lyricsInfo != null) {
            if (isTxt) {
                // Text ads are not parsed. The whole downloaded string becomes one entry, and the
                // same object is sent as both the raw and the display lyrics.
                final TencentAdLyric adLyric = new TencentAdLyric();
                final List<String> list = new ArrayList<String>();

                list.add(lyricsInfo.content);

                adLyric.setLyrics(list);

                if (cancelled) return;

                LyricsSendNotice.notifyLyricsChanged(music, LyricsDefine.DownloadStatus.SUCCESS, adLyric, adLyric, download);
                return;
            } else {
                final ILyrics lyrics = (lyricsInfo.type.isVerbatim() ? new VerbatimLyricsParserImpl() : new LyricsParserImpl()).parse(lyricsInfo.content);

                if (cancelled) return;

                if (lyrics != null) {
                    final ILyrics displayLyrics = lyrics.fitWidth(getLyricWidth());
                    LyricsSendNotice.notifyLyricsChanged(music, LyricsDefine.DownloadStatus.SUCCESS, lyrics, displayLyrics, download);
                    return;
                }
            }
        }

        // Reached when nothing was fetched or the LRC parser returned null. Flags 0, 1 and 2
        // report FAILED and flag 3 reports NONE, always with the download flag passed along.
        if (statusFlag[0] == 0 || statusFlag[0] == 1 || statusFlag[0] == 2) {
            LyricsSendNotice.notifyDownloadStatusWithFlag(music, LyricsDefine.DownloadStatus.FAILED, download);
        } else if (statusFlag[0] == 3) {
            LyricsSendNotice.notifyDownloadStatusWithFlag(music, LyricsDefine.DownloadStatus.NONE, download);
        }
    }

    @Override
    protected void loadLyrics() {
        if (cancelled) return;

        // An ad without a resource address is reported as NONE, not FAILED, and no request is
        // made.
        if (adEntity != null && !TextUtils.isEmpty(adEntity.staticResource)) {
            loadAdLyrics(adEntity);
        } else {
            LyricsSendNotice.notifyDownloadStatusWithFlag(music, LyricsDefine.DownloadStatus.NONE, download);
        }
    }

}
