/*
 * Builds Music records for audio files, preferring tags read through MediaFormat and falling back
 * to getSimpleMusic, which takes the name and artist from the file name instead. scanMusicTag is
 * the main path. It opens the file and copies album, artist, title, bitrate and duration before
 * closing the reader. It then repairs each text tag with changeEncode and trimString, and uses an
 * UNKNOWN_* placeholder or the file name when a tag is empty or looks garbled. changeEncode relies
 * on isMessyCode, which strips symbols with stringFilter and scores what is left with isChinese.
 * scanMusic instead reads title, artist and album from a MediaStore content URI.
 */
package cn.zenrevik.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.natives.MediaFormat;
import cn.zenrevik.p2p.FileServerJNI;
import cn.zenrevik.service.DownloadProxy;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.Character.UnicodeBlock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫描音频文件标签信息
 */
public class ScanMusicTag {
	private static final String TAG = "ScanMusicTag";

	public static final String SPEC_CHAR = "~$\\/:,;*?|～&";

	public static final String UNKNOWN_ALBUM = "未知专辑";

	public static final String UNKNOWN_ARTIST = "未知歌手";

	public static final String UNKNOWN_SONG = "未知歌曲";

	/**
	 * url正则表达式
	 */
	public static final String URL_PATTERN = "^(http(s{0,1})://)*[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";

	/**
	 * 修改编码
	 */
	public static String changeEncode(String string) {
		// Null or empty input is returned unchanged. An empty result from the branches below means
		// the tag could not be repaired, and callers then keep their placeholder.
		if (TextUtils.isEmpty(string)) {
			return string;
		}

		try {
			boolean isiso = StringCodec.isEncodable(string, "ISO-8859-1");
			boolean isutf = StringCodec.isEncodable(string, "UTF-8");
			boolean isGbk = StringCodec.isEncodable(string, "GBK");

			String s = string;
			// GBK is tested first, so the ISO-8859-1 and UTF-8 branches only see strings that GBK
			// cannot encode. A GBK-encodable string is kept as is unless it already looks garbled;
			// in that case its GBK bytes are reread as UTF-8.
			if (isGbk) {
				if (StringCodec.isGarbled(string) || isMessyCode(string)) {
					s = new String(string.getBytes("GBK"), "UTF-8");
					if (TextUtils.isEmpty(s) || isMessyCode(s) ) {
						return "";
					}
				}
			} else if (isiso) {
				// Text that fits ISO-8859-1 is treated as raw bytes decoded as Latin-1. Its bytes
				// are reread as UTF-8 first, and reread as GBK only if the UTF-8 result still
				// looks garbled.
				s = new String(string.getBytes("ISO-8859-1"), "UTF-8");
				if (StringCodec.isGarbled(s) || isMessyCode(s)) {
					s = new String(string.getBytes("ISO-8859-1"), "GBK");
					if (TextUtils.isEmpty(s) || isMessyCode(s) ) {
						return "";
					}
				}
			} else if (isutf) {
				// Here no re-decoding is tried; the string is either kept or rejected as garbled.
				if (StringCodec.isGarbled(string) || isMessyCode(string)) {
					return "";
				}
			} else {

				if (StringCodec.isGarbled(string) || isMessyCode(string)) {
					return "";
				}
			}
			return s;
		} catch (UnsupportedEncodingException e) {
			// Only reached if a charset name is unsupported, and then the original string is
			// returned below.
			e.printStackTrace();
		}

		return string;
	}
	@SuppressLint("DefaultLocale")
	private static Music getSimpleMusic(String path) {
		String extension = KwFileUtils.getFileExtension(path);
		if (TextUtils.isEmpty(extension)) {
			return null;
		}
		Music music = new Music();
		extension = extension.toLowerCase();
		music.fileFormat = extension;
		String musicDir = DirUtils.getDirectory(2);
		String musicDirLowercase = musicDir.toLowerCase();
		String pathLowercase = path.toLowerCase();
		if (pathLowercase.startsWith(musicDirLowercase)) {
			String fileName = KwFileUtils.getFileNameByPath(path);
			String artist = "";
			String title = "";
			try {
				int index = fileName.indexOf("-");
				if (index != -1) {
					title = fileName.substring(0, index);
					artist = fileName.substring(index + 1, fileName.length());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!artist.equals("")) {
				music.name = title;
				music.artist = artist;
			} else {
				music.name = KwFileUtils.getFileNameByPath(path);
				music.artist = "未知歌手";
			}
		} else {
			music.name =  KwFileUtils.getFileNameByPath(path);
		    music.artist = "未知歌手";
		}

		String artist = music.artist;
		// A blank artist after trimming falls back to the placeholder.
		artist = ScanMusicTag.trimString(artist);
		if (TextUtils.isEmpty(artist))
			music.artist = "未知歌手";
		else
			music.artist = artist;

		String decodeArtist = music.name;
		// The name is replaced by its trimmed form only when that form is non-empty.
		decodeArtist = ScanMusicTag.trimString(decodeArtist);
		if (!TextUtils.isEmpty(decodeArtist)) {
			music.name = decodeArtist;
		}
		music.album = "未知专辑";
		music.filePath = path;

        File file = new File(path);
        if (file.exists()) {
            // The size is narrowed to int. For a missing file, fileSize is not assigned here.
            music.fileSize = (int) file.length();
        }
		return music;
	}

	// 判断一个字符是否是中文
	private static boolean isChinese(char c) {
		// Besides CJK ideographs, general, CJK and half/full-width punctuation count as Chinese,
		// so isMessyCode does not score those symbols as noise.
		Character.UnicodeBlock ub = UnicodeBlock.of(c);
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;

	}

	/**
	 * 判断字符串是否乱码
	 */
	public static boolean isMessyCode(String strName) {
		// Null or empty input, or input that becomes empty after filtering, is never reported as
		// garbled.
		if (TextUtils.isEmpty(strName)) {
			return false;
		}
		String strCode = null;
		try {
			// A failure inside stringFilter, for example on odd input, is swallowed and leaves
			// strCode null, which returns false.
			strCode = stringFilter(strName);
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(strCode))
			return false;
		char[] ch = strCode.trim().toCharArray();
		float chLength = 0;
		float count = 0;
		// Counts characters that are neither letters nor digits nor in isChinese blocks. The
		// string is garbled when their share is strictly above 0.4: 3 of 5 gives 0.6 (true), while
		// 2 of 5 gives exactly 0.4 (false).
		for (int i = 0; i < ch.length; i++) {
			char c = ch[i];
			if (!Character.isLetterOrDigit(c)) {
				if (!isChinese(c)) {
					count = count + 1;
				}
			}
			chLength++;
		}
		if (chLength == 0) {
			return false;
		}
		float result = count / chLength;
		if (result > 0.4) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 *
	 * 利用MediaStore类库来获取格式化的音频内容
	 *
	 * @param context
	 * @param musicUri
	 */
	public static Music scanMusic(Context context, Uri musicUri) {
		// The query runs outside the try, so an exception it raises reaches the caller. filePath
		// holds the URI string, not a file path.
		Cursor cursor = context.getContentResolver().query(musicUri, null, null,
				null, null);
		Music music = new Music();
		music.filePath = musicUri.toString();

		try {
			if (cursor != null) {
				// Only the first row is read.
				if (cursor.moveToFirst()) {

					music.name = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
					music.artist = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
					music.album = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
				}
			}
		} catch (Throwable e) {
			// Placeholders are filled only when reading a column throws. A null or empty cursor
			// leaves name, artist and album unassigned by this method.
			if (TextUtils.isEmpty(music.name))
				music.name = "未知歌曲";
			if (TextUtils.isEmpty(music.artist))
				music.artist = "未知歌手";
			if (TextUtils.isEmpty(music.album))
				music.album = "未知专辑";
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return music;
	}

	/**
	 *
	 * 通过MediaFormat读取本地音乐文件的标签
	 *
	 * @param path
	 */
	public static Music scanMusicTag(String path) {
		// Returns null for an empty path or a path with no extension. Every other failure falls
		// back to getSimpleMusic.
		if (TextUtils.isEmpty(path)) {
			LogMgr.d(TAG, "[scanMusicTag] path is empty");
			return null;
		}

		String extension = KwFileUtils.getFileExtension(path);
		if (TextUtils.isEmpty(extension)) {
			LogMgr.d(TAG, "[scanMusicTag] get extension failed: " + path);
			return null;
		}

		Music music = null;
		String album = "", artist = "", title = "", fileName = "";
		try {
			boolean isPoco = FileServerJNI.isKwmPocoFile(path);
			// Files that FileServerJNI recognises skip tag reading and get the file-name-based
			// record.
			if (isPoco) {
				return getSimpleMusic(path);
			}
			MediaFormat mf = new MediaFormat();
			boolean result = mf.open(path);

			if (!result) {
				return getSimpleMusic(path);
			}

			album = mf.album();

			artist = mf.artist();

			title = mf.title();

			int bitRate = mf.bitrate();

			int duration = mf.length();

			mf.close();

			// With all three tags empty, the record comes from the file name, but the file's
			// bitrate-based quality and its duration are still attached.
			if (TextUtils.isEmpty(album) && TextUtils.isEmpty(artist)
					&& TextUtils.isEmpty(title) && !isPoco) {
				LogMgr.d(TAG, "[scanMusicTag] tag is empty: " + path);
				music = getSimpleMusic(path);
				// flac and ape files are marked lossless whatever their bitrate. Other formats map
				// the bitrate through Quality.valueOfBitrate.
				if ("flac".equalsIgnoreCase(extension)
						|| "ape".equalsIgnoreCase(extension)) {
					music.downQuality = DownloadProxy.Quality.Q_LOSSLESS;
				} else {
                    music.downQuality = DownloadProxy.Quality.valueOfBitrate(bitRate);
				}
				music.duration = duration;
				return music;
			}

			music = new Music();
			if ("flac".equalsIgnoreCase(extension)
					|| "ape".equalsIgnoreCase(extension)) {
				music.downQuality = DownloadProxy.Quality.Q_LOSSLESS;
			} else {
                music.downQuality = DownloadProxy.Quality.valueOfBitrate(bitRate);
			}
			music.filePath = path;
			music.fileFormat = extension.toLowerCase();

            File file = new File(path);
            if (file.exists()) {
                music.fileSize = (int) file.length();
            }
			// Each tag starts as its placeholder and is replaced only when the re-encoded, trimmed
			// value is non-empty and not garbled.
			music.album = UNKNOWN_ALBUM;
			if (!TextUtils.isEmpty(album)) {
				album = changeEncode(album);
				album = ScanMusicTag.trimString(album);
				if (!TextUtils.isEmpty(album) && !StringCodec.isGarbled(album)) {
					music.album = album;
				}
			}

			music.artist = UNKNOWN_ARTIST;
			if (!TextUtils.isEmpty(artist)) {
				artist = changeEncode(artist);
				artist = ScanMusicTag.trimString(artist);
				if (!TextUtils.isEmpty(artist) && !StringCodec.isGarbled(artist)) {
					music.artist = artist;
				}
			}

			fileName = KwFileUtils.getFileNameByPath(path);

			if (!TextUtils.isEmpty(title)) {
				title = changeEncode(title);
				title = ScanMusicTag.trimString(title);
				music.name = title;
				// The file name replaces the title when the title equals a fixed literal (ignoring
				// case), when it is empty after changeEncode, or when isValidSongName rejects it
				// and a file name exists.
				if ("kuwo".equalsIgnoreCase(music.name)
						|| TextUtils.isEmpty(music.name)
						|| (!StringCodec.isValidSongName(music.name)
						&& !TextUtils.isEmpty(fileName))) {
					music.name = fileName;
				}
			} else {
				music.name = fileName;
			}
			music.duration = duration;

			if (isPoco) {
				music.musicId = FileServerJNI.getRid(path);
				music.extraField1 = 1;
			}
			LogMgr.i(TAG, String.format(
					"[scanMusicTag] path: %s, album: %s, artist: %s, name: %s, duration: %d", path, music.album,
					music.artist, music.name, music.duration));
		} catch (Throwable e) {
			LogMgr.d(TAG, "[scanMusicTag] read audio file failed: " + path);
			// Any Throwable while reading tags falls back here. The extension was checked above,
			// so getSimpleMusic yields a record rather than null.
			music = getSimpleMusic(path);
		}
		return music;
	}

	/**
	 * 去除空白、标点及中英文特殊字符
	 */
	public static String stringFilter(String str) {
		// The alternatives in this pattern can match empty text, and those empty matches are
		// replaced with nothing. The later \p{P} pass and the symbol class then remove punctuation
		// and ASCII and full-width symbols, so "a b,c！" becomes "abc". A null argument throws.
		String regEx = "\\s*|\t*|\r*|\n*"; // 清除所有空格和符号类型为《标点符号》

		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		str = m.replaceAll("").replaceAll("\\p{P}", "");

		// 清除中英文特殊符号
		p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
		m = p.matcher(str);
		return m.replaceAll("");
	}

	public static String trimString(String string) {
		// Null and empty input come back unchanged, so callers still need their own isEmpty
		// checks.
		if (TextUtils.isEmpty(string)) {
			return string;
		}
		return string.trim();
	}
}
