/*
 * Download-management screen with a two-tab title bar (single tracks and MV) that swaps child
 * fragments inside fl_container. The starting tab comes from the ConfMgr value
 * download_manage_defualt_page, and each tab switch writes that value back. The MV tab only works
 * when DeviceUtils.isShowMV() is true; otherwise the title bar is hidden and the screen always
 * opens on music. The operate button is visible only while the music child is showing and the last
 * downloaded list reported by that child is non-empty. Its clicks are forwarded to that child's
 * operate().
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.TextTitleAdapter;

import java.util.List;

/**
 * 下载管理
 */

public class DownloadManageFragment extends BaseKuwoFragment {
    private TextView back;
    private TextView tvBack;
    private TextView tvTitle;
    TextTitleAdapter textTitleAdapter;
    private RecyclerView rvTitleBar;
    /**
     * Page ids given to showFragment. The stored config value maps to them as follows: 0 or 1
     * means music, and 2 or 3 means MV.
     */
    private final static int PAGE_MUSIC_DOWNLOADING = 1;
    private final static int PAGE_MV_DOWNLOADING = 3;
    TextView btnOperate;
    /**
     * The last list reported by the music child's listener; null until the first report.
     */
    List downLoadedMusics;
    /**
     * The stored starting page; it defaults to 0 when nothing has been saved.
     */
    private int defualtpage = 0;

    public DownloadManageFragment() {
        super.setLayoutTopId(R.layout.layout_base_title_top, R.dimen.y100);
        super.setLayoutContentId(R.layout.fragment_download_manage);
    }

    /**
     * The child fragment manager, so the tab fragments are hosted inside this fragment's own
     * container.
     */
    private FragmentManager fragmentManager;

    private BaseKuwoFragment musicDownloadingFragment;
    private BaseKuwoFragment mvDownloadingFragment;
    /**
     * The child currently placed in fl_container; it stays null until the first changePage.
     */
    private BaseKuwoFragment showingFragment = null;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back:
                case R.id.tvBack: {
                    KwFragmentController.getInstance().back();
                    break;
                }
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnOperate = (TextView) view.findViewById(R.id.order);
        btnOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button does nothing on the MV tab, where changePage keeps it hidden anyway.
                if (showingFragment instanceof MusicDownloadingFragment) {
                    ((MusicDownloadingFragment) showingFragment).operate();
                }
            }
        });
        back = (TextView) view.findViewById(R.id.back);
        tvBack = (TextView) view.findViewById(R.id.tvBack);
        back.setOnClickListener(onClickListener);
        tvBack.setOnClickListener(onClickListener);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText("下载管理");
        defualtpage = ConfMgr.getInt("appconfig", "download_manage_defualt_page", 0);
        rvTitleBar = (RecyclerView) view.findViewById(R.id.rv_title);
        rvTitleBar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        String[] titles = {"单曲", "MV"};
        textTitleAdapter = new TextTitleAdapter(getContext(), titles);
        // Clicking the tab that is already selected is ignored, so the fragment is not replaced
        // again.
        if (DeviceUtils.isShowMV()) {
            textTitleAdapter.setOnItemClickListener(new TextTitleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseKuwoAdapter baseAdapter, int mTitleIndex) {
                    TextTitleAdapter adapter = (TextTitleAdapter) baseAdapter;
                    if (adapter.getCurrentIndex() == mTitleIndex) {
                        return;
                    }
                    adapter.setCurrentIndex(mTitleIndex);
                    changePage();

                }
            });
            rvTitleBar.setAdapter(textTitleAdapter);
        } else {
            // The adapter is still created and used to track the current index, just never
            // attached to the view; saved MV values are forced to music here.
            rvTitleBar.setVisibility(View.GONE);
            if (defualtpage == PAGE_MV_DOWNLOADING || defualtpage == 2) {
                defualtpage = PAGE_MUSIC_DOWNLOADING;
            }
        }
        initFragments();
        // Maps 0 or 1 to tab 0 and 2 or 3 to tab 1; any other value leaves the adapter's own
        // initial index.
        switch (defualtpage) {
            case 0:
            case 1: {
                textTitleAdapter.setCurrentIndex(0);
                break;
            }
            case 2:
            case PAGE_MV_DOWNLOADING: {
                textTitleAdapter.setCurrentIndex(1);
                break;
            }
        }
        changePage();
        ISkinManagerOb_ChangeSkin();
    }

    /**
     * The title texts and operate button take the day-skin color, and the tabs are redrawn so they
     * pick up the skin too.
     */
    @Override
    protected void useDayMode() {
        back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.VC24_day));
        tvBack.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.VC24_day));
        tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.VC24_day));
        btnOperate.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.VC24_day));
        if (textTitleAdapter != null) {
            textTitleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void useDefaultMode() {
        back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.VC24_default));
        tvBack.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.VC24_default));
        tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.VC24_default));
        btnOperate.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.VC24_default));
        if (textTitleAdapter != null) {
            textTitleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A page other than 1 or 3 leaves showingFragment unchanged. The tag is "page1" or "page3",
     * and commitAllowingStateLoss does not throw if the state has already been saved.
     */
    private void showFragment(int page) {
        FragmentTransaction fragmentTrans = fragmentManager.beginTransaction();
        switch (page) {
            case PAGE_MUSIC_DOWNLOADING: {
                showingFragment = musicDownloadingFragment;
                break;
            }
            case PAGE_MV_DOWNLOADING: {
                showingFragment = mvDownloadingFragment;
                break;
            }
        }
        fragmentTrans.replace(R.id.fl_container, showingFragment, "page" + page);
        fragmentTrans.commitAllowingStateLoss();
    }

    /**
     * On the music tab the value 0 is written and then overwritten with 1, so 1 is what remains
     * stored. The MV tab stores 2. Both values map back to the same tab on the next open.
     */
    final void changePage() {
        if (textTitleAdapter.getCurrentIndex() == 0) {
            ConfMgr.setInt("appconfig", "download_manage_defualt_page", 0, false);
            // Uses the most recent list from the listener; if none has arrived yet (null), the
            // button is hidden.
            if (downLoadedMusics != null && downLoadedMusics.size() > 0) {
                //操作按钮显示出来
                btnOperate.setVisibility(View.VISIBLE);
            } else {
                btnOperate.setVisibility(View.GONE);
            }
            ConfMgr.setInt("appconfig", "download_manage_defualt_page", 1, false);
            showFragment(PAGE_MUSIC_DOWNLOADING);
        } else {
            btnOperate.setVisibility(View.GONE);
            ConfMgr.setInt("appconfig", "download_manage_defualt_page", 2, false);
            showFragment(PAGE_MV_DOWNLOADING);
        }
    }

    /**
     * Runs on every onViewCreated and builds new child instances each time. Only the music child
     * gets arguments: the show name, name and type of the "download.finish" list.
     */
    private void initFragments() {
        musicDownloadingFragment = new MusicDownloadingFragment();
        mvDownloadingFragment = new MvDownloadingFragment();
        Bundle arg = new Bundle();
        MusicList musicList = ModMgr.getListMgr().getMusicList("download.finish");
        arg.putString("key_music_list_show_name", musicList.getShowName());
        arg.putString("key_music_list_name", musicList.getName());
        arg.putSerializable("key_music_list_type", musicList.getType());
        musicDownloadingFragment.setArguments(arg);
        ((MusicDownloadingFragment) musicDownloadingFragment).setMusicListUpdateListener(new MusicDownloadingFragment.MusicListUpdateListener() {

            @Override
            public void update(List musics) {
                // The list is always stored, but the button is toggled only while the music child
                // is showing; otherwise changePage applies the stored list on the next switch to
                // music.
                downLoadedMusics = musics;
                if (showingFragment instanceof MusicDownloadingFragment) {
                    if (downLoadedMusics != null && downLoadedMusics.size() > 0) {
                        //操作按钮显示出来
                        btnOperate.setVisibility(View.VISIBLE);
                    } else {
                        btnOperate.setVisibility(View.GONE);
                    }
                }
            }
        });

    }
}
