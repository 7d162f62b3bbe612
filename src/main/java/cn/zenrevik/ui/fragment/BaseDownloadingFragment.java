/*
 * Base for download-management pages: shows the content layout's RecyclerView laid out
 * horizontally, and setPage records which page (PAGE_MUSIC_DOWNLOADING or PAGE_MV_DOWNLOADING)
 * this instance represents.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.prisanor.R;

public class BaseDownloadingFragment extends BaseKuwoFragment {

    //下载管理页面index定义
    public static final int PAGE_MUSIC_DOWNLOADING = 1;
    public static final int PAGE_MV_DOWNLOADING = 2;

    private RecyclerView rvContent;
    private int page;

    public BaseDownloadingFragment() {
        setLayoutContentId(R.layout.layout_content);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvContent = view.findViewById(R.id.rv_content);
        // The final false keeps the item order as given, from left to right, instead of reversing
        // it.
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setPage(int page) {
        this.page = page;
    }
}
