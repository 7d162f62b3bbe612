/*
 * Adds a billboard's tabs, radio id and publish time to a catalogue item. It keeps the top three
 * songs in two parallel three-slot arrays of names and artists, indexed by rank minus one.
 */
package cn.zenrevik.base.bean.quku;

import java.util.ArrayList;
import java.util.List;

/** A billboard (chart) with its tabs and its top three songs. */
public class BillboardInfo extends BaseQukuItem {
    private final List<TabInfo> tabInfos = new ArrayList<TabInfo>();
    private String radioId;
    private String publishTime;
    /**
     * Slots stay null until set; rank 1 is stored at index 0.
     */
    private final String[] songNames = new String[3];
    private final String[] artists = new String[3];

    /** Never null. */
    public List<TabInfo> getTabInfos() {
        return tabInfos;
    }

    public void addTabInfo(TabInfo tab) {
        if (tab != null) tabInfos.add(tab);
    }

    public String getListDigest() {
        return getDigest();
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /** rank 1 to 3 */
    public void setSongName(int rank, String name) {
        // A rank outside 1 to 3, e.g. 0 giving index -1, throws ArrayIndexOutOfBoundsException.
        songNames[rank - 1] = name;
    }

    /** rank 1 to 3 */
    public void setArtist(int rank, String artist) {
        artists[rank - 1] = artist;
    }
}
