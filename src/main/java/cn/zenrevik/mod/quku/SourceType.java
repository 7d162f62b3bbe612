package cn.zenrevik.mod.quku;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Where a page or a song was reached from: a path of names, root first (e.g. 曲库 -> 排行榜 ->
 * 新歌榜), plus an optional sub type, title, clicked position and list order. Pages copy the
 * source they were opened with and append to the copy.
 */
public class SourceType implements Serializable {
    private static final String SEPARATOR = "->";

    public static final SourceType ROOT = new SourceType("首页");
    public static final SourceType DEFAULT = new SourceType("默认");
    public static final SourceType DEFAULT_SOURCE = new SourceType("默认来源");
    public static final SourceType DEFAULT_SUB = new SourceType("默认分类");
    public static final SourceType ONLINE = new SourceType("在线");
    public static final SourceType QUKU = new SourceType("曲库");
    public static final SourceType LIBRARY = new SourceType("乐库");
    public static final SourceType MUSIC_LIB = new SourceType("音乐库");
    public static final SourceType MUSIC_ALL_LIB = new SourceType("全部曲库");
    public static final SourceType RADIO = new SourceType("电台");
    public static final SourceType AUDIO_CONTENT = new SourceType("有声");
    public static final SourceType ALTERNATE = new SourceType("备选");
    public static final SourceType VINYL = new SourceType("黑胶");
    public static final SourceType PAY = new SourceType("会员专区");
    public static final SourceType PAY_ALBUM = new SourceType("付费专辑");
    public static final SourceType PAY_MUSIC = new SourceType("付费歌曲");
    public static final SourceType PAY_LISTEN = new SourceType("付费试听");
    public static final SourceType PAY_QUALITY = new SourceType("付费音质");
    public static final SourceType SONGLIST = new SourceType("歌单");
    public static final SourceType PLAYLIST = new SourceType("播放列表");
    public static final SourceType DAILY_RECOMMEND = new SourceType("每日推荐");
    public static final SourceType SPECIAL = new SourceType("专题");
    public static final SourceType SEARCH = new SourceType("搜索");
    public static final SourceType LOCAL = new SourceType("本地");
    public static final SourceType DOWNLOAD = new SourceType("下载");
    public static final SourceType MINE = new SourceType("我的");
    public static final SourceType MY_FAVORITE = new SourceType("我喜欢听");
    public static final SourceType RECENTLY_PLAYED = new SourceType("最近播放");
    public static final SourceType USER_LIST = new SourceType("自建歌单");
    public static final SourceType PUSH = new SourceType("推送");
    public static final SourceType CAR = new SourceType("车载");
    public static final SourceType CAR_PLAY = new SourceType("语音");
    /** Marks a path through a category page; with TAG_L it means the rows are not playable lists. */
    public static final SourceType TAG_F = new SourceType("分类");
    /** Marks a path through a tag list; see TAG_F. */
    public static final SourceType TAG_L = new SourceType("标签");

    private final List<String> path = new ArrayList<String>();
    private String subType;
    private String title;
    private int position = -1;
    private OnlineOrder onlineOrder;

    public SourceType(String name) {
        append(name);
    }

    /** A copy of from (an empty path when from is null). */
    public SourceType(SourceType from) {
        if (from != null) {
            path.addAll(from.path);
            subType = from.subType;
            title = from.title;
            position = from.position;
            onlineOrder = from.onlineOrder;
        }
    }

    /** The last name of the path: where this source leads. */
    public String getName() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the last name of the path. */
    public void setName(String name) {
        if (!path.isEmpty()) path.remove(path.size() - 1);
        append(name);
    }

    /** The first name of the path: the top-level source (tab) it started from. */
    public String getSourceName() {
        return path.isEmpty() ? null : path.get(0);
    }

    /** The text that marks this source inside a path string. */
    public String getTag() {
        return getName();
    }

    /** Adds a name at the end of the path; empty names are skipped. */
    public SourceType append(String name) {
        if (!TextUtils.isEmpty(name)) path.add(name);
        return this;
    }

    /** Adds another source's name at the end of the path. */
    public SourceType appendSource(SourceType source) {
        return source == null ? this : append(source.getName());
    }

    public SourceType withSubType(SourceType sub) {
        subType = sub == null ? null : sub.getName();
        return this;
    }

    /** The title handed on to the next page (it replaces an earlier one). */
    public SourceType withTitle(String title) {
        this.title = title;
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public OnlineOrder getOnlineOrder() {
        return onlineOrder;
    }

    public void setOnlineOrder(OnlineOrder onlineOrder) {
        this.onlineOrder = onlineOrder;
    }

    /**
     * The path joined by "->"; with details, the sub type and title follow and then the clicked
     * position as "#n". Example: "曲库->排行榜->默认分类->新歌榜#2".
     */
    public String getSourceString(boolean withDetails) {
        List<String> parts = new ArrayList<String>(path);
        if (withDetails) {
            if (!TextUtils.isEmpty(subType)) parts.add(subType);
            if (!TextUtils.isEmpty(title)) parts.add(title);
        }
        String s = TextUtils.join(SEPARATOR, parts);
        return withDetails && position >= 0 ? s + "#" + position : s;
    }

    /** A path through the member zone needs VIP. */
    public static boolean isVipSource(String sourceString) {
        return sourceString != null && sourceString.contains(PAY.getName());
    }

    /** A path through the vinyl (hi-res) zone needs super VIP. */
    public static boolean isSuperVipSource(String sourceString) {
        return sourceString != null && sourceString.contains(VINYL.getName());
    }

    @Override
    public String toString() {
        return getSourceString(true);
    }
}
