/*
 * Static entry points for the login flows, working through the user info manager obtained from
 * ModMgr. autoLogin reads the login fields stored in ConfMgr and logout clears them. The login
 * methods build a UserInfo and hand it to the manager. Outcomes that skip the manager are reported
 * to IUserInfoMgrObserver listeners through MessageManager.send on OBSERVER_USERINFO. Phone-code
 * results are handed on through notifyRequest.
 */
package cn.zenrevik.mod.userinfo;

import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.IHttpNotify;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.LoginLog.LogType;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.ui.presenter.IRequestNotify;

import org.json.JSONObject;

public class UserInfoHelper {
	
	//自动登录。
	public static void autoLogin()
	{
		// Restores the saved login from config. The uid string defaults to "0" when nothing is
		// stored.
		String name=ConfMgr.getStringValue("", "login_username", "");
		String pass=ConfMgr.getStringValue("", "login_password", "");		
		int uid=StringUtils.String2Int(ConfMgr.getStringValue("", "login_uid", "0"),0);
		String nick=ConfMgr.getStringValue("", "login_nickname", "");
		String headpic=ConfMgr.getStringValue("", "login_headpic", "");
		String sid=ConfMgr.getStringValue("", "login_sid", "");
		Log.d("applog", "mybug sessionid-autologin");
		int level=ConfMgr.getIntValue("", "login_level", 0);
				
		UserInfo info = ModMgr.getUserInfoMgr().getUserInfo();
		ModMgr.getUserInfoMgr().setLoginMode(1);
		
		// Without a network, the shared UserInfo is filled from saved values with an empty session
		// id, pending state and offline type. Observers then receive a separate UserInfo holding
		// only the name, nickname, head picture and uid.
		if(!NetworkStateUtil.isAvaliable())
		{
			Log.d("applog", "mybug no network autologin");
			info.setUid(uid);
			info.setSessionId("");
			info.setNickName(nick);
			info.setHeadPic(headpic);
			info.setLevel(level);
			info.setUserName(name);
			info.setPassword(pass);
			info.setLoginState(UserInfo.LOGIN_STATE_PENDING);
			info.setType(UserInfo.TYPE_OFFLINE);
			ModMgr.getUserInfoMgr().setUserInfo(info);
			
			final UserInfo newForTile = new UserInfo();
			newForTile.setUserName(name);
			newForTile.setNickName(nick);
			newForTile.setHeadPic(headpic);
			newForTile.setUid( uid );
			
			ConfMgr.setStringValue( "", "login_type", "kong", false );
			ConfMgr.setBoolValue("", "login_auto_login", true, false);
			MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
	            @Override
	            public void call() {
	                ob.IUserInfoMgrObserver_OnSetUserInfoTile(newForTile);
	            }
	        });
			
			return;
		}
		// With a network, it proceeds only when both name and password are saved, or when a
		// session id is. For example, name "a" with an empty password and empty sid is skipped and
		// nothing changes. The state is set to logged out before the manager's autoLogin is
		// called.
		if(!(TextUtils.isEmpty(name)||TextUtils.isEmpty(pass))||!TextUtils.isEmpty(sid))
		{	
			info.setUid(uid);
			info.setSessionId(sid);
			info.setNickName(nick);
			
			info.setUserName(name);
			info.setPassword(pass);
			info.setLoginState(UserInfo.LOGIN_STATE_LOGOUT);
			ModMgr.getUserInfoMgr().setUserInfo(info);
			ModMgr.getUserInfoMgr().autoLogin();
		}
	}
	
	public static void requestThirdPartyApp(String thirdPartyAppUrl,IHttpNotify notify){
		ModMgr.getUserInfoMgr().sendThirdPartyAppRequest(thirdPartyAppUrl, notify);
	}
	
	/**
	 * 通过用户名密码登录
	 * @param username
	 * @param pass
	 */
	public static void login(String username,String pass)
	{		
		// Auto-login is switched off before the manager login. The login log is sent once the
		// request is issued, not when its result arrives.
		ConfMgr.setBoolValue("", "login_auto_login", false,false); //关闭自动登录
  		ModMgr.getUserInfoMgr().login(new UserInfo(username, pass));  	
  		ServiceLogUtils.sendLoginLog(LogType.Login, "");
	}
	
	/**
	 *  通过Session登录
	 * @param username
	 * @param password
	 * @param sessionid
	 */
	public static void loginBySession(String username,String password,String sessionid)
	{		
		// Builds a UserInfo with an empty login extra for doSessionLogin. Nothing is persisted
		// here.
		UserInfo ui = new UserInfo();
		ui.setUserName(username);
		ui.setSessionId(sessionid);
		ui.setPassword(password);
		ui.setLoginExtra("");
		ModMgr.getUserInfoMgr().doSessionLogin( ui );
	}
	

	
	
	/**
	 * 注销登录
	 */
	public static void logout()
	{
		  // Equivalent to being offline or already logged out. In that case the logout is done
		  // locally and OnLogout is sent directly; otherwise the manager's logout handles it.
		  if(!NetworkStateUtil.isAvaliable()||(NetworkStateUtil.isAvaliable()&&ModMgr.getUserInfoMgr().getLoginStatus()==UserInfo.LOGIN_STATE_LOGOUT))
		  {
			  UserInfo info = ModMgr.getUserInfoMgr().getUserInfo();
			  info.clearLoginInfo();
			  info.setLoginState(UserInfo.LOGIN_STATE_LOGOUT);		 
			  ModMgr.getUserInfoMgr().setUserInfo(info);
			  
			  MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
					@Override
					public void call() 
					{
						ob.IUserInfoMgrObserver_OnLogout();
					}
			  });
		  }
		  else
		  {
			  ModMgr.getUserInfoMgr().logout();
		  }
		  
		  
		// Runs on both branches. It clears the saved session id, head picture, nickname, password
		// and level, resets the uid to "0" and clears the VIP state. The saved user name is kept.
		ServiceLogUtils.sendLoginLog(LogType.Logout, "");
		ConfMgr.setStringValue("", "login_sid", "",false);	 
		ConfMgr.setStringValue("", "login_headpic", "" ,false);
		ConfMgr.setStringValue("", "login_nickname", "" ,false);
		ConfMgr.setStringValue("", "login_password", "",false);
		ConfMgr.setStringValue("", "login_uid", "0",false);
		ConfMgr.setIntValue("", "login_level", 0,false);
		
		// clear vip info
		ConfMgr.setBoolValue("vip", "isCarPlayVip", false,false);
		MusicChargeUtils.setVipState(false);
		 
	}
	
	
	
	/**
	 * 判断是否登录
	 * @return 是否登录
	 */
	public static boolean isLogin()
	{		
		// Status values 1 and 2 count as logged in. 0 and any other value do not.
		int type = ModMgr.getUserInfoMgr().getLoginStatus();
		switch (type) {
		case 0:
			return false;
		case 1:
		case 2:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * 是否登录（同isLogin）
	 */
	public static boolean isLoggedIn()
	{
		return isLogin();
	}

	/**
	 * 通过手机号和短信验证码登录
	 * @param phone 手机号
	 * @param code 短信验证码
	 * @param verifyId 验证码的编号（可为空）
	 */
	public static void loginByMobile(String phone, String code, String verifyId)
	{
		// The login log is sent as soon as the request is handed to the manager.
		UserInfo info = new UserInfo();
		info.setPhoneNumber(phone);
		info.setVerifyCode(code);
		info.setVerifyId(verifyId);
		ModMgr.getUserInfoMgr().loginByMobile(info);
		ServiceLogUtils.sendLoginLog(LogType.Login, "");
	}

	/**
	 * 请求发送登录短信验证码。notify在主线程收到服务器的结果：0 已发送，-1 号码不对，-2 发送次数超限，
	 * 网络失败也按-1
	 */
	public static void sendPhoneCode(String phone, final IRequestNotify notify)
	{
		// Only the finish and failure callbacks report. On finish, the reply's "result" field is
		// passed on, giving -1 when the field is missing or the body is not JSON. The HTTP status
		// code goes to notify as its first argument.
		ModMgr.getUserInfoMgr().sendPhoneCode(phone, new IHttpNotify() {
			@Override
			public void IHttpNotifyStart(HttpSession session, int totalSize, HttpResult result) {
			}

			@Override
			public void IHttpNotifyProgress(HttpSession session, int total, int cur, byte[] bytes, int size) {
			}

			@Override
			public void IHttpNotifyFinish(HttpSession session, HttpResult result) {
				int code = -1;
				try {
					code = new JSONObject(result.getUtf8String()).optInt("result", -1);
				} catch (Exception e) {
					LogMgr.e("UserInfoHelper", "sendPhoneCode bad reply " + e);
				}
				notifyRequest(notify, result.statusCode, code);
			}

			@Override
			public void IHttpNotifyFailed(HttpSession session, HttpResult result) {
				notifyRequest(notify, result.statusCode, -1);
			}
		});
	}

	/**
	 * Hands the result to notify through MessageManager.postNowMain. The third argument is always
	 * false.
	 */
	static void notifyRequest(final IRequestNotify notify, final int bid, final int result)
	{
		MessageManager.getInstance().postNowMain(new Runnable() {
			@Override
			public void run() {
				notify.handleRequestResult(bid, result, false);
			}
		});
	}

	/**
	 * 通过token登录
	 * @param token
	 * @param appId
	 */
	public static void loginByToken(final String token,String appId){
		// Fetches login data for a token with an asynchronous GET. Every outcome except a reply
		// with a data object reports OnLogin(false, message, code) to observers. These are request
		// failure with status and message, an empty body, a missing data object with the server's
		// code and msg, and unparsable JSON with the raw body.
		LogMgr.info("UserInfoHelper", "loginByToken appId: "+appId);
		String url = UrlManagerUtils.getLoginByTokenUrl(appId,token,false);
		HttpSession session = new HttpSession( 10000);
		session.asyncGet(url, new IHttpNotify() {
			
			@Override
			public void IHttpNotifyFailed(final HttpSession session, final HttpResult result) {
				LogMgr.info("UserInfoHelper", "loginByToken IHttpNotifyFailed code：" + result.statusCode + "msg: " + result.message);
				MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
		            @Override
		            public void call() {
		                ob.IUserInfoMgrObserver_OnLogin(false, "token 获取登录信息失败:" + result.statusCode + " message:" + result.message, "0");
		            }
		        });
			}
			
			@Override
			public void IHttpNotifyStart(final HttpSession session, final int i, final HttpResult result) {
				
			}
			
			@Override
			public void IHttpNotifyProgress(final HttpSession session, final int i, final int j, final byte[] mybytearray, final int read) {
				
			}
			
			@Override
			public void IHttpNotifyFinish(final HttpSession session, final HttpResult result) {
				final String json = result.getUtf8String();
				LogMgr.info("UserInfoHelper", "loginByToken IHttpNotifyFinish");
				
				if (!TextUtils.isEmpty(json)) {
					try {
						JSONObject root = new JSONObject(json);
						JSONObject tmp = root.optJSONObject("data");
						// With a data object, uid and sid go into a fresh UserInfo marked logged
						// out, and the manager's autoLogin takes over, as in autoLogin's online
						// path. A missing uid reads as 0 and a missing sid as an empty string.
						if(tmp != null){
							int uid = tmp.optInt("uid");
							String sid = tmp.optString("sid");
							final UserInfo userInfo=new UserInfo();
							userInfo.setUid( uid );
							userInfo.setSessionId(sid);
			    			userInfo.setLoginState(UserInfo.LOGIN_STATE_LOGOUT);
			    			ModMgr.getUserInfoMgr().setUserInfo(userInfo);
			    			ModMgr.getUserInfoMgr().autoLogin();
						}else {
							final int errorCode = root.optInt("code");
							final String message = root.optString("msg");
							LogMgr.info("UserInfoHelper", "loginByToken IHttpNotifyFinish errorCode: " + errorCode + " msg:" + message);
							
							MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
					            @Override
					            public void call() {
					                ob.IUserInfoMgrObserver_OnLogin(false, message, errorCode + "");
					            }
					        });
						}
					} catch (final Exception e) {
						LogMgr.info("UserInfoHelper", "loginByToken IHttpNotifyFinish e " + e);
						MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
				            @Override
				            public void call() {
				                ob.IUserInfoMgrObserver_OnLogin(false, "token 获取登录信息失败：" + json, "0");
				            }
				        });
					}
				}else {
					MessageManager.getInstance().send(MessageID.OBSERVER_USERINFO, new MessageManager.Caller<IUserInfoMgrObserver>() {
			            @Override
			            public void call() {
			                ob.IUserInfoMgrObserver_OnLogin(false, "token 获取登录信息为空", "0");
			            }
			        });
				}
			}
		} );
	}

}
