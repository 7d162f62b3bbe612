/*
 * Lists the available skin packs and opens a detail screen for the one tapped. onViewCreated sets
 * the title, back views and RecyclerView, choosing a two-column vertical grid in portrait and a
 * single horizontal row otherwise. Packs are loaded from SkinMgr on every onFragmentResume, so the
 * adapter must already exist by then. Tapping a pack jumps to the skin detail fragment with that
 * pack.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.skin.SkinPack;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.SkinPickerAdapter;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

public class SkinPickerFragment extends BaseKuwoFragment {

    private TextView tvListName;
    private TextView tv_back;
    private TextView tv_back_name;
    private RecyclerView rvContent;
    private SkinPickerAdapter adapter = null;

    public SkinPickerFragment() {
        super();
        setLayoutTopId(R.layout.fragment_top, R.dimen.skin_picker_top_height);
        setLayoutContentId(R.layout.fragment_content);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                case R.id.tv_back:
                    KwFragmentController.getInstance().back();
                    break;
                case R.id.imgbtn_menu:
                    JumpUtils.jump(8);
                    break;
            }
        }
    };


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reloads the packs each time the fragment resumes. The adapter is used directly, so this
        // relies on onViewCreated having run.
        update(false);
    }

    /**
     * Only a false flag reloads; a true flag leaves the adapter untouched.
     */
    private void update(boolean deviceRefresh) {
        if (!deviceRefresh) {
            adapter.update(SkinMgr.getInstance().getSkinPacks());
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The title and back views are looked up and wired before super.onViewCreated runs. None
        // of them are null-checked, so the layout must contain them.
        tvListName = (TextView) view.findViewById(R.id.textview_fragment_name);
        tvListName.setText("皮肤");
        //设置返回
        tv_back_name = (TextView) view.findViewById(R.id.back);
        this.tv_back_name.setOnClickListener(onClickListener);
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        this.tv_back.setOnClickListener(onClickListener);

        super.onViewCreated(view, savedInstanceState);

        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);

        // Portrait gives two columns growing downward, and landscape gives one row scrolling
        // sideways.
        if (isPortrait()) {
            rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        } else {
            LinearLayoutManager ms = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            rvContent.setLayoutManager(ms);
        }
        adapter = new SkinPickerAdapter(getContext());
        rvContent.addItemDecoration(new SpaceItemDecoration(10));
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter baseAdapter, int position) {
                // The tapped pack is sent along with the jump to the skin detail screen.
                final SkinPack pack = ((SkinPickerAdapter) baseAdapter).getItem(position);
                JumpUtils.jump(JumpUtils.SKIN_DETAIL_FRAGMENT, pack);
            }
        });
        ISkinManagerOb_ChangeSkin();
    }

    /**
     * Both mode methods recolour the title and both back views without null checks, so they rely
     * on onViewCreated having run.
     */
    @Override
    protected void useDayMode() {
        tvListName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_skin_white));
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_skin_white));
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_skin_white));
    }

    @Override
    protected void useDefaultMode() {
        tvListName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_skin));
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_skin));
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_skin));
    }
}
