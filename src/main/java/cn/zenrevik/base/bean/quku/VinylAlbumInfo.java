package cn.zenrevik.base.bean.quku;

/** A vinyl (hi-res) album as collected by the user. */
public class VinylAlbumInfo {
    private int albumId;
    private String albumName;
    private String artist;
    private String imageUrl;
    private String payFlag;
    private String key;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** "1" when the album has to be paid for. */
    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    /** The digest the album's tracks were requested with. */
    public void setKey(String key) {
        this.key = key;
    }
}
