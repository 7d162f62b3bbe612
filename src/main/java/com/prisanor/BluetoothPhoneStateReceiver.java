/*
 * Resumes music playback after a Bluetooth hands-free call ends. The receiver reacts only to the
 * headset-client call-status broadcast and reads the call state from its extra. When the state
 * reports no call, it asks the shared play control to continue. It does so only if the play
 * manager says playback was started by the user and the player is not already playing.
 */
package com.prisanor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.kwplayer.PlayManager;

/**
 * 组件名称：蓝牙通话状态监听<br>
 * 组件作用：蓝牙通话状态监听。<br>
 */
public class BluetoothPhoneStateReceiver extends BroadcastReceiver {

    private static final String ACTION_GET_CALL_STATUS_EVENT = "android.bluetooth" +
            ".headsetclient.profile.action.GET_CAll_EVENT";
    private static final String EXTRA_CALL_STATUS = "android.bluetooth.headsetclient.extra.CALL_STATUS";

    //未通话状态
    private static final int NO_CALL = 0;
    //通话状态
    private static final int HAVE_CALL = 1;

    public BluetoothPhoneStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_GET_CALL_STATUS_EVENT.equals(intent.getAction())) {
            // A missing extra yields -1, which matches neither case, so the broadcast is ignored.
            int state = intent.getIntExtra(EXTRA_CALL_STATUS, -1);
            Log.d("musiclog", "musiclog BluetoothPhoneStateReceiver state: " + state + ",," +
                    "isPlayByUser:" + PlayManager.getInstance().isPlayByUser());
            switch (state) {
                case NO_CALL:
                    // Both conditions must hold: only user-started playback is resumed, and
                    // continuePlay is skipped when the status is already PLAYING.
                    if (PlayManager.getInstance().isPlayByUser() && ModMgr.getPlayControl()
                            .getStatus() != PlayProxy.Status.PLAYING) {
                        Log.d("musiclog", "musiclog BluetoothPhoneStateReceiver continuePly");
                        ModMgr.getPlayControl().continuePlay();
                    }
                    break;
                // A call in progress takes no action here, so this receiver never pauses playback.
                case HAVE_CALL:
                    break;
            }
        }
    }
}
