/*
 * Holds the fields every catalogue entry shares, and is extended by the album, artist, song-list
 * and other entry types, which reach these private fields only through the accessors. Several
 * subclasses expose getDigest() under their own names, such as getListDigest. It implements
 * Serializable, so an entry and its subclass fields can be written out as one object.
 */
package cn.zenrevik.base.bean.quku;

import java.io.Serializable;

/** One entry of a catalogue page (song list, album, artist, radio, song...). */
public class BaseQukuItem implements Serializable {
    private long id;
    private String name;
    private String imageUrl;
    private String smallImageUrl;
    private String description;
    private String intro;
    private String digest;
    private String extend;
    private String newFlag;
    private String isSub;
    private String itemType;
    private long artistId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** A non-numeric id is stored as 0. */
    public void setId(String id) {
        try {
            this.id = Long.parseLong(id.trim());
        } catch (Exception e) {
            this.id = 0;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /** The digest the item's own content is requested with (the next request's digest). */
    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setNewFlag(String newFlag) {
        this.newFlag = newFlag;
    }

    public void setIsSub(String isSub) {
        this.isSub = isSub;
    }

    /** What produced the item, e.g. "recom_songlist" for the recommended song lists. */
    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * The long is cast to int: ids up to 2147483647 come back unchanged, and larger ones keep only
     * their low 32 bits, e.g. 2147483648 returns -2147483648.
     */
    public int getArtistId() {
        return (int) artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }
}
