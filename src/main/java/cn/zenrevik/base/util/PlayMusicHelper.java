/*
 * Starts playback after checking the network and the SD card, records where playback came from,
 * and hands a list to the play control. Songs from a plain List go through "list.temporary". They
 * are either inserted after the current song or replace its contents, and the chosen song is then
 * found again there and played. playMusiclist plays a MusicList directly. The origin is kept in
 * the static from field and persisted as "key_pre_play_list_from", which isPlayCurrent compares
 * against.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayMusicHelper {

    private static final String FROM_SUFFIX = "from:";
    /**
     * Set by playOnlineMusic and playMusiclist. The two play methods leave it unchanged, so
     * singlePlayMusics then persists whatever value was set last.
     */
    private static String from = "";

    /**
     * Insertion modes for singlePlayMusics; any other value behaves like INSERT_TYPE_MIDDLE.
     */
    public static final int INSERT_TYPE_NULL = 0;
    public static final int INSERT_TYPE_CLEAR = 1;
    public static final int INSERT_TYPE_MIDDLE = 2;

    public static void play(List<Music> musics, int position, boolean isVinyl) {
        if (!NetworkStateUtil.isAvaliable()) {
            ToastUtil.showDefault("没有网络无法播放");
            return;
        }
        if (musics == null || musics.size() < 1) {
            ToastUtil.showDefault("没有选中的歌曲！");
            return;
        }
        if (!SDCardUtils.isAvaliable()) {
            ToastUtil.showDefault("SD卡不可用");
            return;
        }
        // Only negatives are clamped; position must still be below musics.size(), because
        // singlePlayMusics reads that element.
        if (position < 0) {
            position = 0;
        }
        singlePlayMusics(musics, position, INSERT_TYPE_MIDDLE, isVinyl);
    }

    public static boolean canSetMusicQuality() {
        Music playingMusic = ModMgr.getPlayControl().getNowPlayingMusic();
        String note = null;
        // Checks run in order and the first failing one picks the toast, so a musicId of 0 is
        // rejected before the network is checked.
        if (playingMusic == null) {
            note = "当前无歌曲不能切换音质";
        } else if (playingMusic.musicId == 0) {
            note = "本地扫描歌曲不能切换音质";
        } else if (!NetworkStateUtil.isAvaliable()) {
            note = "没有网络";
        } else {
            return true;
        }
        ToastUtil.showDefault(note, false, false);
        return false;
    }

    public static boolean currentMusicIsVinyl() {
        return isVinylMusic(ModMgr.getPlayControl().getNowPlayingMusic());
    }

    public static boolean isNotUSBMusic(Music playingMusic) {
        return playingMusic != null && !playingMusic.isUsbMusic();
    }

    public static boolean isVinylMusic(Music music) {
        // Music type 1 counts as vinyl.
        return music != null && music.getMusicType() == 1;
    }

    public static boolean isNowPlayingRadio() {
        MusicList musicList = ModMgr.getPlayControl().getNowPlayingList();
        return musicList != null && musicList.getType() == ListType.LIST_RADIO;
    }

    public static String getFrom() {
        // Null when nothing has been recorded yet; isPlayCurrent then returns false because
        // equals(null) is false.
        return ConfMgr.getStringValue("appconfig", "key_pre_play_list_from", null);
    }

    private static boolean isPlayCurrent(String playFrom) {
        return playFrom.equals(getFrom());
    }

    public static boolean isPlayCurrent(MusicList list) {
        return isPlayCurrent(list.getName());
    }

    public static boolean isPlayCurrent(long listId) {
        // Matches the key playOnlineMusic records; listId 42 compares against "from:42".
        return isPlayCurrent(FROM_SUFFIX + listId);
    }

    public static void playMusiclist(MusicList musiclist, int position) {
        playMusiclist(musiclist, position, false);
    }

    /**
     * 播放歌曲列表指定位置的一首歌曲
     *
     * @param musiclist
     * @param position    位置, 可以取小于0, 或者超过范围, 不影响程序运行
     * @param isAudition  试听才有值, 非试听传递false的值
     */
    public static void playMusiclist(MusicList musiclist, int position,
                                     boolean isAudition) {
        if (musiclist == null || musiclist.size() == 0) {
            ToastUtil.showDefault("无歌曲播放");
        } else {

            int realPosition = position;
            // An out-of-range position falls back to the first song, so 7 in a 5-song list plays
            // index 0.
            if (position < 0 || position >= musiclist.size()) {
                realPosition = 0;
            }

            // The list name is recorded as the origin, so isPlayCurrent(MusicList) matches it by
            // name.
            from = musiclist.getName();
            ConfMgr.setStringValue("appconfig", "key_pre_play_list_from", from, true);

            ModMgr.getPlayControl()
                    .play(musiclist, realPosition, isAudition);
        }
    }

    /**
     * 播放歌曲列表指定位置的一首歌曲
     *
     * @param musiclist   歌曲列表
     * @param listId      演唱会要传入的列表id
     * @param position    位置, 可以取小于0, 或者超过范围, 不影响程序运行
     * @param isAudition  试听才有值, 非试听传递false的值
     */
    public static void playOnlineMusic(List<Music> musiclist, long listId,
                                       int position, boolean isAudition) {
        if (!NetworkStateUtil.isAvaliable()) {
            ToastUtil.showDefault("没有网络无法播放");// 没有网络就不允许播放
            return;
        }
        if (musiclist == null || musiclist.size() < 1) {
            ToastUtil.showDefault("没有选中的歌曲！");
            return;
        }
        if (!SDCardUtils.isAvaliable()) {
            ToastUtil.showDefault("SD卡不可用");
            return;
        }
        if (position < 0) {
            position = 0;
        }
        from = FROM_SUFFIX + listId;
        singlePlayMusics(musiclist, position, INSERT_TYPE_CLEAR, isAudition);
    }


    private static boolean singlePlayMusics(List<Music> musicList, int position, int insertType, boolean isAudition) {
        if (position < 0) {
            position = 0;
        }
        // Taken before the temporary list changes and located again afterwards, since its index
        // there differs from position.
        Music music = musicList.get(position);
        MusicList musicListWrap = ModMgr.getListMgr().getList("list.temporary");
        // Returns before the origin is persisted or any list is changed.
        if (musicListWrap == null) {
            ToastUtil.showDefault("播放失败，请稍后再试");
            return false;
        }
        ConfMgr.setStringValue("appconfig", "key_pre_play_list_from", from, true);

        switch (insertType) {
            case INSERT_TYPE_NULL:
                break;
            case INSERT_TYPE_CLEAR:
                clearAndInsertToNowPlayingList(musicList);
                break;
            case INSERT_TYPE_MIDDLE:
            default:
                insertMusicToNowPlayingList(musicList, musicListWrap);
                break;
        }

        // Fetched again after the insert or replace, so the index comes from the updated contents.
        MusicList playList = ModMgr.getListMgr().getList("list.temporary");
        int position4MusicList = playList.indexOfSameMusic(music);
        return ModMgr.getPlayControl().play(playList, position4MusicList, 0, isAudition);
    }

    private static void insertMusicToNowPlayingList(List<Music> musiclist, MusicList musicListWrap) {
        if (musicListWrap.size() == 0) {
            ModMgr.getListMgr().insertMusic("list.temporary", musiclist);
        } else {
            int currentIndex = ModMgr.getPlayControl().getNowPlayingMusicIndex();
            int nextIndex = currentIndex + 1;
            // Inserts right after the current song: current index 4 in a 10-song list inserts at
            // 5, and index 9 inserts at 10, the end. A larger index appends.
            if (nextIndex <= musicListWrap.size()) {
                ModMgr.getListMgr().insertMusic("list.temporary", musiclist, nextIndex);
            } else {
                ModMgr.getListMgr().insertMusic("list.temporary", musiclist);
            }
        }
    }

    private static void clearAndInsertToNowPlayingList(List<Music> musiclist) {
        final MusicList nowplayingList = ModMgr.getListMgr().getList("list.temporary");
        // Deletes from 0 across the list's current size, emptying it before the new songs are
        // appended.
        ModMgr.getListMgr().deleteMusic("list.temporary", 0, nowplayingList.size());
        ModMgr.getListMgr().insertMusic("list.temporary", musiclist);
    }

    public static int getPlayIndex(int pos, int count) {
        if (pos < 0) {
            // A negative pos picks a random index in [0, count), which needs count above zero. A
            // pos that is too large clamps to the last index, so pos 7 with count 5 gives 4.
            pos = new Random().nextInt(count);
        } else if (pos >= count) {
            pos = count - 1;
        }
        return pos;
    }

    public static void play(Music music, boolean isAudition) {
        if (!NetworkStateUtil.isAvaliable()) {
            ToastUtil.showDefault("没有网络无法播放");// 没有网络就不允许播放
            return;
        }
        if (!SDCardUtils.isAvaliable()) {
            ToastUtil.showDefault("SD卡不可用");
            return;
        }
        // Wraps the single song into a one-element list, which is inserted after the current song.
        ArrayList<Music> musicList = new ArrayList<Music>();
        musicList.add(music);
        singlePlayMusics(musicList, 0, INSERT_TYPE_MIDDLE, isAudition);
    }
}
