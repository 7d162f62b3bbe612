/*
 * Builds a three-tab library home page: tab 1 is a grid of PERSONAL_ZONE_LIST items, tab 2 is a
 * fixed list of six artist categories, and tab 3 is a list of album entries. The getTab methods
 * supply each tab's TabEntity descriptor. Each onTabViewNCreate builds an adapter for its tab,
 * wires click listeners that derive a SourceType from the fragment's own and hand it to JumpUtils
 * or QuickStateUtils, then passes the adapter and a column count to onCommonViewCreate. After the
 * view is created, tabs 0 and 2 are requested through the presenter; tab 1 never fetches because
 * its data is built here.
 */
package cn.zenrevik.ui.fragment.tap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ResourceUtils;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.adapter.CommonQuickAdapter;
import cn.zenrevik.ui.fragment.RootFragmentInterface;

import com.prisanor.App;
import com.prisanor.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class LibRootFragment extends BaseTabFragment implements RootFragmentInterface {
    private final String TAG = "LibRootFragment";
    /**
     * Built on the first onTabView2Create and kept afterwards, so later calls reuse the same six
     * items instead of rebuilding them.
     */
    private ArrayList tab2Data;

    public LibRootFragment() {
    }

    @Override
    protected TabEntity getTab1() {
        // Tab 1 uses the library source name as its title, id 162 and string "5"; tab 3 shares its
        // OnlineType but uses id 163 and an empty string.
        return new TabEntity(SourceType.LIBRARY.getSourceName(), 162l, "5", OnlineType.PERSONAL_ZONE_LIST);
    }


    @Override
    protected TabEntity getTab2() {
        // Tab 2 takes its title from a string resource; its rows come from tab2Data because load
        // never requests index 1.
        return new TabEntity(App.getInstance().getString(R.string.home_lib_artist), 138L, "5", OnlineType.LIBRARY_TEMPLATE_AREA);
    }

    @Override
    protected TabEntity getTab3() {
        return new TabEntity(App.getInstance().getString(R.string.home_lib_album), 163l, "", OnlineType.PERSONAL_ZONE_LIST);
    }

    @Override
    public View getTabView1() {
        // All three tabs inflate the same layout with a null root, so the layout's root params are
        // not applied at inflation time.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_lib_tab_view, null);
    }

    @Override
    public View getTabView2() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_lib_tab_view, null);
    }

    @Override
    public View getTabView3() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_lib_tab_view, null);
    }


    @Override
    protected void load(int tabIndex, boolean isrefresh) {
        // A null presenter means the data source is not ready yet; the request is dropped and
        // nothing here retries it.
        if (mTabPreenter == null) {
            //没有准备好数据
            return;
        }
        // Only indexes 0 and 2 fetch data, passing 2 and 0 respectively as the middle argument;
        // index 1 and any other index do nothing.
        if (tabIndex == 0) {
            mTabPreenter.loadTabData(tabIndex, 2, isrefresh);
        } else if (tabIndex == 2) {
            mTabPreenter.loadTabData(tabIndex, 0, isrefresh);
        }
    }

    @Override
    protected void onTab1TitleClick(View v) {
        // Each title click builds a new SourceType from the fragment's one with the tab title: tab
        // 1 jumps with code 20, tab 3 with 21, and tab 2 opens the artist page with id 0.
        JumpUtils.jump(20, new SourceType(getSourceType())
                .withTitle(tab1.title));
    }

    @Override
    public void onTab2TitleClick(View v) {
        JumpUtils.jumpAritst(0, new SourceType(getSourceType())
                .withTitle(tab2.title));
    }

    @Override
    public void onTab3TitleClick(View v) {
        JumpUtils.jump(21, new SourceType(getSourceType())
                .withTitle(tab3.title));
    }

    @Override
    public void onTabView1Create(View v) {
        if (tab1 == null) {
            return;
        }

        // The view types this adapter uses as its second argument are 4 for tab 1 and 6 for tabs 2
        // and 3.
        tab1.adapter = new CommonQuickAdapter(R.layout.listview_local_content_item, 4) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
                // Only regular item views are resized
                if (1365 != viewType && 546 != viewType) {
                    View dragIv = holder.itemView.findViewById(R.id.sortIV);
                    // The sort icon is shrunk to a square whose side is dp_2_5.
                    ViewGroup.LayoutParams params = dragIv.getLayoutParams();
                    if (params != null) {
                        params.width = ResourceUtils.getDimensionPixelOffset(getContext(), R.dimen.dp_2_5);
                        params.height = params.width;
                        dragIv.setLayoutParams(params);
                    }
                    // play_w is reused as the play button's height and as the item icon's side, so
                    // both share one size.
                    int play_w = ResourceUtils.getDimensionPixelOffset(getContext(), R.dimen.dp_0_5);
                    View playBtn = holder.itemView.findViewById(R.id.quick_play_stop_btn);
                    if (playBtn != null) {
                        // The bottom padding becomes dp_5, and a width of -1 is
                        // ViewGroup.LayoutParams.MATCH_PARENT, so the button spans the item.
                        playBtn.setPadding(playBtn.getPaddingLeft(), playBtn.getPaddingTop(), playBtn.getPaddingRight(), ResourceUtils.getDimensionPixelOffset(getContext(), R.dimen.dp_5));
                        params = playBtn.getLayoutParams();
                        params.width = -1;
                        params.height = play_w;
                        playBtn.setLayoutParams(params);
                    }
                    View statusLL = holder.itemView.findViewById(R.id.quick_item_download_status);
                    // The download status area is hidden on every resized item.
                    Utils.hideView(statusLL);

                    ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.item_icon);
                    if (imageView != null) {
                        params = imageView.getLayoutParams();
                        params.width = play_w;
                        params.height = params.width;
                        ((ViewGroup.MarginLayoutParams) params).bottomMargin = 0;
                        imageView.setLayoutParams(params);
                    }
                }

                return holder;
            }
        };

        tab1.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a fragment source type, a default source and sub type are used instead;
                // the tab title is then added only when it is set.
                SourceType sourceType = getSourceType();
                if (sourceType == null) {
                    sourceType = new SourceType(SourceType.DEFAULT_SOURCE).withSubType(SourceType.DEFAULT_SUB);
                } else {
                    sourceType = new SourceType(sourceType);
                }
                if (tab1.title != null) {
                    sourceType.withTitle(tab1.title);
                }
                QuickStateUtils.clickPlayIcon(getActivity(), adapter, position, sourceType);
            }
        });
        tab1.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The title starts as the tab title and is replaced by the item name when that is
                // not null, so the next page shows the item name with the tab title as fallback.
                BaseQukuItem baseQukuItem = (BaseQukuItem) adapter.getItem(position);
                SourceType sourceType = new SourceType(getSourceType()).withTitle(tab1.title);
                if (baseQukuItem.getName() != null) {
                    sourceType.withTitle(baseQukuItem.getName());
                }
                JumpUtils.jump(baseQukuItem, sourceType, position);
            }
        });
        // Portrait gives 4 columns and landscape gives 2; multi-window mode overrides both with 1,
        // so a landscape device in split screen gets 1.
        int column = isPortrait() ? 4 : 2;
        column = DeviceUtils.myIsInMultiWindowMode(getActivity()) ? 1 : column;
        onCommonViewCreate(v, tab1.adapter, column);
    }

    @Override
    public void onTabView2Create(View v) {
        if (tab2 == null) {
            return;
        }
        // Six category entries in male/female pairs for three regions; the artist ids 1, 2, 7, 8,
        // 4 and 5 are what jumpAritst receives on click.
        if (tab2Data == null) {
            tab2Data = new ArrayList<BaseQukuItem>();
            BaseQukuItem baseQukuItem = new BaseQukuItem();
            baseQukuItem.setName("华语男");
            baseQukuItem.setArtistId(1);
            tab2Data.add(baseQukuItem);
            baseQukuItem = new BaseQukuItem();
            baseQukuItem.setName("华语女");
            baseQukuItem.setArtistId(2);
            tab2Data.add(baseQukuItem);

            baseQukuItem = new BaseQukuItem();
            baseQukuItem.setName("欧美男");
            baseQukuItem.setArtistId(7);
            tab2Data.add(baseQukuItem);
            baseQukuItem = new BaseQukuItem();
            baseQukuItem.setName("欧美女");
            baseQukuItem.setArtistId(8);
            tab2Data.add(baseQukuItem);

            baseQukuItem = new BaseQukuItem();
            baseQukuItem.setName("日韩男");
            baseQukuItem.setArtistId(4);
            tab2Data.add(baseQukuItem);
            baseQukuItem = new BaseQukuItem();
            baseQukuItem.setName("日韩女");
            baseQukuItem.setArtistId(5);
            tab2Data.add(baseQukuItem);
        }

        // Colours are chosen on every bind from SceneMgr.isNightMode, so a change of night mode
        // shows on rows bound after the change.
        tab2.adapter = new CommonQuickAdapter(R.layout.fragment_lib_artist_item, 6) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, BaseQukuItem item) {
                if (item == null) {
                    return;
                }
                baseViewHolder.setText(R.id.item_name, item.getName());

                TextView textView = (TextView) baseViewHolder.getView(R.id.item_name);
                textView.setText(item.getName());
                if (SceneMgr.isNightMode()) {
                    textView.setBackgroundResource(R.drawable.selector_local_list_title_btn_bg_night);
                    textView.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
                } else {
                    textView.setBackgroundResource(R.drawable.selector_local_list_title_btn_bg);
                    textView.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));

                }
            }
        };
        // The adapter is given the fragment's own list, which survives later recreations of this
        // tab.
        tab2.adapter.setNewData(tab2Data);
        tab2.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike tabs 1 and 3, the title stays the tab title; only the item's artist id
                // selects the target.
                BaseQukuItem artistItem = (BaseQukuItem) adapter.getItem(position);
                SourceType sourceType = new SourceType(getSourceType()).withTitle(tab2.title);
                JumpUtils.jumpAritst(artistItem.getArtistId(), sourceType);
            }
        });
        // Two columns in either orientation, or 1 in multi-window mode.
        int column = 2;
        column = DeviceUtils.myIsInMultiWindowMode(getActivity()) ? 1 : column;
        onCommonViewCreate(v, tab2.adapter, column);
    }

    @Override
    public void onTabView3Create(View v) {
        if (tab3 == null) {
            return;
        }
        // Same item layout and binding as tab 2, but the rows come from the presenter's data for
        // index 2 rather than a local list.
        tab3.adapter = new CommonQuickAdapter(R.layout.fragment_lib_artist_item, 6) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, BaseQukuItem item) {
                if (item == null) {
                    return;
                }
                baseViewHolder.setText(R.id.item_name, item.getName());

                TextView textView = (TextView) baseViewHolder.getView(R.id.item_name);
                textView.setText(item.getName());

                if (SceneMgr.isNightMode()) {
                    textView.setBackgroundResource(R.drawable.selector_local_list_title_btn_bg_night);
                    textView.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
                } else {
                    textView.setBackgroundResource(R.drawable.selector_local_list_title_btn_bg);
                    textView.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));

                }
            }
        };
        tab3.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaseQukuItem baseQukuItem = (BaseQukuItem) adapter.getItem(position);
                // As in tab 1, the item name replaces the tab title when present, and the item is
                // opened as a song list.
                SourceType sourceType = new SourceType(getSourceType()).withTitle(tab3.title);
                if (baseQukuItem.getName() != null) {
                    sourceType.withTitle(baseQukuItem.getName());
                }
                JumpUtils.jumpToSongList(baseQukuItem, sourceType);
            }
        });

        int column = DeviceUtils.myIsInMultiWindowMode(getActivity()) ? 1 : 2;
        onCommonViewCreate(v, tab3.adapter, column);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the two remote tabs are requested; tab 2 already has its data from
        // onTabView2Create.
        load(0);
        load(2);
    }


    @Override
    protected void showPage() {
        // Only tab 1's adapter is redrawn before the base class shows the page; tabs 2 and 3 are
        // left as they are.
        if (tab1 != null && tab1.adapter != null) {
            tab1.adapter.notifyDataSetChanged();
        }
        super.showPage();
    }
}
