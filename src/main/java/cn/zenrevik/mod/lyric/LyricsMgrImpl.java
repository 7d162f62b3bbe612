package cn.zenrevik.mod.lyric;

import android.graphics.Bitmap;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import com.prisanor.App;
import cn.zenrevik.core.observers.ILyricsObserver;

/**
 * 歌词管理器: when a song starts it loads the song's lyrics (LyricsRunner) and artist picture
 * (HeadPicRunner) on pool threads, cancelling the loads of the song before, and keeps what the
 * lyric notices deliver. Lyrics and pictures are cached on disk by LyricsStream and KwImage.
 */
public class LyricsMgrImpl implements ILyricsMgr {
	/** Read and set by BackgroundPictureRunner. */
	Bitmap backgroundPic;
	private Bitmap headPic;
	private Bitmap adCover;
	private ILyrics lyrics;
	private ILyrics displayLyrics;
	private LyricsDefine.DownloadStatus lyricsStatus = LyricsDefine.DownloadStatus.NONE;
	private Music music;
	private LyricsBaseRunner lyricsRunner;
	private LyricsBaseRunner picRunner;

	private final PlayControlObserver playObserver = new PlayControlObserver() {
		@Override
		public void IPlayControlObserver_Play(Music music) {
			load(music);
		}
	};

	/** From now on each song started gets its lyrics; the one playing already gets them at once. */
	@Override
	public void init() {
		MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playObserver);
		load(ModMgr.getPlayControl().getNowPlayingMusic());
	}

	@Override
	public void release() {
		MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, playObserver);
		cancel();
	}

	private synchronized void cancel() {
		if (lyricsRunner != null) {
			lyricsRunner.cancel();
		}
		if (picRunner != null) {
			picRunner.cancel();
		}
	}

	/** Loads lyrics and pictures of m unless they are m's already; a null m only stops the loads. */
	public synchronized void load(Music m) {
		boolean ad = TencentAudioAdMgr.isAdMusic(m);
		if (m == null || (!ad && m.equals(music) && lyricsStatus != LyricsDefine.DownloadStatus.FAILED)) {
			if (m == null) {
				cancel();
			}
			return;
		}
		cancel();
		music = m;
		adCover = null;
		// an audio ad's lyric is its own resource; its cover comes from TencentAudioAdMgr
		lyricsRunner = ad ? new AudioAdLyricsRunner(m, TencentAudioAdMgr.getInstance().getAdLyric()) : new LyricsRunner(m);
		picRunner = ad ? null : new HeadPicRunner(m);
		KwThreadPool.runThread(KwThreadPool.JobType.NET, lyricsRunner);
		if (picRunner != null) {
			KwThreadPool.runThread(KwThreadPool.JobType.NET, picRunner);
		}
		MessageManager.getInstance().asyncRun(new BackgroundPictureRunner(this, m));
	}

	@Override
	public synchronized void updateLyrics(LyricsDefine.DownloadStatus status, ILyrics oldLyrics, ILyrics newLyrics, boolean focus) {
		lyricsStatus = status;
		lyrics = status == LyricsDefine.DownloadStatus.SUCCESS ? oldLyrics : null;
		displayLyrics = status == LyricsDefine.DownloadStatus.SUCCESS ? newLyrics : null;
	}

	/** An audio ad's cover (SUCCESS) or its absence. */
	@Override
	public synchronized void updateLyricsStatus(LyricsDefine.DownloadStatus status, Bitmap bitmap) {
		adCover = status == LyricsDefine.DownloadStatus.SUCCESS ? bitmap : null;
	}

	@Override
	public synchronized Bitmap updateHeadPic(LyricsDefine.DownloadStatus status, Bitmap pic) {
		if (status == LyricsDefine.DownloadStatus.BEGIN) {
			return null;
		}
		Bitmap old = headPic;
		headPic = pic;
		return old;
	}

	@Override
	public synchronized Bitmap updateBackgroundPic(LyricsDefine.DownloadStatus status, Bitmap pic, boolean focus) {
		Bitmap old = backgroundPic;
		backgroundPic = pic;
		return old;
	}

	/** The lyrics fitted for display, or null while there are none. */
	@Override
	public synchronized ILyrics getLyrics() {
		return displayLyrics;
	}

	@Override
	public synchronized LyricsDefine.DownloadStatus getLyricsStatus() {
		return lyricsStatus;
	}

	@Override
	public synchronized Bitmap getHeadPic() {
		return headPic;
	}

	@Override
	public synchronized Bitmap getCurrentImage() {
		return adCover != null ? adCover : headPic;
	}

	@Override
	public Bitmap getCoverBitmap() {
		return getCurrentImage();
	}

	@Override
	public synchronized String getCoverPath() {
		return music == null ? null : new KwImage().getCachePath(music);
	}

	@Override
	public CoverStatus getCoverStatus() {
		return KwFileUtils.isExist(getCoverPath()) ? CoverStatus.EXIST : CoverStatus.NONE;
	}

    /**
     * Message runner that reads the stored background picture for music and sends it to lyrics
     * observers.
     */
    static class BackgroundPictureRunner extends MessageManager.Runner {
      final LyricsMgrImpl owner;
      final Music music;

      BackgroundPictureRunner(LyricsMgrImpl owner, Music music) {
        this.owner = owner;
        this.music = music;
      }

      @Override
      public void call() {
        if (App.isExiting())return;

        Bitmap old = owner.backgroundPic;
        KwImage kwimage = new KwImage();
        kwimage.setImageType(LyricsDefine.ImageType.BACKGROUNDPIC);
        LyricsDefine.BitmapInfo info = kwimage.readBitmapInfo(music);

        if(info != null){
            owner.backgroundPic = kwimage.decodeBitmap(info.data);
            // Raw bytes are dropped once decoded, so only the bitmap stays referenced.
            info.data = null;
        }

        // With no info, the previous backgroundPic is kept and still broadcast. Data that fails to
        // decode clears it and sends nothing.
        if (owner.backgroundPic != null) {
            MessageManager.getInstance().send(MessageID.OBSERVER_LYRICS, new BackgroundPictureCaller(this));
        }
      }

        /**
         * Hands the background picture BackgroundPictureRunner read to each lyrics observer.
         */
        static class BackgroundPictureCaller extends MessageManager.Caller<ILyricsObserver> {
        	final BackgroundPictureRunner runner;

        	BackgroundPictureCaller(BackgroundPictureRunner runner) {
        		this.runner = runner;
        	}

        	@Override
        	public void call() {
        		ob.ILyricObserver_BackgroundPic(LyricsDefine.DownloadStatus.SUCCESS, runner.owner.backgroundPic, true);
        	}
        }
    }
}
