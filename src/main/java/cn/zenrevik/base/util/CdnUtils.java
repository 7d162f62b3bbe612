package cn.zenrevik.base.util;

public class CdnUtils {
    /**
     * Makes a download address from the server usable as a URL: trims it and gives a scheme-less
     * address ("//host/x" or "host/x") the http scheme. Null stays null.
     */
    public static String translateDownloadUrl(String url) {
        if (url == null) {
            return null;
        }
        String u = url.trim();
        if (u.startsWith("//")) {
            return "http:" + u;
        }
        if (u.length() > 0 && !u.contains("://")) {
            return "http://" + u;
        }
        return u;
    }
}
