package cn.zenrevik.mod.lyric;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LRCX (word by word) parser: each "[mm:ss.xx]" line holds words led by "<start,duration>", both in
 * ms from the line's time, e.g. "[00:12.00]<0,400>Hel<400,300>lo". A line without word tags is one word.
 */
public class VerbatimLyricsParserImpl extends LyricsParserImpl {
	private static final Pattern WORD = Pattern.compile("<(-?\\d+),(-?\\d+)>");

	@Override
	public ILyrics parse(String content) {
		List<ILyrics.Sentence> lines = LyricsParserImpl.parseLines(content, true);
		return lines.isEmpty() ? null : new ILyrics.Lines(lines, true);
	}

	static ILyrics.Sentence sentence(long time, String raw) {
		Matcher m = WORD.matcher(raw);
		StringBuilder text = new StringBuilder();
		List<long[]> words = new ArrayList<long[]>();
		int last = 0;
		while (m.find()) {
			text.append(raw, last, m.start());
			words.add(new long[]{text.length(), time + Long.parseLong(m.group(1)), Long.parseLong(m.group(2))});
			last = m.end();
		}
		text.append(raw.substring(last));
		if (words.isEmpty() || words.get(0)[0] > 0) {
			words.add(0, new long[]{0, time, 0});
		}
		int[] starts = new int[words.size()];
		long[] times = new long[words.size()];
		long[] durations = new long[words.size()];
		for (int i = 0; i < words.size(); i++) {
			starts[i] = (int) words.get(i)[0];
			times[i] = words.get(i)[1];
			durations[i] = words.get(i)[2];
		}
		return new ILyrics.Sentence(time, text.toString(), starts, times, durations);
	}
}
