/*
 * Provides the built-in music library categories as BaseQukuItemList entries. A static block fills
 * itemLists once at class load, in defaultItems order, and get builds a fresh entry with the same
 * fields on each call.
 */
package cn.zenrevik.mod.quku;

import cn.zenrevik.base.bean.quku.BaseQukuItemList;

import java.util.ArrayList;
import java.util.List;

public class QukuUtils {
    private static final QukuItem[] defaultItems =
            { QukuItem.ARTIST, QukuItem.HOT, QukuItem.MOOD, QukuItem.LANGUAGE, QukuItem.SENCE,
             QukuItem.PEOPLE, QukuItem.STYLE };

    private static final List itemLists = new ArrayList<BaseQukuItemList>();

    static {
        BaseQukuItemList info;

        // Each entry is marked built in and gets the item's numeric id as a string, so id 5
        // becomes "5".
        for (int i = 0; i < defaultItems.length; i++) {
            info = new BaseQukuItemList();
            info.setId(defaultItems[i].getId() + "");
            info.setCategory(defaultItems[i].getCategory());
            info.setDescription(defaultItems[i].getDescription());
            info.setBuiltIn(true);
            info.setName(defaultItems[i].getName());

            itemLists.add(info);
        }
    }

    public static BaseQukuItemList get(QukuItem item) {
        BaseQukuItemList list = new BaseQukuItemList();
        list.setId(item.getId() + "");
        list.setCategory(item.getCategory());
        list.setDescription(item.getDescription());
        list.setBuiltIn(true);
        list.setName(item.getName());

        return list;
    }
}
