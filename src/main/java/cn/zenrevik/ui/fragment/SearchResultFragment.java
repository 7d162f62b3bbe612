/*
 * Builds a page of search results for one keyword: a ViewPager of online list fragments, one for
 * each search type, with a KwIndicator above it for the tab titles. onViewCreated reads the
 * keyword, source and play flags from the fragment's bundle, gives each tab its own bundle, and
 * hands the list of pages to a FragmentPageAdapter. The indicator is bound to the pager after the
 * adapter is set. The day and default mode hooks call onDataChanged on the indicator, whose
 * container reads the day mode each time it builds the line or a title.
 */
package cn.zenrevik.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.mod.indicator.base.IPagerIndicator;
import cn.zenrevik.mod.indicator.base.IPagerTitle;
import cn.zenrevik.mod.indicator.base.IndicatorParameter;
import cn.zenrevik.mod.indicator.base.KwIndicator;
import cn.zenrevik.mod.indicator.ui.simple.SimpleContainer;
import cn.zenrevik.mod.indicator.ui.simple.SimpleLinearIndicatorView;
import cn.zenrevik.mod.indicator.ui.simple.SimplePagerTitleView;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.adapter.FragmentPageAdapter;

import com.prisanor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of a keyword ("key_key"): tabs of songs, artists, albums, song lists and, when
 * DeviceUtils.isShowMV(), MVs, each an online list of its search type. Only the songs tab takes
 * "key_auto_play" and "key_play_count". The keyword is the title; tapping it edits the search.
 */
public class SearchResultFragment extends BaseKuwoFragment {
    /**
     * TITLES, TYPES and page() are parallel by index: tab i shows TITLES[i], searches TYPES[i] and
     * uses page(i), so all three must keep the same order; MV is last so that dropping the final
     * index removes only it.
     */
    private static final String[] TITLES = {"单曲", "歌手", "专辑", "歌单", "MV"};
    private static final OnlineType[] TYPES = {OnlineType.SEARCH_ALL, OnlineType.SEARCH_ARTIST,
            OnlineType.SEARCH_ALBUM, OnlineType.SEARCH_PLAYLIST, OnlineType.SEARCH_MV};
    private KwIndicator indicator;
    private FragmentPageAdapter pageAdapter;

    public SearchResultFragment() {
        setLayoutTopId(R.layout.layout_base_title_top, R.dimen.x100);
        setLayoutContentId(R.layout.layout_artist_pages_content);
    }

    /**
     * Index 0 gives the songs list, 1 artists, 2 albums and 3 song lists; any other index, here
     * only 4, gives the MV list.
     */
    private static BaseKuwoFragment page(int tab) {
        switch (tab) {
            case 0:
                return new OnlineMusicFragment();
            case 1:
                return new OnlineArtistFragment();
            case 2:
                return new OnlineAlbumFragment();
            case 3:
                return new OnlineSonglistFragment();
            default:
                return new OnlineMVFragment();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing bundle becomes an empty one, so the reads below fall back to an empty keyword,
        // auto play false and a play count of 0.
        Bundle args = getKuwoBundle() == null ? new Bundle() : getKuwoBundle();
        String keyword = args.getString("key_key", "");
        SourceType from = (SourceType) args.getSerializable("key_source");
        // The source defaults to SEARCH when the caller passes none.
        from = from == null ? SourceType.SEARCH : from;

        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KwFragmentController.getInstance().back();
            }
        };
        // The back arrow, the area around it and the keyword title all call back(), so tapping the
        // title returns to the previous page.
        for (int id : new int[]{R.id.tv_back, R.id.back_self, R.id.tv_title_name}) {
            view.findViewById(id).setOnClickListener(back);
        }
        ((TextView) view.findViewById(R.id.tv_title_name)).setText(keyword);

        // With MV shown there are 5 tabs; otherwise 4, and index 4 is never built.
        final int tabs = DeviceUtils.isShowMV() ? TITLES.length : TITLES.length - 1;
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < tabs; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("key_key", keyword);
            bundle.putString("key_name", keyword);
            bundle.putSerializable("key_type", TYPES[i]);
            // Each tab gets a new SourceType built from the caller's source, with its own title
            // appended.
            bundle.putSerializable("key_source", new SourceType(from).append(TITLES[i]));
            // The child pages hide their own top bar, since this page already shows the title.
            bundle.putBoolean("key_hide_top", true);
            // Only tab 0, the songs list, gets the caller's auto play flag and play count.
            if (i == 0) {
                bundle.putBoolean("key_auto_play", args.getBoolean("key_auto_play"));
                bundle.putInt("key_play_count", args.getInt("key_play_count"));
            }
            BaseKuwoFragment fragment = page(i);
            fragment.setKuwoBundle(bundle);
            fragments.add(fragment);
        }
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_search_result_page);
        // An offscreen limit equal to the tab count keeps every page alive once created, so
        // switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(tabs);
        pageAdapter = new FragmentPageAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(pageAdapter);

        indicator = (KwIndicator) view.findViewById(R.id.indicator);
        indicator.setContainer(new SimpleContainer(getContext()) {
            private IndicatorParameter parameter;

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The parameter is created once per container on first use; only its lineColor is
                // set again on each call, choosing the day or night highlight colour through the
                // skin.
                if (parameter == null) {
                    parameter = provideIndicatorParameter();
                }
                parameter.lineColor = SkinMgr.getInstance().getSkinColor(SceneMgr.isDayMode() ? R.color.day_text_color_highlight : R.color.text_color_highlight);
                return new SimpleLinearIndicatorView(context, parameter);
            }

            @Override
            public IPagerTitle getTitleView(Context context, int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setNormalColor(SceneMgr.isDayMode() ? R.color.text_color_common : R.color.text_color);
                title.setSelectedColor(SceneMgr.isDayMode() ? R.color.day_text_color_highlight : R.color.text_color_highlight);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimen is used as raw pixels.
                title.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size_21px));
                title.setText(provideIndicatorTitle(index));
                return title;
            }

            @Override
            protected CharSequence provideIndicatorTitle(int index) {
                // Indices at or beyond the tab count fall back to the base title, so with MV
                // hidden index 4 never shows "MV".
                return index < tabs ? TITLES[index] : super.provideIndicatorTitle(index);
            }
        });
        indicator.setVisibility(View.VISIBLE);
        // The pager already has its adapter here, so the indicator is bound to a pager that has
        // its pages.
        indicator.bind(pager);
        ISkinManagerOb_ChangeSkin();
    }

    @Override
    protected void useDayMode() {
        // indicator is null until onViewCreated has run; the check keeps an earlier mode change
        // from failing.
        if (indicator != null) {
            indicator.onDataChanged();
        }
    }

    @Override
    protected void useDefaultMode() {
        if (indicator != null) {
            indicator.onDataChanged();
        }
    }
}
