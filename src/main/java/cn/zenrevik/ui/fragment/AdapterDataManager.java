package cn.zenrevik.ui.fragment;

/** Hands a vinyl album's description from its track list to AlbumMoreMsgFragment. */
class AdapterDataManager {
    static final AdapterDataManager manager = new AdapterDataManager();
    private String data;

    void setData(String data) {
        this.data = data;
    }

    String getData() {
        return data;
    }
}
