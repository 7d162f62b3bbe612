package cn.zenrevik.service.downloader;

import cn.zenrevik.service.DownloadProxy;

/**
 * The bitrate a quality asks the URL service for, in its "<kbps>k<format>" form ("320kmp3").
 */
public final class BitrateInfo {
    private BitrateInfo() {
    }

    /** kbps of a song quality; 0 for automatic and MV qualities. */
    public static int getKbps(DownloadProxy.Quality quality) {
        switch (quality) {
            case Q_LOW:
                return 48;
            case Q_HIGH:
                return 128;
            case Q_PERFECT:
                return 320;
            case Q_LOSSLESS:
                return 2000;
            default:
                return 0;
        }
    }

    /**
     * Automatic quality streams at 128k and downloads (SONG) at 320k; MV qualities have no
     * bitrate string (null).
     */
    public static String getBitrate(DownloadProxy.Quality quality, DownloadProxy.DownType type) {
        switch (quality) {
            case Q_LOW:
                return "48kaac";
            case Q_HIGH:
                return "128kmp3";
            case Q_PERFECT:
                return "320kmp3";
            case Q_LOSSLESS:
                return "2000kflac";
            case Q_AUTO:
                return type == DownloadProxy.DownType.SONG ? "320kmp3" : "128kmp3";
            default:
                return null;
        }
    }
}
