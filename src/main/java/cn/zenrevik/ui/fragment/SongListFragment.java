/*
 * Shows online song-list sections as swipeable pages, one grid of entries per section, with a tab
 * indicator above them. onViewCreated builds a ViewPager whose inner ViewAdapter reads the shared
 * baseOnlineSections list, binds a KwIndicator to that pager and calls load(0). onSuccess then
 * fills the list, drops one section named AUDIO_LIST, refreshes the pager and indicator, and
 * selects the pending tab. The selected section name is kept in currentTab, and the item click
 * handler appends it to the SourceType passed to JumpUtils.jumpToSongList. Day and default mode
 * switches refresh the indicator and every live page's adapter.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.mod.indicator.TabSelectedListener;
import cn.zenrevik.mod.indicator.base.IPagerIndicator;
import cn.zenrevik.mod.indicator.base.IPagerTitle;
import cn.zenrevik.mod.indicator.base.IndicatorParameter;
import cn.zenrevik.mod.indicator.base.KwIndicator;
import cn.zenrevik.mod.indicator.ui.simple.SimpleContainer;
import cn.zenrevik.mod.indicator.ui.simple.SimpleLinearIndicatorView;
import cn.zenrevik.mod.indicator.ui.simple.SimplePagerTitleView;
import cn.zenrevik.mod.quku.OnlineOrder;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.LibSongListAdapter;
import cn.zenrevik.ui.itemdecoration.GridSpacingItemArtistDecoration;
import cn.zenrevik.ui.itemdecoration.SonglistVerticalDeoration;

import java.util.List;

public class SongListFragment extends BaseSecondOnlineFragment {

    private KwIndicator mIndicator;
    private ViewAdapter adapter;
    private ViewPager viewPager;
    /**
     * Name of the selected section, set by onSuccess and the tab listener and appended to a
     * clicked item's SourceType; it stays null until the first successful load.
     */
    String currentTab;
    /**
     * Raw list of BaseOnlineSection, replaced on each onSuccess; the pager adapter and the
     * indicator titles both index into it by page position.
     */
    List baseOnlineSections;
    /**
     * Tab index to apply after the next load, or -1 once applied. The field starts at 0, so a
     * fresh fragment with no saved state selects the first tab on its first load.
     */
    private int mPendingSetTab;
    private SimpleContainer mSimpleContainer;
    private static final String AUDIO_LIST = "有声系列";
    private static final String KEY_CURRENT_TAB = "key_current_tab";
    public SongListFragment() {
        setLayoutTopId(R.layout.layout_top_simple_actionbar, R.dimen.x100);
        setLayoutContentId(R.layout.basefragment_contain_content);
    }

    protected void notifyIndicator() {
        if (mIndicator != null) {
            mIndicator.onDataChanged();
        }
    }

    /**
     * Saves the pager's current page when the view exists; otherwise it saves the tab still
     * waiting to be applied, and writes nothing when that is -1.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        int currentTab;
        if (viewPager != null) {
            currentTab = viewPager.getCurrentItem();
        } else {
            if (mPendingSetTab == -1) {
                return;
            }
            currentTab = mPendingSetTab;
        }
        outState.putInt(KEY_CURRENT_TAB, currentTab);
    }

    /**
     * Example: sections [A, B, 有声系列, C] are checked as C, then 有声系列 at index 2, which is removed
     * before the loop stops, leaving three pages. The loop stops above index 0 and removes at most
     * one match, the last one.
     */
    @Override
    protected void onSuccess(OnlineRootInfo result) {
        super.onSuccess(result);
        baseOnlineSections = result.getOnlineSections();

        if (baseOnlineSections != null && baseOnlineSections.size() > 0) {
            int index = baseOnlineSections.size() - 1;
            while (index > 0) {
                 Object sec=baseOnlineSections.get(index);
                 if(AUDIO_LIST.equals(((BaseOnlineSection)sec).getName())){
                     baseOnlineSections.remove(index);
                     break;
                 }
                index--;
            }
            // The pager and indicator are refreshed only after the list is final, so page count
            // and titles match it.
            adapter.notifyDataSetChanged();
            notifyIndicator();
            // A pending tab is applied without animation on both the pager and the indicator, then
            // cleared to -1 so later loads keep the page the user is on.
            if (mPendingSetTab != -1) {
                viewPager.setCurrentItem(mPendingSetTab,false);
                mSimpleContainer.onPageSelectedNoAnimation(mPendingSetTab);
                currentTab = ((BaseOnlineSection) baseOnlineSections.get(mPendingSetTab)).getName();
                mPendingSetTab = -1;
            } else {
                currentTab = ((BaseOnlineSection) baseOnlineSections.get(viewPager.getCurrentItem())).getName();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt returns 0 when the key is absent, and the key is only written when there was a
        // tab to save.
        if (savedInstanceState != null) {
            mPendingSetTab = savedInstanceState.getInt(KEY_CURRENT_TAB);
        }

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        adapter = new ViewAdapter();
        // The adapter reports zero pages at this point, because no sections have been loaded yet.
        viewPager.setAdapter(adapter);

        mIndicator = (KwIndicator) view.findViewById(R.id.indicator);
        // Supplies the indicator line and the per-tab title views, reading night mode at the
        // moment each one is created.
        mSimpleContainer = new SimpleContainer(getContext()) {

            private IndicatorParameter parameter;

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The parameter is created once and reused; only its line color is reset on each
                // call.
                if (parameter == null) {
                    parameter = provideIndicatorParameter();
                }

                int linecolor;
                if(SceneMgr.isNightMode()){
                    linecolor = SkinMgr.getInstance().getSkinColor(R.color.night_coloral);
                } else {
                    linecolor = SkinMgr.getInstance().getSkinColor(R.color.coloral);
                }
                parameter.lineColor = linecolor;
                return new SimpleLinearIndicatorView(context, parameter);
            }

            @Override
            public IPagerTitle getTitleView(Context context, int i) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);

                int selectedColor,normalColor;
                if(SceneMgr.isNightMode()){
                    selectedColor = R.color.night_coloral;
                    normalColor = R.color.night1_colora;
                } else {
                    selectedColor = R.color.coloral;
                    normalColor = R.color.color9;
                }
                // Colors are passed as resource ids, picked from the night set or the day set on
                // each call.
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.content_text_size));
                simplePagerTitleView.setText(provideIndicatorTitle(i));
                return simplePagerTitleView;
            }

            @Override
            protected CharSequence provideIndicatorTitle(int i) {
                // Falls back to the container's default title while no sections are loaded.
                if (baseOnlineSections != null && baseOnlineSections.size() > 0) {
                    return ((BaseOnlineSection) baseOnlineSections.get(i)).getName();
                }
                return super.provideIndicatorTitle(i);
            }
        };

        mSimpleContainer.setTabMode(0);
        mIndicator.setContainer(mSimpleContainer);
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.setOnTabSelectedListener(new TabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // The guard leaves currentTab unchanged when a tab event arrives with no sections
                // loaded.
                if (baseOnlineSections != null && baseOnlineSections.size() > 0) {
                    currentTab = ((BaseOnlineSection) baseOnlineSections.get(position)).getName();
                }
            }
            @Override
            public void onTabUnselected(int position) {
            }
            @Override
            public void onTabReselected(int position) {
            }
        });
        // Bound after the container and listener are set and after the pager already has its
        // adapter.
        mIndicator.bind(viewPager);
        // onSuccess dereferences adapter, viewPager and mSimpleContainer, so all three are
        // assigned before the load is started.
        load(0);
        ISkinManagerOb_ChangeSkin();
    }

    /**
     * Both mode hooks refresh the indicator and each cached page adapter so views already built
     * redraw for the new mode; the null check covers a call made before onViewCreated.
     */
    @Override
    protected void useDayMode() {
        super.useDayMode();
        notifyIndicator();
        if (adapter != null) {
            adapter.notifyChildAdapters();
        }
    }

    @Override
    protected void useDefaultMode() {
        super.useDefaultMode();
        notifyIndicator();
        if (adapter != null) {
            adapter.notifyChildAdapters();
        }
    }

    /**
     * Pages are plain Views that act as their own keys; each page's LibSongListAdapter is held in
     * adapters under its position while the page is attached.
     */
    class ViewAdapter extends PagerAdapter {

        public ViewAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the cached child adapter here keeps notifyChildAdapters limited to attached
            // pages.
            adapters.delete(position);
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Returns 0 until sections arrive, so the pager asks instantiateItem for no page
            // before baseOnlineSections holds data.
            if (baseOnlineSections != null && baseOnlineSections.size() > 0) {
                return baseOnlineSections.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the container by hand, which destroyItem
            // later undoes.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pager_viewpager_list, null);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_content_viewpager_list);
            RecyclerView.ItemDecoration itemDecoration;


            // Portrait uses a vertical grid of 3 columns; landscape uses a horizontal grid of 2
            // rows that scrolls sideways.
            if (isPortrait()) {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
                recyclerView.addItemDecoration(itemDecoration = new SonglistVerticalDeoration(25, 10));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
                recyclerView.addItemDecoration(itemDecoration = new GridSpacingItemArtistDecoration(2, (int) getResources().getDimension(R.dimen.song_list_margin), true));
            }

            container.addView(view);

            LibSongListAdapter adapter = new LibSongListAdapter(getActivity());
            adapter.setBaseQukuItems(((BaseOnlineSection) baseOnlineSections.get(position)).getItems());

            adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseKuwoAdapter adapter, int position) {
                    // The SourceType starts from getSourceType(), or from getOnlineName() when
                    // that is null, and then gets the current tab name and the item name appended
                    // in that order.
                    BaseQukuItem baseQukuItem = (BaseQukuItem) adapter.getItem(position);
                    SourceType sourceType;
                    if (getSourceType() != null) {
                        sourceType = new SourceType(getSourceType());
                    } else {
                        sourceType = new SourceType(getOnlineName());
                    }

                    if (currentTab != null) {
                        sourceType.append(currentTab);
                        // The audio-series tab also switches the order to OnlineOrder.DEFAULT.
                        if(AUDIO_LIST.equals(currentTab)){
                            sourceType.setOnlineOrder(OnlineOrder.DEFAULT);
                        }
                    }
                    if (baseQukuItem.getName() != null) {
                        sourceType.append(baseQukuItem.getName());
                    }
                    JumpUtils.jumpToSongList(baseQukuItem, sourceType);

                }
            });
            recyclerView.setAdapter(adapter);

            // Registered under its position so notifyChildAdapters can reach it later.
            adapters.append(position, adapter);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        public void notifyChildAdapters() {
            if (adapters != null) {
                // Walks the SparseArray by index and reads each key, because positions can have
                // gaps once pages are destroyed.
                for (int i = 0; i < adapters.size(); i++) {
                    int position = adapters.keyAt(i);
                    LibSongListAdapter fragment = (LibSongListAdapter) adapters.get(position);
                    if (fragment != null) {
                        fragment.notifyDataSetChanged();
                    }
                }
            }
        }

        private SparseArray adapters = new SparseArray();
    }
}
