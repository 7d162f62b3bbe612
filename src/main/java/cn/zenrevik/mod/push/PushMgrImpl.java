package cn.zenrevik.mod.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.ui.JumpUtils;

/**
 * Push on the main screen: a push notification opens the app with the push extras, which the
 * splash hands on to the main screen; once it has opened its first page, the pushed song list is
 * shown over it.
 */
public class PushMgrImpl implements IPushMgr {

    @Override
    public void init() {
    }

    @Override
    public void init(Activity activity) {
        Intent intent = activity.getIntent();
        final Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.getBoolean("com.prisanor.PushHandler", false)) {
            return;
        }
        MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
            @Override
            public void call() {
                JumpUtils.jumpToPushSonglist(extras);
            }
        });
    }

    @Override
    public void release() {
    }
}
