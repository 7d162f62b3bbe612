/*
 * Shows car sound effect brands with a logo and name, and marks the one at selectedPos with a
 * visible check overlay. setData stores the list and preselects the first brand whose name matches
 * the brand saved in app config. setSelectedPos only moves the mark in memory, so callers then
 * call update on the affected positions to rebind those rows. Each holder sizes its logo and check
 * overlay from the parent's size measured when the holder is created.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.CarSoundEffectUtil;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.mod.audioeffect.CarBrand;

import java.util.List;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.zenrevik.mod.skin.SkinMgr;

public class CarSoundEffectBrandListAdapter extends BaseKuwoAdapter {
	private Context	mContext;
	private List	mList;
	/**
	 * -1 marks no brand, and it stays so when setData finds no match.
	 */
	private int		selectedPos	= -1;

	public CarSoundEffectBrandListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getItemCount() {
		// mList is null until setData runs, so this throws if the list is shown first.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	@Override
	public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder,final int position) {
		super.onBindViewHolder(holder, position);
		CarBrandListViewHolder carBrandListHolder = (CarBrandListViewHolder)holder;
		CarBrand brand = (CarBrand)mList.get(position);
		carBrandListHolder.tvBrandName.setText(brand.getName());
		if (selectedPos == position) {
			carBrandListHolder.lyCheck.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the overlay's space, so checked and unchecked rows
			// stay the same size.
			carBrandListHolder.lyCheck.setVisibility(View.INVISIBLE);
		}
		CarSoundEffectUtil.disPlayImage(carBrandListHolder.ivLogo, mContext, brand.getLogoUrl());
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder)holder, position);
	}
	
	@Override
	public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Portrait uses the parent's height and landscape its width; before layout this is 0, and
		// the holder then keeps the default logo size.
		int width = DeviceUtils.isPortrait(mContext.getResources()) ? parent.getHeight() : parent.getWidth();
		return new CarBrandListViewHolder(View.inflate(mContext, R.layout.item_adapter_car_sound_effect_brand_list_adapter, null), width);
	}

	public void setData(List data) {
		this.mList = data;
		final String carBrandName = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_brand_default", "");
		for (int i = 0; i < mList.size(); i++) {
			CarBrand carBrand = (CarBrand)mList.get(i);
			if (carBrandName.equals(carBrand.getName()) || (StringUtils.isNotEmpty("") && carBrandName.equals(carBrand.getLogoUrl()))) {
				this.setSelectedPos(i);
				// First match wins.
				break;
			}
		}
	}

	public void setSelectedPos(int position) {
		this.selectedPos = position;
	}

	public void update(int position) {
		notifyItemChanged(position);
	}

    public static class CarBrandListViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    	TextView tvBrandName;
    	ImageView ivLogo;
    	FrameLayout lyCheck;

    	public CarBrandListViewHolder(View view, int width) {
    		super(view);
    		this.tvBrandName = (TextView)view.findViewById(R.id.tv_brand_name);
    		this.tvBrandName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.skinTextColor02));
    		this.ivLogo = (ImageView)view.findViewById(R.id.iv_logo);
    		this.lyCheck = (FrameLayout)view.findViewById(R.id.ly_check);
    		LinearLayout container = (LinearLayout)view.findViewById(R.id.item_ly_container);
    		int padding_2dp = view.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_2_dip);
    		if (DeviceUtils.isPortrait(view.getResources())) {
    			// Portrait doubles the padding, e.g. 3px becomes 6px.
    			padding_2dp = padding_2dp * 2;
    		}
    		if (width > 0) {
    			// seven logos per row, each square
    			ViewGroup.LayoutParams layoutParams = ivLogo.getLayoutParams();
    			// E.g. a width of 700px with 4px padding gives 700 / 7 - 4 * 2 = 92px per side;
    			// the check overlay shares this same params object, so it matches the logo.
    			layoutParams.width = layoutParams.height = width / 7 - padding_2dp * 2;
    			ivLogo.setLayoutParams(layoutParams);
    			lyCheck.setLayoutParams(layoutParams);
    		}

    		container.setPadding(padding_2dp, padding_2dp, padding_2dp, padding_2dp);
    	}
    }
}
