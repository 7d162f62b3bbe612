/*
 * Shows the car sound-effect settings page: a left panel with an on/off switch, brand logo and
 * name, and a right list of car brands, all driven by CarSoundEffectSettingPresenter through the
 * ICarEffectSetView callbacks. onViewCreated first builds the views and creates and attaches the
 * presenter in initView, then asks it to refresh and registers two MessageManager observers.
 * onDestroy detaches the presenter and unregisters both observers. Brand-chosen, open and close
 * messages, and a config change of the temporary brand key, all lead back into the presenter.
 * Scrolling the list keeps a quick-locate index in step and flashes the current group name.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.uilib.CenterIndexToast;
import cn.zenrevik.base.util.CarSoundEffectUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IConfigMgrObserver;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.audioeffect.CarBrandGroup;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.mvp.iview.ICarEffectSetView;
import cn.zenrevik.mvp.presenter.CarSoundEffectSettingPresenter;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.CarSoundEffectListAdapter;
import cn.zenrevik.ui.adapter.QuickLocatViewAdapter;

import com.prisanor.App;
import com.prisanor.MainActivity;
import com.prisanor.R;

import java.util.List;

/**
 * View side of the presenter contract: the presenter pushes brand list data, the left-panel brand,
 * which side panel to show and progress visibility through the overridden methods.
 */
public class CarEffectSettingFragment extends BaseKuwoFragment implements ICarEffectSetView {
    private ProgressBar progressBar;//整个页面数据加载时的进度条

    /**
     * 界面引用的成员变量
     */
    private ImageView btnSwitch;//左侧开关按钮
    private TextView brandName;//左侧品牌名
    private ImageView carLogo;//左侧车标图片
    private View unSetedPanel;//未添加品牌时侧面的布局
    private View hadSetedPanel;//已添加品牌时侧面的布局
    private RecyclerView mListView;//右侧RecyclerView
    private CarSoundEffectListAdapter mAdapter;

    /**
     * List of brand groups last passed to refreshQuickPanel. The scroll listener indexes it by
     * list position and casts its entries to CarBrandGroup, so it has to match the adapter's
     * items.
     */
    List mData;
    RecyclerView mQuickLocateView;
    QuickLocatViewAdapter quickAdapter;

    /**
     * 设置音效界面的presenter
     */
    CarSoundEffectSettingPresenter mPresenter;

    public CarEffectSettingFragment() {
        setLayoutContentId(R.layout.fragment_car_effect_setting_b);
    }

    private void initView(View contentView){
        // The presenter is created and attached here, so any use of mPresenter must come after
        // initView.
        mPresenter = new CarSoundEffectSettingPresenter(getContext());
        mPresenter.attachView(this);
        mListView = (RecyclerView) contentView.findViewById(R.id.rv);
        LinearLayout hadBrandLayout = (LinearLayout) contentView.findViewById(R.id.rl_had_brand);
        LinearLayout unHadBrandLayout = (LinearLayout) contentView.findViewById(R.id.rl_unHad_brand);

        //设置音效左侧布局， 右侧布局
        hadBrandLayout.setVisibility(View.VISIBLE);
        unHadBrandLayout.setVisibility(View.GONE);

        mListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        //汽车品牌listview的适配器
        mAdapter = new CarSoundEffectListAdapter(getContext());
        mListView.setAdapter(mAdapter);

        //监听汽车品牌列表的滑动事件
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This runs on each change of scroll state, not on every scrolled pixel.
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // Acts only when a quick-locate view exists and the first visible position is
                // inside mData and above 0. Example: if the list settles with item 3 on top while
                // the index marks 1, the index moves to 3, group 3's name is toasted and the index
                // list scrolls to 3. If the index already marks 3, only the scroll happens.
                if (null != mQuickLocateView && mData.size() > firstPosition && firstPosition > 0) {
                    if (quickAdapter.getCurrentIndex() != firstPosition) {
                        quickAdapter.locate(firstPosition);
                        String mMove = ((CarBrandGroup)mData.get(firstPosition)).getName();

                        CenterIndexToast.getInstance(MainActivity.getInstance(), mMove).show();
                    }
                    mQuickLocateView.scrollToPosition(firstPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        unSetedPanel = contentView.findViewById(R.id.had_not_set_bg);
        hadSetedPanel = contentView.findViewById(R.id.had_set_bg);
        //添加汽车品牌
        contentView.findViewById(R.id.add_brand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果汽车音效开启，就进入汽车音效设置界面
                if(mPresenter.tryOpenCarSoundEffect()){
                    JumpUtils.jumpToCarSoundEffectSettingDetail();
                }
            }
        });

        //音效开关按钮
        btnSwitch = (ImageView) contentView.findViewById(R.id.switcher);
        carLogo = (ImageView) contentView.findViewById(R.id.car_logo);
        brandName = (TextView) contentView.findViewById(R.id.tv_brandName);
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state mirrors the effect switch. Tapping while selected always
                // closes the effect. Tapping while unselected selects the switch only when the
                // presenter reports that the effect opened, so a failed open leaves the switch
                // off.
                if(v.isSelected()) {
                    v.setSelected(false);
                    mPresenter.closeCarSoundEffect();
                }else{
                    if(mPresenter.tryOpenCarSoundEffect()) {
                        v.setSelected(true);
                    }
                }
            }
        });

        // progressBar is not bound in initView, so while it stays null this check and the show and
        // hide methods do nothing.
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);//进入页面后隐藏进度条
        }
    }

    @Override
    public void hideProgressDialog() {
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();

        //解除mgr回调
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_CAR_EFFECT, carSoundEffectObserver);
        // These two calls pair with the registrations in onViewCreated.
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_CONF, configMgrObserver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);//对fragment的界面元素初始化

        //刷新汽车品牌
        mPresenter.refreshCarEffect();

        //注册mgr回调
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_CAR_EFFECT, carSoundEffectObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_CONF, configMgrObserver);
    }

    @Override
    public void refresh(List data) {
        // The quick-locate panel and the brand list receive the same list, the quick panel first.
        refreshQuickPanel(data);
        mAdapter.update(data);
    }

    @Override
    public void refreshLeftPanel(CarBrand carBrand) {
        // A null brand leaves the left panel as it was.
        if(null == carBrand) return;
        // The logo path is the default image source; the branch below may replace it.
        String imageUrl = carBrand.getLogoPath();//品牌logo

        btnSwitch.setSelected(true);
        // The name text is set only when the brand has a model; otherwise the previous text stays.
        if(null != carBrand.getCarBrandModle()) {
            String  modelName = carBrand.getCarBrandModle().getModelName();//名字

            String modelShowName = carBrand.getCarBrandModle().getModelDisplayName();//车型名称

            //左侧显示的名字
            if(StringUtils.isNotEmpty("") && modelName.contains("专属音效")){
                brandName.setText(modelShowName);
                imageUrl = modelName;
            }else{
                // In the usual case the model name is shown.
                brandName.setText(modelName);
            }
        }

        //switch按钮的状态，6 为汽车音效模式
        if (ConfMgr.getIntValue("appconfig", "key_sound_effect", SettingsDefualtValueUtls.getEffectMode()) != 6) {
            btnSwitch.setSelected(false);
        }else {
            btnSwitch.setSelected(true);
        }
        // The logo is loaded last so it uses imageUrl after any replacement above.
        CarSoundEffectUtil.disPlayImage(carLogo, App.getInstance(), imageUrl);//汽车品牌logo
    }

    public void refreshQuickPanel(List data) {//data在这里是汽车品牌list
        // The data is stored and forwarded only when a quick adapter exists; otherwise mData keeps
        // its old value.
        if(quickAdapter != null){
            mData = data;
            quickAdapter.update(mData);
        }
    }

    @Override
    public void showHadSetedPanel() {
        // After either panel method runs, exactly one of the two side panels is visible.
        unSetedPanel.setVisibility(View.GONE);
        hadSetedPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressDialog() {
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUnSetedPanel() {
        unSetedPanel.setVisibility(View.VISIBLE);
        hadSetedPanel.setVisibility(View.GONE);
    }

    /**
     * 汽车音效mgr的回调
     */
    private IObserverBase carSoundEffectObserver = new IObserverBase() {

        @Override
        public void IBase_AddObserver(MessageManager.Caller<?> caller) {

        }

        @Override
        public void IBase_RespondMessage(int msgID, MessageManager.Caller<?> caller) {
            // Messages without a caller are ignored, and message ids not listed below fall through
            // with no action.
            if(caller == null) return;
            switch (msgID) {
                case MessageID.OBSERVER_CAR_EFFECT_CHOOSE://选择汽车音效，显示音效界面
                    // A new brand was chosen, so the page data is reloaded through the presenter.
                    mPresenter.refreshCarEffect();
                    break;
                case MessageID.OBSERVER_CAR_EFFECT_OPEN:
                    mPresenter.tryOpenCarSoundEffect();
                    break;
                case MessageID.OBSERVER_CAR_EFFECT_CLOSE:
                    mPresenter.closeCarSoundEffect();
                    break;

            }
        }

        @Override
        public void IBase_RemoveObserver(MessageManager.Caller<?> caller) {

        }

    };

    /**
     * 配置变化的回调
     */
    private IConfigMgrObserver configMgrObserver = new IConfigMgrObserver() {
        @Override
        public void IConfigMgrObserver_DelDownChanged(String s) {

        }

        @Override
        public void IConfigMgrObserver_PrivacyChanged(String s) {
            // Only a change of the temporary brand key triggers a reload; other keys are ignored.
            if (TextUtils.equals(s,CarSoundEffectUtil.BRAND_TEMP)){
                mPresenter.refreshCarEffect();
            }
        }
    };
}
