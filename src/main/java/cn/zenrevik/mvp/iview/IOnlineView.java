package cn.zenrevik.mvp.iview;

import cn.zenrevik.base.bean.online.OnlineRootInfo;

/**
 * A view of one catalogue request (OnlinePresenter): loading, then success with the parsed page or
 * fail with a code: 2 no network, 3 empty or unreadable, 4 server error, 5 Wi-Fi only.
 */
public interface IOnlineView extends IView {
    void loading();

    void success(OnlineRootInfo info);

    void fail(int code);
}
