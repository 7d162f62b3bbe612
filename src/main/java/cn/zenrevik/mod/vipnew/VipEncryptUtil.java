package cn.zenrevik.mod.vipnew;

import cn.zenrevik.base.bean.Music;

/**
 * Downloads that the membership or a purchase paid for are stored encrypted (extraField1 != 0: a
 * kwm file, see DownloadMusicStrategy). Offline, such a file plays only for a car VIP or when the
 * song was bought; an unencrypted one always plays.
 */
public class VipEncryptUtil {

    /** Marks the song to be downloaded encrypted. */
    public static void encrypt(Music music) {
        if (music != null) {
            music.extraField1 = 1;
        }
    }

    public static boolean hasPlayRight(long rid, int encryptFlag) {
        return encryptFlag == 0 || MusicChargeUtils.isVipUser() || ConsumptionQueryUtil.getInstance().isConsumed(rid);
    }
}
