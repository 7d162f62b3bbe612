package cn.zenrevik.base.bean.quku;

/** An MV play list entry; it opens the list's MVs. */
public class MvPlInfo extends BaseQukuItem {
    /** The digest the list is requested with. */
    public String getListDigest() {
        return getDigest();
    }
}
