package cn.zenrevik.base.bean.quku;

/** An MV; getMusic() gives the Music the MV page plays. */
public class MvInfo extends MusicInfo {
}
