/*
 * Lets the user fine-tune the sound-effect parameter set of the car brand currently chosen in
 * CarSoundEffectManager, with one SeekBar per value. onViewCreated calls initView, which binds the
 * eighteen sliders, sets their ranges, registers this fragment as their listener and calls
 * refreshUI to turn the stored values into slider positions using fixed offsets. Each finished
 * drag writes that slider back into currentParam through the reverse offset and then sends the
 * whole set to the manager. The buttons save the set to a file named after brand and model,
 * restore the preset and re-read it, or drop the stored choice and leave the page.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zenrevik.base.util.CarEffectParamUtil;
import cn.zenrevik.base.util.CarSoundEffectManager;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.audioeffect.CarBrandModle;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import com.prisanor.MainActivity;
import com.prisanor.R;

/**
 * The fragment is itself the listener for every slider; the state it keeps is the brand, model and
 * parameter object last read by refreshUI.
 */
public class CarEffectSettingDetailFragment extends BaseKuwoFragment implements SeekBar.OnSeekBarChangeListener,FullScreenFragmentInterface {
    private View bacgGroundView;

    private TextView tvTitle; //音效设置

    private SeekBar skEq0;
    private SeekBar skEq1;
    private SeekBar skEq2;
    private SeekBar skEq3;
    private SeekBar skEq4;
    private SeekBar skEq5;
    private SeekBar skEq6;
    private SeekBar skEq7;
    private SeekBar skEq8;
    private SeekBar skEq9;
    private SeekBar skSpeakerCount;
    private SeekBar skLFreqSpkCompMode;
    private SeekBar skHFreqSpkCompMode;
    private SeekBar skBassGain;
    private SeekBar skClarity;
    private SeekBar sk360Surround;
    private SeekBar skImageEnhance;
    private SeekBar skRearvolume;


    /**
     * Parameter object shown and edited by the sliders; it stays null until refreshUI finds a
     * brand, and while it is null refreshUI moves no slider and onStopTrackingTouch returns at
     * once.
     */
    private CarEffxParams currentParam;
    private CarBrand carBrand;
    private CarBrandModle carBrandModle;

    /**
     * Both the title-bar layout and the slider content layout are handed to the base fragment
     * here, before any view is created.
     */
    public CarEffectSettingDetailFragment () {
        setLayoutTopId(R.layout.layout_base_title_top);
        setLayoutContentId(R.layout.fragment_car_effect_setting_detail);
    }

    private void initView(View contentView) {
        /*背景色*/
        bacgGroundView = contentView.findViewById(R.id.top_bar_backGroundView);
        // The background is chosen by orientation: the vertical skin image in portrait and the
        // normal one otherwise, both resolved through SkinMgr so the current skin applies.
        if(isPortrait()){
                    contentView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_bg_vertical));
        }else{
                    contentView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_bg));
        }

        tvTitle=contentView.findViewById(R.id.txt_title);
        tvTitle.setText("音效设置");

        skEq0=contentView.findViewById(R.id.sk_0_0);
        skEq1=contentView.findViewById(R.id.sk_1_1);
        skEq2=contentView.findViewById(R.id.sk_2_2);
        skEq3=contentView.findViewById(R.id.sk_3_3);
        skEq4=contentView.findViewById(R.id.sk_4_4);
        skEq5=contentView.findViewById(R.id.sk_5_5);
        skEq6=contentView.findViewById(R.id.sk_6_6);
        skEq7=contentView.findViewById(R.id.sk_7_7);
        skEq8=contentView.findViewById(R.id.sk_8_8);
        skEq9=contentView.findViewById(R.id.sk_9_9);

        // EQ 频段取值 -1200~1200，进度条偏移 1200
        skEq0.setMax(2400);
        // With max 2400 and the 1200 offset, progress 0 is a band of -1200, 1200 is 0 and 2400 is
        // +1200; for example, a stored band of -300 is drawn at 900.
        skEq1.setMax(2400);
        skEq2.setMax(2400);
        skEq3.setMax(2400);
        skEq4.setMax(2400);
        skEq5.setMax(2400);
        skEq6.setMax(2400);
        skEq7.setMax(2400);
        skEq8.setMax(2400);
        skEq9.setMax(2400);

        //扬声器个数
        skSpeakerCount=contentView.findViewById(R.id.sk_spram1);
        // Progress equals the stored speakerCount with no offset, so the editable range is 0 to
        // 100; the two compensation-mode sliders below work the same way.
        skSpeakerCount.setMax(100);

        //scpm 低频
        skLFreqSpkCompMode=contentView.findViewById(R.id.sk_spram2);
        skLFreqSpkCompMode.setMax(100);
        //高频
        skHFreqSpkCompMode=contentView.findViewById(R.id.sk_spram3);
        skHFreqSpkCompMode.setMax(100);

        //（低音）BASS动态增益
        skBassGain=contentView.findViewById(R.id.sk_spram4);
        // Bass gain is stored without an offset and can be set from 0 to 600.
        skBassGain.setMax(600);

        //PhatContrl Clarity 清晰度控制
        skClarity=contentView.findViewById(R.id.sk_spram5);
        // Clarity is stored without an offset and can be set from 0 to 200.
        skClarity.setMax(200);

        //Surround 环绕
        sk360Surround=contentView.findViewById(R.id.sk_spram6);
        // Surround is stored 100 above the slider progress, so the slider's 0..100 covers stored
        // values 100..200; a stored 150 sits at progress 50.
        sk360Surround.setMax(100);

        //ImageEnhance 图像定位
        skImageEnhance=contentView.findViewById(R.id.sk_spram7);
        // This uses the same +100 offset as surround: stored values 100..200 map to progress
        // 0..100.
        skImageEnhance.setMax(100);

        //RearVolume 后环绕音量
        skRearvolume=contentView.findViewById(R.id.sk_spram8);
        skRearvolume.setMax(100);

        //监听事件 参数调节
        skEq0.setOnSeekBarChangeListener(this);
        skEq1.setOnSeekBarChangeListener(this);
        skEq2.setOnSeekBarChangeListener(this);
        skEq3.setOnSeekBarChangeListener(this);
        skEq4.setOnSeekBarChangeListener(this);
        skEq5.setOnSeekBarChangeListener(this);
        skEq6.setOnSeekBarChangeListener(this);
        skEq7.setOnSeekBarChangeListener(this);
        skEq8.setOnSeekBarChangeListener(this);
        skEq9.setOnSeekBarChangeListener(this);
        skSpeakerCount.setOnSeekBarChangeListener(this);
        skLFreqSpkCompMode.setOnSeekBarChangeListener(this);
        skHFreqSpkCompMode.setOnSeekBarChangeListener(this);
        skBassGain.setOnSeekBarChangeListener(this);
        skClarity.setOnSeekBarChangeListener(this);
        sk360Surround.setOnSeekBarChangeListener(this);
        skImageEnhance.setOnSeekBarChangeListener(this);
        skRearvolume.setOnSeekBarChangeListener(this);

        // refreshUI must run only after every slider is bound, because it sets the progress on
        // each one. The programmatic changes reach onProgressChanged, which does nothing, so
        // loading the values does not send them back to the manager.
        refreshUI();

        //选择其他
        contentView.findViewById(R.id.btn_change_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.getInstance();
                // Removes the stored selection under CAR_SOUNDEFFECT_KEY from the manager's
                // preferences, then pops this page.
                CarSoundEffectManager.getInstance().mEffxPreference.remove(CarSoundEffectManager.getInstance().CAR_SOUNDEFFECT_KEY);
                KwFragmentController.getInstance().back();
            }
        });
        //恢复默认
        contentView.findViewById(R.id.btn_recovery_default).setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                // After resetting to the preset, refreshUI re-reads brand and parameters from the
                // manager, so the sliders and currentParam no longer hold the user's edits.
                CarSoundEffectManager.getInstance().presetCarSoundEffect(MainActivity.getInstance());
                refreshUI();
            }
        });

        //保存本地和返回
        contentView.findViewById(R.id.back).setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_back).setOnClickListener(clickListener);
        contentView.findViewById(R.id.btn_save).setOnClickListener(clickListener);
    }

    /**
     * Re-reads brand, model and parameter set from the manager and moves each slider to match. It
     * applies the inverse of the offsets used by onStopTrackingTouch: +1200 for bands and -100 for
     * surround and image enhance. If no brand is found, the fields from the previous call are
     * kept.
     */
    final void refreshUI(){
        carBrand=CarSoundEffectManager.getInstance().getCarBrand();
        if (carBrand != null) {
            carBrandModle = carBrand.getCarBrandModle();
            currentParam=carBrandModle.getCurrentParam();
        }

        if (currentParam != null) {
        // Band i goes to slider skEq i, so eqBands needs at least ten entries; a stored 0 puts the
        // slider at 1200, the centre.
        skEq0.setProgress(currentParam.eqBands[0]+1200);
        skEq1.setProgress(currentParam.eqBands[1]+1200);
        skEq2.setProgress(currentParam.eqBands[2]+1200);
        skEq3.setProgress(currentParam.eqBands[3]+1200);
        skEq4.setProgress(currentParam.eqBands[4]+1200);
        skEq5.setProgress(currentParam.eqBands[5]+1200);
        skEq6.setProgress(currentParam.eqBands[6]+1200);
        skEq7.setProgress(currentParam.eqBands[7]+1200);
        skEq8.setProgress(currentParam.eqBands[8]+1200);
        skEq9.setProgress(currentParam.eqBands[9]+1200);

        skSpeakerCount.setProgress(currentParam.speakerCount);
        skLFreqSpkCompMode.setProgress(currentParam.lowFreqCompMode);
        skHFreqSpkCompMode.setProgress(currentParam.highFreqCompMode);
        skBassGain.setProgress(currentParam.bassGain);
        skClarity.setProgress(currentParam.clarity);
        // Example: a surround360 of 130 puts the slider at 30.
        sk360Surround.setProgress(currentParam.surround360-100);
        skImageEnhance.setProgress(currentParam.imageEnhance-100);
        skRearvolume.setProgress(currentParam.rearVolume);
        }
    }

    /**
     * File name is brand and model joined by "_", e.g. brand "A", model "B" gives "A_B.txt".
     * If refreshUI found no brand, nothing is written and the failure toast is shown.
     */
    final void saveParamToLocal(){
        if(carBrand==null){
            ToastUtil.showDefault("参数保存失败");
            return;
        }
        // currentParam is saved with whatever slider edits it holds, and the util's boolean result
        // picks the toast text below.
        boolean flag=CarEffectParamUtil.saveParamToLocal(carBrand.getBrandName()+"_"+carBrand.getCarBrandModle().getModelName()+".txt",currentParam);

        ToastUtil.showDefault(flag?"参数保存成功":"参数保存失败");
    }

    /**
     * Ids not listed reach the default branch and are ignored.
     */
    private View.OnClickListener clickListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_save:
                    saveParamToLocal();
                    break;
                case R.id.back:
                case R.id.tv_back:
                    KwFragmentController.getInstance().back();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Changes while dragging, and those made by setProgress in refreshUI, are ignored; values are
     * applied only when a drag ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar sk) {
        // Runs once per released drag: it maps the slider id to its field, removes the display
        // offset, then sends the full set. For example, releasing sk_3_3 at 1500 sets eqBands[3]
        // to 300. With no parameter set loaded, the drag is dropped.
        if(currentParam==null)return;
        switch (sk.getId()) {
            case R.id.sk_0_0:
                currentParam.eqBands[0] = sk.getProgress()-1200;
                break;
            case R.id.sk_1_1:
                currentParam.eqBands[1] = sk.getProgress()-1200;
                break;
            case R.id.sk_2_2:
                currentParam.eqBands[2] = sk.getProgress()-1200;
                break;
            case R.id.sk_3_3:
                currentParam.eqBands[3] = sk.getProgress()-1200;
                break;
            case R.id.sk_4_4:
                currentParam.eqBands[4] = sk.getProgress()-1200;
                break;
            case R.id.sk_5_5:
                currentParam.eqBands[5] = sk.getProgress()-1200;
                break;
            case R.id.sk_6_6:
                currentParam.eqBands[6] = sk.getProgress()-1200;
                break;
            case R.id.sk_7_7:
                currentParam.eqBands[7] = sk.getProgress()-1200;
                break;
            case R.id.sk_8_8:
                currentParam.eqBands[8] = sk.getProgress()-1200;
                break;
            case R.id.sk_9_9:
                currentParam.eqBands[9] = sk.getProgress()-1200;
                break;

            case R.id.sk_spram1:
                currentParam.speakerCount = sk.getProgress();
                break;
            case R.id.sk_spram2:
                currentParam.lowFreqCompMode = sk.getProgress();
                break;
            case R.id.sk_spram3:
                currentParam.highFreqCompMode = sk.getProgress();
                break;
            case R.id.sk_spram4:
                currentParam.bassGain = sk.getProgress();
                break;
            case R.id.sk_spram5:
                currentParam.clarity = sk.getProgress();
                break;
            case R.id.sk_spram6:
                currentParam.surround360 = sk.getProgress()+100;
                break;
            case R.id.sk_spram7:
                currentParam.imageEnhance = sk.getProgress()+100;
                break;
            case R.id.sk_spram8:
                currentParam.rearVolume = sk.getProgress();
                break;
            default:
                break;
        }
        // The whole parameter object is sent even when only one value changed, and also after the
        // default branch for an unknown id.
        CarSoundEffectManager.getInstance().changeCarSoundEffect(currentParam);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and the first refreshUI happen once each time the view is created.
        initView(view);
    }
    
}
