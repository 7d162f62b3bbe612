package cn.zenrevik.mod.lyric;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain-text lyrics of an audio ad: shown as they are, with no timing (each text split into its lines).
 */
public class TencentAdLyric extends ILyrics.Lines {
	public TencentAdLyric() {
		timed = false;
	}

	public void setLyrics(List<String> texts) {
		List<ILyrics.Sentence> lines = new ArrayList<ILyrics.Sentence>();
		for (String text : texts) {
			for (String line : text.split("\r\n|\n|\r")) {
				lines.add(new ILyrics.Sentence(0, line.trim()));
			}
		}
		sentences = lines;
	}
}
