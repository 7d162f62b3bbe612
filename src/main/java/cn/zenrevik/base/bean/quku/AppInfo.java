package cn.zenrevik.base.bean.quku;

/** App-wide facts learned from the server. */
public class AppInfo {
    /** The server's current time, 0 while unknown (then the device clock is used). */
    public static long serverTime;
}
