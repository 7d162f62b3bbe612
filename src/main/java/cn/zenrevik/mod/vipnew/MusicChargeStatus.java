/*
 * Outcomes a charge check reports to a MusicChargeListener for a song.
 */
package cn.zenrevik.mod.vipnew;

public enum MusicChargeStatus {
    Free,
    Song,
    Album,
    VIP,
    CarVip,
    Fail,
    VinylNeedLogin
}
