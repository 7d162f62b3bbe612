/*
 * Second-level online list that adds a back button and a title to the paging base. After the base
 * setup it finds both views, sets the title to the bundle's name and recolors both views for the
 * skin mode. Clicks pass a MultiOperationUtil gate and are then routed by view id to back
 * navigation, search, recent music, a JumpUtils jump or moving the task to the back.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.util.MultiOperationUtil;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;

public class BaseSecondOnlineFragment extends BaseOnlineFragment {
    private TextView backTv, titleTv;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views are looked up by id and null-checked, so layouts without them still work; the
        // mode methods check them again.
        backTv = (TextView) view.findViewById(R.id.back_self);
        if (backTv != null) {
            backTv.setOnClickListener(_OnClickListener);
        }
        titleTv = (TextView) view.findViewById(R.id.title);
        if (titleTv != null && getOnlineName() != null) {
            titleTv.setText(getOnlineName());
        }
    }

    /**
     * 设置返回和标题文本的颜色。
     */
    @Override
    protected void useDayMode() {
        // Back and title share one skin color per mode, read from SkinMgr at the time of the call.
        int nightModeTextColor = SkinMgr.getInstance().getSkinColor(R.color.night__mode_line_color);
        if (backTv != null) {
            backTv.setTextColor(nightModeTextColor);
        }

        if (titleTv != null) {
            titleTv.setTextColor(nightModeTextColor);
        }
    }

    @Override
    protected void useDefaultMode() {
        int defaultModeTextColor = SkinMgr.getInstance().getSkinColor(R.color.mine_subtitle_color);
        if (backTv != null) {
            backTv.setTextColor(defaultModeTextColor);
        }

        if (titleTv != null) {
            titleTv.setTextColor(defaultModeTextColor);
        }
    }

    /**
     * Assigned during construction, so it already exists when onViewCreated attaches it to the
     * back view.
     */
    private View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Clicks that the gate rejects do nothing.
            if (!MultiOperationUtil.CanExcute("OnlineRootFragment")) {
                return;
            }
            switch (view.getId()) {
                case R.id.back_self:
                    KwFragmentController.getInstance().back();
                    break;
                case R.id.action_search:
                    JumpUtils.jumpToSearch(getSourceType());
                    break;
                case R.id.action_play_music:
                    JumpUtils.jumpToRecentlyMusic(getSourceType());
                    break;
                case R.id.action_timing_stop:
                    JumpUtils.jump(12, getSourceType());
                    break;
                case R.id.back_home:
                    // Sends the whole task to the background rather than popping a fragment.
                    getActivity().moveTaskToBack(true);
                    break;
            }
        }
    };
}
