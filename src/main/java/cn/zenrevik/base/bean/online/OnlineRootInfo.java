package cn.zenrevik.base.bean.online;

import java.util.ArrayList;
import java.util.List;

/** A parsed catalogue response: its sections in server order. */
public class OnlineRootInfo {
    private final List<BaseOnlineSection> sections = new ArrayList<BaseOnlineSection>();

    public void add(BaseOnlineSection section) {
        if (section != null) sections.add(section);
    }

    /** Never null. */
    public List getSections() {
        return sections;
    }

    public List getOnlineSections() {
        return sections;
    }

    /** The first section, or null. */
    public BaseOnlineSection getFirstSection() {
        return sections.isEmpty() ? null : sections.get(0);
    }

    /** The section holding the items: the first with any, else the first; null without sections. */
    public BaseOnlineSection getMainSection() {
        for (BaseOnlineSection section : sections) {
            if (!section.getItems().isEmpty()) return section;
        }
        return getFirstSection();
    }

    public BaseOnlineSection getCurrentSection() {
        return getMainSection();
    }

    public BaseOnlineSection getSection() {
        return getMainSection();
    }

    public BaseOnlineSection getData() {
        return getMainSection();
    }
}
