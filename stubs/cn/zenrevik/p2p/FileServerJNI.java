// Stand-in for the Java side of the native file library (it can't be loaded here). Only the native
// code could read or decrypt the app's encrypted ".kwm" song container, so a ".kwm" file is
// recognised by its name, cannot be decrypted (false) and yields no rid (0); the callers then take
// their plain-file paths (scan by file name, download fails for such a temp file).
package cn.zenrevik.p2p;

public class FileServerJNI {
    public static boolean isKwmPocoFile(String path) {
        return path != null && path.toLowerCase().endsWith(".kwm");
    }

    public static long getRid(String path) {
        return 0;
    }

    public static boolean Decrypt(String srcPath, String destPath) {
        return false;
    }
}
