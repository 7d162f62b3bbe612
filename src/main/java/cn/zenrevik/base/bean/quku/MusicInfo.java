package cn.zenrevik.base.bean.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicFormat;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;

/** A song of a catalogue or search page; getMusic() turns it into a playable Music. */
public class MusicInfo extends BaseQukuItem {
    private String artist;
    private String album;
    private int duration;
    private boolean disabled;
    private String format;
    private String hot;
    private String resource;
    private String mvFlag;
    private String mvQuality;
    private String minfo;
    private String kmark;
    private String trend;
    private String audioId;
    private String floatAdId;
    private String tag;
    private String uploader;
    private String uploadTime;
    private int payFlag;
    private boolean fpay;
    private int carType;
    private int albumId;
    private String albumPicUrl;
    private String bitPrecision;
    private String sampleRate;
    private String bitrate;
    private String fileSize;
    private String cdnPrefix;
    private int losslessFlag;

    /** The song's id (its rid). */
    public long getRid() {
        return getId();
    }

    public void setRid(long rid) {
        setId(rid);
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /** Seconds. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** "1" when the song may not be played. */
    public void setDisable(String disable) {
        this.disabled = "1".equals(disable);
    }

    /** "false" when there is no copyright for the song, so it may not be played. */
    public void setCopyright(String copyright) {
        this.disabled = "false".equalsIgnoreCase(copyright);
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    /** Resources as Music writes them: "quality.bitrate.format.size;..." */
    public void setResource(String resource) {
        this.resource = resource;
    }

    /** "1" when the song has an MV. */
    public void setMvFlag(String mvFlag) {
        this.mvFlag = mvFlag;
    }

    public void setMvQuality(String mvQuality) {
        this.mvQuality = mvQuality;
    }

    public void setMinfo(String minfo) {
        this.minfo = minfo;
    }

    public void setKmark(String kmark) {
        this.kmark = kmark;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setFloatAdId(String floatAdId) {
        this.floatAdId = floatAdId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    /** The pay bits Music's quality rules read. */
    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public void setFpay(boolean fpay) {
        this.fpay = fpay;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumPicUrl(String albumPicUrl) {
        this.albumPicUrl = albumPicUrl;
    }

    public void setBitPrecision(String bitPrecision) {
        this.bitPrecision = bitPrecision;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
    }

    /** kbps of the vinyl (flac) file. */
    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    /** Bytes of the vinyl (flac) file. */
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setCdnPrefix(String cdnPrefix) {
        this.cdnPrefix = cdnPrefix;
    }

    /** 1 for a vinyl (hi-res) track; it becomes the Music's music type. */
    public void setLosslessFlag(int losslessFlag) {
        this.losslessFlag = losslessFlag;
    }

    /** A new Music for this song. */
    public Music getMusic() {
        Music music = new Music();
        music.musicId = getId();
        music.name = nonNull(getName());
        music.artist = nonNull(artist);
        music.album = nonNull(album);
        music.duration = duration;
        music.hot = toInt(hot);
        music.hasMv = "1".equals(mvFlag);
        music.mvQuality = nonNull(mvQuality);
        music.payFlag = payFlag;
        music.setCarType(carType);
        music.albumId = albumId;
        music.imageUrl = TextUtils.isEmpty(albumPicUrl) ? getImageUrl() : albumPicUrl;
        music.setMusicType(losslessFlag);
        // Music.isDisable() reads this flag, and callers refuse the song while it is true.
        music.setDisable(disabled);
        music.addResourcesFromString(resource);
        if (losslessFlag == 1) {
            music.addResource(new NetResource(MusicQuality.LOSSLESS, toInt(bitrate),
                    MusicFormat.fromSetString(format), toInt(fileSize)));
        }
        return music;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
