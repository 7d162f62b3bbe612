/*
 * Shows artists as rows of a rounded cover image and a name tinted for day or night mode. Each
 * bind also asks the local module manager for info on that artist by name before loading the cover
 * through Glide. The list is replaced by setArtists or extended by updateArtistInfos.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.imageloader.GlideUtils;
import cn.zenrevik.base.util.GlideRoundTransform;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import com.prisanor.R;
import android.widget.TextView;

public class LocalArtistAdapter extends BaseKuwoAdapter {
    private Context context;
    /**
     * Replaced wholesale by setArtists, which keeps the caller's list; updateArtistInfos then
     * appends into that same list.
     */
    private List<ArtistInfo> mvs = new ArrayList<>();
    private RequestOptions options;
    private int textColor;
    private int dayTextColor;



    public LocalArtistAdapter(Context context) {
        this.context = context;
        // Rounded-corner options with dimen x6 as the radius and the loading drawable as both
        // placeholder and error image.
        this.options =  GlideUtils.createOptions()
                .placeholder(R.drawable.lyric_cover_loading)
                .error(R.drawable.lyric_cover_loading)
                .transform(new GlideRoundTransform(context, context.getResources().getDimensionPixelOffset(R.dimen.x6)));
        this.textColor = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        this.dayTextColor = SkinMgr.getInstance().getSkinColor(R.color.text_color_common);
    }

    @Override
    public ArtistInfo getItem(int position) {
        return (ArtistInfo) this.mvs.get(position);
    }

    @Override
    public int getItemCount() {
        return this.mvs.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder collectionViewHolder, int position) {
        super.onBindViewHolder(collectionViewHolder, position);
        LocalArtistViewHolder mHolder = (LocalArtistViewHolder) collectionViewHolder;
        final ArtistInfo mv = getItem(position);
        //changeSkin
        if (SceneMgr.isDayMode()) {
            mHolder.tvName.setTextColor(this.dayTextColor);
        } else {
            mHolder.tvName.setTextColor(this.textColor);
        }
        mHolder.tvName.setText(mv.getName());
        ArtistInfo artistInfo = mv;
        ImageView ivCover = mHolder.ivCover;
        // Runs on every bind, so scrolling back to a row issues the request again for that artist
        // name.
        ModMgr.getLocalMgr().requestInfo(artistInfo.getName(), ListType.LIST_LOCAL_ARTIST);

        // Loading into ivCover replaces any earlier Glide request on that recycled view, so a
        // previous artist's image does not land on the new row.
        Glide.with(context).load(mv.getImageUrl()).apply(options).into(ivCover);
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so the XML root layout params of item_online_artist are not
        // applied here.
        return new LocalArtistViewHolder(View.inflate(this.context, R.layout.item_online_artist, null));
    }

    public void setArtists(List<ArtistInfo> mvs) {
        this.mvs = mvs;
        notifyDataSetChanged();
    }

    public void updateArtistInfos(List<ArtistInfo> artistInfos) {
        // Appends to the current list; after setArtists this also grows the list the caller passed
        // in.
        this.mvs.addAll(artistInfos);
        notifyDataSetChanged();
    }

    public static class LocalArtistViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        ImageView ivCover;
        TextView tvName;

        public LocalArtistViewHolder(View view) {
            super(view);
            this.ivCover = (ImageView) view.findViewById(R.id.iv_cover);
            this.tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
