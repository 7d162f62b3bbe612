package cn.zenrevik.mod.vipnew;

/**
 * Names of the charge (permission) check: what is asked for, where the check started, and the
 * charge a song carries in one quality.
 */
public class MusicChargeConstant {

    /** What the user wants to do with the song. */
    public enum AuthType {
        PLAY, DOWNLOAD
    }

    /** Where a charge check started; it decides how the result is handled. */
    public enum MusicChargeEntrance {
        SINGLE_LISTEN, SINGLE_INTERCUT, SINGLE_ADD_LIST, SINGLE_FAVORITE_MUSIC,
        SINGLE_DOWNLOAD, MUSIC_CLICK_DOWNLOAD, MUSIC_AUTO_DOWNLOAD, BATCH_DOWNLOAD
    }

    /**
     * The charge of a song in one quality: free; to be bought singly (SONG), with its album
     * (ALBUM) or through membership (VIP); either membership or purchase (SONG_VIP, ALBUM_VIP);
     * the *_BUY forms mean the user has already paid that way.
     */
    public enum MusicChargeType {
        FREE, SONG, ALBUM, VIP, SONG_VIP, ALBUM_VIP, VIP_BUY, SONG_BUY, ALBUM_BUY
    }
}
