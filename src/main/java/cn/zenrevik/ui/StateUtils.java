/*
 * Drives one page's state overlay from views looked up once in the constructor. A state panel
 * (image, title, detail) covers the empty and error cases, alongside a full-page loading view and
 * a load-more footer. The show and hide methods toggle the visibility of these parts. The state
 * panel forwards taps to OnScreenClickListener only while it is clickable and CanExcute allows the
 * tap. The empty and error icons follow SceneMgr's night mode when set, and swtichDayMode re-picks
 * the icon and recolors the texts after a theme change.
 */
package cn.zenrevik.ui;

import com.prisanor.R;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.util.MultiOperationUtil;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;

public class StateUtils {
    private View stateView;
    private ImageView ivState;
    private TextView tvStateName;
    private TextView tvStateDetail;
    private TextView tv_loading;
    private View loadingView;
    private ImageView ivLoading;
    private View loadingMoreView;
    private ImageView ivLoadingMore;
    /**
     * The two animation drawables are read lazily from their ImageViews on first use and then
     * reused.
     */
    private AnimationDrawable animationDrawableLoading;
    private AnimationDrawable animationDrawableLoadingMore;

    /**
     * The tap listener is attached only when the layout contains rl_state. A null clickListener
     * makes taps do nothing.
     */
    public StateUtils(View view, final OnScreenClickListener clickListener) {
        this.stateView = view.findViewById(R.id.rl_state);
        this.ivState = view.findViewById(R.id.iv_state);
        this.tvStateName = view.findViewById(R.id.tv_state_name);
        this.tvStateDetail = view.findViewById(R.id.tv_state_detail);
        this.tv_loading = view.findViewById(R.id.tv_loading);
        this.loadingMoreView = view.findViewById(R.id.loading_more);//加载更多
        this.ivLoadingMore = view.findViewById(R.id.iv_loading_more);
        this.ivLoading = view.findViewById(R.id.info_loading_icon);
        this.loadingView = view.findViewById(R.id.loading);
        if (stateView != null) {
            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == clickListener) {
                        return;
                    }
                    // This is the clickable gate. showLoading clears it, so taps while loading are
                    // ignored. The empty and error states set it, so here, unlike in
                    // QuickStateUtils, the empty state also triggers a retry tap.
                    if (stateView.isClickable()) {
                        if (!MultiOperationUtil.CanExcute("StateUtilsOnClickListener")) {
                            return;
                        }
                        clickListener.onScreenClick();
                    }
                }
            });
        }
    }

    public void hideLoadingMore() {
        if (loadingMoreView != null)
            loadingMoreView.setVisibility(View.GONE);
    }

    public void hideStateView() {
        stateView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void showEmpty() {
        hideLoadingMore();
        loadingView.setVisibility(View.GONE);
        stateView.setClickable(true);
        stateView.setVisibility(View.VISIBLE);
        ivState.setVisibility(View.VISIBLE);
        if (SceneMgr.isNightMode()) {
            ivState.setImageResource(R.drawable.kw_common_null_night_empty);
        } else {
            ivState.setImageResource(R.drawable.kw_common_null_empty);
        }
        tvStateName.setText("没有数据");
        tvStateDetail.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        stateView.setClickable(false);
        stateView.setVisibility(View.GONE);
        ivState.setVisibility(View.VISIBLE);
        ivState.setImageResource(R.drawable.kw_common_loading_anim);

        // The drawable is fetched on the first call and cached, so every later call restarts the
        // same instance.
        if (animationDrawableLoading == null) {
            animationDrawableLoading = (AnimationDrawable) ivLoading.getDrawable();
        }
        animationDrawableLoading.start();
    }

    public void showLoadingMore() {
        // The footer animation is started first. Then the full-page state panel and loading view
        // are hidden, and only then is the footer shown.
        if (animationDrawableLoadingMore == null) {
            animationDrawableLoadingMore = (AnimationDrawable) ivLoadingMore.getDrawable();
        }
        animationDrawableLoadingMore.start();
        hideStateView();
        loadingMoreView.setVisibility(View.VISIBLE);
    }

    public void showNetError() {
        loadingView.setVisibility(View.GONE);
        stateView.setClickable(true);
        stateView.setVisibility(View.VISIBLE);
        ivState.setVisibility(View.VISIBLE);
        if (SceneMgr.isNightMode()) {
            ivState.setImageResource(R.drawable.kw_common_null_night_net_error);
        } else {
            ivState.setImageResource(R.drawable.kw_common_null_net_error);
        }
        tvStateName.setText("网络错误");
        tvStateDetail.setVisibility(View.VISIBLE);
        tvStateDetail.setText("请检查网络设置后点击屏幕重试");
    }

    public void showServerError() {
        loadingView.setVisibility(View.GONE);
        stateView.setClickable(true);
        stateView.setVisibility(View.VISIBLE);
        ivState.setVisibility(View.VISIBLE);
        if (SceneMgr.isNightMode()) {
            ivState.setImageResource(R.drawable.kw_common_null_night_net_error);
        } else {
            ivState.setImageResource(R.drawable.kw_common_null_net_error);
        }
        tvStateName.setText("服务器错误");
        tvStateDetail.setVisibility(View.VISIBLE);
        tvStateDetail.setText("请点击屏幕重试");
    }

    public void swtichDayMode(boolean isSelected) {
        if (SceneMgr.isNightMode()) {
            // The icon kind is inferred from the title text. The "没有数据" text set by showEmpty
            // picks the empty icon. Any other text, including either error title or no text yet,
            // picks the error icon. Example: after showServerError in day mode, switching to night
            // sets kw_common_null_night_net_error.
            if ("没有数据".equals(tvStateName.getText())) {
                ivState.setImageResource(R.drawable.kw_common_null_night_empty);
            } else {
                ivState.setImageResource(R.drawable.kw_common_null_night_net_error);
            }
        } else {
            if ("没有数据".equals(tvStateName.getText())) {
                ivState.setImageResource(R.drawable.kw_common_null_empty);
            } else {
                ivState.setImageResource(R.drawable.kw_common_null_net_error);
            }
        }
        // When isSelected is true, the selected-title skin color replaces the detail-title color
        // for all three texts.
        int color = SkinMgr.getInstance().getSkinColor(R.attr.common_08_detail_title);
        if (isSelected) {
            color = SkinMgr.getInstance().getSkinColor(R.attr.common_10_title_selected);
        }
        if (tvStateName != null) {
            tvStateName.setTextColor(color);
        }
        if (tvStateDetail != null) {
            tvStateDetail.setTextColor(color);
        }
        if (tv_loading != null) {
            tv_loading.setTextColor(color);
        }
    }

    public interface OnScreenClickListener {
        void onScreenClick();
    }

}
