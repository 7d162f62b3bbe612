package cn.zenrevik.ui.fragment;

import cn.zenrevik.base.util.MusicListUtils;
import cn.zenrevik.base.util.ToastUtil;

import java.util.List;

/**
 * The top-bar action of a song list: adds all its songs to a list the user picks.
 */
public class MusicOperateUtil {

    public static void operateMusicList(List musics) {
        if (musics == null || musics.isEmpty()) {
            ToastUtil.showDefault("列表中没有歌曲");
            return;
        }
        MusicListUtils.addToList(musics, null, null);
    }
}
