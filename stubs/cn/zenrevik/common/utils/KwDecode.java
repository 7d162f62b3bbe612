// Stand-in for the Java side of the native vinyl-detail decoder (it can't be loaded here). The
// caller passes no key and the native format stays unknown, so the body is read as plain base64 of
// UTF-8 text, which is what the service stand-in sends. Anything else decodes to null.
package cn.zenrevik.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class KwDecode {
    public static String Kwdecode(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(data.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
