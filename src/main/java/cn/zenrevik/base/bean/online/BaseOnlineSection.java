package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of a catalogue response: its items plus paging (start, count, total) and the
 * section attributes the server sends.
 */
public class BaseOnlineSection<T extends BaseQukuItem> {
    private final List<T> items = new ArrayList<T>();
    private String type;
    private String name;
    private String label;
    private String description;
    private String imageUrl;
    private String digest;
    private String source;
    private long id;
    private int start;
    private int count;
    private int total;
    private String appDesc;
    private String appUrl;
    private String adText;
    private String androidUrl;
    private String action;
    private String arUrl;
    private String adType;
    private String isSub;
    private String mtype;

    public void add(T item) {
        if (item != null) items.add(item);
    }

    /** Never null. */
    public List<T> getItems() {
        return items;
    }

    /** Which page of count items this is: start / count (0 when count is unknown). */
    public int getPage() {
        return count > 0 ? start / count : 0;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The section's digest (mdigest); OnlineParser keeps only sections with digest "", 5, 43 or 0. */
    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    /** The digest the request that brought the section was made with. */
    public void setSource(String source) {
        this.source = source;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** How many items the whole list has, over all pages. */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setArUrl(String arUrl) {
        this.arUrl = arUrl;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setIsSub(String isSub) {
        this.isSub = isSub;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }
}
