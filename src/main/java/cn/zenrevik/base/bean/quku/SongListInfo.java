/*
 * Adds a song list's type, pay flag, artist, owner and category details to a catalogue item. The
 * list is requested with the inherited digest, read through getListDigest, and every string field
 * but listType may be null.
 */
package cn.zenrevik.base.bean.quku;

/** A song list (playlist, vinyl album, holiday list...). */
public class SongListInfo extends BaseQukuItem {
    /**
     * Starts as "" rather than null, so an instance no setter has touched still meets
     * getListType's never-null rule.
     */
    private String listType = "";
    private String payFlag;
    private String artist;
    private String info;
    private String type;
    private String tag;
    private String category;
    private String uid;
    private String userName;
    private int favorCount;

    public String getListDigest() {
        return getDigest();
    }

    /** "vinyl_music" for a vinyl album, "" otherwise; never null. */
    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        // A null argument becomes "", so after setListType(null) a check like
        // getListType().equals("vinyl_music") gives false instead of throwing.
        this.listType = listType == null ? "" : listType;
    }

    /** "1" when the list has to be paid for. */
    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFavorCount(int favorCount) {
        this.favorCount = favorCount;
    }
}
