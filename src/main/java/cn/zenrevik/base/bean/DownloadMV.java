package cn.zenrevik.base.bean;

/** A downloaded MV: the video, the quality it was fetched in and where the file is. */
public class DownloadMV {
    private final MV mv;
    private final String quality;
    private final String path;

    public DownloadMV(MV mv, String quality, String path) {
        this.mv = mv;
        this.quality = quality;
        this.path = path;
    }

    public MV getMv() {
        return mv;
    }

    public String getQuality() {
        return quality;
    }

    public String getPath() {
        return path;
    }
}
