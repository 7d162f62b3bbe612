package cn.zenrevik.base.log.sevicelevel.bean;

/**
 * Where the user came from when the VIP/music-bag pay page opens.
 */
public final class MusicBagLog {

	public enum PathFrom {
		MUSICLIB_LISTEN, MUSICLIB_DOWNLOAD, MUSICLIB_FOR_CAR, MUSICPAYLIB_LISTEN, MUSICPAYLIB_DOWNLOAD, MUSICPAYLIB_VINYL, PAGE_MINE
	}
}
