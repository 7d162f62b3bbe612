package cn.zenrevik.mod.lyric;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LRC parser: "[mm:ss.xx]text" lines, several time tags may share one text; "[offset:+/-ms]" shifts
 * every line; other "[tag:value]" lines (ti, ar, al, by) and untimed lines are skipped.
 */
public class LyricsParserImpl {
	static final Pattern TIME = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");
	private static final Pattern OFFSET = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*\\]", Pattern.CASE_INSENSITIVE);

	/** The lyrics in time order; null when the text holds no timed line. */
	public ILyrics parse(String content) {
		List<ILyrics.Sentence> lines = parseLines(content, false);
		return lines.isEmpty() ? null : new ILyrics.Lines(lines, false);
	}

	/** Timed lines of content; verbatim lines go through VerbatimLyricsParserImpl.sentence. */
	static List<ILyrics.Sentence> parseLines(String content, boolean verbatim) {
		List<ILyrics.Sentence> lines = new ArrayList<ILyrics.Sentence>();
		if (TextUtils.isEmpty(content)) {
			return lines;
		}
		Matcher off = OFFSET.matcher(content);
		long offset = off.find() ? Long.parseLong(off.group(1).replace("+", "")) : 0;
		for (String line : content.split("\r\n|\n|\r")) {
			Matcher m = TIME.matcher(line);
			List<Long> times = new ArrayList<Long>();
			int end = 0;
			while (m.find() && m.start() == end) {
				times.add(Math.max(0, toMillis(m) - offset));
				end = m.end();
			}
			String text = line.substring(end).trim();
			for (long t : times) {
				lines.add(verbatim ? VerbatimLyricsParserImpl.sentence(t, text) : new ILyrics.Sentence(t, text));
			}
		}
		Collections.sort(lines, new Comparator<ILyrics.Sentence>() {
			@Override
			public int compare(ILyrics.Sentence a, ILyrics.Sentence b) {
				return a.time < b.time ? -1 : a.time == b.time ? 0 : 1;
			}
		});
		return lines;
	}

	private static long toMillis(Matcher m) {
		long ms = 0;
		String frac = m.group(3);
		if (frac != null) {
			// ".5" is 500 ms, ".50" 500, ".500" 500
			ms = Long.parseLong(frac) * (frac.length() == 1 ? 100 : frac.length() == 2 ? 10 : 1);
		}
		return (Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 1000 + ms;
	}
}
