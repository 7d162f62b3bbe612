package cn.zenrevik.base.bean;

import android.text.TextUtils;

import cn.zenrevik.base.bean.vipnew.VipUserInfo;

import java.util.ArrayList;
import java.util.List;

/** The signed-in (or signing-in) user: account, session, profile and VIP entries. */
public class UserInfo {
    /** Login states (getLoginState); PENDING is an account restored offline, waiting to log in again. */
    public static final int LOGIN_STATE_LOGOUT = 0;
    public static final int LOGIN_STATE_LOGIN = 1;
    public static final int LOGIN_STATE_PENDING = 2;

    /** Ways a login request is made (0 is a login again with the stored uid and session). */
    public static final int LOGIN_TYPE_AUTO = 1;
    public static final int LOGIN_TYPE_PASSWORD = 2;
    public static final int LOGIN_TYPE_MOBILE = 3;
    public static final int LOGIN_TYPE_SCAN = 4;

    /** Kinds of account a user signs in with (getLoginType, the "login_type" setting). */
    public static final String LOGIN_TYPE_KUWO = "kw";
    public static final String LOGIN_TYPE_QQ = "qq";
    public static final String LOGIN_TYPE_SINA = "sina";
    public static final String LOGIN_TYPE_WEIXIN = "wx";
    public static final String LOGIN_TYPE_PHONE = "phone";
    public static final String LOGIN_TYPE_CAR = "car";

    /** Kind of a restored account set up without network. */
    public static final int TYPE_OFFLINE = 1;

    /** Results reported with a login attempt. */
    public static final int LOGIN_FAIL = 1;
    public static final int LOGIN_OUT_ERROR = 2;

    public static final String DEFAULT_DISPLAY_NAME = "未登录";
    public static final String DISPLAY_NAME_KICKED_OUT = "账号已在其他设备登录";
    /** Clears a label set earlier, so the user's own name shows again. */
    public static final String DISPLAY_NAME_RESTORED = "";

    private int uid;
    private String sessionId;
    private String userName;
    private String password;
    private String nickName;
    private String headPic;
    private int level;
    private String displayName;
    private int loginState = LOGIN_STATE_LOGOUT;
    private int type;
    private String loginType;
    private String loginExtra;
    private String phoneNumber;
    private String verifyCode;
    private String verifyId;
    private VipInfo vipInfo;
    private List<VipUserInfo> vipList = new ArrayList<VipUserInfo>();
    private List<VipUserInfo> carVipList = new ArrayList<VipUserInfo>();
    private List packageList = new ArrayList();

    public UserInfo() {
    }

    public UserInfo(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** The set label, else the nick name, else the user name, else DEFAULT_DISPLAY_NAME. */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(displayName)) return displayName;
        if (!TextUtils.isEmpty(nickName)) return nickName;
        return TextUtils.isEmpty(userName) ? DEFAULT_DISPLAY_NAME : userName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLoginExtra(String loginExtra) {
        this.loginExtra = loginExtra;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyId() {
        return verifyId;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    /** The music VIP entries. */
    public List<VipUserInfo> getVipUserList() {
        return vipList;
    }

    public void setVipList(List vipList) {
        this.vipList = vipList == null ? new ArrayList<VipUserInfo>() : vipList;
    }

    /** The entries that come with the car (the car VIP info: trial memberships). */
    public List<VipUserInfo> getTrialVipUserList() {
        return carVipList;
    }

    public void setCarVipList(List carVipList) {
        this.carVipList = carVipList == null ? new ArrayList<VipUserInfo>() : carVipList;
    }

    /** Music VIP entries, then the car's. */
    public List<VipUserInfo> getAllVipUserList() {
        List<VipUserInfo> all = new ArrayList<VipUserInfo>(vipList);
        all.addAll(carVipList);
        return all;
    }

    public void setPackageList(List packageList) {
        this.packageList = packageList == null ? new ArrayList() : packageList;
    }

    /** Forgets the credentials (uid, session, password); the profile stays. */
    public void clearLoginInfo() {
        uid = 0;
        sessionId = null;
        password = null;
        loginExtra = null;
    }

    /** Back to a fresh, logged-out user. */
    public void reset() {
        clearLoginInfo();
        userName = nickName = headPic = displayName = loginType = null;
        phoneNumber = verifyCode = verifyId = null;
        level = type = 0;
        loginState = LOGIN_STATE_LOGOUT;
        vipInfo = null;
        vipList = new ArrayList<VipUserInfo>();
        carVipList = new ArrayList<VipUserInfo>();
        packageList = new ArrayList();
    }
}
