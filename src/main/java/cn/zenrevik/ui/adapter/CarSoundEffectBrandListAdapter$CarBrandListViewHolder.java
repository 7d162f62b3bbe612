package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.mod.skin.SkinMgr;

/**
 * One brand cell with a name, a logo and a check overlay.
 */
public class CarSoundEffectBrandListAdapter$CarBrandListViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
	TextView tvBrandName;
	ImageView ivLogo;
	FrameLayout lyCheck;

	public CarSoundEffectBrandListAdapter$CarBrandListViewHolder(View view, int width) {
		super(view);
		this.tvBrandName = (TextView)view.findViewById(R.id.tv_brand_name);
		this.tvBrandName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skinTextColor02));
		this.ivLogo = (ImageView)view.findViewById(R.id.iv_logo);
		this.lyCheck = (FrameLayout)view.findViewById(R.id.ly_check);
		LinearLayout container = (LinearLayout)view.findViewById(R.id.item_ly_container);
		// Cell padding is 2dp, doubled in portrait, and applied on all four sides.
		int padding_2dp = view.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_2_dip);
		if (DeviceUtils.isPortrait(view.getResources())) {
			padding_2dp = padding_2dp * 2;
		}
		// A parent not yet laid out reports 0, so the layout's own logo size is kept.
		if (width > 0) {
			// seven logos per row, each square
			ViewGroup.LayoutParams layoutParams = ivLogo.getLayoutParams();
			// Example: width 700 px and padding 4 px give 700 / 7 - 8 = 92 px; the check overlay
			// shares these params, so it gets the same size.
			layoutParams.width = layoutParams.height = width / 7 - padding_2dp * 2;
			ivLogo.setLayoutParams(layoutParams);
			lyCheck.setLayoutParams(layoutParams);
		}

		container.setPadding(padding_2dp, padding_2dp, padding_2dp, padding_2dp);
	}
}
