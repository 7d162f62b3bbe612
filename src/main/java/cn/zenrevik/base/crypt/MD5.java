/*
 * MD5 digests of text, formatted as hex by DES.toHex.
 */
package cn.zenrevik.base.crypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /** Lower-case hex MD5 of the UTF-8 bytes of s. */
    public static String encode(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            return DES.toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this exception signals a broken runtime.
            throw new IllegalStateException(e);
        }
    }
}
