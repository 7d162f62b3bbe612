/*
 * Subscribes to login results at init and fetches the memberships at once, then again after each
 * successful login. Fetching picks the stored login credentials or, when there are none, the
 * temporary user, and runs a VipInfoGetTask on the network pool. Its completion stores the list in
 * MusicChargeUtils and the user info module. release only detaches the observer.
 */
package cn.zenrevik.mod.vip;

import android.text.TextUtils;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.mod.vipnew.OnVipInfoGetTaskListener;
import cn.zenrevik.mod.vipnew.VipInfoGetTask;

import java.util.List;

/**
 * Keeps the VIP state (MusicChargeUtils) up to date: fetches the memberships at start and after
 * each login, and hands them to the user info module.
 */
public class VipMgrImpl implements IVipMgr {
    private final UserInfoMgrObserver loginObserver = new UserInfoMgrObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean isSuccess, String msg, String detail) {
            // A failed login fetches nothing, so the VIP state from before stays.
            if (isSuccess) {
                fetchVipInfo();
            }
        }
    };

    private final OnVipInfoGetTaskListener vipInfoListener = new OnVipInfoGetTaskListener() {
        @Override
        public void onPayInfoGetBegin() {
        }

        @Override
        public void onPayInfoGetFailure() {
        }

        @Override
        public void onPayInfoGetComplete(List list) {
            // A null list and both failure callbacks change nothing, so the previous VIP state
            // stays in place.
            if (list != null) {
                MusicChargeUtils.saveVipInfo(list);
                ModMgr.getUserInfoMgr().setCarVipList(list);
            }
        }
    };

    @Override
    public void init() {
        // Attached before the first fetch, so a login during startup also triggers a fetch.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_USERINFO, loginObserver);
        fetchVipInfo();
    }

    @Override
    public void release() {
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_USERINFO, loginObserver);
    }

    @Override
    public void fetchVipInfo() {
        String uid = ConfMgr.getStringValue("", "login_uid", "0");
        String sid = ConfMgr.getStringValue("", "login_sid", "");
        UserInfo temp = MusicChargeUtils.getTemporaryUserInfo();
        VipInfoGetTask task;
        // Stored credentials need a non-empty sid and a uid other than "0". After logoutAndClear
        // the uid is "0", so the temporary user is used; with no temporary user either, nothing is
        // fetched.
        if (!TextUtils.isEmpty(sid) && !"0".equals(uid)) {
            task = new VipInfoGetTask(uid, sid, null, null, false, vipInfoListener);
        } else if (temp != null) {
            // The temporary user's uid and session go in the other two argument slots, with the
            // login ones null.
            task = new VipInfoGetTask(null, null, String.valueOf(temp.getUid()), temp.getSessionId(), false, vipInfoListener);
        } else {
            return;
        }
        KwThreadPool.runThread(KwThreadPool.JobType.NET, task);
    }
}
