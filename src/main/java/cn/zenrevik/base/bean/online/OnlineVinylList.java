package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

/** The tracks of a vinyl album; the section's name, picture and id are the album's. */
public class OnlineVinylList extends BaseOnlineSection<BaseQukuItem> {
    private String artist;

    public void setAlbumName(String name) {
        setName(name);
    }

    public void setAlbumPic(String url) {
        setImageUrl(url);
    }

    public void setAlbumId(int id) {
        setId(id);
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
