package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;

import cn.zenrevik.base.imageloader.GlideUtils;
import cn.zenrevik.base.util.GlideRoundTransform;

import com.bumptech.glide.request.RequestOptions;

/** Glide options of the catalogue's cards. */
class GlideOptionsBuilder {

    /** Cover of a home card (song list, billboard, radio...): the empty cover meanwhile and on error, round corners. */
    static RequestOptions createBillBoardGlideOption(Context context) {
        return GlideUtils.createOptions().placeholder(R.drawable.common_style_none_cover).error(R.drawable.common_style_none_cover)
                .transform(new GlideRoundTransform(context, context.getResources().getDimensionPixelOffset(R.dimen.printer_round_default_radius)));
    }
}
