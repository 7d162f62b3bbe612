// Stand-in for the car account SDK's account service (the SDK and the car's account app are not
// available here). It stands for a car with no account signed in: every bind-state query answers
// onDoNothing through the project's BindStateListener (main thread, once), and bind reports from
// the app are kept only as the last one received, since no car account can take them.
package com.fenvevia.diLinkAccount;

import android.util.Log;

import com.fenvevia.diLinkAccount.callback.BindStateListener;

public class DiLinkAccountService {
    private static final String TAG = "DiLinkAccountService";
    private static final DiLinkAccountService instance = new DiLinkAccountService();

    private int lastAct;
    private String lastUserId;

    public static DiLinkAccountService getInstance() {
        return instance;
    }

    public void getAccountBindState(String userId, String token, String nickName, String headPic,
                                    BindStateCallBack callBack) {
        BindStateListener listener = new BindStateListener();
        listener.setCallback(callBack);
        // No car account is bound, so there is neither a new account to switch to nor one to leave.
        listener.onDoNothing();
    }

    /** act: 1 account sent back, 2 login failed, 3/4 login by type, 5 login after a switch. */
    public synchronized void setBYDAccountBind(int act, String userId, String token, String nickName,
                                               String headPic) {
        lastAct = act;
        lastUserId = userId;
        Log.d(TAG, "bind report act " + act + " for " + userId + " kept: no car account signed in");
    }
}
