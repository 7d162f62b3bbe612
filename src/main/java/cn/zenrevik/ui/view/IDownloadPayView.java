/*
 * Declares the callbacks a download-payment view implements. Each refresh method stands for one
 * authorization outcome for a song: free, already paid, pay per song or album, or open or upgrade
 * a membership. Most of them receive the MusicAuthResult that led to that outcome. downloadResult
 * reports a finished download with its song, quality and an integer result code.
 */
package cn.zenrevik.ui.view;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.service.DownloadProxy.Quality;

public interface IDownloadPayView {

	void refreshViewForOpenVip(MusicAuthResult result);
	
	void refreshViewForVipNoEnoughAndNoUpgrade(MusicAuthResult result);
	
	void refreshViewForVipNoEnoughAndCanUpgrade(MusicAuthResult result);
	
	void refreshViewForVipHasOpenVip(MusicAuthResult result);
	
	void refreshViewForFree();
	
	void refreshViewForHasPayByVip(MusicAuthResult result);
	
	void refreshViewForSongHasPay();
	
	void refreshViewForPaySong(MusicAuthResult result);
	
	void refreshViewForAlbumHasPay(MusicAuthResult result);
	
	/**
	 * 单曲或者vip
	 */
	void refreshViewForSongOrVip(MusicAuthResult result);
	
	void refreshViewForPayAlbumOrVip(MusicAuthResult result);
	
	void refreshViewForVipOrSongNoEnoughAndNoUpgrade(MusicAuthResult result);
	
	void refreshViewForVipOrSongNoEnoughAndCanUpgrade(MusicAuthResult result);
	
	void refreshViewForVipOrAlbumNoEnoughAndNoUpgrade(MusicAuthResult result);
	
	void refreshViewForVipOrAlbumNoEnoughAndCanUpgrade(MusicAuthResult result);
	
	void refreshViewForPayAlbum(MusicAuthResult result);
	
	void downloadResult(Music music, Quality quality, int result);
}
