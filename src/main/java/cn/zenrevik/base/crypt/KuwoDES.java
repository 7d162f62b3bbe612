package cn.zenrevik.base.crypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of request queries. The protocol key is not in this code base: SECRET_KEY
 * is a placeholder, so only a server using the same placeholder can read such queries.
 */
public class KuwoDES {
    public static final byte[] SECRET_KEY = "KUWODES_KEY_PLACEHOLDER".getBytes();
    public static final int SECRET_KEY_LENGTH = SECRET_KEY.length;

    /** Encrypts the first len bytes of data with the first keyLen bytes of key (at least 8). */
    public static byte[] encrypt(byte[] data, int len, byte[] key, int keyLen) {
        try {
            byte[] k = java.util.Arrays.copyOf(key, Math.max(8, keyLen));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)));
            return cipher.doFinal(data, 0, len);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
