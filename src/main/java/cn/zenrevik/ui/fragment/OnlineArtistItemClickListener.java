/*
 * On each tap, takes the artist item from the adapter, builds a SourceType from the fragment's
 * current source type plus the artist's name, and lets JumpUtils.jump open it with the position.
 */
package cn.zenrevik.ui.fragment;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

/** Opens the tapped artist of an OnlineArtistFragment, its name added to the fragment's source path. */
class OnlineArtistItemClickListener implements BaseKuwoAdapter.OnItemClickListener {
    private final OnlineArtistFragment fragment;

    OnlineArtistItemClickListener(OnlineArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseKuwoAdapter adapter, int position) {
        // The cast expects the adapter to hold BaseQukuItem rows.
        BaseQukuItem item = (BaseQukuItem) adapter.getItem(position);
        if (item != null) {
            JumpUtils.jump(item, new SourceType(fragment.getSourceType()).append(item.getName()), position);
        }
    }
}
