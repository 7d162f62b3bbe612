/*
 * Converts between byte arrays and lowercase hex strings, and performs DES encryption and
 * decryption with a raw key. Both cipher methods derive the key identically from the seed through
 * DESKeySpec, which needs at least 8 bytes and throws InvalidKeyException otherwise. As a result,
 * bytes produced by encrypt decrypt with the same seed.
 */
package cn.zenrevik.base.crypt;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {
    // 将字节数组转换为十六进制字符串

    /**
     * byte[]2hex
     */
    public static String toHex(byte[] b) {
        // Each byte becomes exactly two hex characters.
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            // 加256，将Java中负的byte数转换成0~255的int数
            int v = aB;
            // A negative byte gets 256 added to it, for example -1 becomes 255, written as "ff".
            while (v < 0) {
                v += 256;
            }
            // Values below 16 would otherwise print as one digit; 10 is written as "0a".
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(v, 16));
        }
        return sb.toString();
    }

    /**
     * hex2byte[]
     */
    public static byte[] fromHex(String hex) {
        // Hex digits are ASCII, so the default-charset bytes map one to one onto characters.
        byte[] thisTimeBuffer = hex.getBytes();// convert string to byte array
        int iLength = thisTimeBuffer.length;
        // The input must have even length: with an odd count, the last pair reads past the end and
        // throws.
        byte[] ret = new byte[iLength / 2];// result
        for (int i = 0; i < iLength; i = i + 2) {
            String thisTime = new String(thisTimeBuffer, i, 2);
            // parseInt yields 0 to 255, and the cast folds the upper half back, for example "ff"
            // gives 255, stored as the byte -1.
            ret[i / 2] = (byte) Integer.parseInt(thisTime, 16);
        }
        return ret;
    }

    /**
     * 用DES对数据进行加密
     *
     * @param data 待加密的数据
     * @param seed DES加密算法的密钥
     * @return byte[] 加密后的数据
     */
    public static byte[] encrypt(byte[] data, byte[] seed)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // 创造DESKeySpec对象
        DESKeySpec desKey = new DESKeySpec(seed);
        // 创造密钥工厂(SecretKeyFactory)
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // 制造SecretKey
        SecretKey secretKey = keyFactory.generateSecret(desKey);

        // 创造加密对象
        Cipher cipher = Cipher.getInstance("DES");
        // Cipher.getInstance("DES") leaves the mode and padding to the provider's defaults, and
        // decrypt requests the same transformation.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new SecureRandom());

        // 执行加密过程
        return cipher.doFinal(data);
    }

    /**
     * 用DES对数据进行解密
     *
     * @param data 待解密的数据
     * @param seed DES解密算法的密钥
     * @return byte [] 解密后的数据
     */
    public static byte[] decrypt(byte[] data, byte[] seed)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom ranAdom = new SecureRandom();
        // 创造DESKeySpec对象
        DESKeySpec desKey = new DESKeySpec(seed);
        // 创造密钥工厂(SecretKeyFactory)
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // 制造SecretKey
        SecretKey secretKey = keyFactory.generateSecret(desKey);
        // 创造解密对象
        Cipher cipher = Cipher.getInstance("DES");
        // Decryption must use the same seed and transformation as encryption, or doFinal fails or
        // returns different bytes.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ranAdom);

        // 执行解密过程
        return cipher.doFinal(data);
    }
}
