package cn.zenrevik.ui.adapter;

/**
 * Callback for a play control on an artist row, given the adapter, the row position and
 * playOrPause.
 */
public interface ArtistAdapter$OnPlayClickListener {
	void onPlayClick(ArtistAdapter adapter, int position, boolean playOrPause);
}
