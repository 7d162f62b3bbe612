/*
 * Immutable value for one car brand, holding its names, index letter, logo and one chosen model.
 */
package cn.zenrevik.mod.audioeffect;

/**
 * 汽车品牌：显示名（如"大众"）、英文名（参数文件名用）、索引字母、车标和所选车型。
 */
public class CarBrand {
    private final String name;
    private final String brandName;
    private final String index;
    private final String logo;
    private final CarBrandModle carBrandModle;

    public CarBrand(String name, String brandName, String index, String logo, CarBrandModle carBrandModle) {
        this.name = name;
        this.brandName = brandName;
        this.index = index;
        this.logo = logo;
        this.carBrandModle = carBrandModle;
    }

    public String getName() {
        return name;
    }

    public String getBrandName() {
        return brandName;
    }

    /** 品牌的索引字母，如"D"。 */
    public String getIndex() {
        return index;
    }

    /** 车标文件（assets/carsoundeffect/logo/ 下），数据里没有时为 null。 */
    public String getLogoPath() {
        return logo;
    }

    /**
     * Returns the same logo field as getLogoPath; no separate URL is stored.
     */
    public String getLogoUrl() {
        return logo;
    }

    /**
     * The reference is final, but the model's current parameters can still change through
     * CarBrandModle.setCurrentParam.
     */
    public CarBrandModle getCarBrandModle() {
        return carBrandModle;
    }
}
