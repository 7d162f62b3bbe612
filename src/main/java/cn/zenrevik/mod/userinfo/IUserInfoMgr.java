package cn.zenrevik.mod.userinfo;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipInfo;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.http.IHttpNotify;
import cn.zenrevik.core.modulemgr.IModuleBase;

import java.util.List;

/**
 * 用户信息管理器: the signed-in user, log in and out, and the user's VIP state.
 */
public interface IUserInfoMgr extends IModuleBase {
	void registerObservers();

	void unregisterObservers();

	void setLoginMode(int mode);

	UserInfo getUserInfo();

	void setUserInfo(UserInfo info);

	void setVipInfo(VipInfo info);

	VipInfo getVipInfo();

	void setAccountInfo(String account);

	void setPackageList(List packageList);

	void setVipList(List vipBeanList);

	void setCarVipList(List vipBeanList);

	String getUserName();

	int getLoginUid();

	int getCurrentUserId();

	int getLoginState();

	int getLoginStatus();

	void sendPhoneCode(String phone, IHttpNotify listener);

	void sendThirdPartyAppRequest(String url, IHttpNotify notify);

	void login(UserInfo info);

	void doLogin(UserInfo info);

	void doSessionLogin(UserInfo info);

	void loginByMobile(UserInfo info);

	void autoLogin();

	void startAutoLogin();

	void logout();

	void doLogout();

	void logoutAndClear();

	VipUserInfo getVipUser();

	VipUserInfo getVipUserInfo();

	VipUserInfo getTrialVipUser();

	VipUserInfo getActiveVipUser();

	VipUserInfo getCarplayVipUser();

	/** Plays the songs a charge check let through. */
	void playList(List musics);

	/** Downloads the songs a charge check let through. */
	void downloadList(List musics);
}
