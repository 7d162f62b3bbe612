/*
 * Builds a local-music screen from a horizontal tab bar and a three-page ViewPager: all local
 * songs, artists, and a third page. Tapping a tab moves the pager, and selecting a page highlights
 * the matching tab and sets two header buttons. The batch-operate button shows only on page 0
 * while the last reported song list is non-empty, and the rescan button shows only on page 2. The
 * first page reports its song list through a callback into localMusics, which page changes and
 * batch clicks read later. Skin callbacks recolour the header texts once initView has bound them.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.util.MultiOperationUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.FragmentPageAdapter;
import cn.zenrevik.ui.adapter.TextTitleAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalHomeFragment extends BaseKuwoFragment
{

    /**
     * Tab titles; their order must match the order pages are added in initView, because a tab
     * position is used directly as a page index and the other way round.
     */
    private String[] titles = new String[]{"全部", "歌手", "来源"};

    ViewPager localPager;
    private RecyclerView rvTitleBar;
    TextTitleAdapter textTitleAdapter;
    private FragmentPageAdapter fragmentPagerAdapter = null;
    /**
     * Last song list reported by the all-songs page; it stays null until that page's first update,
     * so every reader checks for null.
     */
    List localMusics;

    TextView btnBatchOperate;

    TextView re_scan;

    /**
     * Layout ids are set in the constructor so they are in place before the base class builds the
     * view.
     */
    public LocalHomeFragment()
    {
        setLayoutContentId(R.layout.layout_local_content);
        setLayoutTopId(R.layout.layout_base_title_top, R.dimen.y100);
    }

    private TextView tv_back;
    private TextView tvTilte;
    private TextView tv_back_name;

    /**
     * Shared by both back views; either id pops this screen through the fragment controller, and
     * any other id is ignored.
     */
    private View.OnClickListener onClckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            int id = v.getId();
            if (id == R.id.tv_back || id == R.id.tv_back_name) {
                KwFragmentController.getInstance().back();

            }

        }
    };

    /**
     * Runs once from onViewCreated: it binds the header views, wires the tab bar to the pager and
     * builds the three child pages with their listeners.
     */
    private void initView(View rootView) {

        localPager = (ViewPager) rootView.findViewById(R.id.local_pager);
        rvTitleBar = (RecyclerView) rootView.findViewById(R.id.rv_titlebar);
        rvTitleBar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        textTitleAdapter = new TextTitleAdapter(getContext(), titles);
        textTitleAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position)
            {
                localPager.setCurrentItem(position);

            }
        });
        rvTitleBar.setAdapter(textTitleAdapter);
        List<BaseKuwoFragment> mFragmentViewList = new ArrayList<>();


        // These arguments make the first page load every local song (LIST_LOCAL_ALL). With that
        // type, LocalMusicFragment also hides its own title bar, so this screen's header is the
        // only one shown.
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_all_local_music", true);
        bundle.putSerializable("key_music_list_type", ListType.LIST_LOCAL_ALL);
        LocalMusicFragment localMusicFragment = new LocalMusicFragment();
        localMusicFragment.setMusicListUpdateListener(new LocalMusicFragment.MusicListUpdateListener()
        {
            @Override
            public void update(List musics)
            {

                // Stored even when empty, so a later page change sees the current size rather than
                // an old one.
                localMusics = musics;
                // With songs, the button is shown only if page 0 is current, and visibility is
                // left alone on other pages. An empty list hides the button whatever page is
                // showing.
                if (musics.size() > 0)
                {
                    if (localPager == null) {
                        return;
                    }
                    int currentItem = localPager.getCurrentItem();
                    if (currentItem == 0)
                    {
                        btnBatchOperate.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    btnBatchOperate.setVisibility(View.GONE);
                }
            }
        });

        tvTilte = (TextView) rootView.findViewById(R.id.tv_title);
        tvTilte.setText("本地音乐");

        TextView tv_user = (TextView) rootView.findViewById(R.id.btn_operate);
        tv_user.setVisibility(View.GONE);

        //返回按钮
        tv_back_name = (TextView) rootView.findViewById(R.id.tv_back_name);
        tv_back_name.setOnClickListener(onClckListener);
        tv_back = (TextView) rootView.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(onClckListener);


        localMusicFragment.setKuwoBundle(bundle);
        mFragmentViewList.add(localMusicFragment);
        mFragmentViewList.add(new LocalArtistFragment());
        mFragmentViewList.add(new LocalFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        fragmentPagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), mFragmentViewList);
        localPager.setAdapter(fragmentPagerAdapter);
        localPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {

                textTitleAdapter.setCurrentIndex(position);
                // Example: selecting page 0 after 12 songs were reported shows the batch button,
                // while selecting page 1 hides it whatever the count.
                if (position == 0 && localMusics != null && localMusics.size() > 0)
                {
                    btnBatchOperate.setVisibility(View.VISIBLE);

                } else
                {
                    btnBatchOperate.setVisibility(View.GONE);

                }

                // Rescan belongs to the third page only; every other page hides it.
                if (position == 2) {
                    re_scan.setVisibility(View.VISIBLE);
                } else {
                    re_scan.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });


        // These two views are looked up after the page listener is attached; the listener reads
        // them only when a page change happens later.
        btnBatchOperate = (TextView) rootView.findViewById(R.id.btn_batch_operate);
        re_scan = (TextView) rootView.findViewById(R.id.re_scan);

        btnBatchOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty list goes to batch operation; otherwise the null or empty list goes
                // to the general list operation.
                if (localMusics != null && (localMusics.size() > 0)) {
                    MultiOperationUtil.batchOperateMusic(localMusics);
                } else {
                    MusicOperateUtil.operateMusicList(localMusics);
                }
            }
        });

        re_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan runs only when CanExcute allows this key. It starts only if the local
                // manager is not already scanning, and a running scan produces just a toast.
                if (MultiOperationUtil.CanExcute("LocalHomeFragment_scan")) {
                    if (!ModMgr.getLocalMgr().isScanning()) {
                        ToastUtil.showNormal("开始正在扫描，请稍等...", false);
                        ModMgr.getLocalMgr().startScan();
                    } else {
                        ToastUtil.showNormal("正在扫描，请稍等...", false);
                    }

                }
            }
        });
    }


    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);



        initView(rootView);


        // The skin is applied after initView because the day and default mode methods use the
        // bound views without null checks.
        ISkinManagerOb_ChangeSkin();

    }

    @Override
    protected void useDayMode() {
        // Day mode gives every header text text_color_common; the tab adapter is refreshed so its
        // items redraw with the new skin.
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        tvTilte.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));

        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));

        btnBatchOperate.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        re_scan.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));

        if (textTitleAdapter!=null)textTitleAdapter.notifyDataSetChanged();


    }

    @Override
    protected void useDefaultMode() {
        // Default mode applies text_color to the same five views and refreshes the tab adapter the
        // same way.
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tvTilte.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));

        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));

        btnBatchOperate.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        re_scan.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));

        if (textTitleAdapter!=null)textTitleAdapter.notifyDataSetChanged();
    }

}
