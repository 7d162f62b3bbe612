package cn.zenrevik.base.bean.quku;

/** A radio; cid is the channel the radio module plays. */
public class RadioInfo extends BaseQukuItem {
    private int cid;
    private String listenCount;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setListenCount(String listenCount) {
        this.listenCount = listenCount;
    }
}
