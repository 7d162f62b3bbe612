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

	/** The signed-in user's uid (0 when nobody is signed in). */
	int getCurrentUserId();

	/** UserInfo.LOGIN_STATE_LOGOUT, _LOGIN or _PENDING. */
	int getLoginState();

	/** The login state, as getLoginState. */
	int getLoginStatus();

	/** Asks the server to text a sign-in code to phone; listener gets the reply. */
	void sendPhoneCode(String phone, IHttpNotify listener);

	void sendThirdPartyAppRequest(String url, IHttpNotify notify);

	/** Name + password login. */
	void login(UserInfo info);

	/** Login again with the uid and session (and name, password) info holds. */
	void doSessionLogin(UserInfo info);

	/** Phone + SMS code login. */
	void loginByMobile(UserInfo info);

	/** Login again with the user set by setUserInfo (stored or token credentials). */
	void autoLogin();

	void logout();

	/** Logout that also forgets the stored account. */
	void logoutAndClear();

	VipUserInfo getVipUser();

	/** The user's music VIP entry, as getVipUser. */
	VipUserInfo getVipUserInfo();

	VipUserInfo getTrialVipUser();

	VipUserInfo getActiveVipUser();

	VipUserInfo getCarplayVipUser();

	/** Plays the songs a charge check let through. */
	void playList(List musics);

	/** Downloads the songs a charge check let through. */
	void downloadList(List musics);
}
