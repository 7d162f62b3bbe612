/*
 * Lets a presenter drive the car sound effect screen: a progress dialog while loading, the brand
 * groups, and the left panel for the chosen model, set or not.
 */
package cn.zenrevik.mvp.iview;

import java.util.List;

import cn.zenrevik.mod.audioeffect.CarBrand;

/**
 * 汽车音效页：右侧品牌分组列表，左侧所选车型和开关。
 */
public interface ICarEffectSetView extends IView {
    void showProgressDialog();

    void hideProgressDialog();

    /** 品牌分组（CarBrandGroup），第 0 组是热门。 */
    void refresh(List data);

    void refreshLeftPanel(CarBrand carBrand);

    void showHadSetedPanel();

    void showUnSetedPanel();
}
