package cn.zenrevik.ui.fragment;

/**
 * Listening qualities of the now-playing quality popup, as the DownloadProxy.Quality ordinals that
 * IPlayControl.setQuality keeps. The player has no "standard" level: -1 (the player then chooses).
 */
final class AudioQuality {
    static final int QUALITY_AUTO = 0;
    static final int QUALITY_AAC = 1;
    static final int QUALITY_HIGH = 2;
    static final int QUALITY_SUPER = 3;
    static final int QUALITY_LOSSLESS = 4;
    static final int QUALITY_STD = -1;

    private AudioQuality() {
    }
}
