package cn.zenrevik.base.bean;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Kind of a music list. The constant's name() is what kwhd_list.type stores; getName() is the
 * name of the built-in list of that kind (or the name lists of that kind are given).
 */
public enum ListType {
    LIST_DEFAULT("list.temporary", "正在播放"),
    LIST_PC_DEFAULT("PC默认列表", "PC默认列表"),
    LIST_USER_CREATE("list.user", "自建歌单"),
    LIST_RADIO("电台", "电台"),
    LIST_MY_FAVORITE("我喜欢听", "我喜欢听"),
    LIST_ORDER("list.order", "订阅歌单"),
    LIST_ERROR_TYPE("list.error", "未知列表"),
    LIST_LOCAL("local", "本地列表"),
    LIST_LOCAL_ALL("local.all", "本地音乐"),
    LIST_LOCAL_ARTIST("local.artist", "歌手"),
    LIST_LOCAL_PATH("local.path", "文件夹"),
    LIST_LOCAL_DISK("local.disk", "来源"),
    LIST_DOWNLOAD_FINISHED("download.finish", "已下载"),
    LIST_DOWNLOAD_UNFINISHED("download.unfinish", "下载中"),
    LIST_RECENTLY_PLAY("最近播放", "最近播放"),
    LIST_AD("list.ad", "广告");

    /** Lists that belong to the signed-in account; they are dropped when the user changes. */
    public static final Set<ListType> USER_LIST_TYPES = Collections.unmodifiableSet(EnumSet.of(
            LIST_PC_DEFAULT, LIST_USER_CREATE, LIST_RADIO, LIST_MY_FAVORITE, LIST_ORDER));

    /** Lists kept for the device whatever account is signed in: saved without user name or uid. */
    public static final Set<ListType> DEVICE_LIST_TYPES =
            Collections.unmodifiableSet(EnumSet.complementOf(EnumSet.copyOf(USER_LIST_TYPES)));

    /** Kinds with one list each; saving such a list takes over the stored row of its kind. */
    public static final Set<ListType> UNIQUE_LIST_TYPES = Collections.unmodifiableSet(EnumSet.of(
            LIST_DEFAULT, LIST_PC_DEFAULT, LIST_MY_FAVORITE, LIST_RECENTLY_PLAY,
            LIST_DOWNLOAD_FINISHED, LIST_DOWNLOAD_UNFINISHED, LIST_LOCAL_ALL));

    private final String name;
    private final String typeName;

    ListType(String name, String typeName) {
        this.name = name;
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    /** Label shown for the kind. */
    public String getTypeName() {
        return typeName;
    }
}
