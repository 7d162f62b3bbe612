/*
 * Adds album details to a catalogue item. Artist and publish time can be read back, the other
 * details are only set and are kept as strings, and the album digest is the inherited item digest.
 */
package cn.zenrevik.base.bean.quku;

/** An album. */
public class AlbumInfo extends BaseQukuItem {
    /**
     * Public and an int, so callers read and write it directly without an accessor.
     */
    public int payFlag;
    private String artist;
    private String company;
    private String publishTime;
    private String hot;
    private String updateTime;
    private String score;
    private String musicCount;

    public String getAlbumDigest() {
        return getDigest();
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setMusicCount(String musicCount) {
        this.musicCount = musicCount;
    }
}
