package cn.zenrevik.base.bean.quku;

/** A library category list entry (built in, see QukuUtils, or from the server). */
public class BaseQukuItemList extends BaseQukuItem {
    private String category;
    private boolean builtIn;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }
}
