/*
 * Builds the favourites page from a title bar of two tabs, "单曲" and "黑胶", and a ViewPager. The
 * pager holds a LocalMusicFragment for the list named "我喜欢听" and a LocalVinylAlbumFragment with
 * the MY_FAVORITE source. Tab taps move the pager and page changes move the tab highlight, so the
 * two stay in step. The song page reports its current songs into favoriteMusics through a
 * listener. The batch button reads that field and the page index kept in its tag to decide whether
 * a batch page opens.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.subscrible.VinylCollectImpl;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.FragmentPageAdapter;
import cn.zenrevik.ui.adapter.TextTitleAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteFragment extends BaseKuwoFragment {
    public MyFavoriteFragment() {
        setLayoutContentId(R.layout.layout_local_content);
        setLayoutTopId(R.layout.layout_base_title_top);
    }

    private TextView tvTilte;
    /**
     * A raw list filled by the song page's listener. It is null until the first report, and the
     * batch button treats null as empty.
     */
    List favoriteMusics;

    /**
     * The skin methods use the views assigned here without null checks, so this must run first;
     * onViewCreated calls it before ISkinManagerOb_ChangeSkin.
     */
    private void initView(View view) {
        favPager = (ViewPager) view.findViewById(R.id.vp_fragments);
        rvTitleBar = (RecyclerView) view.findViewById(R.id.rv_title_bar);
        rvTitleBar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        final TextTitleAdapter adapter = new TextTitleAdapter(getContext(), titles);
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter kuwoAdapter, int pos) {
                favPager.setCurrentItem(pos, true);
            }
        });
        rvTitleBar.setAdapter(adapter);
        List fragments = new ArrayList();
        Bundle bundle = new Bundle();
        // The list must exist, because its path and names are read without a null check.
        MusicList musicList = ModMgr.getListMgr().getList("我喜欢听");
        bundle.putSerializable("key_music_list_type", ListType.LIST_MY_FAVORITE);
        bundle.putString("key_music_list_path", musicList.getPath());
        bundle.putString("key_music_list_show_name", musicList.getShowName());
        bundle.putSerializable("key_source", SourceType.MY_FAVORITE);
        bundle.putString("key_music_list_name", musicList.getName());
        // This second put under "key_music_list_type" replaces the LIST_MY_FAVORITE value set
        // above, so the song page receives the list's own type.
        bundle.putSerializable("key_music_list_type", musicList.getType());
        LocalMusicFragment localMusicFragment = new LocalMusicFragment();
        // Keeps the latest song list reported by the page, so the batch button can tell whether
        // there is anything to operate on.
        localMusicFragment.setMusicListUpdateListener(new LocalMusicFragment.MusicListUpdateListener() {
            @Override
            public void update(List musicList) {
                MyFavoriteFragment.this.favoriteMusics = musicList;
            }
        });

        tvTilte = (TextView) view.findViewById(R.id.center_title);
        // The title, back controls and batch button take the skin's text colour here; useDayMode
        // and useDefaultMode recolour them later.
        tvTilte.setText("我喜欢听");
        tvTilte.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        ((TextView) view.findViewById(R.id.right_btn)).setVisibility(View.GONE);
        tv_back_name = (TextView) view.findViewById(R.id.text_back);
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tv_back_name.setOnClickListener(onClckListener);
        tv_back = (TextView) view.findViewById(R.id.text_back_btn);
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tv_back.setOnClickListener(onClckListener);

        localMusicFragment.setKuwoBundle(bundle);
        fragments.add(localMusicFragment);


        LocalVinylAlbumFragment vinylAlbumFragment = new LocalVinylAlbumFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("key_source", SourceType.MY_FAVORITE);
        vinylAlbumFragment.setKuwoBundle(bundle2);
        fragments.add(vinylAlbumFragment);

        // The child fragment manager ties both pages to this fragment. Page 0 is songs and page 1
        // is vinyl, matching the order of titles.
        fragmentPagerAdapter = new FragmentPageAdapter(this.getChildFragmentManager(), fragments);
        favPager.setAdapter(fragmentPagerAdapter);
        favPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                adapter.setCurrentIndex(position);
                btnBatchOperate.setVisibility(View.VISIBLE);
                btnBatchOperate.setTag(position + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btnBatchOperate = (TextView) view.findViewById(R.id.tv_tip);
        btnBatchOperate.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        btnBatchOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag means no page has been selected yet, so page 0 is assumed; otherwise
                // the stored index is parsed. Page 0 opens batch mode for "我喜欢听" only when
                // favoriteMusics holds songs. Any other page opens the vinyl batch page only when
                // the vinyl collect list is non-empty.
                int pos = 0;
                if (v.getTag() == null) {
                    pos = 0;
                } else {
                    pos = Integer.parseInt(v.getTag() + "");
                }
                Log.e("debugtag111", "pos ==== " + pos);
                if (pos < 0) {
                    return;
                }
                if (pos == 0) {
                    if (favoriteMusics == null || favoriteMusics.isEmpty())
                        return;
                    JumpUtils.jumpToBatchOperate(ListType.LIST_MY_FAVORITE, "我喜欢听", null, null);
                } else {
                    if (VinylCollectImpl.getInstance().getCollectList().isEmpty())
                        return;
                    KwFragmentController.getInstance().showFragment("VinylBatchFragment", VinylBatchFragment.class, null);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        ISkinManagerOb_ChangeSkin();
    }

    @Override
    protected void useDayMode() {
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        tvTilte.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        btnBatchOperate.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        if (rvTitleBar != null && rvTitleBar.getAdapter() != null) {
            rvTitleBar.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void useDefaultMode() {
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tvTilte.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        btnBatchOperate.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        if (rvTitleBar != null && rvTitleBar.getAdapter() != null) {
            rvTitleBar.getAdapter().notifyDataSetChanged();
        }
    }

    ViewPager favPager;
    private RecyclerView rvTitleBar;
    /**
     * Tab labels; their order must match the order in which pages are added to the pager.
     */
    private String[] titles = new String[]{"单曲", "黑胶"};
    private FragmentPageAdapter fragmentPagerAdapter = null;
    private TextView tv_back_name;
    private TextView tv_back;
    TextView btnBatchOperate;


    /**
     * Both back controls go back through the fragment controller; any other view id does nothing.
     */
    private View.OnClickListener onClckListener = new View.OnClickListener() {
        @Override
        public void onClick(View paramAnonymousView) {
            switch (paramAnonymousView.getId()) {
                case R.id.text_back_btn:
                case R.id.text_back:
                    KwFragmentController.getInstance().back();
                default:
                    break;
            }
        }
    };
}
