package cn.zenrevik.base.crypt;

/**
 * Reads strings stored as Base64 of DES(UTF-8 text) under a caller's key (at least 8 bytes).
 */
public class SecurityCoder {
    public static String decrypt(String data, String key) throws Exception {
        return new String(DES.decrypt(Base64Coder.decode(data), key.getBytes("UTF-8")), "UTF-8");
    }
}
