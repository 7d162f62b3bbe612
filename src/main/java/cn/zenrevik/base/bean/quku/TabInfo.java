package cn.zenrevik.base.bean.quku;

/** A tab of a billboard; its id is the list the billboard opens on. */
public class TabInfo extends BaseQukuItem {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
