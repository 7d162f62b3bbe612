/*
 * Base fragment for the app's pages. It builds the view either from a whole layout set with
 * setLayout, or by placing a top-bar layout and a content layout into a default frame whose top
 * can have a fixed height. Subclasses set these ids in their constructors, before onCreateView
 * reads them. It registers with MessageManager for skin and timer messages in onCreate and
 * detaches in onDestroy, and skin and day/night events are routed through
 * ISkinManagerOb_ChangeSkin to the useDayMode or useDefaultMode hooks. Page-in and page-out logs
 * are sent on resume and pause while visible and on hide and show, timing each visit with
 * elapsedRealtime.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.PageLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IDayNightSwitchObserver;
import cn.zenrevik.core.observers.ISkinManagerObserver;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.web.WebPayFragment;

import com.app.ad.AdAudioCtrl;
import com.prisanor.R;

public abstract class BaseKuwoFragment extends Fragment implements IDayNightSwitchObserver, ISkinManagerObserver {
    private final static String TAG = "BaseKuwoFragment";
    private static final int DEFUALT_LAYOUT_ID = R.layout.fragment_base_kuwo;

    /**
     * Set by whoever creates the fragment; it survives recreation because onSaveInstanceState
     * stores it under "kuwo_bundle" and onCreate reads it back.
     */
    private Bundle kuwoBundle;
    private String fragmentTag;

    /**
     * Holds a dimension resource id, not pixels; 0 keeps the height defined in the default layout.
     */
    private int topHeight = 0;
    private int layoutTopId = 0;
    private int layoutContentId = 0;
    private int layoutId = 0; //如果直接使用SetLayout则不再原本的layout上来加工
    private ViewGroup topViewGroup;
    private String path = null;
    private String pageSource;
    /**
     * The elapsedRealtime at the last onFragmentResume; onFragmentPause subtracts it from the
     * current value to get how long the page was shown.
     */
    private long pageStartShowTime;

    private boolean isResumed = false;

    protected Bundle getKuwoBundle() {
        return kuwoBundle;
    }

    public void setKuwoBundle(Bundle kuwoBundle) {
        this.kuwoBundle = kuwoBundle;
    }

    protected void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; on a first creation the bundle passed to
        // setKuwoBundle is kept.
        if (savedInstanceState != null) {
            kuwoBundle = savedInstanceState.getBundle("kuwo_bundle");
        }
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_SKINMANAGER, this);
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_TIMER, this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = null;

        // Any positive layoutId bypasses the default frame entirely, so topViewGroup stays null,
        // hideTopView and showTopView do nothing, and layoutTopId and layoutContentId are ignored.
        if (layoutId > 0) {
            fragmentView = inflater.inflate(layoutId, null);
        } else {
            fragmentView = inflater.inflate(DEFUALT_LAYOUT_ID, null);
            topViewGroup = (ViewGroup) fragmentView.findViewById(R.id.layout_top);
            ViewGroup contentViewGroup = fragmentView.findViewById(R.id.layout_content);

            // For example, setLayoutTopId(layout, R.dimen.x100) stores the dimen id, which is
            // resolved to pixels here and set as the top container's height; the cast requires
            // that container to sit in a LinearLayout.
            if (topHeight > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topViewGroup.getLayoutParams();
                int height = getResources().getDimensionPixelOffset(topHeight);
                layoutParams.height = height;
                topViewGroup.setLayoutParams(layoutParams);
            }

            if (topViewGroup != null && layoutTopId > 0) {// 当topViewGroup不为null且有拓展top则加载输出
                View topLayout = inflater.inflate(layoutTopId, null);
                if (topLayout != null) {
                    topViewGroup.removeAllViews();
                    topViewGroup.addView(topLayout);
                }
            } else {// 没有拓展top则隐藏
                topViewGroup.setVisibility(View.GONE);
            }

            if (contentViewGroup != null && layoutContentId > 0) {
                View contentLayout = inflater.inflate(layoutContentId, null);
                if (contentLayout != null) {
                    contentViewGroup.removeAllViews();
                    contentViewGroup.addView(contentLayout);
                }
            }
        }

        // 音效设置页与支付页使用单独的根布局背景
        if (this instanceof SoundEffectSettingHomeFragment || this instanceof WebPayFragment) {
            if (isPortrait()) {// 竖屏
                fragmentView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_bg_vertical));
            } else {// 横屏
                fragmentView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_bg));
            }
        }

        return fragmentView;
    }

    /**
     * Default state hooks: saving returns no bundle and restoring does nothing unless a subclass
     * overrides them.
     */
    public Bundle onKuwoStateSaved() {
        return null;
    }

    public void onKuwoSateRestore(Bundle bundle) {

    }

    protected void setLayoutTopId(int layoutTopId) {
        this.layoutTopId = layoutTopId;
    }

    protected void setLayoutTopId(int layoutTopId, int topHeight) {
        this.layoutTopId = layoutTopId;
        this.topHeight = topHeight;
    }

    protected void setLayoutContentId(int layoutContentId) {
        this.layoutContentId = layoutContentId;
    }
    protected void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_SKINMANAGER, this);
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_TIMER, this);
    }

    public void onFragmentPause() {
        // Duration is the elapsedRealtime now minus pageStartShowTime; for example, a page resumed
        // at 10000 ms and paused at 13500 ms logs 3500 ms.
        ServiceLogUtils.sendPageLog(PageLog.LogType.PageOut, path, System.currentTimeMillis(), SystemClock.elapsedRealtime() - pageStartShowTime, pageSource);
        ServiceLogUtils.setLastPageName((String) null);
        LogMgr.e(TAG, this.getClass().getSimpleName() + "@" + getFragmentTag() + " onFragmentPause");
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    public void onFragmentResume() {
        // The page path is whatever tag KwFragmentController reports on top at the moment of
        // resume.
        path = KwFragmentController.getInstance().getTopTag();
        SourceType sourceType = null;
        if (kuwoBundle != null) {
            // sourceType stays null when there is no bundle or no "key_source" entry, and that
            // null is what gets passed to changeToSource.
            sourceType = (SourceType) kuwoBundle.get("key_source");
        }
        AdAudioCtrl.getInstance().setAudioAdIconVisible(isAudioAdIconsVisible());
        pageSource = JumpUtils.changeToSource(sourceType);
        ServiceLogUtils.sendPageLog(PageLog.LogType.PageIn, path, pageSource);
        ServiceLogUtils.setLastPageName(pageSource);
        pageStartShowTime = SystemClock.elapsedRealtime();
        ServiceLogUtils.setPageStartTime(pageStartShowTime);
        LogMgr.e(TAG, this.getClass().getSimpleName() + "@" + getFragmentTag() + " onFragmentResume");
    }

    public boolean isAudioAdIconsVisible() {
        // False when there is no bundle or the "key_audioad_icon" flag is absent.
        return kuwoBundle != null && kuwoBundle.getBoolean("key_audioad_icon", false);
    }

    protected void hideTopView() {
        if (topViewGroup != null) {
            topViewGroup.setVisibility(View.GONE);
        }
    }

    protected void showTopView() {
        if (topViewGroup != null) {
            topViewGroup.setVisibility(View.VISIBLE);
        }
    }

    public void onResume() {
        super.onResume();
        // Hidden fragments skip logging here; onHiddenChanged logs for them when they are shown or
        // hidden, so each visible period gets one page-in and one page-out.
        if (!isHidden()) {
            onFragmentResume();
        }
    }

    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onFragmentPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle is stored even when it is null, and onCreate then reads null back.
        outState.putBundle("kuwo_bundle", kuwoBundle);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        //对话框，半屏记录pageout或者pagein，避免用户界面日志顺序捞取出现异常

        if (hidden) {
            this.onFragmentPause();
        } else {
            this.onFragmentResume();
        }
    }

    public void setFragmentTag(String tag) {
        fragmentTag = tag;
    }

    public String getFragmentTag() {
        // Returns an empty string instead of null so the tag can be joined into log messages.
        return (fragmentTag != null) ? fragmentTag : "";
    }

    /**
     * fragment接收到日夜模式切换事件
     */
    @Override
    public void IDayNightSwitchOb_Switch(IDayNightSwitchObserver.DayNight daynight) {
        // A day/night switch is handled exactly like a skin change.
        ISkinManagerOb_ChangeSkin();
    }

    /**
     * 根据当前场景切换颜色
     */
    @Override
    public void ISkinManagerOb_ChangeSkin() {
        if (SceneMgr.isDayMode()) {
            useDayMode();
        } else {
            useDefaultMode();
        }
    }

    public void ISkinManagerOb_AddSkin() {

    }

    public void ISkinManagerOb_DeleteSkin() {

    }

    /**
     * 设置日间模式的颜色
     */
    protected void useDayMode() {

    }

    /**
     * 设置默认显示的颜色
     */
    protected void useDefaultMode() {

    }

    /**
     * 是否为竖屏
     */
    protected boolean isPortrait() {
        return DeviceUtils.isPortrait(getResources());
    }

    /**
     * 是否为横屏
     */
    protected boolean isLandscape() {
        return DeviceUtils.isLandscape(getResources());
    }

    /**
     * The default returns false, which leaves the key event unhandled by this fragment.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
