/*
 * Adds lazy-loading hooks for subclasses. onFragmentFirstVisible runs once per create/destroy
 * cycle, the first time the fragment both has a view and is visible to the user. showPage and
 * pausePage run on each later visibility change. Visibility arrives either through
 * setUserVisibleHint or through the controller's onFragmentResume and onFragmentPause calls, and
 * the last two act only while the user-visible hint is set.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public class LazyLoadFragment extends OnlineRootTitleFragment{

    /**
     * True after onCreate and onDestroy, and cleared once the first-visible hook has run.
     */
    private boolean isFirstVisible;
    /**
     * The first view passed to onViewCreated; null means the fragment is not ready for visibility
     * callbacks.
     */
    private View rootView;

    /**
     * 初始化的变量
     */
    private void initVariable() {
        rootView = null;
        isFirstVisible =true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
    }

    /**
     * 在这里实现Fragment数据的缓加载
     */

    protected void onFragmentFirstVisible(){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        initVariable();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (getUserVisibleHint()) {
            pausePage();
        }
        if(getView() != null)
            getView().requestFocus();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (getUserVisibleHint()) {
            showPage();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the first view is recorded. Nothing here resets it before onDestroy, so a recreated
        // view skips the first-visible check.
        if (rootView == null) {
            rootView = view;
            if(getUserVisibleHint()&&isFirstVisible){
                onFragmentFirstVisible();
                isFirstVisible = false;
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    protected void pausePage() {
    }

    protected void showPage() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is only stored; onViewCreated checks it
        // later.
        if (rootView == null) {
            //还没准备好
            return;
        }
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }
        if (isVisibleToUser) {
            showPage();
        } else {
            pausePage();
        }
    }
}
