/*
 * Shows an artist's content as swipeable tabs: songs, albums and, when DeviceUtils.isShowMV() is
 * true, MVs. onViewCreated reads the artist name, id, autoplay settings and source from the bundle
 * given through setKuwoBundle. It then builds one child fragment per tab, each with its own
 * bundle, and hands them to a FragmentPageAdapter on the ViewPager. A SimpleContainer subclass
 * supplies the KwIndicator's underline and tab title views, picking day or night colors from
 * SceneMgr.isDayMode() each time it builds them. The day and night overrides call
 * mIndicator.onDataChanged() after a mode switch.
 */
package cn.zenrevik.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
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
import cn.zenrevik.mod.indicator.utils.IndicatorHelper;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.adapter.FragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;
import com.prisanor.R;

/**
 * The titles array must have the same order and count as the fragments list, because
 * provideIndicatorTitle looks up titles by tab position.
 */
public class ArtistResultFragment extends BaseSecondOnlineFragment {
    private KwIndicator mIndicator;
    /**
     * Stays null until onViewCreated builds it; provideIndicatorTitle checks it before indexing
     * titles.
     */
    FragmentPagerAdapter fragmentPagerAdapter = null;
    private ViewPager vpSearchResultPage;
    private String keywords;
    private long id;
    private SourceType from;
    private boolean isAutoPlay = false;
    private int playCount = 0;
    String[] titles;

    /**
     * These ids are only recorded here; BaseKuwoFragment.onCreateView, which runs later, inflates
     * the title bar into the top slot with height R.dimen.x100 and the pages layout into the
     * content slot.
     */
    public ArtistResultFragment() {
        setLayoutTopId(R.layout.layout_base_title_top, R.dimen.x100);
        setLayoutContentId(R.layout.layout_artist_pages_content);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean hideTop = false;
        Bundle mBundle = super.getKuwoBundle();
        // Fields are filled only when the bundle has "key_key"; otherwise keywords stays null, id
        // 0 and from null, and those defaults are passed into every child bundle below.
        if (mBundle != null && mBundle.containsKey("key_key")) {
            keywords = mBundle.getString("key_key");
            id = mBundle.getLong("key_id");
            isAutoPlay = mBundle.getBoolean("key_auto_play");
            playCount = mBundle.getInt("key_play_count");
            hideTop = mBundle.getBoolean("key_hide_top");
            from = (SourceType) mBundle.getSerializable("key_source");
        }
        vpSearchResultPage = view.findViewById(R.id.vp_search_result_page);
        TextView tvTopTitle = view.findViewById(R.id.tv_title_name);
        tvTopTitle.setText(keywords);
        // The length of titles must match the number of fragments added below, and both depend on
        // DeviceUtils.isShowMV(): three titles and three fragments when it is true, two and two
        // when it is false.
        titles = DeviceUtils.isShowMV() ? new String[]{"单曲", "专辑", "MV"} : new String[]{"单曲", "专辑"};
        mIndicator = view.findViewById(R.id.indicator);
        List<Fragment> fragments = new ArrayList<>();
        // The songs tab is the only one given the autoplay flag and play count; it also gets
        // "artist" as key_key, the artist id and the hide-top flag.
        Bundle bundle = new Bundle();
        bundle.putString("key_key", "artist");
        bundle.putLong("key_id", this.id);
        // Each tab's source is built from `from` with that tab's own title appended, so the songs
        // tab gets `from` plus titles[0], the albums tab `from` plus titles[1], and so on.
        bundle.putSerializable("key_source", new SourceType(from).append(titles[0]));
        bundle.putSerializable("key_type", OnlineType.LIBRARY_ARTIST_MUSIC_LIST);
        bundle.putBoolean("key_auto_play", isAutoPlay);
        bundle.putBoolean("key_hide_top", hideTop);
        bundle.putInt("key_play_count", playCount);
        OnlineMusicFragment musicFragment = new OnlineMusicFragment();
        musicFragment.setKuwoBundle(bundle);
        fragments.add(musicFragment);

        OnlineAlbumFragment onlineAlbumListFragment = new OnlineAlbumFragment();
        // The albums tab bundle carries only source, type and id, with no autoplay, play count or
        // hide-top values.
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("key_source", new SourceType(from).append(titles[1]));
        bundle2.putSerializable("key_type", OnlineType.LIBRARY_ARTIST_ALBUM_LIST);
        bundle2.putLong("key_id", this.id);
        onlineAlbumListFragment.setKuwoBundle(bundle2);
        fragments.add(onlineAlbumListFragment);
        if(DeviceUtils.isShowMV()) {
            OnlineMVFragment onlineMVFragment = new OnlineMVFragment();
            Bundle bundle3 = new Bundle();
            bundle3.putSerializable("key_source", new SourceType(from).append(titles[2]));
            bundle3.putString("key_key", "mv");
            bundle3.putLong("key_id", this.id);
            bundle3.putBoolean("key_hide_top", hideTop);
            // The MV tab uses the same LIBRARY_ARTIST_MUSIC_LIST type as the songs tab and is told
            // apart by key_key "mv".
            bundle3.putSerializable("key_type", OnlineType.LIBRARY_ARTIST_MUSIC_LIST);
            onlineMVFragment.setKuwoBundle(bundle3);
            fragments.add(onlineMVFragment);
        }
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        fragmentPagerAdapter =  new FragmentPageAdapter(getChildFragmentManager(), fragments);
        vpSearchResultPage.setAdapter(fragmentPagerAdapter);
        SimpleContainer simpleContainer = new SimpleContainer(getContext()) {

            // Built on the first getIndicator call and then kept for this container's lifetime.
            private IndicatorParameter parameter;

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // parameter is built once and reused. The color in parameter.lineColor is reassigned on
                // every call, using the same SceneMgr.isDayMode() test that ISkinManagerOb_ChangeSkin
                // uses.
                if(parameter == null) {
                    parameter = provideIndicatorParameter();
                }
                if (SceneMgr.isDayMode()) {
                    parameter.lineColor = SkinMgr.getInstance().getSkinColor(R.color.day_text_color_highlight);
                } else {
                    parameter.lineColor = SkinMgr.getInstance().getSkinColor(R.color.text_color_highlight);
                }
                return new SimpleLinearIndicatorView(context, parameter);
            }

            @Override
            public IPagerTitle getTitleView(Context context, int index) {
                // The colors are resource ids rather than resolved colors; day mode swaps both the
                // normal and the selected id.
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                int normalColor = R.color.text_color;
                int selectedColor = R.color.text_color_highlight;
                if (SceneMgr.isDayMode()) {
                    normalColor = R.color.text_color_common;
                    selectedColor = R.color.day_text_color_highlight;
                }
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is applied
                // unchanged.
                simplePagerTitleView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size_21px));
                simplePagerTitleView.setText(provideIndicatorTitle(index));
                // Only when getTabMode() returns 0 does each title get 20dp of padding on its left
                // and right.
                if(getTabMode() == 0) {
                    simplePagerTitleView.setPadding(IndicatorHelper.dpToPx(20.0D), 0, IndicatorHelper.dpToPx(20.0D), 0);
                }
                return simplePagerTitleView;
            }

            @Override
            protected CharSequence provideIndicatorTitle(int index) {
                // Before the adapter exists, or while it holds no pages, the container's default
                // title is used, so titles is not indexed.
                if(fragmentPagerAdapter != null && fragmentPagerAdapter.getCount() > 0) {
                    return titles[index];
                }
                return super.provideIndicatorTitle(index);
            }

        };
        // The container has to be set before bind so the indicator can build its title and line
        // views for the pager's pages.
        mIndicator.setContainer(simpleContainer);
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.bind(vpSearchResultPage);
        // Applies the current day or night colors once the views exist, through the base class's
        // ISkinManagerOb_ChangeSkin and then useDayMode or useDefaultMode.
        ISkinManagerOb_ChangeSkin();
    }

    @Override
    protected void useDayMode() {
        super.useDayMode();
        // Skin messages can arrive after the base onCreate registers the observer but before
        // onViewCreated assigns mIndicator, so the null check is needed.
        if(mIndicator != null) {
            mIndicator.onDataChanged();
        }
        
    }

    @Override
    protected void useDefaultMode() {
        super.useDefaultMode();
        if(mIndicator != null) {
            mIndicator.onDataChanged();
        }
    }
}
