package cn.zenrevik.base.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Text decoding and checks for text read with the wrong character set.
 */
public class StringCodec {

    public String decode(byte[] data, String charsetName) throws UnsupportedEncodingException {
        return new String(data, charsetName);
    }

    /** True when every character of s can be written in charsetName. */
    public static boolean isEncodable(String s, String charsetName) {
        try {
            return Charset.forName(charsetName).newEncoder().canEncode(s);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when s looks mis-decoded: it holds the replacement character or control characters, or
     * most of its characters are Latin-1 accented letters/symbols (bytes of another charset read
     * as ISO-8859-1).
     */
    public static boolean isGarbled(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        int latin1 = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\uFFFD' || (Character.isISOControl(c) && c != '\t' && c != '\r' && c != '\n')) {
                return true;
            }
            if (c >= 0x80 && c <= 0xFF) {
                latin1++;
            }
        }
        return latin1 * 2 > s.length();
    }

    /** A usable song title: not garbled and holding at least one letter (any script). */
    public static boolean isValidSongName(String s) {
        if (s == null || s.trim().length() == 0 || isGarbled(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (Character.isLetter(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
