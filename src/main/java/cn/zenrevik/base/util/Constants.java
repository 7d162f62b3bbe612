package cn.zenrevik.base.util;

public class Constants {
    // toast text of each play mode, indexed by mode: 0 single loop, 1 in order, 2 list loop, 3 shuffle
    public static final String[] PLAY_MODE_TIP = {"单曲循环", "顺序播放", "循环播放", "随机播放"};
}
