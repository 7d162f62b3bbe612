/*
 * Loads lyrics for one track on a worker and reports each stage through LyricsSendNotice. run
 * announces BEGIN, reports FAILED for a null track, and otherwise calls loadLyrics. Unless this is
 * a download job, loadLyrics reads the cache. A valid cached entry goes to applyInfo, which shows
 * it and then requests a fresh copy. Anything else goes to loadFallback, which downloads, falls
 * back to a local file, parses, and reports success or a status. The verbatim parser is used when
 * the lyrics type asks for it, and results are fitted to getLyricWidth.
 */
package cn.zenrevik.mod.lyric;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.quku.SourceType;

/**
 * 歌词下载异步执行逻辑
 */
public class LyricsRunner extends LyricsBaseRunner {

  /**
   * Display-only job: download is false, so the cache and local files are consulted, and no next
   * track is passed on.
   */
  public LyricsRunner(Music music) {
    this.music = music;
    this.download = false;
    this.nextMusic = null;
  }

  /**
   * With download true, the cache and local-file reads are skipped. Every notice carries the
   * download flag, and downloadNext is passed to LyricsStream.download.
   */
  public LyricsRunner(Music music, boolean download, Music downloadNext) {
    this.music = music;
    this.download = download;
    this.nextMusic = downloadNext;
  }

  /**
   * 显示本地歌词后再重新下载
   */
  private void applyInfo(LyricsDefine.LyricsInfo localInfo){
      if (localInfo != null) {
          ILyrics lyrics = (localInfo.type.isVerbatim() ? new VerbatimLyricsParserImpl()
                  : new LyricsParserImpl()).parse(localInfo.content);

          if (cancelled) return;

          // A cached entry that fails to parse is dropped and the network path runs instead,
          // skipping the refresh below.
          if (lyrics == null) {
            loadFallback(null);
            return;
          }
          ILyrics lyricsLocal = lyrics.fitWidth(getLyricWidth());
          LyricsSendNotice.notifyLyricsChanged(music, LyricsDefine.DownloadStatus.SUCCESS, lyrics, lyricsLocal, download);
      }
        
      LyricsDefine.LyricsInfo fallbackInfo = null;
        
    final int[] statusFlag = new int[] { 0 };

    boolean timeout = false;

    final long beginTime = System.currentTimeMillis();
  
    int tryTimes = 2;

    // Refresh after showing the cache, with up to two LyricsStream.download calls within 15000 ms.
    // No notice is sent from this loop.
    while (fallbackInfo == null && tryTimes-- != 0 && !timeout) {
        fallbackInfo = LyricsStream.download(music, download, nextMusic, statusFlag);

        long endTime = System.currentTimeMillis();

        if ((endTime - beginTime) > 15000L) {
            statusFlag[0] = 2;
            timeout = true;
        }

        if (cancelled) return;
    }
    
  }
  
  /**
   * 从网络下载歌词
   */
  private void loadFallback(LyricsDefine.LyricsInfo localInfo) {
    LyricsDefine.LyricsInfo fallbackInfo = localInfo;

    final int[] statusFlag = new int[] { 0 };

    boolean timeout = false;

    final long beginTime = System.currentTimeMillis();
  
    int tryTimes = 2;

    // A non-null localInfo skips this loop entirely. Otherwise tryTimes allows passes at 2 and 1,
    // and the loop stops at the first non-null result or after more than 15000 ms, which sets
    // statusFlag to 2.
    while (fallbackInfo == null && tryTimes-- != 0 && !timeout) {
        fallbackInfo = LyricsStream.download(music, download, nextMusic, statusFlag);

        long endTime = System.currentTimeMillis();

        if ((endTime - beginTime) > 15000L) {
            statusFlag[0] = 2;
            timeout = true;
        }

        if (cancelled) return;
    }

    // Display jobs read a local lyrics file when the network gave nothing.
    if (!download && fallbackInfo == null) {
        fallbackInfo = LyricsStream.readLocal(music);
    }

    if (cancelled) return;

    boolean result = (fallbackInfo != null);

    if (result) {
      ILyrics lyrics = (fallbackInfo.type.isVerbatim() ? new VerbatimLyricsParserImpl() : new LyricsParserImpl()).parse(fallbackInfo.content);

      if (cancelled) return;

      // Unparseable content counts as failure, and the file at its path is deleted so the broken
      // copy is not read again.
      if (lyrics == null) {
        result = false;

        KwFileUtils.deleteFile(fallbackInfo.path);
      } else {
        ILyrics lyrics2 = lyrics.fitWidth(getLyricWidth());

        LyricsSendNotice.notifyLyricsChanged(music, LyricsDefine.DownloadStatus.SUCCESS, lyrics, lyrics2, download);
      }
    }

    if (!result) {
      // statusFlag comes from LyricsStream.download or from the timeout. Values 0, 1 and 2 report
      // FAILED, 3 reports NONE, and any other value sends no notice.
      if (statusFlag[0] == 0 || statusFlag[0] == 1 || statusFlag[0] == 2) {
        LyricsSendNotice.notifyDownloadStatusWithFlag(music, LyricsDefine.DownloadStatus.FAILED, download);
      } else if (statusFlag[0] == 3) {
        LyricsSendNotice.notifyDownloadStatusWithFlag(music, LyricsDefine.DownloadStatus.NONE, download);
      }
    }

  }

  /**
   * 加载歌词
   */
  protected void loadLyrics() {
      LyricsDefine.LyricsInfo info = null;
      
      if(!download){
          info = LyricsStream.readCache(music);
      }

      if(cancelled) return;
      
      // The cache counts only with content and its valid flag set. An invalid cached info still
      // reaches loadFallback, which then skips downloading because the info is not null.
      boolean local = (info != null && info.content != null && info.valid);

      if(local){
          applyInfo(info);
      }else{
          loadFallback(info);
      }
  }

  /**
   * 获取歌词宽度
   */
  protected int getLyricWidth() {
    Music music = ModMgr.getPlayControl().getNowPlayingMusic();
    int lyricWidth;
    // Special-source tracks get 5/8 of the screen width and others 3/8; a 1080-pixel width gives
    // 675 or 405. When the width is 0, the fixed values 750 and 400 are used. The result is also
    // stored in LyricsDefine.lyricsWidth.
    if(music != null && SourceType.SPECIAL.getName().equals(music.sourceName)){
        if (DeviceUtils.WIDTH == 0) {
        	lyricWidth = 750;
        }else{
            lyricWidth = DeviceUtils.WIDTH * 5 / 8;
        }
    }else{
        if (DeviceUtils.WIDTH == 0) {
          lyricWidth = 400;
        }else{
          lyricWidth = DeviceUtils.WIDTH * 3 / 8;
        }
    }
    return LyricsDefine.lyricsWidth = lyricWidth;
  }

  @Override
  public void run() {
    if (!cancelled) {
      LyricsSendNotice.notifyDownloadStatusWithFlag(music, LyricsDefine.DownloadStatus.BEGIN, download);
    }

    if (!cancelled && music == null) {
      LyricsSendNotice.notifyDownloadStatusWithFlag(music, LyricsDefine.DownloadStatus.FAILED, download);
      return;
    }

    if (!cancelled) {
      loadLyrics();
    }
  }
}
