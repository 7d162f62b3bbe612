package cn.zenrevik.mod.vipnew;

/** Which pay prompt a refused download gets: quota used up, membership, or a single purchase. */
public enum PayType {
    NOT_ENOUGH, TYPE_VIP, TYPE_SONG_VIP, TYPE_SONG
}
