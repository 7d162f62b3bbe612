// Stand-in for the Java side of the native p2p library (libp2p can't be loaded here). MainService
// only calls it once System.loadLibrary("p2p") succeeded, which it doesn't here, so the app takes its
// no-p2p path; if called, it keeps the settings and shares nothing.
package cn.zenrevik.p2p;

public class JNIP2P {
    private static boolean initialised, networkEnabled;
    private static String cachePath, installSource, version;
    private static long uid;

    public static synchronized void init() {
        initialised = true;
    }

    public static synchronized void enableNetwork(boolean enable) {
        networkEnabled = enable;
    }

    public static synchronized void SetCachePath(String path) {
        cachePath = path;
    }

    public static synchronized void SetUID(long id) {
        uid = id;
    }

    public static synchronized void SetInstallSource(String source) {
        installSource = source;
    }

    public static synchronized void SetVersion(String v) {
        version = v;
    }
}
