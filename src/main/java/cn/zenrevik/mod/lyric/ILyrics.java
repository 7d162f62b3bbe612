package cn.zenrevik.mod.lyric;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parsed lyrics: lines in time order, each with its start time; verbatim (LRCX) lines also time each
 * word. fitWidth gives the same lyrics with lines broken to fit a width.
 */
public interface ILyrics {

	List<Sentence> getSentences();

	/** Index of the line sung at ms (the first part of a broken line); -1 before the first or when untimed. */
	int findSentence(long ms);

	boolean isVerbatim();

	/** These lyrics with every line longer than width pixels (at LyricsDefine.lyricsTextSize) broken. */
	ILyrics fitWidth(int width);

	/** One line of lyrics; words are set for verbatim lines only. */
	class Sentence {
		public final long time;
		public final String text;
		/** Per word: first char index in text, start (ms from the song start) and duration. */
		public final int[] wordStarts;
		public final long[] wordTimes;
		public final long[] wordDurations;

		public Sentence(long time, String text) {
			this(time, text, null, null, null);
		}

		public Sentence(long time, String text, int[] wordStarts, long[] wordTimes, long[] wordDurations) {
			this.time = time;
			this.text = text;
			this.wordStarts = wordStarts;
			this.wordTimes = wordTimes;
			this.wordDurations = wordDurations;
		}

		/** How much of the text is sung at ms, as a count of chars (whole line when not verbatim). */
		public float sungChars(long ms) {
			if (wordStarts == null) {
				return ms >= time ? text.length() : 0;
			}
			for (int i = wordStarts.length - 1; i >= 0; i--) {
				if (ms >= wordTimes[i]) {
					int end = i + 1 < wordStarts.length ? wordStarts[i + 1] : text.length();
					float part = wordDurations[i] <= 0 ? 1f : Math.min(1f, (ms - wordTimes[i]) / (float) wordDurations[i]);
					return wordStarts[i] + (end - wordStarts[i]) * part;
				}
			}
			return 0;
		}
	}

	/** Lyrics kept as a list of sentences; timed unless built from plain text. */
	class Lines implements ILyrics {
		protected List<Sentence> sentences = new ArrayList<Sentence>();
		protected boolean verbatim;
		protected boolean timed = true;

		public Lines() {
		}

		public Lines(List<Sentence> sentences, boolean verbatim) {
			this.sentences = sentences;
			this.verbatim = verbatim;
		}

		@Override
		public List<Sentence> getSentences() {
			return Collections.unmodifiableList(sentences);
		}

		@Override
		public int findSentence(long ms) {
			if (!timed) {
				return -1;
			}
			int found = -1;
			for (int i = 0; i < sentences.size() && sentences.get(i).time <= ms; i++) {
				if (found < 0 || sentences.get(i).time != sentences.get(found).time) {
					found = i;
				}
			}
			return found;
		}

		@Override
		public boolean isVerbatim() {
			return verbatim;
		}

		@Override
		public ILyrics fitWidth(int width) {
			Paint paint = new Paint();
			paint.setTextSize(LyricsDefine.lyricsTextSize);
			List<Sentence> out = new ArrayList<Sentence>();
			for (Sentence s : sentences) {
				int from = 0;
				do {
					int n = width <= 0 ? s.text.length() - from
							: paint.breakText(s.text, from, s.text.length(), true, width, null);
					int end = from + Math.max(1, n);
					if (end < s.text.length()) {
						int space = s.text.lastIndexOf(' ', end);
						end = space > from ? space + 1 : end;
					}
					end = Math.min(end, s.text.length());
					out.add(part(s, from, end));
					from = end;
				} while (from < s.text.length());
			}
			Lines fitted = new Lines(out, verbatim);
			fitted.timed = timed;
			return fitted;
		}

		private static Sentence part(Sentence s, int from, int end) {
			if (from == 0 && end == s.text.length()) {
				return s;
			}
			if (s.wordStarts == null) {
				return new Sentence(s.time, s.text.substring(from, end));
			}
			List<Integer> idx = new ArrayList<Integer>();
			for (int i = 0; i < s.wordStarts.length; i++) {
				int wEnd = i + 1 < s.wordStarts.length ? s.wordStarts[i + 1] : s.text.length();
				if (wEnd > from && s.wordStarts[i] < end) {
					idx.add(i);
				}
			}
			int[] starts = new int[idx.size()];
			long[] times = new long[idx.size()];
			long[] durs = new long[idx.size()];
			for (int j = 0; j < idx.size(); j++) {
				int i = idx.get(j);
				starts[j] = Math.max(0, s.wordStarts[i] - from);
				times[j] = s.wordTimes[i];
				durs[j] = s.wordDurations[i];
			}
			return new Sentence(s.time, s.text.substring(from, end), starts, times, durs);
		}
	}
}
