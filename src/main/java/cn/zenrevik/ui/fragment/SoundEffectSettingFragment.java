/*
 * Lists three sound effects in a grid and toggles the chosen one through the audio effect manager.
 * A tap compares the effect with the mode stored under key_sound_effect in appconfig. Tapping the
 * stored effect turns it off and stores 0; tapping another one applies it and stores its id. A
 * config observer, registered in onViewCreated and removed in onDestroy, redraws the grid when
 * that key changes while effects are enabled. When the fragment is opened with key_from set to
 * from_now_playing, the back key also calls JumpUtils.jump(6) after going back.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IConfigMgrObserver;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.SoundEffectAdapter;
import cn.zenrevik.ui.itemdecoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SoundEffectSettingFragment extends BaseKuwoFragment {
    private RecyclerView rvContent = null;
    /**
     * True only when the bundle's key_from equals from_now_playing; it changes what the back key
     * does.
     */
    boolean isFromNowplaying = false;

    SoundEffectAdapter soundEffectAdapter = null;

    public SoundEffectSettingFragment() {
        setLayoutContentId(R.layout.layout_sound_effect_setting);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A NullPointerException while reading the bundle is swallowed, which leaves
        // isFromNowplaying false.
        try {
            String from = getKuwoBundle().getString("key_from");
            if (from != null && from.equals("from_now_playing")) {
                isFromNowplaying = true;
            }
        } catch (NullPointerException e) {

        }

        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_CONF, configMgrObserver);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content_viewpager_list);
        // Portrait lays the three effects out in a horizontal grid of 3 rows; landscape uses a
        // vertical grid of 3 columns.
        if (DeviceUtils.isPortrait(getResources())) {
            rvContent.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false));
        } else {
            rvContent.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        }

        rvContent.addItemDecoration(new SpaceItemDecoration(10, 0));
        List<SoundEffectAdapter.SoundEffect> effects = new ArrayList<>();
        // Ids 1 to 3 are the values setEffect switches on and that get stored as the effect mode,
        // while 0 is stored for no effect.
        effects.add(new SoundEffectAdapter.SoundEffect(1, "3D环绕",
                "立体环绕 不限设备", R.drawable.helper_3d_sound_select, R.drawable.helper_3d_sound_normal));
        effects.add(new SoundEffectAdapter.SoundEffect(2, "超重低音",
                "低而不浑 嗨无止境", R.drawable.helper_hi_sound_select, R.drawable.helper_hi_sound_normal));
        effects.add(new SoundEffectAdapter.SoundEffect(3, "纯净人声",
                "突出人声 清晰通透", R.drawable.helper_human_sound_select, R.drawable.helper_human_sound_normal));
        soundEffectAdapter = new SoundEffectAdapter(getContext());
        soundEffectAdapter.setSoundEffects(effects);
        soundEffectAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                SoundEffectAdapter.SoundEffect effect = soundEffectAdapter.getItem(position);
                // Example: with stored mode 2, a tap on id 2 calls setEffect(2, true), which sets
                // mode 0, and then stores 0. A tap on id 3 instead sets and stores 3.
                int effectMode = ConfMgr.getIntValue("appconfig", "key_sound_effect", SettingsDefualtValueUtls.getEffectMode());
                int newEffectMode;
                if (effect.getId() == effectMode) {
                    setEffect(effect.getId(), true);
                    newEffectMode = 0;
                } else {
                    newEffectMode = effect.getId();
                    setEffect(effect.getId(), false);
                }
                // Written after the effect manager has been set, so the saved mode matches what
                // was applied.
                ConfMgr.setIntValue("appconfig", "key_sound_effect", newEffectMode, true);

            }
        });
        rvContent.setAdapter(soundEffectAdapter);
    }

    private IConfigMgrObserver configMgrObserver = new IConfigMgrObserver() {
        @Override
        public void IConfigMgrObserver_onChange(String key, Object value, boolean isForceUpdate, boolean isBackup) {
            // Refreshes only for the sound effect key and only while the audio effect manager is
            // enabled; other keys are ignored.
            if ("key_sound_effect".equals(key)) {
                if (ModMgr.getAudioEffectMgr().isEnable()) {
                    if (soundEffectAdapter != null) {
                        soundEffectAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void IConfigMgrObserver_onLoadMgrConfig() {

        }

        @Override
        public void IConfigMgrObserver_onSaveParseFinished() {

        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_back || v.getId() == R.id.btn_back_title) {
                KwFragmentController.getInstance().back();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in onViewCreated so it no longer refers to this
        // fragment's adapter.
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_CONF, configMgrObserver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the now-playing path, back pops this fragment, then calls JumpUtils.jump(6) and
        // consumes the key; otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFromNowplaying) {
            KwFragmentController.getInstance().back();
            JumpUtils.jump(6);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置音效
     *
     * @param effectId   id
     * @param effectMode true：代表取消 false;代表添加
     */
    final void setEffect(int effectId, boolean effectMode) {
        // Each case sets the effect's own id as the mode, or 0 when cancelling: id 1 with false
        // gives 1, and with true gives 0. Id 4 first needs NEON support, otherwise it shows a
        // toast and changes nothing. Any other id does nothing.
        int mode = 0;
        switch (effectId) {
            case 1:
                ModMgr.getAudioEffectMgr().setEffectMode(!effectMode ? 1 : 0);
                break;
            case 2:
                ModMgr.getAudioEffectMgr().setEffectMode(effectMode ? 0 : 2);
                break;
            case 3:
                mode = effectMode ? 0 : 3;
                ModMgr.getAudioEffectMgr().setEffectMode(mode);
                break;
            case 4:
                if (!DeviceUtils.IS_NEON_SUPPORT) {
                    ToastUtil.showDefault("您的手机不支持此功能");
                    return;
                }
                mode = effectMode ? 0 : 4;
                ModMgr.getAudioEffectMgr().setEffectMode(mode);
            default:
                ;
                break;


        }
    }

}
