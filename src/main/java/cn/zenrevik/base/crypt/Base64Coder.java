package cn.zenrevik.base.crypt;

import java.nio.charset.Charset;

/**
 * Standard Base64 (RFC 4648, with padding). decodeString also undoes a repeating-key XOR that is
 * applied to the bytes before encoding.
 */
public class Base64Coder {

    /** Base64 of the UTF-8 bytes of s. */
    public static String encode(String s) {
        return s == null ? null : encode(s.getBytes(Charset.forName("UTF-8")));
    }

    public static String encode(byte[] in) {
        return java.util.Base64.getEncoder().encodeToString(in);
    }

    /** Base64 of the first len bytes of in, as ASCII bytes. */
    public static byte[] encode(byte[] in, int len) {
        byte[] part = len == in.length ? in : java.util.Arrays.copyOf(in, len);
        return java.util.Base64.getEncoder().encode(part);
    }

    /** The bytes of Base64 text s (line breaks and spaces ignored). */
    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }

    /** Decodes s, XORs the bytes with the bytes of key (when not empty) and reads them as charset. */
    public static String decodeString(String s, String charset, String key) {
        byte[] data = decode(s);
        if (key != null && key.length() > 0) {
            byte[] k = key.getBytes(Charset.forName(charset));
            for (int i = 0; i < data.length; i++) {
                data[i] ^= k[i % k.length];
            }
        }
        return new String(data, Charset.forName(charset));
    }
}
