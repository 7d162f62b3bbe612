/*
 * Adds artist counts and a radio id to a catalogue item, kept as the strings given; the artist
 * digest is the inherited item digest.
 */
package cn.zenrevik.base.bean.quku;

/** An artist, online or one of the local artist groupings (local). */
public class ArtistInfo extends BaseQukuItem {
    /**
     * False by default, so an artist counts as online unless setLocal(true) is called.
     */
    private boolean local;
    private String albumCount;
    private String mvCount;
    private String musicCount;
    private String radioId;

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getArtistDigest() {
        return getDigest();
    }

    public void setAlbumCount(String albumCount) {
        this.albumCount = albumCount;
    }

    public void setMvCount(String mvCount) {
        this.mvCount = mvCount;
    }

    public void setMusicCount(String musicCount) {
        this.musicCount = musicCount;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }
}
