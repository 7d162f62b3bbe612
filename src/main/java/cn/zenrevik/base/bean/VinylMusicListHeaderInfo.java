/*
 * Holds the id, name, picture and description of a vinyl album track list's header; id and name
 * can only be set, while the picture and description can also be read back.
 */
package cn.zenrevik.base.bean;

/** Header row of a vinyl album's track list. */
public class VinylMusicListHeaderInfo {
    private long id;
    private String name;
    private String imageUrl;
    private String description;

    public void setId(long id) {
        this.id = id;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
