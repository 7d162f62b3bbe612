package cn.zenrevik.base.bean;

/** A music video; it is played and downloaded like a song, through its Music fields. */
public class MV extends Music {
}
