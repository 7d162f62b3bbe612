package cn.zenrevik.ui.adapter;

/**
 * Called when a header's description view is clicked, with the adapter that owns the header.
 */
public interface OnlineVinylAdapter$OnVinylDesClickListener {
    void onVinylDesClick(OnlineRootAdapter adapter);
}
