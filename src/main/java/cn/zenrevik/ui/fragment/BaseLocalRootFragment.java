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

/**
 * Root screen with the top navigation bar. Every clickable view shares one listener, which routes
 * by view id.
 */
public class BaseLocalRootFragment extends BaseKuwoFragment implements RootFragmentInterface {

    public BaseLocalRootFragment() {
        setLayoutContentId(2131296329);
        setLayoutTopId(2131296339);
    }

    private TextView tv_skin;
    private TextView tv_musicLib, tv_vinyl, tv_radio, tv_pay, tv_mine;
    private TextView tv_home;
    private TextView tv_icon_search, tv_search;
    private View iv_top_effect;
    private ImageView logo_vertical;
    public ImageView vinylTips;
    public KuwoLocalAdapter adapter = null;
    private TextView tvCurrentItem;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tvCurrentItem is only touched behind null checks.
        if (tvCurrentItem != null) {
            tvCurrentItem.setSelected(true);
            tvCurrentItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(2131034224));
        }

        tv_musicLib = view.findViewById(2131165547);
        tv_musicLib.setOnClickListener(_OnClickListener);

        tv_radio = view.findViewById(2131165552);
        tv_radio.setOnClickListener(_OnClickListener);

        tv_vinyl = view.findViewById(2131165542);
        tv_vinyl.setOnClickListener(_OnClickListener);

        tv_pay = view.findViewById(2131165548);
        tv_pay.setOnClickListener(_OnClickListener);

        tv_mine = view.findViewById(2131165545);
        tv_mine.setOnClickListener(_OnClickListener);

        tv_skin = view.findViewById(2131165367);
        iv_top_effect = view.findViewById(2131165363);

        // tv_search is looked up only in landscape. In portrait it stays null, hence the null
        // checks in both color modes.
        if (isLandscape()) {
            tv_search = view.findViewById(2131165562);
        }

        logo_vertical = view.findViewById(2131165410);

        System.out.println("hello kuwo");
        // logo_vertical may be absent from the layout and is null-checked wherever it is used.
        if (logo_vertical != null) {
            System.out.println("hello logo");
        }
        tv_icon_search = view.findViewById(2131165538);

        tv_skin.setOnClickListener(_OnClickListener);
        iv_top_effect.setOnClickListener(_OnClickListener);

        tv_home = view.findViewById(2131165366);
        vinylTips = view.findViewById(2131165594);

        tv_home.setOnClickListener(_OnClickListener);

        View searchLayout = view.findViewById(2131165354);
        searchLayout.setOnClickListener(_OnClickListener);

        // This must stay after every lookup above, because both color modes dereference
        // tv_icon_search, tv_skin, tv_home and the tab views without null checks.
        ISkinManagerOb_ChangeSkin();
    }

    private View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When CanExcute returns false for this key, the click is dropped. Every view in this
            // listener uses the same key.
            if (!MultiOperationUtil.CanExcute("BaseLocalRootFragment")) {
                return;
            }
            // Each case id must match an id whose view gets this listener in onViewCreated. Ids
            // without a case do nothing.
            switch (view.getId()) {
                case 2131165354:
                    JumpUtils.jumpToSearch();
                    break;
                case 2131165366:
                    JumpUtils.onClickTopHomeIcon(getActivity());
                    break;
                case 2131165363:
                    JumpUtils.jump(11);
                    break;
                case 2131165367:
                    JumpUtils.jump(12);
                    break;
                case 2131165547:
                    JumpUtils.jump(1);
                    break;
                case 2131165552:
                    JumpUtils.jump(2);
                    break;
                case 2131165542:
                    // Clicking vinyl hides its tip, records "key_vinyl_tips" through ConfMgr, and
                    // sets MainActivity.isClickVinyl.
                    vinylTips.setVisibility(View.GONE);
                    JumpUtils.jump(14);
                    ConfMgr.setBoolValue("", "key_vinyl_tips", true, false);
                    MainActivity.isClickVinyl = true;
                    break;
                case 2131165548:
                    JumpUtils.jump(0);
                    break;
                case 2131165545:
                    JumpUtils.jump(5);
                    break;
            }
        }
    };

    @Override
    protected void useDayMode() {
        if (tv_search != null) {
            tv_search.setTextColor(SkinMgr.getInstance().getSkinColor(2130968592));
        }
        if (logo_vertical != null) {
            logo_vertical.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(2131099761));
        }
        tv_icon_search.setTextColor(SkinMgr.getInstance().getSkinColor(2130968593));
        tv_skin.setTextColor(SkinMgr.getInstance().getSkinColor(2130968593));
        tv_home.setTextColor(SkinMgr.getInstance().getSkinColor(2130968593));
        // Day mode gives the tabs a color state list, so their color can depend on view state such
        // as selection.
        ColorStateList colorStateList = ContextCompat.getColorStateList(getContext(), 2130968607);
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
            tv_search.setTextColor(SkinMgr.getInstance().getSkinColor(2130968612));
        }
        if (logo_vertical != null) {
            logo_vertical.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(2131100050));
        }
        tv_icon_search.setTextColor(SkinMgr.getInstance().getSkinColor(2130968614));
        tv_skin.setTextColor(SkinMgr.getInstance().getSkinColor(2130968614));
        tv_home.setTextColor(SkinMgr.getInstance().getSkinColor(2130968614));
        // Default mode gives all tabs one plain color. tvCurrentItem is colored separately, and
        // the adapter is told its data changed.
        int normalColor = SkinMgr.getInstance().getSkinColor(2130968670);
        tv_musicLib.setTextColor(normalColor);
        tv_radio.setTextColor(normalColor);
        tv_vinyl.setTextColor(normalColor);
        tv_pay.setTextColor(normalColor);
        tv_mine.setTextColor(normalColor);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (tvCurrentItem != null) {
            tvCurrentItem.setTextColor(SkinMgr.getInstance().getSkinColor(2130968678));
        }
    }
}
