/*
 * Builds the top title bar of the online section: a row of tab labels plus search, skin,
 * sound-effect and home buttons. When the view is created, it reads a page code from the
 * fragment's bundle. It then enlarges and selects the matching tab and sets the source type. One
 * shared click listener turns each tap into a JumpUtils call, using the same numeric codes. The
 * day and default skin hooks recolor the views that were found. A static flag on MainActivity,
 * read on create and on resume and set by the vinyl tap, keeps the vinyl hint hidden once that tab
 * has been tapped.
 */
package cn.zenrevik.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.MultiOperationUtil;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;

import com.prisanor.MainActivity;
import com.prisanor.R;

public class OnlineRootTitleFragment extends BaseOnlineFragment {
    protected ImageView vinylBg;
    /**
     * Hint shown beside the vinyl tab until that tab is tapped; it is used without a null check,
     * so the top layout must contain vinyl_tips.
     */
    protected ImageView vinylTips;
    /**
     * Page code from the bundle key "key_page"; it uses the same numbers the click listener passes
     * to JumpUtils.jump (0, 1, 2, 5, 14, 19 for the tabs).
     */
    protected int tabIndex;

    private TextView tv_musicLib;
    private TextView tv_radio;
    private TextView tv_vinyl;
    private TextView tv_pay;
    private TextView tv_alllib;
    private TextView tv_mine;
    private TextView tv_search;
    private TextView ivEffect;
    private TextView tv_skin;
    private TextView tv_home;

    private TextView tv_icon_search;
    private View iv_top_effect;
    private ImageView logo_vertical;
    /**
     * The tab label matching tabIndex, or null when tabIndex has none of the handled values;
     * useDefaultMode uses it to redraw the highlight.
     */
    private TextView tvCurrentItem;

    public OnlineRootTitleFragment() {
        super.setLayoutTopId(R.layout.layout_root_top);
    }

    @Override
    public void onFragmentResume() {
        // isClickVinyl is static on MainActivity, so a vinyl tap recorded while this fragment was
        // not in front still hides the hint when it resumes.
        super.onFragmentResume();
        if (MainActivity.isClickVinyl) {
            vinylTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no bundle, tabIndex keeps its default of 0; with a bundle lacking "key_page",
        // getInt also yields 0, so the pay tab is selected in both cases.
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            tabIndex = bundle.getInt("key_page");
        }

        tv_musicLib = (TextView) view.findViewById(R.id.tv_item_music_lib);
        tv_musicLib.setOnClickListener(_OnClickListener);
        tv_radio = (TextView) view.findViewById(R.id.tv_item_radio);
        tv_radio.setOnClickListener(_OnClickListener);
        tv_vinyl = (TextView) view.findViewById(R.id.tv_item_audio_vinyl);
        tv_vinyl.setOnClickListener(_OnClickListener);
        vinylTips = (ImageView) view.findViewById(R.id.vinyl_tips);
        tv_pay = (TextView) view.findViewById(R.id.tv_item_music_paylib);
        tv_pay.setOnClickListener(_OnClickListener);
        tv_alllib = (TextView) view.findViewById(R.id.tv_item_music_all_lib);
        tv_alllib.setOnClickListener(_OnClickListener);
        tv_mine = (TextView) view.findViewById(R.id.tv_item_mine);
        tv_mine.setOnClickListener(_OnClickListener);


        // The vinyl background is optional in the layout and is only ever hidden here.
        vinylBg = (ImageView) view.findViewById(R.id.vinyl_bg);
        if (vinylBg != null) {
            vinylBg.setVisibility(View.GONE);
        }
        // The search icon is wired without keeping a field; its tap goes to
        // JumpUtils.jumpToSearch.
        view.findViewById(R.id.iv_search).setOnClickListener(_OnClickListener);
        // The dimension comes back in pixels, hence COMPLEX_UNIT_PX below; only the current tab
        // gets this size, the rest keep the layout's size.
        float d = getResources().getDimension(R.dimen.selectd_text_size_title);
        // Example: key_page 14 picks tv_item_audio_vinyl, enlarges it and sets SourceType.VINYL; a
        // value such as 3 matches no branch, so tvCurrentItem stays null and no tab is selected.
        if (tabIndex == 0) {
            tvCurrentItem = (TextView) view.findViewById(R.id.tv_item_music_paylib);
            tvCurrentItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, d);
            setSourceType(SourceType.PAY);
        } else if (tabIndex == 1) {
            tvCurrentItem = (TextView) view.findViewById(R.id.tv_item_music_lib);
            tvCurrentItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, d);
            setSourceType(SourceType.MUSIC_LIB);
        } else if (tabIndex == 2) {
            tvCurrentItem = (TextView) view.findViewById(R.id.tv_item_radio);
            tvCurrentItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, d);
            setSourceType(SourceType.RADIO);
        } else if (tabIndex == 14) {
            tvCurrentItem = (TextView) view.findViewById(R.id.tv_item_audio_vinyl);
            tvCurrentItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, d);
            setSourceType(SourceType.VINYL);
        } else if (tabIndex == 19) {
            tvCurrentItem = (TextView) view.findViewById(R.id.tv_item_music_all_lib);
            tvCurrentItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, d);
            setSourceType(SourceType.MUSIC_ALL_LIB);
        } else if (tabIndex == 5) {
            tvCurrentItem = (TextView) view.findViewById(R.id.tv_item_mine);
            tvCurrentItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, d);
            setSourceType(SourceType.MINE);
        }

        if (tvCurrentItem != null) {
            // The selected state is what the color selector applied in useDayMode reads to draw
            // this tab differently.
            tvCurrentItem.setSelected(true);
        }
        tv_skin = (TextView) view.findViewById(R.id.iv_top_skin);
        iv_top_effect = view.findViewById(R.id.iv_top_effect);
        ivEffect = (TextView) view.findViewById(R.id.iv_effect);

        // tv_search is only looked up in landscape, so in portrait it stays null and both skin
        // hooks skip it.
        if (isLandscape()) {
            //横屏
            tv_search = (TextView) view.findViewById(R.id.tv_search);
            if (tv_search != null) {
                tv_search.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.hint_color));
            }

        }
        logo_vertical = (ImageView) view.findViewById(R.id.logo_vertical);
        tv_icon_search = (TextView) view.findViewById(R.id.tv_icon_search);
        tv_skin.setOnClickListener(_OnClickListener);
        iv_top_effect.setOnClickListener(_OnClickListener);
        tv_home = (TextView) view.findViewById(R.id.iv_top_home);
        tv_home.setOnClickListener(_OnClickListener);

        // Either branch is needed because the hint's visibility must follow the static flag the
        // vinyl click sets.
        if (MainActivity.isClickVinyl) {
            vinylTips.setVisibility(View.GONE);
        } else {
            vinylTips.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void useDayMode() {
        // A selector rather than a single color: the current tab's highlight comes from the
        // selected state set in onViewCreated, so no explicit highlight call is needed in day
        // mode.
        ColorStateList csl = ContextCompat.getColorStateList(getContext(), R.color.day_text_color_item_selector);
        tv_musicLib.setTextColor(csl);
        tv_radio.setTextColor(csl);
        tv_vinyl.setTextColor(csl);
        tv_pay.setTextColor(csl);
        tv_alllib.setTextColor(csl);
        tv_mine.setTextColor(csl);
        // Views that may be absent from a layout are guarded; tv_skin and tv_home are used
        // unguarded, so the layout must contain them.
        if (tv_icon_search != null) {
            tv_icon_search.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_icon_color));
        }
        if (tv_search != null) {
            tv_search.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_hint_color));
        }
        if (logo_vertical != null) {
            logo_vertical.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.day_vertical_logo));
        }
        if (ivEffect != null) {
            ivEffect.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_icon_color));
        }
        tv_skin.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_icon_color));
        tv_home.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_icon_color));
    }

    @Override
    protected void useDefaultMode() {
        if (tv_icon_search != null) {
            tv_icon_search.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
        }
        if (tv_search != null) {
            tv_search.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.hint_color));
        }
        if (logo_vertical != null) {
            logo_vertical.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.vertical_logo));
        }
        if (ivEffect != null) {
            ivEffect.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
        }

        tv_skin.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
        tv_home.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
        if (tv_icon_search != null) {
            tv_icon_search.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
        }
        tv_skin.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
        tv_home.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));

        // Default mode paints every tab with one plain color, so the highlight must be set on
        // tvCurrentItem after this; reversing the order would overwrite it.
        int color = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        tv_musicLib.setTextColor(color);
        tv_radio.setTextColor(color);
        tv_vinyl.setTextColor(color);
        tv_pay.setTextColor(color);
        tv_alllib.setTextColor(color);
        tv_mine.setTextColor(color);
        if (tvCurrentItem != null) {
            tvCurrentItem.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_highlight));
        }
    }

    /**
     * One listener serves every clickable view in the bar and dispatches on the view id.
     */
    private View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When CanExcute refuses the "OnlineRootFragment" key, the whole tap is dropped before
            // any jump.
            if (!MultiOperationUtil.CanExcute("OnlineRootFragment")) {
                return;
            }
            int action;
            // Tab ids send the same codes onViewCreated reads from key_page, e.g. tv_item_radio
            // sends 2, which selects the radio label there.
            switch (v.getId()) {
                case R.id.tv_item_music_lib:
                    action = 1;
                    JumpUtils.jump(action);
                    break;
                case R.id.tv_item_radio:
                    action = 2;
                    JumpUtils.jump(action);
                    break;
                case R.id.tv_item_audio_vinyl:
                    action = 14;
                    // The vinyl tap hides the hint immediately, stores key_vinyl_tips as true
                    // through ConfMgr and sets the static flag that onViewCreated and
                    // onFragmentResume check.
                    vinylTips.setVisibility(View.GONE);
                    JumpUtils.jump(action);
                    ConfMgr.setBoolValue("", "key_vinyl_tips", true, false);
                    MainActivity.isClickVinyl = true;
                    break;
                case R.id.tv_item_music_paylib:
                    action = 0;
                    JumpUtils.jump(action);
                    break;
                case R.id.tv_item_music_all_lib:
                    action = 19;
                    JumpUtils.jump(action);
                    break;
                case R.id.tv_item_mine:
                    action = 5;
                    JumpUtils.jump(action);
                    break;

                // Skin and effect use codes 12 and 11, which match no tab branch in onViewCreated.
                case R.id.iv_top_skin:
                    action = 12;
                    JumpUtils.jump(action);

                    break;
                case R.id.iv_top_effect:
                    action = 11;
                    JumpUtils.jump(action);
                    break;
                case R.id.iv_search:
                	JumpUtils.jumpToSearch();
                    break;
                case R.id.iv_top_home:
                    JumpUtils.onClickTopHomeIcon(getActivity());
                    break;
            }
        }
    };
}
