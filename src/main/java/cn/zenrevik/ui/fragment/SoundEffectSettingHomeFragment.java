/*
 * Hosts two settings pages in a ViewPager under a horizontal row of tab titles. initView wires the
 * title list and the pager both ways: tapping a title moves the pager, and each page selection
 * updates the highlighted title. The titles array and the fragments list are matched by index,
 * with car effects first and the sound effect grid second, so their order must stay in step. The
 * title text and the back button both go back through KwFragmentController.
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

import cn.zenrevik.base.util.ResourceUtils;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.FragmentPageAdapter;
import cn.zenrevik.ui.adapter.TextTitleAdapter;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SoundEffectSettingHomeFragment extends  BaseKuwoFragment implements  FullScreenFragmentInterface {
    ViewPager localPager;

    private RecyclerView rvTitleBar;
    private TextView tv_back_name;
    private TextView tv_back;
    /**
     * Entry i names page i of the pager; the two entries pair with the two fragments added in
     * initView.
     */
    private String[] titles =new String[]{"汽车音效","蝰蛇音效"};
    private FragmentPageAdapter fragmentPagerAdapter = null;

    public SoundEffectSettingHomeFragment() {
        setLayoutTopId(R.layout.layout_top_local_search, R.dimen.y100);
        setLayoutContentId(R.layout.fragment_view_page_layout);
    }

    private void initView(View v){
        tv_back_name = (TextView)v.findViewById(R.id.tv_title_bar);
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.color9));
        tv_back_name.setOnClickListener(clickListener);

        tv_back = (TextView)v.findViewById(R.id.btn_back_title);
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.color9));
        tv_back.setOnClickListener(clickListener);

        localPager = (ViewPager) v.findViewById(R.id.local_viewpager_viewpager);

        rvTitleBar = (RecyclerView) v.findViewById(R.id.rv_title_bar);
        rvTitleBar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        TextTitleAdapter textTitleAdapter = new TextTitleAdapter(getContext(), titles);
        textTitleAdapter.setTextSize(ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.content_text_size));
        textTitleAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                localPager.setCurrentItem(position);
            }
        });
        rvTitleBar.setAdapter(textTitleAdapter);

        // Adds spacing between the title items.
        RecyclerView.ItemDecoration spaceItemDecoration = new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.content_padding_normal));
        rvTitleBar.addItemDecoration(spaceItemDecoration);

        List<BaseKuwoFragment> fragments = new ArrayList<>();
        CarEffectSettingFragment fl = new CarEffectSettingFragment();
        SoundEffectSettingFragment fw = new SoundEffectSettingFragment();
        fragments.add(fl);
        fragments.add(fw);
        // The child fragment manager keeps both pages nested in this fragment's lifecycle.
        fragmentPagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), fragments);
        localPager.setAdapter(fragmentPagerAdapter);//给viewpager配置适配器
        localPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title highlight in step with swipes as well as with taps.
                textTitleAdapter.setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Both the back button and the title text pop this fragment.
            if (id == R.id.btn_back_title || id == R.id.tv_title_bar) {
                KwFragmentController.getInstance().back();
            }
        }
    };

}
