/*
 * Holds a group label, its letter and its brands; the list is stored as passed, so changes the
 * caller makes to it show through getBrands.
 */
package cn.zenrevik.mod.audioeffect;

import java.util.List;

/**
 * 品牌列表的一组：热门，或同一索引字母的品牌。
 */
public class CarBrandGroup {
    private final String name;
    private final char letter;
    private final List<CarBrand> brands;

    public CarBrandGroup(String name, char letter, List<CarBrand> brands) {
        this.name = name;
        this.letter = letter;
        this.brands = brands;
    }

    public String getName() {
        return name;
    }

    public char getLetter() {
        return letter;
    }

    public List<CarBrand> getBrands() {
        return brands;
    }
}
