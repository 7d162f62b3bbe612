/*
 * Root navigation page: a top bar with home, skin, effect and search controls plus five section
 * items. One shared click listener maps each view id to a JumpUtils call, after
 * MultiOperationUtil.CanExcute filters repeated taps. useDayMode and useDefaultMode recolor the
 * bar icons, the search hint, the vertical logo and the section items whenever the base class
 * reports a scene change, and onViewCreated applies the current mode once all views are found.
 */
package cn.zenrevik.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.MultiOperationUtil;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.KuwoLocalAdapter;

import com.prisanor.MainActivity;
import com.prisanor.R;

public class BaseLocalRootFragment extends BaseKuwoFragment implements RootFragmentInterface {

    /**
     * Layouts are registered here so the base onCreateView can inflate the root top bar and the
     * content area.
     */
    public BaseLocalRootFragment() {
        setLayoutContentId(R.layout.layout_content);
        setLayoutTopId(R.layout.layout_root_top);
    }

    private TextView tv_skin;
    private TextView tv_musicLib, tv_vinyl, tv_radio, tv_pay, tv_mine;
    private TextView tv_home;
    private TextView tv_icon_search, tv_search;
    private View iv_top_effect;
    private ImageView logo_vertical;
    public ImageView vinylTips;
    /**
     * Assigned from outside this class; useDefaultMode refreshes it when it is present.
     */
    public KuwoLocalAdapter adapter = null;
    private TextView tvCurrentItem;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (tvCurrentItem != null) {
            tvCurrentItem.setSelected(true);
            tvCurrentItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_8x));
        }

        tv_musicLib = view.findViewById(R.id.tv_item_music_lib);
        tv_musicLib.setOnClickListener(_OnClickListener);

        tv_radio = view.findViewById(R.id.tv_item_radio);
        tv_radio.setOnClickListener(_OnClickListener);

        tv_vinyl = view.findViewById(R.id.tv_item_audio_vinyl);
        tv_vinyl.setOnClickListener(_OnClickListener);

        tv_pay = view.findViewById(R.id.tv_item_music_paylib);
        tv_pay.setOnClickListener(_OnClickListener);

        tv_mine = view.findViewById(R.id.tv_item_mine);
        tv_mine.setOnClickListener(_OnClickListener);

        tv_skin = view.findViewById(R.id.iv_top_skin);
        iv_top_effect = view.findViewById(R.id.iv_top_effect);

        // tv_search is only looked up in landscape and stays null in portrait, which is why both
        // mode methods null-check it.
        if (isLandscape()) {
            tv_search = view.findViewById(R.id.tv_search);
        }

        // The vertical logo may be missing from the inflated layout, so it is null-checked
        // wherever it is used.
        logo_vertical = view.findViewById(R.id.logo_vertical);

        System.out.println("hello kuwo");
        if (logo_vertical != null) {
            System.out.println("hello logo");
        }
        tv_icon_search = view.findViewById(R.id.tv_icon_search);

        // These views are used without null checks, so the top layout must contain them.
        tv_skin.setOnClickListener(_OnClickListener);
        iv_top_effect.setOnClickListener(_OnClickListener);

        tv_home = view.findViewById(R.id.iv_top_home);
        vinylTips = view.findViewById(R.id.vinyl_tips);

        tv_home.setOnClickListener(_OnClickListener);

        View searchLayout = view.findViewById(R.id.iv_search);
        searchLayout.setOnClickListener(_OnClickListener);

        // Colors are applied only after every view is assigned, because the mode methods
        // dereference tv_icon_search, tv_skin, tv_home and the section items directly.
        ISkinManagerOb_ChangeSkin();
    }

    /**
     * Created as a field initializer, so it already exists when onViewCreated attaches it to the
     * views.
     */
    private View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are grouped under the key "BaseLocalRootFragment"; when CanExcute returns false
            // the click is dropped.
            if (!MultiOperationUtil.CanExcute("BaseLocalRootFragment")) {
                return;
            }
            // Each view id maps to a fixed code passed to JumpUtils.jump, except search and home,
            // which have their own JumpUtils calls.
            switch (view.getId()) {
                case R.id.iv_search:
                    JumpUtils.jumpToSearch();
                    break;
                case R.id.iv_top_home:
                    JumpUtils.onClickTopHomeIcon(getActivity());
                    break;
                case R.id.iv_top_effect:
                    JumpUtils.jump(11);
                    break;
                case R.id.iv_top_skin:
                    JumpUtils.jump(12);
                    break;
                case R.id.tv_item_music_lib:
                    JumpUtils.jump(1);
                    break;
                case R.id.tv_item_radio:
                    JumpUtils.jump(2);
                    break;
                case R.id.tv_item_audio_vinyl:
                    // Besides jumping, the vinyl item hides its tips badge, stores
                    // "key_vinyl_tips" as true through ConfMgr and sets MainActivity.isClickVinyl.
                    vinylTips.setVisibility(View.GONE);
                    JumpUtils.jump(14);
                    ConfMgr.setBoolValue("", "key_vinyl_tips", true, false);
                    MainActivity.isClickVinyl = true;
                    break;
                case R.id.tv_item_music_paylib:
                    JumpUtils.jump(0);
                    break;
                case R.id.tv_item_mine:
                    JumpUtils.jump(5);
                    break;
            }
        }
    };

    @Override
    protected void useDayMode() {
        if (tv_search != null) {
            tv_search.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_hint_color));
        }
        if (logo_vertical != null) {
            logo_vertical.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.day_vertical_logo));
        }
        tv_icon_search.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_icon_color));
        tv_skin.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_icon_color));
        tv_home.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_icon_color));
        // Day mode gives the section items a state-based ColorStateList, so their color changes
        // with state such as selection.
        ColorStateList colorStateList = ContextCompat.getColorStateList(getContext(), R.color.day_text_color_item_selector);
        tv_musicLib.setTextColor(colorStateList);
        tv_radio.setTextColor(colorStateList);
        tv_vinyl.setTextColor(colorStateList);
        tv_pay.setTextColor(colorStateList);
        tv_mine.setTextColor(colorStateList);
        if (tvCurrentItem != null) {
            tvCurrentItem.setTextColor(colorStateList);
        }
    }

    @Override
    protected void useDefaultMode() {
        if (tv_search != null) {
            tv_search.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.hint_color));
        }
        if (logo_vertical != null) {
            logo_vertical.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.vertical_logo));
        }
        tv_icon_search.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
        tv_skin.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
        tv_home.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
        // Default mode uses one plain color for every section item, whatever its state.
        int normalColor = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        tv_musicLib.setTextColor(normalColor);
        tv_radio.setTextColor(normalColor);
        tv_vinyl.setTextColor(normalColor);
        tv_pay.setTextColor(normalColor);
        tv_mine.setTextColor(normalColor);
        // Only default mode refreshes the adapter, and only when one has been assigned.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (tvCurrentItem != null) {
            tvCurrentItem.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_highlight));
        }
    }
}
