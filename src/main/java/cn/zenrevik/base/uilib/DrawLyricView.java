package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.LyricsObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.lyric.ILyrics;
import cn.zenrevik.mod.lyric.LyricsDefine;

import com.prisanor.R;

import java.util.List;

/**
 * The lyrics of the playing song, the line being sung centred and highlighted (word by word for
 * verbatim lyrics). While attached it takes the lyrics from the lyrics notices and follows the play
 * progress itself; without lyrics it shows the no-lyric tip, or else where loading them stands.
 * The line being sung is also its content description. While playing, verbatim highlighting moves
 * on between progress notices.
 */
public class DrawLyricView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ILyrics lyrics;
	private LyricsDefine.DownloadStatus status = LyricsDefine.DownloadStatus.NONE;
	private String noLyricTip = "";
	private int current = -1;
	private long time;
	private long timeSetAt;
	private boolean playing;

	private final LyricsObserver lyricsObserver = new LyricsObserver() {
		@Override
		public void ILyricObserver_Lyrics(LyricsDefine.DownloadStatus status, ILyrics oldLyrics, ILyrics newLyrics, boolean focus) {
			show(status, newLyrics);
		}
	};

	private final PlayControlObserver playObserver = new PlayControlObserver() {
		@Override
		public void IPlayControlObserver_Progress(int progress, int duration) {
			setCurrentTimeMillis(ModMgr.getPlayControl().getCurrentPos());
		}

		@Override
		public void IPlayControlObserver_RealPlay(cn.zenrevik.base.bean.Music music) {
			startPlay();
		}

		@Override
		public void IPlayControlObserver_Continue() {
			startPlay();
		}

		@Override
		public void IPlayControlObserver_Pause() {
			stopPlay();
		}
	};

	public DrawLyricView(Context context) {
		this(context, null);
	}

	public DrawLyricView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawLyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float size = getResources().getDimension(R.dimen.lyric_textSize);
		LyricsDefine.lyricsTextSize = size;
		for (Paint p : new Paint[]{paint, highlightPaint}) {
			p.setTextSize(size);
			p.setTextAlign(Paint.Align.LEFT);
		}
		paint.setColor(Color.WHITE);
		highlightPaint.setColor(Color.YELLOW);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LYRICS, lyricsObserver);
		MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playObserver);
		show(ModMgr.getLyricsMgr().getLyricsStatus(), ModMgr.getLyricsMgr().getLyrics());
		setCurrentTimeMillis(ModMgr.getPlayControl().getCurrentPos());
	}

	@Override
	protected void onDetachedFromWindow() {
		MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LYRICS, lyricsObserver);
		MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, playObserver);
		super.onDetachedFromWindow();
	}

	private void show(LyricsDefine.DownloadStatus status, ILyrics lyrics) {
		this.status = status == null ? LyricsDefine.DownloadStatus.NONE : status;
		setLyrics(this.status == LyricsDefine.DownloadStatus.SUCCESS ? lyrics : null);
	}

	public void setLyrics(ILyrics lyrics) {
		this.lyrics = lyrics;
		current = -1;
		if (lyrics == null || !setCurrentTimeMillis(time)) {
			setContentDescription(tip());
			invalidate();
		}
	}

	public ILyrics getLyrics() {
		return lyrics;
	}

	/** Moves to the line sung at ms; false when there are no lyrics to move in. */
	public boolean setCurrentTimeMillis(long ms) {
		time = ms;
		timeSetAt = SystemClock.uptimeMillis();
		if (lyrics == null || lyrics.getSentences().isEmpty()) {
			return false;
		}
		current = lyrics.findSentence(ms);
		List<ILyrics.Sentence> lines = lyrics.getSentences();
		setContentDescription(lines.get(Math.max(0, current)).text);
		invalidate();
		return true;
	}

	/** Text shown instead of the loading state while there are no lyrics ("" for none). */
	public void setNoLyricTip(String tip) {
		noLyricTip = tip == null ? "" : tip;
		if (lyrics == null) {
			setContentDescription(tip());
			invalidate();
		}
	}

	private String tip() {
		if (noLyricTip.length() > 0) {
			return noLyricTip;
		}
		switch (status) {
			case BEGIN:
				return "正在搜索歌词...";
			case FAILED:
				return "歌词加载失败";
			default:
				return ModMgr.getPlayControl().getCurrentMusic() == null ? "" : "暂无歌词";
		}
	}

	public void startPlay() {
		playing = true;
		timeSetAt = SystemClock.uptimeMillis();
		invalidate();
	}

	public void stopPlay() {
		time = now();
		playing = false;
	}

	/** The play position now: the last one set, moved on by the time since while playing (at most 1 s). */
	private long now() {
		return playing ? time + Math.min(1000, SystemClock.uptimeMillis() - timeSetAt) : time;
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setHightlightColor(int color) {
		highlightPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float lineHeight = paint.getFontSpacing() * 1.6f;
		float centerY = getHeight() / 2f;
		if (lyrics == null || lyrics.getSentences().isEmpty()) {
			drawCentered(canvas, tip(), centerY, paint);
			return;
		}
		List<ILyrics.Sentence> lines = lyrics.getSentences();
		int focus = Math.max(0, current);
		for (int i = 0; i < lines.size(); i++) {
			float y = centerY + (i - focus) * lineHeight;
			if (y < -lineHeight || y > getHeight() + lineHeight) {
				continue;
			}
			ILyrics.Sentence s = lines.get(i);
			boolean sung = current >= 0 && s.time == lines.get(current).time;
			if (!sung) {
				drawCentered(canvas, s.text, y, paint);
			} else if (!lyrics.isVerbatim()) {
				drawCentered(canvas, s.text, y, highlightPaint);
			} else {
				float x = drawCentered(canvas, s.text, y, paint);
				int chars = (int) Math.ceil(s.sungChars(now()));
				float sungWidth = highlightPaint.measureText(s.text, 0, Math.min(chars, s.text.length()));
				canvas.save();
				canvas.clipRect(x, y - lineHeight, x + sungWidth, y + lineHeight);
				canvas.drawText(s.text, x, y, highlightPaint);
				canvas.restore();
				if (playing) {
					postInvalidateDelayed(50);
				}
			}
		}
	}

	/** Draws text centred on the line at baseline y; returns where it starts. */
	private float drawCentered(Canvas canvas, String text, float y, Paint p) {
		float x = (getWidth() - p.measureText(text)) / 2f;
		canvas.drawText(text, x, y, p);
		return x;
	}
}
