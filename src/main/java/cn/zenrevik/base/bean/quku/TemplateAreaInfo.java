package cn.zenrevik.base.bean.quku;

/** A template area (qz_list) entry; it opens the area's song list. */
public class TemplateAreaInfo extends BaseQukuItem {
    /** The digest the list is requested with. */
    public String getListDigest() {
        return getDigest();
    }
}
