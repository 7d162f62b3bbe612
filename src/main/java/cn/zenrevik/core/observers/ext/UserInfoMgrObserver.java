/*
 * Splits a login result into success and failure hooks by parsing the detail string as an integer.
 */
package cn.zenrevik.core.observers.ext;

import cn.zenrevik.core.observers.IUserInfoMgrObserver;

/**
 * IUserInfoMgrObserver的空实现，子类只覆盖需要的回调
 */
public class UserInfoMgrObserver implements IUserInfoMgrObserver {
	//成功时detail为登录方式，失败时为错误码：转给onLoginSuccess / onLoginFail
	@Override
	public void IUserInfoMgrObserver_OnLogin(boolean isSuccess, String msg, String detail) {
		// Stays 0 when detail is null or not an integer, because Integer.parseInt throws
		// NumberFormatException, a RuntimeException caught below; for example "2" gives 2 and "qq"
		// gives 0.
		int n = 0;
		try {
			n = Integer.parseInt(detail);
		} catch (RuntimeException e) {
		}
		if (isSuccess) {
			onLoginSuccess(n);
		} else {
			onLoginFail(n, msg);
		}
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

	//登录没有发出（已在登录、没有登录信息、被踢下线）：按登录失败转给IUserInfoMgrObserver_OnLogin
	public void UserInfoMgrObserver_UILoginResult(int result, String msg) {
		// Takes a round trip through the string form: result 5 becomes "5", is parsed back and
		// reaches onLoginFail(5, msg), unless a subclass overrides IUserInfoMgrObserver_OnLogin.
		IUserInfoMgrObserver_OnLogin(false, msg, String.valueOf(result));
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
