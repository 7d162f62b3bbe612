/*
 * Handles three broadcast actions and ignores all others, including intents without an action.
 * Shutdown stops playback through ModMgr. An account query reads the saved login fields from
 * ConfMgr and hands them to BindAccountMgr. An open-login request sets BindAccountMgr's switch
 * flag and starts the app through KwCarPlay.
 */
package cn.zenrevik.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.vendor.BindAccountMgr;

import com.prisanor.App;
import com.prisanor.KwCarPlay;

/**
 * Description: 接收关机及账号相关广播
 */

public class ShutDownBroadcastReceiver extends BroadcastReceiver {
	private static final String ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
	private static final String ACTION_QUERY_ACCOUNT = "com.fenvevia.action.query_tri_part_account_state";
	private static final String ACTION_OPEN_LOGIN_PAGE="com.fenvevia.action.byd_account_go_tripart_login_page";
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}
		Log.d("kuwolog","kuwolog ShutDownBroadcast action:"+action);
		if (ACTION_SHUTDOWN.equals(action)) {
			ModMgr.getPlayControl().stop();
		}else if (ACTION_QUERY_ACCOUNT.equals(action)) {
			String uid = ConfMgr.getStringValue("", "login_uid", "0");
			String sid = ConfMgr.getStringValue("", "login_sid", "");
			String nickName = ConfMgr.getStringValue("", "login_nickname", "");
			String profile = ConfMgr.getStringValue("", "login_headpic", "");
			BindAccountMgr.getInstance().sendBackAccountInfo(uid, sid,
					nickName, profile);
		}else if(ACTION_OPEN_LOGIN_PAGE.equals(action)){
			// The flag is set before the launch, so it is already in place when the started app
			// reads it.
			BindAccountMgr.getInstance().setSwitchFlag(true);
			Intent mainIntent = new Intent("cn.zenrevik.kwmusicauto.action.STARTAPP");
			// A receiver's context is not an Activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.putExtra("kuwo_key", App.APP_CHANNEL);
			mainIntent.putExtra("key_type",1);
			KwCarPlay.startAPP(context,mainIntent);
		}
	}
}
