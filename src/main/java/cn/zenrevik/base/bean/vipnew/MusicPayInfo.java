package cn.zenrevik.base.bean.vipnew;

import java.io.Serializable;

/** Pay details a song may carry (Music.payInfo); no code in the tree reads any yet. */
public class MusicPayInfo implements Serializable {
}
