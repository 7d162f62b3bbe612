/*
 * Describes one car model: three fixed names plus a parameter set that can be replaced after
 * construction.
 */
package cn.zenrevik.mod.audioeffect;

import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

/**
 * 车型：名字（car_soundeffect 表里的 modle，唯一）、显示名、出厂参数文件和当前参数。
 */
public class CarBrandModle {
    private final String modelName;
    private final String modelDisplayName;
    private final String fileName;
    /**
     * The only non-final field. setCurrentParam replaces the reference, so a CarBrand pointing at
     * this model sees the new value through getCarBrandModle().getCurrentParam().
     */
    private CarEffxParams currentParam;

    public CarBrandModle(String modelName, String modelDisplayName, String fileName, CarEffxParams currentParam) {
        this.modelName = modelName;
        this.modelDisplayName = modelDisplayName;
        this.fileName = fileName;
        this.currentParam = currentParam;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelDisplayName() {
        return modelDisplayName;
    }

    /** 出厂参数文件（assets/carsoundeffect/params/ 下）。 */
    public String getFileName() {
        return fileName;
    }

    /** 当前参数；只读取品牌列表时为 null。 */
    public CarEffxParams getCurrentParam() {
        return currentParam;
    }

    public void setCurrentParam(CarEffxParams currentParam) {
        this.currentParam = currentParam;
    }
}
