package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.imageloader.GlideUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.service.PlayProxy;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Grid of catalogue items (song lists, billboards, radios, artists...) in a row layout with
 * item_name, item_icon and, where the layout has it, the play control img_control: its clicks go
 * to the OnItemChildClickListener and it shows the playing icon while the item's list plays.
 */
public class CommonQuickAdapter extends BaseQuickAdapter<BaseQukuItem, BaseViewHolder> {
    /** Columns of the grid the rows are laid out in (0: as the layout manager decides). */
    protected final int column;

    public CommonQuickAdapter(int layoutResId) {
        this(layoutResId, 0);
    }

    public CommonQuickAdapter(int layoutResId, int column) {
        super(layoutResId);
        this.column = column;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseQukuItem item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.item_name, item.getName());
        ImageView icon = helper.getView(R.id.item_icon);
        if (icon != null && !TextUtils.isEmpty(item.getImageUrl())) {
            Glide.with(icon.getContext()).load(item.getImageUrl()).apply(GlideUtils.createOptions()
                    .placeholder(R.drawable.common_style_none_cover).error(R.drawable.common_style_none_cover)).into(icon);
        } else if (icon != null) {
            Glide.with(icon.getContext()).clear(icon);
            icon.setImageResource(R.drawable.common_style_none_cover);
        }
        ImageView control = helper.getView(R.id.img_control);
        if (control != null) {
            control.setImageResource(isPlaying(item) ? R.drawable.gallery_playing_music : R.drawable.gallery_play_music_main);
            helper.addOnClickListener(R.id.img_control);
        }
    }

    /** The item's list (or radio) is the current one and plays or buffers. */
    private static boolean isPlaying(BaseQukuItem item) {
        MusicList list = ModMgr.getPlayControl().getCurrentList();
        if (list == null || !(list.getType() == ListType.LIST_RADIO ? list.getRadioId() == item.getId()
                : PlayMusicHelper.isPlayCurrent(item.getId()))) {
            return false;
        }
        PlayProxy.Status status = ModMgr.getPlayControl().getStatus();
        return status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING;
    }
}
