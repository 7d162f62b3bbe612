/*
 * Tab view driven by OnlineTabPresenter: it shows loading, errors and data per tab, redraws on
 * playback changes, and supplies request settings for each of its three tabs.
 */
package cn.zenrevik.mvp.iview;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineType;

public interface ITabView extends ISkinChangeView {

    //显示正在加载
    void showLoading(OnlineExtra mOnlineExtra);

    //显示错误
    void showError(OnlineType type, long id, int errorCode);

    //刷新ui
    void refreshUI();

    //刷新tab的数据
    void refreshData(OnlineExtra mOnlineExtra, OnlineRootInfo rootInfo);

    //获取第1个tab的OnlineExtra
    OnlineExtra getTab1OnlineExtra();

    //获取第2个tab的OnlineExtra
    OnlineExtra getTab2OnlineExtra();

    //获取第3个tab的OnlineExtra
    OnlineExtra getTab3OnlineExtra();
}
