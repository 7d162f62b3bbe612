package cn.zenrevik.mod.indicator.base;

import cn.zenrevik.mod.indicator.model.LocationModel;

import java.util.List;

/** The mark under the selected title: follows the pager's scrolling over the titles' places. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset);

    void onPositionDataProvide(List<LocationModel> locations);
}
