/*
 * Wires shared click handling and skin colors onto list page headers, decides whether tapping an
 * item's play icon toggles the current playback or starts a new one, and fills an adapter's empty
 * view with loading, network-error, empty or server-error content. All buttons in the list page
 * header share one static listener that dispatches on view id. The search, history and play-all
 * buttons get the header view's tag copied onto them, so that listener can pass a SourceType
 * along. Each of the four state methods first installs the given view as the adapter's empty view
 * and then changes its contents.
 */
package cn.zenrevik.ui;

import com.prisanor.R;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.TabInfo;
import cn.zenrevik.base.util.MultiOperationUtil;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.vipnew.MusicChargeDialogUtils;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.fragment.KwFragmentController;

import com.prisanor.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class QuickStateUtils {

    /**
     * The listener is shared by the header buttons. Each click is dropped unless
     * MultiOperationUtil.CanExcute allows the "CommonClickListener" key. A tag that is missing or
     * is not a SourceType is passed on as null.
     */
    public static View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!MultiOperationUtil.CanExcute("CommonClickListener")) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_play_history:
                    JumpUtils.jumpToRecentlyMusic(null == v.getTag() || !(v.getTag() instanceof SourceType) ? null : (SourceType) v.getTag());
                    break;
                case R.id.tv_home:
                    JumpUtils.onClickTopHomeIcon(MainActivity.getInstance());
                    break;
                case R.id.tv_play_all: {
                    JumpUtils.jump(12, null == v.getTag() || !(v.getTag() instanceof SourceType) ? null : (SourceType) v.getTag());
                    break;
                }
                case R.id.iv_topback:
                    KwFragmentController.getInstance().back();
                    break;
                case R.id.sv_search: {
                    JumpUtils.jumpToSearch(null == v.getTag() || !(v.getTag() instanceof SourceType) ? null : (SourceType) v.getTag());
                    break;
                }
            }
        }
    };

    /**
     * The back button here calls KwFragmentController.back() through its own listener rather than
     * the shared one, so it does not go through the CanExcute check.
     */
    public static void baseTitleViewCreated(final View view, String name) {
        TextView iv_topback = view.findViewById(R.id.iv_topback);
        iv_topback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KwFragmentController.getInstance().back();
            }
        });
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(name);
    }

    /**
     * 列表页面顶部
     */
    public static void topViewCreated(View view, String name) {

        // One skin color is reused for the search, history, play-all and home texts, while the
        // back button and the title each take their own skin attribute.
        int skinColor = SkinMgr.getInstance().getSkinColor(R.attr.common_24_detail_list_number);
        TextView iv_topback = view.findViewById(R.id.iv_topback);
        iv_topback.setTextColor(SkinMgr.getInstance().getSkinColor(R.attr.common_01_brand_detail));
        iv_topback.setOnClickListener(onClickListener);

        View sv_search = view.findViewById(R.id.sv_search);
        // The header's tag is copied once, at this point, so the header view must already carry
        // its SourceType when this method runs. A tag set later never reaches these buttons, and
        // the shared listener then passes null.
        sv_search.setTag(view.getTag());
        sv_search.setOnClickListener(onClickListener);

        TextView tv_search = view.findViewById(R.id.tv_search);
        tv_search.setTextColor(skinColor);

        TextView tv_topname = view.findViewById(R.id.tv_topname);
        tv_topname.setText(name);
        tv_topname.setTextColor(SkinMgr.getInstance().getSkinColor(R.attr.common_08_detail_title));
        TextView tv_play_history = view.findViewById(R.id.tv_play_history);
        tv_play_history.setTag(view.getTag());
        tv_play_history.setTextColor(skinColor);
        tv_play_history.setOnClickListener(onClickListener);

        TextView tv_play_all = view.findViewById(R.id.tv_play_all);
        tv_play_all.setTag(view.getTag());
        tv_play_all.setTextColor(skinColor);
        tv_play_all.setOnClickListener(onClickListener);

        TextView tv_home = view.findViewById(R.id.tv_home);
        tv_home.setTextColor(skinColor);
        tv_home.setOnClickListener(onClickListener);

    }

    /**
     * A null adapter, a null item, or an item that is not a BaseQukuItem does nothing. Otherwise
     * the item either toggles the current playback or starts through JumpUtils.play, with the
     * caller's SourceType extended by the item name.
     */
    public static void clickPlayIcon(Activity activity, BaseQuickAdapter adapter, int position, SourceType sourceType) {
        if (adapter == null) {
            return;
        }
        Object obj = adapter.getItem(position);
        if (obj == null) {
            return;
        }
        if (obj instanceof BaseQukuItem) {
            BaseQukuItem item = (BaseQukuItem) obj;
            MusicList listScheduled = ModMgr.getPlayControl().getNowPlayingList();
            SourceType source = new SourceType(sourceType).append(item.getName());
            // The tag is the string form of the extended source path, and the VIP checks below
            // test it.
            String tag = source.getSourceString(true);

            boolean playCurrentRadio = false;
            if (listScheduled != null) {
                // This is a radio match: the now-playing list is a radio list and its radio id
                // equals the item's id.
                playCurrentRadio = (listScheduled.getType() == ListType.LIST_RADIO && item.getId() == listScheduled.getRadioId());

                long itemId = item.getId();
                // For a billboard, the first tab's id is the one compared with the current
                // playback. getTabInfos() never returns null.
                if (item instanceof BillboardInfo) {
                    BillboardInfo biItem = (BillboardInfo) item;
                    List<TabInfo> list = biItem.getTabInfos();
                    if (list.size() > 0) {
                        itemId = list.get(0).getId();
                    }
                }
                // The item counts as current if either the radio match holds or
                // PlayMusicHelper.isPlayCurrent accepts itemId, which for a billboard is its first
                // tab's id.
                playCurrentRadio = PlayMusicHelper.isPlayCurrent(itemId) || playCurrentRadio;

                // The VIP and super-VIP gates sit inside the null check, so they only apply while
                // a now-playing list exists. Example: the tag is a VIP source and the user is not
                // VIP, so the charge dialog with charge_tip appears and the method returns before
                // any playback change.
                if (SourceType.isVipSource(tag) && !MusicChargeUtils.isVip()) {
                    MusicChargeDialogUtils.showChargeDialog(null, activity, activity.getString(R.string.charge_tip));
                    return;
                }

                if (SourceType.isSuperVipSource(tag) && !MusicChargeUtils.isSuperVip()) {
                    MusicChargeDialogUtils.showChargeDialog(null, activity, activity.getString(R.string.max_charge_tip));
                    return;
                }
            }

            // Example: a current item with status PLAYING is paused. A current item in any other
            // status continues. A non-current item is played with its adapter position.
            if (playCurrentRadio) {
                if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
                    ModMgr.getPlayControl().pause();
                } else {
                    ModMgr.getPlayControl().continuePlay();
                }
            } else {
                JumpUtils.play(item, source, position);
            }
        }

    }

    /**
     * The view is installed as the empty view, and then its info_loading_icon frame animation is
     * started. Any exception is caught and printed. If the icon lookup is null or its drawable is
     * not an AnimationDrawable, the empty view stays set without a running animation.
     */
    public static void showLoading(BaseQuickAdapter adapter, View view) {
        if (adapter == null || view == null) {
            return;
        }
        try {
            ImageView animal = (ImageView) view.findViewById(R.id.info_loading_icon);
            adapter.setEmptyView(view);
            AnimationDrawable animation = (AnimationDrawable) animal.getDrawable();
            animation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showNetError(BaseQuickAdapter adapter, View view) {
        if (adapter == null || view == null) {
            return;
        }
        // The view is made clickable, unlike in showEmpty, which fits the detail text asking the
        // user to tap the screen to retry.
        adapter.setEmptyView(view);

        view.setClickable(true);
        view.setVisibility(View.VISIBLE);
        ImageView ivState = (ImageView) view.findViewById(R.id.iv_state);

        ivState.setVisibility(View.VISIBLE);
        ivState.setImageResource(R.drawable.kw_common_null_net_error);

        TextView tvStateName = (TextView) view.findViewById(R.id.tv_state_name);
        tvStateName.setText("网络错误");

        TextView tvStateDetail = (TextView) view.findViewById(R.id.tv_state_detail);
        tvStateDetail.setVisibility(View.VISIBLE);
        tvStateDetail.setText("请检查网络设置后点击屏幕重试");
    }

    /**
     * The empty state is not clickable here, and its detail line is hidden, so only the image and
     * the "没有数据" title show.
     */
    public static void showEmpty(BaseQuickAdapter adapter, View view) {
        if (adapter == null || view == null) {
            return;
        }
        adapter.setEmptyView(view);

        view.setClickable(false);
        view.setVisibility(View.VISIBLE);
        ImageView ivState = (ImageView) view.findViewById(R.id.iv_state);
        ivState.setVisibility(View.VISIBLE);
        ivState.setImageResource(R.drawable.kw_common_null_empty);

        TextView tvStateName = (TextView) view.findViewById(R.id.tv_state_name);
        tvStateName.setText("没有数据");

        TextView tvStateDetail = (TextView) view.findViewById(R.id.tv_state_detail);
        tvStateDetail.setVisibility(View.GONE);
    }

    /**
     * The layout and the image are the same as for a network error; only the title and detail
     * texts differ.
     */
    public static void showServerError(BaseQuickAdapter adapter, View view) {
        if (adapter == null || view == null) {
            return;
        }
        adapter.setEmptyView(view);

        view.setClickable(true);
        view.setVisibility(View.VISIBLE);
        ImageView ivState = (ImageView) view.findViewById(R.id.iv_state);
        ivState.setVisibility(View.VISIBLE);
        ivState.setImageResource(R.drawable.kw_common_null_net_error);

        TextView tvStateName = (TextView) view.findViewById(R.id.tv_state_name);
        tvStateName.setText("服务器错误");

        TextView tvStateDetail = (TextView) view.findViewById(R.id.tv_state_detail);
        tvStateDetail.setVisibility(View.VISIBLE);
        tvStateDetail.setText("请点击屏幕重试");
    }

}
