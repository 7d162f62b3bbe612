package cn.zenrevik.ui.urlmanage;

import cn.zenrevik.base.crypt.Base64Coder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class KSingUrlManagerUtils {
    /** prefix (ending in "q=") followed by the URL-encoded Base64 of the query bytes. */
    public static String createUrl(String prefix, byte[] query) {
        try {
            return prefix + URLEncoder.encode(Base64Coder.encode(query), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
