/*
 * Adds back handling to the online music screen: the on-screen back views and the hardware back
 * key each pop the current fragment and then jump to destination 6.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import cn.zenrevik.ui.JumpUtils;

public class SimilarSongFragment extends OnlineMusicFragment {

    public SimilarSongFragment() {
        super();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                case R.id.tv_back:
                    KwFragmentController.getInstance().back();
                    // The jump follows back() here and in onKeyDown, so both ways out land on the
                    // same screen.
                    JumpUtils.jump(6);
                    break;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the base class never sees it; other keys pass to
        // OnlineMusicFragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KwFragmentController.getInstance().back();
            JumpUtils.jump(6);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both back views must exist in the layout, because the findViewById results are used
        // without null checks.
        super.onViewCreated(view, savedInstanceState);
        //设置返回
        view.findViewById(R.id.tv_back).setOnClickListener(onClickListener);
        view.findViewById(R.id.back).setOnClickListener(onClickListener);
    }
}
