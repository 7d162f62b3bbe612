package cn.zenrevik.base.bean.quku;

/** A category (new_list) entry; it opens the category's song list. */
public class CategoryListInfo extends BaseQukuItem {
    /** The digest the list is requested with. */
    public String getListDigest() {
        return getDigest();
    }
}
