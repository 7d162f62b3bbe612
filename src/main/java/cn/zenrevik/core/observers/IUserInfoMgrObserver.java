/*
 * Callbacks for the outcomes of a user session: five must be implemented, the title hook is
 * optional, and the no-argument logout forwards to the full one.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * 用户信息的观察者（OBSERVER_USERINFO）
 */
public interface IUserInfoMgrObserver extends IObserverBase {
	//登录结果
	void IUserInfoMgrObserver_OnLogin(boolean isSuccess, String msg, String detail);

	//登出
	void IUserInfoMgrObserver_OnLogout(boolean isSuccess, String msg, int type);

	//注册结果
	void IUserInfoMgrObserver_OnReg(boolean isSuccess, String msg, String detail);

	//注册短信发送结果
	void IUserInfoMgrObserver_OnSendRegSms(boolean isSuccess, String phoneNum, String detail);

	//用户状态变化
	void IUserInfoMgrObserver_OnUserStatusChange(boolean isLogined, String msg);

	//用户信息标题
	default void IUserInfoMgrObserver_OnSetUserInfoTile(UserInfo info) {
	}

	//一次普通的登出：成功，无消息，类型0
	default void IUserInfoMgrObserver_OnLogout() {
		// Overriding only the three-argument form also covers calls made here; overriding this
		// form instead cuts that link.
		IUserInfoMgrObserver_OnLogout(true, "", 0);
	}
}
