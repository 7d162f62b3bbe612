/*
 * Builds a title bar from an inflated layout, with a back button on the left, a middle title and
 * chainable setters for title text, title color and click listeners. While attached to a window it
 * is registered with the message manager. Each switch callback recolors only the back button from
 * the current skin, using one color in night mode and another otherwise.
 */
package cn.zenrevik.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IDayNightSwitchObserver;
import cn.zenrevik.core.observers.IDayNightSwitchObserver.DayNight;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;

import com.prisanor.R;

public class SimpleTitleBar extends RelativeLayout implements IDayNightSwitchObserver {
    private Context mContext;

    private ViewGroup left_container;

    private TextView iv_back;

    private ViewGroup middle_container;

    private TextView titleView;
    public SimpleTitleBar(Context context) {
        this(context, null);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation runs once however the bar is created.
     */
    public SimpleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout's views children of this bar, so they
        // can be found by id right after.
        LayoutInflater.from(mContext).inflate(R.layout.comm_title_bar, this, true);

        left_container = (ViewGroup) findViewById(R.id.left_container);
        iv_back = (TextView) findViewById(R.id.iv_back);

        middle_container = (ViewGroup) findViewById(R.id.middle_container);
        titleView = (TextView) findViewById(R.id.title);
        setGravity(Gravity.CENTER_VERTICAL);
        // Applies the day or night color once at creation. The null argument is harmless because
        // the color is read from the current scene mode, not from the argument.
        IDayNightSwitchOb_Switch(null);
    }
    @Override
    public void IDayNightSwitchOb_Switch(DayNight dayNight) {
        int textColor = SceneMgr.isNightMode()?SkinMgr.getInstance().getSkinColor(R.color.skin_cr13): SkinMgr.getInstance().getSkinColor(R.color.skin_cr10);
        iv_back.setTextColor(textColor);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment and removed on detach, so the manager keeps no
        // reference to a bar that has left the window.
        MessageManager.getInstance().registerObserver(
                MessageID.OBSERVER_TIMER, this);
    }
    @Override
    protected void onDetachedFromWindow() {
        MessageManager.getInstance().unregisterObserver(
                MessageID.OBSERVER_TIMER,this);
        super.onDetachedFromWindow();
    }
    public SimpleTitleBar setMiddleClickListener(OnClickListener l) {
        // Forces the container visible, so setting a listener also shows it. The setters return
        // this for chaining.
        middle_container.setVisibility(VISIBLE);
        middle_container.setOnClickListener(l);
        return this;
    }
    public SimpleTitleBar setOnLeftClickListener(OnClickListener l) {
        left_container.setVisibility(VISIBLE);
        left_container.setOnClickListener(l);
        return this;
    }
    public SimpleTitleBar setTitle(CharSequence txt) {
        if (titleView != null) {
            titleView.setText(txt);
        }
        return this;
    }

    public SimpleTitleBar setTitleColor(int textColor) {
        if (titleView != null) {
            titleView.setTextColor(textColor);
        }
        return this;
    }
}
