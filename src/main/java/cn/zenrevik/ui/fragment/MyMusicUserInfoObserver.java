/*
 * Calls the fragment's update only while it has a view, so events before onViewCreated or after
 * the view is gone are dropped. A failed login changes nothing; logout and status changes refresh
 * whatever their flags say; registration and SMS events are ignored.
 */
package cn.zenrevik.ui.fragment;

import cn.zenrevik.core.observers.IUserInfoMgrObserver;

/**
 * Rebuilds the my-lists page when the user logs in or out.
 */
final class MyMusicUserInfoObserver implements IUserInfoMgrObserver {
    final MyMusicFragment fragment;

    MyMusicUserInfoObserver(MyMusicFragment fragment) {
        this.fragment = fragment;
    }

    private void update() {
        if (fragment.getView() != null) {
            fragment.update();
        }
    }

    @Override
    public void IUserInfoMgrObserver_OnLogin(boolean isSuccess, String msg, String detail) {
        if (isSuccess) {
            update();
        }
    }

    @Override
    public void IUserInfoMgrObserver_OnLogout(boolean isSuccess, String msg, int type) {
        // Refreshes even when isSuccess is false.
        update();
    }

    @Override
    public void IUserInfoMgrObserver_OnReg(boolean isSuccess, String msg, String detail) {
    }

    @Override
    public void IUserInfoMgrObserver_OnSendRegSms(boolean isSuccess, String phoneNum, String detail) {
    }

    @Override
    public void IUserInfoMgrObserver_OnUserStatusChange(boolean isLogined, String msg) {
        update();
    }
}
