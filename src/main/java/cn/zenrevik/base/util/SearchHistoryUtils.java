/*
 * Keeps a most-recent-first list of search terms in one string setting. Each term is encoded with
 * Base64Coder, and the terms are joined with "_". add, remove, clean and getHistoryList each read
 * or rewrite that whole string through SettingsUtils.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.crypt.Base64Coder;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryUtils {
    private final static String settingSaveKey = "search_history";
    /**
     * Upper bound on stored terms, counting the newest one.
     */
    private final static int MAX_NUM = 10;

    /**
     * 将新搜索词添加入搜索历史队列
     *
     * @param key 搜索词
     */
    public static void add(String key) {
        if (key == null || key.trim().isEmpty())
            return;
        String list = SettingsUtils.getStringSettings(settingSaveKey);
        if (list.isEmpty())
            list = "";
        //在列表最前端增加搜索词
        key = new String(Base64Coder.encode(key.getBytes(), key.getBytes().length));
        String[] subList = list.split("_");
        String[] newList = new String[subList.length + 1];
        for (int i = 0; i < newList.length; ++i) {
            newList[i] = null;
        }
        newList[0] = key;
        int index = 1;
        // Any earlier copy of the key is dropped, so a repeated search moves to the front: stored
        // [B,A,C] plus A gives [A,B,C].
        for (String item : subList) {
            if (!item.equals(key)) {
                newList[index++] = item;
            }
        }

        //组合回列表字串
        StringBuffer buffer = new StringBuffer();
        buffer.append(newList[0]);
        // Stopping at MAX_NUM discards the oldest entries beyond ten.
        for (int j = 1; j < Math.min(newList.length, MAX_NUM); ++j) {
            if (newList[j] != null && !newList[j].isEmpty()) {
                buffer.append("_");
                buffer.append(newList[j]);
            }
        }
        SettingsUtils.setStringSettings(settingSaveKey, buffer.toString());
    }

    /**
     * 从搜索历史队列中移除搜索词
     *
     * @param key 要移除的搜索词
     */
    public static void remove(String key) {
        if (key == null || key.trim().isEmpty()) {
            return;
        }
        String list = SettingsUtils.getStringSettings(settingSaveKey);
        if (list.isEmpty()) {
            list = "";
        }

        String[] subList = list.split("_");

        //组合回列表字串
        StringBuffer buffer = new StringBuffer();
        if (subList != null) {
            int m = 0;
            key = new String(Base64Coder.encode(key.getBytes(), key.getBytes().length));
            for (int i = 0; i < subList.length; i++) {
                // Every entry equal to the encoded key is dropped, and "_" is written only between
                // kept entries. Removing the last term stores "".
                if (!subList[i].equals(key)) {
                    if (m != 0)
                        buffer.append("_");
                    buffer.append(subList[i]);
                    m++;
                }
            }
        }
        SettingsUtils.setStringSettings(settingSaveKey, buffer.toString());
    }

    /**
     * 清除列表
     */
    public static void clean() {
        SettingsUtils.setStringSettings(settingSaveKey, "");
    }

    /**
     * 获取当前搜索历史队列
     *
     * @return 搜索词列表
     */
    public static List getHistoryList() {
        String list = SettingsUtils.getStringSettings(settingSaveKey);
        // Returns null rather than an empty list when nothing is stored, so callers must check for
        // null.
        if (list == null || list.isEmpty()) {
            return null;
        }
        String[] subList = list.split("_");
        List data = new ArrayList();
        for (int i = 0; i < subList.length; ++i) {
            data.add(new String(Base64Coder.decode(subList[i])));
        }
        return data;
    }
}
