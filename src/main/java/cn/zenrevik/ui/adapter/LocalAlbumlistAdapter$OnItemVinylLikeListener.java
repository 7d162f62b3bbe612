package cn.zenrevik.ui.adapter;

/**
 * 点赞的监听
 */
public interface LocalAlbumlistAdapter$OnItemVinylLikeListener {
    /**
     * Receives the adapter and the tapped row's position. The position is never negative.
     */
    void onItemLike(LocalAlbumlistAdapter localAlbumlistAdapter, int position);
}
