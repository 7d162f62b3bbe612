/*
 * Shows whatever list setSoundEffects last handed in, and decides each card's highlight at bind
 * time by reading the saved effect id from the appconfig settings, with
 * SettingsDefualtValueUtls.getEffectMode() as the fallback. The adapter keeps no selection of its
 * own, so after the setting changes the cards show it only once they are bound again.
 */
package cn.zenrevik.ui.adapter;

import com.prisanor.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;

import java.util.ArrayList;
import java.util.List;

/**
 * Preset effect cards; the card whose id equals the stored key_sound_effect shows its selected icon.
 */
public class SoundEffectAdapter extends BaseKuwoAdapter {
    private Context context;
    /**
     * Starts empty rather than null so the count is 0 before any data is set.
     */
    private List<SoundEffect> soundEffects = new ArrayList<>();

    public SoundEffectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy; null is allowed and gives a count of 0.
     */
    public void setSoundEffects(List<SoundEffect> soundEffects) {
        this.soundEffects = soundEffects;
        notifyDataSetChanged();
    }

    @Override
    public SoundEffect getItem(int position) {
        return soundEffects.get(position);
    }

    @Override
    public int getItemCount() {
        return soundEffects == null ? 0 : soundEffects.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        SoundEffectViewHolder holder = (SoundEffectViewHolder) viewHolder;
        SoundEffect effect = getItem(position);
        // Read again on every bind; if nothing is stored, the card whose id equals the default
        // mode is the selected one.
        boolean selected = effect.getId() == ConfMgr.getIntValue("appconfig", "key_sound_effect",
                SettingsDefualtValueUtls.getEffectMode());
        holder.itemView.setSelected(selected);
        // Example: a stored value of 2 gives the card with id 2 its selRes icon and a selected
        // itemView, and every other card its normalRes icon.
        holder.ivIcon.setImageResource(selected ? effect.selRes : effect.normalRes);
        holder.tvName.setText(effect.name);
        holder.tvDesc.setText(effect.desc);
    }

    @Override
    public BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SoundEffectViewHolder(View.inflate(context, R.layout.item_sound_effect, null));
    }

    /** One preset: the id stored in key_sound_effect, its texts and its two icons. */
    public static class SoundEffect {
        /**
         * Only the id has a getter; the adapter's bind reads the other fields directly.
         */
        private final int id;
        final String name;
        final String desc;
        final int selRes;
        final int normalRes;

        public SoundEffect(int id, String name, String desc, int selRes, int normalRes) {
            this.id = id;
            this.name = name;
            this.desc = desc;
            this.selRes = selRes;
            this.normalRes = normalRes;
        }

        public int getId() {
            return id;
        }
    }

    static class SoundEffectViewHolder extends BaseKuwoViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvDesc;

        SoundEffectViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_effect);
            tvName = (TextView) view.findViewById(R.id.tv_effect_name);
            tvDesc = (TextView) view.findViewById(R.id.tv_effect_desc);
        }
    }
}
