/*
 * Turns widget button and media actions into playback commands. When MainService is not running,
 * handleAction starts the app, keeps the action in the static initAction and returns without
 * acting. When INIT_FINISHED later reaches handleAction with isInitFromWidget set, that stored
 * action is replayed once. Otherwise doAction maps each action onto the IPlayControl taken from
 * ModMgr.
 */
package cn.zenrevik.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.db.DataBaseManager;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.MusicListUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.playcontrol.IPlayControl;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.kwplayer.PlayManager;

import com.prisanor.App;
import com.prisanor.KwCarPlay;

public class WidgetReceiver extends BroadcastReceiver {
    public static final String INIT_FINISHED = "com.prisanor.INIT_FINISHED";
    private static String TAG = "WidgetReceiver";
    /**
     * Static state shared across broadcasts, holding the action deferred during a cold start; it
     * is written on the main thread in onPostExecute.
     */
    static String initAction;
    static boolean isInitFromWidget;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        handleAction(context, intent.getAction());
    }

    /**
     * @param context 上下文
     * @param action  播放动作
     */
    public static void handleAction(final Context context, final String action) {
        // A null or empty action is ignored, so doAction never sees a null action from this path.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Log.d("playerlog", "playerlog handleWidget action:" + action);
        if (!MainService.isRunning()) {
            DeviceUtils.initUIPart(context);
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object... arg0) {
                    DataBaseManager.migrateOldDb(context);
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    App.initParas();
                    App.initModMgr(true);
                    // Set only after module init, so a cold start triggered by a widget tap
                    // remembers which button started it.
                    initAction = action;
                    isInitFromWidget = true; /* 程序初始化是是由于小部件操作*/
                    MainService.start();
                    Log.d("playerlog", "playerlog handleWidget Background");
                }

            }.execute((Object) null, null, null);
            return;
        } else {
            // If INIT_FINISHED arrives with the flag clear, it falls through to doAction. There it
            // calls autoPlay when no list or song is loaded, and otherwise matches no branch.
            if (action.equals(INIT_FINISHED) && isInitFromWidget) {
                doAction(initAction, null);
                // Clearing the flag stops a later INIT_FINISHED from replaying the action again;
                // initAction itself is left as is but only read while the flag is set.
                isInitFromWidget = false;
                LogMgr.i("playerlog", "widgetBackground init action");
                return;
            }
        }

        doAction(action, null);
    }

    private static void doAction(final String action, final String param) {
        final IPlayControl playCtrl = ModMgr.getPlayControl();
        // Without a play-control module the action is dropped.
        if (null == playCtrl) {
            return;
        }
        // Cycles modes 0→1→2→3→0: mode 3 plus 1 gives 4, which wraps to 0. A radio list always
        // forces 3, whatever the current mode.
        if (action.equals(AbstractAppWidgetProvider.WIDGET_CHANGE_MODE)) {
            int playMode = playCtrl.getPlayMode() + 1;
            final MusicList list = playCtrl.getCurrentList();
            if (list != null && list.getType() == ListType.LIST_RADIO) {
                playMode = 3;/* 将radio模式设置为随机模式 */
            }
            if (playMode >= 4) {
                playMode = 0;
            }
            playCtrl.setPlayMode(playMode);
        } else {
            // Every action except mode change needs a current list and song; otherwise autoPlay
            // runs instead, even for LIKE.
            if (playCtrl.getCurrentList() == null || playCtrl.getCurrentMusic() == null) {
                KwCarPlay.autoPlay();
                return;
            }
            if (action.equals(AbstractAppWidgetProvider.WIDGET_TOGGLE_PAUSE)) {
                if (playCtrl.getStatus() == PlayProxy.Status.PLAYING) {/* 正在播放, 暂停 */
                    playCtrl.pausePlay();
                    // Marks this pause as user-caused, unlike the plain MEDIA_PAUSE branch below.
                    playCtrl.setPausedByUser(true);
                } else { /* 没在播放, 继续播放 */
                    playCtrl.continuePlay();
                }
            } else if (action.equals(AbstractAppWidgetProvider.WIDGET_NEXT)) {
                // The by-user flag is set on PlayManager before skipping, for both next and
                // previous.
                PlayManager.getInstance().setPlayByUser(true);
                playCtrl.playNext(true);
            } else if (action.equals(AbstractAppWidgetProvider.WIDGET_PREV)) {
                PlayManager.getInstance().setPlayByUser(true);
                playCtrl.playPrev(true);
            } else if (AbstractAppWidgetProvider.WIDGET_LIKE.equals(action)) {
                MusicListUtils.favoriteSong(playCtrl.getCurrentMusic());
            } else if ("MEDIA_PLAY".equals(action)) {
                playCtrl.continuePlay();
            } else if ("MEDIA_PAUSE".equals(action)) {
                playCtrl.pausePlay();
            }
        }
    }


    public static boolean isInitFromWidget() {
        return isInitFromWidget;
    }
}
