/*
 * Each row pairs a group name with its own nested brand grid, and the grid's adapter lives in the
 * row's view holder. When a recycled row is bound again, that holder gets the new group's brands
 * and loses its old selection. A tap on a brand cell calls the static chooseBrand. chooseBrand
 * writes the brand's name, index, model name and file name to the "appconfig" settings, and only
 * then broadcasts the open-effect message, so whoever hears it can read the new choice.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.CarSoundEffectManager;
import cn.zenrevik.base.util.CarSoundEffectUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.audioeffect.CarBrandGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Car brands by group (hot first, then by letter), seven logos to a row. Picking a brand stores it
 * as the chosen car and asks the car effect screen to switch the effect on (OBSERVER_CAR_EFFECT_OPEN),
 * which goes through the presenter's VIP check.
 */
public class CarSoundEffectListAdapter extends BaseKuwoAdapter {
    private Context context;
    /**
     * Raw list; getItem casts each element to CarBrandGroup, so update must only be given groups.
     */
    private List data = new ArrayList();

    public CarSoundEffectListAdapter(Context context) {
        this.context = context;
    }

    public void update(List data) {
        // A null list becomes an empty one, so getItemCount returns 0 and no row is bound.
        this.data = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    @Override
    public CarBrandGroup getItem(int position) {
        return (CarBrandGroup) data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        GroupViewHolder holder = (GroupViewHolder) viewHolder;
        CarBrandGroup group = getItem(position);
        holder.tvName.setText(group.getName());
        // Holders are reused across groups, so the selected position is reset to -1 before the new
        // brands go in; otherwise one group's mark would show in another.
        holder.brandAdapter.setSelectedPos(-1);
        holder.brandAdapter.setData(group.getBrands());
        // The inner grid is told to redraw only after its data has been replaced.
        holder.brandAdapter.notifyDataSetChanged();
    }

    @Override
    public BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without a parent, so its root has no layout params until
        // GroupViewHolder sets them.
        return new GroupViewHolder(View.inflate(context, R.layout.item_car_brand_group_b, null), context);
    }

    static void chooseBrand(CarBrand brand) {
        // The brand name is written under two keys, the temporary one and the default one.
        ConfMgr.setStringValue("appconfig", CarSoundEffectUtil.BRAND_TEMP, brand.getName(), false);
        ConfMgr.setStringValue("appconfig", "key_car_sound_effect_brand_default", brand.getName(), false);
        ConfMgr.setStringValue("appconfig", "key_car_sound_effect_index_default", brand.getIndex(), false);
        ConfMgr.setStringValue("appconfig", "key_car_sound_effect_module_default",
                brand.getCarBrandModle().getModelName(), false);
        ConfMgr.setStringValue("appconfig", "key_car_sound_effect_file_default",
                brand.getCarBrandModle().getFileName(), false);
        // This must stay last, after every write above has been made.
        CarSoundEffectManager.notifyCarEffect(MessageID.OBSERVER_CAR_EFFECT_OPEN);
    }

    static class GroupViewHolder extends BaseKuwoViewHolder {
        TextView tvName;
        CarSoundEffectBrandListAdapter brandAdapter;

        GroupViewHolder(View view, Context context) {
            super(view);
            // With no parent at inflate time, the row is given full width and its content's height
            // here.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tvName = (TextView) view.findViewById(R.id.tv_group_name);
            final RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_brand);
            // Each grid row holds seven brand cells.
            rv.setLayoutManager(new GridLayoutManager(context, 7));
            brandAdapter = new CarSoundEffectBrandListAdapter(context);
            brandAdapter.setData(new ArrayList());
            brandAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseKuwoAdapter adapter, int position) {
                    // The clicked cell's item is cast to CarBrand, so the inner adapter's data
                    // must hold brands.
                    chooseBrand((CarBrand) adapter.getItem(position));
                }
            });
            // the cells take their size from the list's width: set once the list has been laid out
            rv.post(new Runnable() {
                @Override
                public void run() {
                    rv.setAdapter(brandAdapter);
                }
            });
        }
    }
}
