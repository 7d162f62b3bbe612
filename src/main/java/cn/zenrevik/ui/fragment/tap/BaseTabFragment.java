/*
 * Abstract base for a fragment that shows up to three content tabs, each described by a TabEntity
 * holding its query key, its title link and, once built, its adapter and state views. On view
 * creation it attaches an OnlineTabPresenter, reads page and source from the arguments, fills the
 * three containers from subclass views and wires the title clicks. The presenter later calls
 * showLoading, refreshData, showError or showEmpty with a type and id, and these are matched
 * against each tab's keyType and keyId to pick which adapter and state view to update. Subclasses
 * must create adapters through getCommonAdpter and state views through initDefaultPage before
 * results arrive, or refreshData, showError and showEmpty skip that tab.
 */
package cn.zenrevik.ui.fragment.tap;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinHighColorUtil;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mvp.iview.ITabView;
import cn.zenrevik.mvp.presenter.OnlineTabPresenter;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.adapter.CommonQuickAdapter;
import cn.zenrevik.ui.fragment.LazyLoadFragment;

import com.prisanor.App;
import com.prisanor.MainActivity;
import com.prisanor.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class BaseTabFragment extends LazyLoadFragment implements ITabView {
    /**
     * Filled by getTab1 to getTab3 from the constructor, which runs before any subclass field
     * initializers, so those getters must build their TabEntity without relying on subclass
     * instance fields. A null tab is skipped by the title, callback and refresh code below.
     */
    protected TabEntity tab1;
    protected TabEntity tab2;
    protected TabEntity tab3;

    /**
     * Cached content views, so later runs of initTabView on a skin change reuse them instead of
     * creating and adding them again.
     */
    private View tabView1;
    private View tabView2;
    private View tabView3;
    private TextView tvTabTitle1;
    private TextView tvTabTitle2;
    private TextView tvTabTitle3;

    /**
     * Title background views, kept so setTabColor can tint them on day or default mode.
     */
    private View tabBack1;
    private View tabBack2;
    private View tabBack3;


    /**
     * Stays -1 only when there are no arguments; Bundle.getInt returns 0 when the bundle lacks
     * "key_page".
     */
    int page = -1;
    protected SourceType sourceType;
    /**
     * Created in onViewCreated and detached in onDestroy; it drives the loading and result
     * callbacks of this ITabView.
     */
    public OnlineTabPresenter mTabPreenter;

    public BaseTabFragment() {
        tab1 = getTab1();
        tab2 = getTab2();
        tab3 = getTab3();
        // 设置内容布局
        setLayoutContentId(R.layout.base_tab_fragment);
    }

    private void initPresenter() {
        mTabPreenter = new OnlineTabPresenter();
        mTabPreenter.attachTabView(this);
    }

    protected abstract TabEntity getTab1();

    protected abstract TabEntity getTab2();

    protected abstract TabEntity getTab3();

    @Override
    public OnlineExtra getTab1OnlineExtra() {
        // The keyId and keyType passed here are the same values the callbacks below compare
        // against, which is how a result finds its tab.
        return OnlineExtra.create(tab1.keyId, tab1.digest, tab1.keyType);
    }
    @Override
    public OnlineExtra getTab2OnlineExtra() {
        return OnlineExtra.create(tab2.keyId, tab2.digest, tab2.keyType);
    }

    @Override
    public OnlineExtra getTab3OnlineExtra() {
        return OnlineExtra.create(tab3.keyId, tab3.digest, tab3.keyType);
    }

    /**
     * May return null, in which case addTabView hides that tab's container.
     */
    public abstract View getTabView1();

    public abstract View getTabView2();

    public abstract View getTabView3();

    /**
     * Called once, right after the view from getTabView1 is added, so subclasses can bind their
     * RecyclerView and adapter there.
     */
    public abstract void onTabView1Create(View tab1View);

    public abstract void onTabView2Create(View tab2View);

    public abstract void onTabView3Create(View tab3View);

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        // The presenter is attached and the tab views built before super.onViewCreated runs, so
        // anything that work triggers already has them.
        initPresenter();
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            page = bundle.getInt("key_page");
            sourceType = (SourceType)bundle.getSerializable("key_source");
        }
        // Kept so onUpdateSkin can re-run the view setup against the same hierarchy.
        this.rootView = rootView;
        initTabView(rootView);
        initTabTitleView(rootView);
        super.onViewCreated(rootView, savedInstanceState);
        ISkinManagerOb_ChangeSkin();
    }

    private View rootView;

    @Override
    public void onUpdateSkin() {
        // Re-applies the skinned tab background and rebinds the titles. The cached tab views are
        // not rebuilt, and refreshUI then rebinds every list.
        if (rootView != null) {
            initTabView(rootView);
            initTabTitleView(rootView);
            onUpdateSkinOther(rootView);
            refreshUI();
        }
    }

    /**
     * Hook for subclasses to reskin their own views; it runs before refreshUI.
     */
    protected void onUpdateSkinOther(View rootView) {

    }

    @Override
    protected void load(int pagerIndex) {
        // Normal lazy loads are not forced; only the retry listeners in showError and showEmpty
        // pass true.
        load(pagerIndex, false);
    }

    /**
     * pageIndex 0, 1 and 2 stand for tab1, tab2 and tab3, as the retry listeners show.
     */
    protected abstract void load(int pageIndex, boolean forceLoad);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run without onViewCreated having created the presenter.
        if (mTabPreenter != null) {
            mTabPreenter.detachView();
        }
    }

    /**
     * Each title area that exists forwards its click to the matching onTabNTitleClick. A null or
     * empty title is shown as an empty string, and the background views are stored for later
     * tinting.
     */
    protected void initTabTitleView(View rootView) {
        View tabLayout1 = rootView.findViewById(R.id.view_tab_title_1);
        if (tabLayout1 != null) {
            tabLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTab1TitleClick(view);
                }
            });
        }
        View tabLayout2 = rootView.findViewById(R.id.view_tab_title_2);
        if (tabLayout2 != null) {
            tabLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTab2TitleClick(view);
                }
            });
        }
        View tabLayout3 = rootView.findViewById(R.id.view_tab_title_3);
        if (tabLayout3 != null) {
            tabLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTab3TitleClick(view);
                }
            });
        }

        tvTabTitle1 = (TextView) rootView.findViewById(R.id.tv_title_tab_1);
        if (tvTabTitle1 != null && tab1 != null)
            tvTabTitle1.setText(TextUtils.isEmpty(tab1.title) ? "" : tab1.title);
        tvTabTitle2 = (TextView) rootView.findViewById(R.id.tv_title_tab_2);
        if (tvTabTitle2 != null && tab2 != null)
            tvTabTitle2.setText(TextUtils.isEmpty(tab2.title) ? "" : tab2.title);
        tvTabTitle3 = (TextView) rootView.findViewById(R.id.tv_title_tab_3);
        if (tvTabTitle3 != null && tab3 != null)
            tvTabTitle3.setText(TextUtils.isEmpty(tab3.title) ? "" : tab3.title);

        tabBack1 = rootView.findViewById(R.id.v_tab_back_1);
        tabBack2 = rootView.findViewById(R.id.v_tab_back_2);
        tabBack3 = rootView.findViewById(R.id.v_tab_back_3);
    }

    protected void initTabView(View rootView) {
        LinearLayout tabContainer1 = (LinearLayout) rootView.findViewById(R.id.view_tab_1);
        // One drawable instance is shared by all three containers. The containers are read without
        // null checks, so the layout must contain all three ids.
        Drawable tabDrawable = SkinMgr.getInstance().getSkinDrawable(R.drawable.listen_alarm_tab_bg);
        tabContainer1.setBackground(tabDrawable);

        LinearLayout tabContainer2 = (LinearLayout) rootView.findViewById(R.id.view_tab_2);
        tabContainer2.setBackground(tabDrawable);

        LinearLayout tabContainer3 = (LinearLayout) rootView.findViewById(R.id.view_tab_3);
        tabContainer3.setBackground(tabDrawable);

        // If getTabView1 returns null the field stays null, so every later run of initTabView asks
        // the subclass again.
        if (tabView1 == null) {
            tabView1 = getTabView1();
            addTabView(tabContainer1, tabView1, 1);
            onTabView1Create(tabView1);
        }
        if (tabView2 == null) {
            tabView2 = getTabView2();
            addTabView(tabContainer2, tabView2, 2);
            onTabView2Create(tabView2);
        }
        if (tabView3 == null) {
            tabView3 = getTabView3();
            addTabView(tabContainer3, tabView3, 3);
            onTabView3Create(tabView3);
        }
        // When the third container is gone, as addTabView sets it when getTabView3 returns null,
        // the first two are resized to fill the space. In portrait, both get the alarm tab height
        // if the main activity exists, otherwise heights of 140 and 75 units. In landscape, both
        // get the 20-unit width.
        if (tabContainer3.getVisibility() == View.GONE) {
            if (isPortrait()) {
                if (MainActivity.getInstance() != null) {
                    tabContainer1.getLayoutParams().height = App.getInstance().getResources().getDimensionPixelSize(R.dimen.listen_alarm_tab_height);
                    tabContainer2.getLayoutParams().height = App.getInstance().getResources().getDimensionPixelSize(R.dimen.listen_alarm_tab_height);
                } else {
                    tabContainer1.getLayoutParams().height = App.getInstance().getResources().getDimensionPixelSize(R.dimen.per_height_140_d);
                    tabContainer2.getLayoutParams().height = App.getInstance().getResources().getDimensionPixelSize(R.dimen.per_height_75_d);
                }

            } else {
                tabContainer1.getLayoutParams().width = App.getInstance().getResources().getDimensionPixelSize(R.dimen.per_width_20_d);
                tabContainer2.getLayoutParams().width = App.getInstance().getResources().getDimensionPixelSize(R.dimen.per_width_20_d);
            }
        }
    }

    /**
     * A null container is ignored. A null view hides the container, and a non-null one makes it
     * visible and is appended to it.
     */
    protected void addTabView(LinearLayout tabContainer, View tabView, int index) {
        if (tabContainer == null)
            return;
        if (tabView != null) {
            tabContainer.setVisibility(View.VISIBLE);
            tabContainer.addView(tabView);
        } else {
            tabContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public SourceType getSourceType() {
        // Falls back to the fragment tag when the arguments supplied no source, then caches the
        // result so later calls return the same object.
        if (sourceType == null) {
            sourceType = new SourceType(getFragmentTag());
        }
        return sourceType;
    }

    /**
     * Creates a list adapter with the given column count. A play-icon tap starts playback with the
     * source path extended by the tab title. An item tap navigates with the path extended by the
     * tab title and the item name, and passes the item's position along.
     */
    protected CommonQuickAdapter getCommonAdpter(final TabEntity tabEntity, final int colunm) {
        CommonQuickAdapter commonQuickAdapter = new CommonQuickAdapter(R.layout.adapter_rank_single_radio_item, colunm);
        // 音乐播放点击事件
        commonQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SourceType sourceType = new SourceType(getSourceType());
                sourceType.append(tabEntity.title);
                QuickStateUtils.clickPlayIcon(getActivity(), adapter, position, sourceType);
            }
        });
        // 音乐item点击
        commonQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaseQukuItem baseQukuItem = (BaseQukuItem) adapter.getItem(position);
                SourceType sourceType = new SourceType(getSourceType());
                sourceType.append(tabEntity.title).append(baseQukuItem.getName());
                JumpUtils.jump(baseQukuItem, sourceType, position);
            }
        });
        // Storing the adapter on the tab is what lets refreshData, showError, showEmpty,
        // showLoading and refreshUI reach it later.
        if (tabEntity != null) {
            tabEntity.adapter = commonQuickAdapter;
        }
        return commonQuickAdapter;
    }

    /**
     * Requires the view to contain the quku table RecyclerView with a DefaultItemAnimator, since
     * the cast below fails for any other animator.
     */
    protected void onCommonViewCreate(View tab1View, CommonQuickAdapter commonQuickAdapter, int colunm) {
        if (commonQuickAdapter == null)
            return;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), colunm);
        RecyclerView tabRecyclerView = (RecyclerView) tab1View.findViewById(R.id.recyclerview_fragment_quku_table_item);
        ((DefaultItemAnimator) (tabRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        tabRecyclerView.setLayoutManager(gridLayoutManager);
        tabRecyclerView.setAdapter(commonQuickAdapter);
    }

    @Override
    public void refreshData(OnlineExtra mExtra, OnlineRootInfo data) {
        OnlineType mType = mExtra.getType();
        long mKey = mExtra.getId();
        if (mType == null) {
            return;
        }

        List rankListDataList = data.getSection().getItems();
        if (rankListDataList == null)
            return;
        CommonQuickAdapter adapter;
        ViewGroup errorView;
        if (tab1 != null && mType.equals(tab1.keyType) && mKey == tab1.keyId) {
            adapter = tab1.adapter;
            errorView = tab1.errorView;
        } else if (tab2 != null && mType.equals(tab2.keyType) && mKey == tab2.keyId) {
            adapter = tab2.adapter;
            errorView = tab2.errorView;
        } else if (tab3 != null && mType.equals(tab3.keyType) && mKey == tab3.keyId) {
            adapter = tab3.adapter;
            errorView = tab3.errorView;
        } else
            return;
        updataList(adapter, rankListDataList, errorView);
    }

    @Override
    public void showError(OnlineType mType, long mKey, int error) {
        CommonQuickAdapter adapter;
        ViewGroup errorView;
        View.OnClickListener click;
        if (tab1 != null && mType.equals(tab1.keyType) && mKey == tab1.keyId) {
            adapter = tab1.adapter;
            errorView = tab1.errorView;
            click =  new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    load(0, true);
                }
            };

        } else if (tab2 != null && mType.equals(tab2.keyType) && mKey == tab2.keyId) {
            adapter = tab2.adapter;
            errorView = tab2.errorView;
            click =  new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    load(1, true);
                }
            };
        } else if (tab3 != null && mType.equals(tab3.keyType) && mKey == tab3.keyId) {
            adapter = tab3.adapter;
            errorView = tab3.errorView;
            click =  new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    load(2, true);
                }
            };
        } else
            return;
        showState(error, adapter, errorView, click);
    }

    /**
     * Passes code 3, which showState maps to the empty state, with the same forced-reload retry
     * listener as showError.
     */
    public void showEmpty(OnlineType mType, long mKey) {
        CommonQuickAdapter adapter;
        ViewGroup errorView;
        View.OnClickListener click;
        if (tab1 != null && mType.equals(tab1.keyType) && mKey == tab1.keyId) {
            adapter = tab1.adapter;
            errorView = tab1.errorView;
            click = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    load(0,true);
                }
            };
        } else if (tab2 != null && mType.equals(tab2.keyType) && mKey == tab2.keyId) {
            adapter = tab2.adapter;
            errorView = tab2.errorView;
            click = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    load(1,true);
                }
            };
        } else if (tab3 != null && mType.equals(tab3.keyType) && mKey == tab3.keyId) {
            adapter = tab3.adapter;
            errorView = tab3.errorView;
            click = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    load(2,true);
                }
            };
        } else
            return;
        showState(3, adapter, errorView, click);
    }

    /**
     * Does nothing unless both the adapter and the error view exist. Code 3 shows the empty page,
     * codes 1 and 4 show the server error page, and any other code shows the network error, so 2
     * gives a network error. The click listener on the error view is the retry.
     */
    protected void showState(int error, CommonQuickAdapter adapter, ViewGroup errorView, View.OnClickListener click) {
        if (adapter == null || errorView == null)
            return;
        if (3 == error) {
            QuickStateUtils.showEmpty(adapter, errorView);
        } else if (4 != error && 1 != error) {
            QuickStateUtils.showNetError(adapter, errorView);
        } else {
            QuickStateUtils.showServerError(adapter, errorView);
        }
        errorView.setOnClickListener(click);
    }

    public void showToast(String content) {
    }

    @Override
    public void showLoading(OnlineExtra mExtra) {
        // Unlike showError and showEmpty, this takes the type and id from an OnlineExtra and
        // returns early when the type is null.
        OnlineType mType = mExtra.getType();
        long mKey = mExtra.getId();
        if (mType == null)
            return;
        CommonQuickAdapter adapter;
        View loadingView;
        //回调过来，判断key和type是否被修改过
        if (tab1 != null && mType.equals(tab1.keyType) && mKey == tab1.keyId) {
            adapter = tab1.adapter;
            loadingView = tab1.loadingView;
        } else if (tab2 != null && mType.equals(tab2.keyType) && mKey == tab2.keyId) {
            adapter = tab2.adapter;
            loadingView = tab2.loadingView;
        } else if (tab3 != null && mType.equals(tab3.keyType) && mKey == tab3.keyId) {
            adapter = tab3.adapter;
            loadingView = tab3.loadingView;
        } else
            return;
        QuickStateUtils.showLoading(adapter,loadingView);
    }

    @Override
    public void refreshUI() {
        if (tab1 != null && tab1.adapter != null)
            tab1.adapter.notifyDataSetChanged();
        if (tab2 != null && tab2.adapter != null)
            tab2.adapter.notifyDataSetChanged();
        if (tab3 != null && tab3.adapter != null)
            tab3.adapter.notifyDataSetChanged();
    }

    /**
     * Opens the tab's second-level page using the title key, which equals the content key when the
     * tab was built with the four-argument constructor.
     */
    protected void onTab1TitleClick(View view) {
        if (tab1 == null)
            return;
        SourceType sourceType = new SourceType(getSourceType());
        sourceType.append(tab1.title);
        JumpUtils.jumpCommonSecondLibPage(tab1.title, tab1.titleKeyId, tab1.titleDigest, tab1.titleKeyType, sourceType);
    }
    protected void onTab2TitleClick(View view) {
        if (tab2 == null)
            return;
        SourceType sourceType = new SourceType(getSourceType());
        sourceType.append(tab2.title);
        JumpUtils.jumpCommonSecondLibPage(tab2.title, tab2.titleKeyId, tab2.titleDigest, tab2.titleKeyType, sourceType);
    }
    protected void onTab3TitleClick(View view) {
        if (tab3 == null)
            return;
        SourceType sourceType = new SourceType(getSourceType());
        sourceType.append(tab3.title);
        JumpUtils.jumpCommonSecondLibPage(tab3.title, tab3.titleKeyId, tab3.titleDigest, tab3.titleKeyType, sourceType);
    }

    /**
     * Does nothing when the adapter or list is null. An empty list shows the empty page on the
     * given error view, and a non-empty list replaces the adapter's data.
     */
    public void updataList(CommonQuickAdapter adapter, List rankList, View errorView) {
        if (adapter == null || rankList == null)
            return;
        if (rankList.size() == 0) {
            QuickStateUtils.showEmpty(adapter, errorView);
        } else try {
            adapter.setNewData(rankList);
        } catch (Exception e) {
        }
    }

    /**
     * The key fields choose the data fetched for the tab and match presenter callbacks to it. The
     * title fields choose the page opened from the title. The adapter and the two state views
     * start null and are set by getCommonAdpter and initDefaultPage.
     */
    class TabEntity {
        long keyId;
        String digest;
        OnlineType keyType;
        long titleKeyId;
        String titleDigest;
        OnlineType titleKeyType;
        String title;
        CommonQuickAdapter adapter;
        ViewGroup errorView;
        View loadingView;

        /**
         * The title opens the same content the tab loads, since the title key copies the content
         * key.
         */
        TabEntity(String title, long keyId, String digest, OnlineType keyType) {
            this.title = title;
            this.keyId = keyId;
            this.digest = digest;
            this.keyType = keyType;
            this.titleKeyId = keyId;
            this.titleDigest = digest;
            this.titleKeyType = keyType;
        }

        /**
         * Lets the title open a page with a key that differs from the tab's content key.
         */
        TabEntity(String title, long keyId, String digest, OnlineType keyType, long titleKeyId,
                  String titleDigest, OnlineType titleKeyType) {
            this.title = title;
            this.keyId = keyId;
            this.digest = digest;
            this.keyType = keyType;
            this.titleKeyId = titleKeyId;
            this.titleDigest = titleDigest;
            this.titleKeyType = titleKeyType;
        }
    }

    @Override
    protected void useDayMode() {
        super.useDayMode();
        setTabColor(SkinMgr.getInstance().getSkinColor(R.color.skin_color_common_guide_title),
                SkinMgr.getInstance().getSkinColor(R.color.skin_color_common_guide_title_bg));
        refreshUI();
    }

    @Override
    protected void useDefaultMode() {
        super.useDefaultMode();
        setTabColor(SkinMgr.getInstance().getSkinColor(R.color.skin_color_def_guide_title),
                SkinMgr.getInstance().getSkinColor(R.color.skin_color_def_guide_title_bg));
        refreshUI();
    }


    /**
     * Text colour goes to each title that was found, and the background colour is applied to the
     * three back views as a colour filter.
     */
    private void setTabColor(int txtColor, int bgColor) {
        if(tvTabTitle1 != null){
            tvTabTitle1.setTextColor(txtColor);
        }
        if(tvTabTitle2 != null){
            tvTabTitle2.setTextColor(txtColor);
        }
        if(tvTabTitle3 != null){
            tvTabTitle3.setTextColor(txtColor);
        }

        SkinHighColorUtil.getInstance().applyColorFilterToView(tabBack1, bgColor);
        SkinHighColorUtil.getInstance().applyColorFilterToView(tabBack2, bgColor);
        SkinHighColorUtil.getInstance().applyColorFilterToView(tabBack3, bgColor);
    }

    private void setStateView(TabEntity tabEntity, LayoutInflater layoutInflater, @Nullable ViewGroup container) {
        if (tabEntity == null)
            return;
        // Inflated with attachToRoot false, so the container only supplies layout parameters and
        // the views are not added to it; QuickStateUtils shows them later.
        tabEntity.errorView = (ViewGroup) layoutInflater.inflate(R.layout.default_page_layout, container, false);
        tabEntity.loadingView = layoutInflater.inflate(R.layout.default_loading_vew_layout, container, false);
    }

    /**
     * Gives each non-null tab its own error and loading views. It must run before the presenter
     * reports results, or showState has no error view and returns without showing anything.
     */
    protected void initDefaultPage(LayoutInflater inflater, @Nullable ViewGroup container) {
        setStateView(tab1, inflater, container);
        setStateView(tab2, inflater, container);
        setStateView(tab3, inflater, container);
    }
}
