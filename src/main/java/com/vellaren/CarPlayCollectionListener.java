/*
 * Forwards a collection result to the current-music result broadcast, translating the two handled
 * codes and dropping every other one.
 */
package com.vellaren;

import android.content.Context;

import cn.zenrevik.mod.subscrible.IVinylCollectMgr.OnCollectionListener;

import com.prisanor.KwCarPlay;

public class CarPlayCollectionListener implements OnCollectionListener {
    /**
     * Context handed to the broadcast for either handled result.
     */
    final Context context;

    public CarPlayCollectionListener(Context receiverContext) {
        context = receiverContext;
    }

    @Override
    public void onResult(int result) {
        Context context1;
        int code;
        // Result 5 is reported as 100, result 7 as 102; others are ignored
        if (result != 5) {
            if (result != 7) {
                return;
            }
            context1 = context;
            code = 102;
        } else {
            context1 = context;
            code = 100;
        }
        // Reached only for results 5 and 7; for example, onResult(7) sends 102.
        KwCarPlay.sendOpCurMusicResultBroadcast(context1, code);
    }
}
