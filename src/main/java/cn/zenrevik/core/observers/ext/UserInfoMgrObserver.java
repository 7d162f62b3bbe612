package cn.zenrevik.core.observers.ext;

import cn.zenrevik.core.observers.IUserInfoMgrObserver;

/**
 * IUserInfoMgrObserver的空实现，子类只覆盖需要的回调
 */
public class UserInfoMgrObserver implements IUserInfoMgrObserver {
	@Override
	public void IUserInfoMgrObserver_OnLogin(boolean isSuccess, String msg, String detail) {
	}

	@Override
	public void IUserInfoMgrObserver_OnLogout(boolean isSuccess, String msg, int type) {
	}

	@Override
	public void IUserInfoMgrObserver_OnReg(boolean isSuccess, String msg, String detail) {
	}

	@Override
	public void IUserInfoMgrObserver_OnSendRegSms(boolean isSuccess, String phoneNum, String detail) {
	}

	@Override
	public void IUserInfoMgrObserver_OnUserStatusChange(boolean isLogined, String msg) {
	}

	public void UserInfoMgrObserver_UILoginResult(int result, String msg) {
	}

	public void UserInfoMgrObserver_UILogout(boolean restored) {
	}

	public void onLoginProcessing(int type) {
	}

	public void onLoginSuccess(int type) {
	}

	public void onLoginFail(int errorCode, String msg) {
	}
}
