/*
 * Binds artist rows, each showing the artist's name and a logo loaded with Glide. setBaseQukuItems
 * copies the given items into the adapter's own list, rebuilds the Glide request options with a
 * placeholder and error image, and redraws all rows; bind then uses those options for every logo
 * load. On each bind the name color is chosen between two skin colors read at construction, by day
 * or night mode. setUpdate lets callers redraw either the now-playing song's row or the whole
 * list.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.imageloader.GlideUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.fragment.ArtistFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 歌手界面使用的adapter
 */
public class ArtistAdapter extends BaseKuwoAdapter{

    /**
     * Every entry must be an ArtistFragment.Item, since getItem casts to it.
     */
    private List            baseQukuItems = new ArrayList();
    /**
     * Null until setBaseQukuItems first runs, where it is built with a placeholder and error
     * drawable.
     */
    private RequestOptions  options;
    private int             artistColor;
    private int             dayArtistColor;
    private Context         context;
    private View            parent        = null;

    public ArtistAdapter(Context context){
        this.context = context;
        // Both colors are read from the skin once here, so a skin change after construction does
        // not change them.
        artistColor = SkinMgr.getInstance().getSkinColor(R.color.skinTextColorDef);
        dayArtistColor = SkinMgr.getInstance().getSkinColor(R.color.day_view_text_color02);
    }

    @Override
    public int getItemCount() {
        return baseQukuItems.size();
    }
    @Override
    public ArtistFragment.Item getItem(int position) {
        return (ArtistFragment.Item)baseQukuItems.get(position);
    }
    
    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        // Tags the row with its position so the base click listener can report it.
        super.onBindViewHolder(holder, position);
        BaseQukuViewHolder baseQukuHolder = (BaseQukuViewHolder)holder;
        final ArtistFragment.Item item = getItem(position);
        baseQukuHolder.textName.setText(item.artist.getName());// 设置标题
        if (SceneMgr.isDayMode()) {
            baseQukuHolder.textName.setTextColor(dayArtistColor);
        }else {
            baseQukuHolder.textName.setTextColor(artistColor);
        }
        String artistLogo = item.artist.getImageUrl(); // 设置图片
        Glide.with(context).load(artistLogo).apply(options).into(baseQukuHolder.imageCover);
    }
    
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder)viewHolder, position);
	}
    
    @Override
    public BaseQukuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the parent's layout params apply to
        // the row.
        return new BaseQukuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_adapter_artist_adapter, viewGroup,false));
    }

    public void setBaseQukuItems(List models) {
        // Copies the caller's items rather than keeping the list, so later edits to models do not
        // show until this is called again.
        baseQukuItems.clear();
        baseQukuItems.addAll(models);
        options = GlideUtils.getRequestOptions()
        .placeholder(R.drawable.artist_logo_bg)
        .error(R.drawable.artist_logo_bg);
        notifyDataSetChanged();
    }

    public void setUpdate(boolean update) {
        if (update) {
            Music music = ModMgr.getPlayControl().getNowPlayingMusic();
            if (music != null) {
                // Redraws only the row at the playing song's list position, e.g. position 3
                // rebinds row 3 alone; nothing happens when no song is playing.
                notifyItemChanged(music.songlistPosition);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    public interface OnPlayClickListener {
    	void onPlayClick(ArtistAdapter adapter, int position, boolean playOrPause);
    }

    public static class BaseQukuViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    	ImageView imageCover;
    	TextView  textName;

    	public BaseQukuViewHolder(View view) {
    		super(view);
    		imageCover = (ImageView)view.findViewById(R.id.artist_logo);
    		textName = (TextView)view.findViewById(R.id.name);
    	}
    }
}
