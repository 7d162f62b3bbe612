package cn.zenrevik.mod.lyric;

import java.util.List;

/**
 * The lyrics service's answer: "TP=none", "TP=list" with candidates, or "TP=content" with the
 * compressed lyrics.
 */
public interface ILyricsProtocol {
	/** Reads a none or content answer; false for anything else or a body that does not decode. */
	boolean parseProtocol(byte[] data);

	/** Reads a none or list answer. */
	boolean parseHeader(byte[] data);

	boolean isContent();

	boolean isList();

	boolean isLrcx();

	LyricsDefine.LyricsInfo getLyricsInfo();

	/** The LyricsDefine.LyricsListItem candidates of a list answer. */
	List getItems();
}
