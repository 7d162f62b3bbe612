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

/**
 * Car brand list for sound effects with at most one checked brand; setData must be called before
 * the list is shown, since the count reads mList.
 */
public class CarSoundEffectBrandListAdapter extends BaseKuwoAdapter {
	private Context	mContext;
	private List	mList;
	/**
	 * -1 means no brand is selected, so no row shows the check.
	 */
	private int		selectedPos	= -1;

	public CarSoundEffectBrandListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getItemCount() {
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
		CarSoundEffectBrandListAdapter$CarBrandListViewHolder carBrandListHolder = (CarSoundEffectBrandListAdapter$CarBrandListViewHolder)holder;
		CarBrand brand = (CarBrand)mList.get(position);
		carBrandListHolder.tvBrandName.setText(brand.getName());
		if (selectedPos == position) {
			carBrandListHolder.lyCheck.setVisibility(View.VISIBLE);
		} else {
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
		// In portrait the parent's height is passed as the sizing width, in landscape its width;
		// the holder divides it by seven.
		int width = DeviceUtils.isPortrait(mContext.getResources()) ? parent.getHeight() : parent.getWidth();
		return new CarSoundEffectBrandListAdapter$CarBrandListViewHolder(View.inflate(mContext, R.layout.item_adapter_car_sound_effect_brand_list_adapter, null), width);
	}

	/**
	 * Keeps the caller's list and preselects the first brand matching the saved default; with no
	 * match the earlier selection stays. It does not notify, so redraw afterwards if rows are
	 * already bound.
	 */
	public void setData(List data) {
		this.mList = data;
		final String carBrandName = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_brand_default", "");
		for (int i = 0; i < mList.size(); i++) {
			CarBrand carBrand = (CarBrand)mList.get(i);
			if (carBrandName.equals(carBrand.getName()) || (StringUtils.isNotEmpty("") && carBrandName.equals(carBrand.getLogoUrl()))) {
				this.setSelectedPos(i);
				break;
			}
		}
	}

	public void setSelectedPos(int position) {
		this.selectedPos = position;
	}

	/**
	 * Redraws one row only; after moving the selection, call it for both the old and new position
	 * so the old check is cleared.
	 */
	public void update(int position) {
		notifyItemChanged(position);
	}
}
