// Stand-in for the Java side of the native downloader library (it can't be loaded here). The native
// code signed the hi-res (vinyl) play URLs for a signed-in user; without it kwInit/kwunInit report
// failure (-1) and kwRidToUrl answers null, so AntiStealing takes its "kwRidToUrl failed" path.
package cn.zenrevik.tv.service.remote.downloader.kw;

public class JniManager {
    public static int kwInit(String uid, String deviceId, String osRelease, String product, String extra) {
        return -1;
    }

    public static int kwunInit(String uid, String deviceId, String osRelease) {
        return -1;
    }

    public static String kwRidToUrl(String request) {
        return null;
    }
}
