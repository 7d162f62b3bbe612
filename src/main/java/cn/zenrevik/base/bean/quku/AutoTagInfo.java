package cn.zenrevik.base.bean.quku;

/** An automatic tag entry; data is the tag's query. */
public class AutoTagInfo extends BaseQukuItem {
    private String data;

    public void setData(String data) {
        this.data = data;
    }
}
