package cn.zenrevik.mod.subscrible;

import cn.zenrevik.base.bean.quku.VinylAlbumInfo;

import java.util.List;

/**
 * The signed-in user's collected vinyl albums. Result codes given to the listeners: 1 not signed in,
 * 2 no network, 3 collected, 4 not collected, 5 collect done, 6 uncollect done, 7 failed.
 */
public interface IVinylCollectMgr {
    /** Loads the collection (once) and follows sign-outs. */
    void init();

    /** Answers 1, 2, 3 or 4 (or 7) for the album. */
    void isCollected(int vinylMid, OnIsCollectListener listener);

    /** Collects the album when it isn't collected, else uncollects it. */
    void toggleCollect(VinylAlbumInfo info, OnCollectionListener listener);

    /** Uncollects the albums of list; ids is what the request names them by. */
    void deleteCollects(List list, String ids, OnCollectionListener listener);

    void deleteCollect(VinylAlbumInfo vinylAlbumInfo, OnCollectionListener listener);

    /** The collected albums (VinylAlbumInfo), newest first; never null. */
    List getCollectList();

    interface OnCollectionListener {
        void onResult(int result);
    }

    interface OnIsCollectListener {
        void onResult(int result);
    }
}
