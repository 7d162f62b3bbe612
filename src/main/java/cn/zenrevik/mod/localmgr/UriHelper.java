/*
 * Tells whether a URI, a path string or a song's file path is a local URI whose host contains
 * "fileprovider".
 */
package cn.zenrevik.mod.localmgr;

import android.net.Uri;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.KwFileUtils;

public class UriHelper {
	public static boolean isFileProviderUri(Uri uri) {
		if (uri == null) {
			return false;
		}
		if (!KwFileUtils.isLocalUri(uri)) {
			return false;
		}
		String host = uri.getHost();
		return !TextUtils.isEmpty(host) && host.contains("fileprovider");
	}

	public static boolean isFileProviderMusic(Music music) {
		if (music == null) {
			return false;
		}
		return isFileProviderPath(music.filePath);
	}

	/**
	 * The string is parsed as a URI, so a plain path with no host gives false.
	 */
	public static boolean isFileProviderPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}

		Uri uri = Uri.parse(path);
		return isFileProviderUri(uri);
	}
}
