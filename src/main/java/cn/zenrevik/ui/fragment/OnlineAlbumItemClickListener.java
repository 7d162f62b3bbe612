/*
 * Reads the fragment's source type at click time, appends the album's name to a new SourceType
 * built from it, and passes the item, that path and the position to JumpUtils.jump.
 */
package cn.zenrevik.ui.fragment;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

/** Opens the tapped album of an OnlineAlbumFragment, its name added to the fragment's source path. */
class OnlineAlbumItemClickListener implements BaseKuwoAdapter.OnItemClickListener {
    private final OnlineAlbumFragment fragment;

    OnlineAlbumItemClickListener(OnlineAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseKuwoAdapter adapter, int position) {
        BaseQukuItem item = (BaseQukuItem) adapter.getItem(position);
        // A null item at that position does nothing.
        if (item != null) {
            JumpUtils.jump(item, new SourceType(fragment.getSourceType()).append(item.getName()), position);
        }
    }
}
