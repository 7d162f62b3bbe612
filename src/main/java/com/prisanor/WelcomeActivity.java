/*
 * Shows the launch splash screen and holds the user there until app start-up is done. It checks
 * the launch action, starts initialization work on background threads, optionally runs a splash
 * ad, then polls every 300 ms and hands the original intent on to MainActivity. Static flags
 * (initFinished, initADFinished, WELCOME_TIME, currentWTime) are the shared state. The init
 * threads, the app observer and the ad callbacks write them, and the polling runner reads them.
 * The order is: onCreate stamps the start time, the app-init success callback calls initOnCreate,
 * which runs check, init and initAd, attaches the observer and starts the poll.
 */
package com.prisanor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.db.DataBaseManager;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.permission.Permission;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwExceptionHandler;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.base.util.ScreenInfoUtil;
import cn.zenrevik.base.util.SearchHistoryUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IAppObserver;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.MainService;
import cn.zenrevik.ui.dialog.DialogUtils;

import com.app.ad.AdAudioCtrl;
import com.app.ad.TencentAdController;
import com.app.ad.TencentAdController.IAdCallback;
import com.bumptech.glide.Glide;

import java.io.File;

public class WelcomeActivity extends FragmentActivity {

    /**
     * Extra keys under which skip4OpenUrl stores the ad's link and image in this activity's
     * intent; jumpActivity copies all extras to the next screen.
     */
    static String WEB_URL = "web_url";
    static String IMG_URL = "img_url";
    /**
     * Set once no ad needs to be waited for (skipped, failed, not shown, or already handled
     * earlier in the process); it satisfies the ad half of the polling wait condition.
     */
    public boolean adSkip = false;
    private boolean isWelMusicCompleted = true;

    /**
     * 开屏时长
     */
    public static int WELCOME_TIME = 1500;

    /**
     * app初始化完成
     */
    public static volatile boolean initFinished = false;
    /**
     * Set when the ad reports its image has ended; either this or adSkip lets the poll stop
     * waiting on the ad.
     */
    public static volatile boolean initADFinished = false;

    /**
     * 广告初始化是否执行过，只执行一次
     */
    private static boolean initAd = false;

    /**
     * Start time of the splash, shared by all instances; onCreate resets it and the poll measures
     * elapsed time against WELCOME_TIME from it.
     */
    public static long currentWTime = 0;
    AppObserver appObserver;
    Runner runner;
    TencentAdController tac;
/**
 * Throttle for the slow-start toast: lastTime is when the last toast (or the first poll) happened,
 * and count is how many toasts have been shown.
 */
long lastTime =0;
int count = 0;
    /**
     * Set in onDestroy so that a pending poll stops instead of rescheduling itself.
     */
    private boolean destroyed = false;
    /**
     * 校验外部启动的密钥，已初始化完成则直接进入主页
     */
    private boolean check() {
        // Returns false when this activity must not continue its own startup, because it has
        // either finished itself or already forwarded to the main screen.
        DeviceUtils.regetDeviceInfo(App.getInstance());

        String action = getIntent().getAction();
        if (!TextUtils.isEmpty(action)) {
            // Any of these five external actions must come with extras whose key string passes
            // App.hasRightKey; missing extras or a wrong key close the splash without starting
            // anything.
            if (action.equals("cn.zenrevik.kwmusicauto.action.STARTAPP") ||
                    action.equals("cn.zenrevik.kwmusicauto.action.PLAY_MUSIC") ||
                    action.equals("cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC") ||
                    action.equals("cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC") ||
                    action.equals("cn.zenrevik.kwmusicauto.action.PLAY_ALBUM")) {
                Bundle data = getIntent().getExtras();
                if (data == null || !App.hasRightKey(data.getString("kuwo_key"))) {
                    finish();
                    return false;
                }
            }
        }

        // A process that has already initialized skips the splash entirely and forwards straight
        // away.
        if (initFinished) {
            jumpActivity(MainActivity.class);
            return false;
        }

        return true;
    }

    private void init() {
        KwSettingMgr.getInstance().init();
        // Device setup, configuration reading and the UID fetch run on the calling thread before
        // any background work is queued.
        setFullscreen(DeviceUtils.isFullScreen());
        App.getInstance().ReadConf();
        DeviceUtils.initUIPart(this);
        App.fetchAppUid();
        // The database, skin and VIP config are loaded on a pool thread, in that order, before
        // module setup is queued behind them.
        KwThreadPool.runThread(JobType.IMMEDIATELY, new Runnable() {

            @Override
            public void run() {
                //创建数据库
                DataBaseManager.init(App.getInstance().getApplicationContext());
                SkinMgr.getInstance().init(App.getInstance().getApplicationContext());
                ModMgr.getVipConfig().load();
                // Module-manager setup runs through MessageManager's async runner. If the service
                // is already connected, init is marked done here. Otherwise the service is
                // connected and the InitFinished observer attached in initOnCreate sets the flag.
                MessageManager.getInstance().asyncRun(new Runner() {
                    @Override
                    public void call() {
                        App.initModMgr(true);
                        if (MainService.isConnected()) {
                            LogMgr.d(WelcomeActivity.class.getSimpleName(), "init isConnect");
                            initFinished = true;
                        } else {
                            MainService.connect();
                        }
                    }
                });
                KwExceptionHandler.initAndSendLogs();
            }
        });

    }

    private void initAd() {
        // The flag is static, so this runs once per process. Later instances create no controller,
        // and do not wait for an ad.
        if (initAd) {
            adSkip = true;
            return;
        }
        initAd = true;
        // An ad is requested only when the device allows a welcome ad and the user is not a VIP.
        // Otherwise adSkip is set at once, so the poll waits only on init and the minimum time.
        if (DeviceUtils.isShowWelcomeAd() && !MusicChargeUtils.isVipUser()) {
            tac = new TencentAdController(this, new IAdCallback() {
                @Override
                public void imgEnd(int time) {
                    // The minimum splash time is only ever raised by the ad. For example, time
                    // 5000 makes the poll wait until about 5000 ms after onCreate, while time 1200
                    // leaves the 1500 ms default.
                    if(time>1500)
                    WELCOME_TIME = time;
                    initADFinished = true;
                }

                @Override
                public void error() {
                    // On failure the default time is restored and the ad no longer blocks the
                    // poll.
                    WELCOME_TIME = 1500;
                    adSkip = true;
                    playStartRing();
                }

                @Override
                public void skip() {
                    AdAudioCtrl.getInstance().stopMedia();
                    AdAudioCtrl.getInstance().playEvents("skip");
                    WELCOME_TIME = 1500;
                    adSkip = true;
                }

                @Override
                public void skip4OpenUrl(String url, String img) {
                    // The link and image are put on this activity's intent so that jumpActivity
                    // passes them to MainActivity along with the other extras.
                    getIntent().putExtra(WEB_URL, url);
                    getIntent().putExtra(IMG_URL, img);
                    AdAudioCtrl.getInstance().stopMedia();
                    WELCOME_TIME = 1500;
                    adSkip = true;
                }
            });
            tac.start();

        } else {
            playStartRing();
            adSkip = true;
        }
    }

    /**
     * Entry point after app init succeeds. count is cleared so that the slow-start toast limit
     * applies afresh to this instance.
     */
    final void initOnCreate() {
        count = 0;
        if (!check()) {
            return;
        }
        LogMgr.d(WelcomeActivity.class.getSimpleName(), "initOnCreate");
        init();
        initAd();
        // The observer lets the init path set initFinished by message, and shows a toast while the
        // database is being upgraded.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_APP, appObserver = new AppObserver() {

            @Override
            public void IAppObserver_WelcomePageDisappear() {
                LogMgr.d("WelcomeActivity", "IAppObserver_WelcomePageDisappear");
            }

            @Override
            public void IAppObserver_InitFinished() {
                LogMgr.d(WelcomeActivity.class.getSimpleName(), "IAppObserver_InitFinished");
                initFinished = true;
            }

            @Override
            public void IAppObserver_OnUpdateDatabase() {
                ToastUtil.showDefault("数据升级中，请稍后...");
            }

        });
        // The runner is kept in a field so that it can requeue itself with a delay on each pass.
        MessageManager.getInstance().asyncRun(runner = new Runner() {
            @Override
            public void call() {
                if (destroyed) {
                    return;
                }
                // onCreate normally stamps currentWTime; this covers a zero value so elapsed time
                // is never measured from the epoch.
                if (currentWTime == 0) {
                    currentWTime = System.currentTimeMillis();
                }
                if (lastTime == 0 ) {
                    lastTime = System.currentTimeMillis();
                }
                long realTime = System.currentTimeMillis() - currentWTime;
                LogMgr.d("serviceinit", "real start time = " + realTime);

                // The poll waits while the ad is neither finished nor skipped, or init is
                // unfinished, or at most WELCOME_TIME has passed. For example, with init done at
                // 800 ms, the ad skipped and the limit at 1500, passes near 900, 1200 and 1500
                // still wait, and the next pass proceeds.
                boolean isWaited = (!initADFinished && !adSkip) || (!initFinished || realTime <= WELCOME_TIME);
                LogMgr.d("serviceinit", "isWaited = " + isWaited);
                if (isWaited) {
                    // During a long wait the toast appears at most three times, at least 10 s
                    // apart.
                    if(count<3 &&( System.currentTimeMillis() - lastTime)>=10000){
                        count++;
                        ToastUtil.show("当前网络不稳定，乐听正在启动中，请稍等");
                        lastTime = System.currentTimeMillis();
                    }
                    MessageManager.getInstance().asyncRunDelayed(300, runner);//没有初始化完毕就一直循环
                    LogMgr.d("serviceinit", "服务还没初始化完成 或 广告没有播完");
                } else {
                    //移除监听
                    MessageManager.getInstance().detachMessage(MessageID.OBSERVER_APP, appObserver);
                    count = 0;
                    jumpActivity(MainActivity.class);
                    // Observers hear that the welcome page is gone only after the jump to the main
                    // screen has been requested.
                    MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_APP, new MessageManager.Caller<IAppObserver>() {
                        @Override
                        public void call() {
                            ob.IAppObserver_WelcomePageDisappear();
                        }
                    });
                }
            }
        });
    }

    private Dialog clearCacheDialog = null;

    /**
     * 跳转相应activity
     *
     * @param target
     */
    final void jumpActivity(Class target) {
        // While the clear-cache dialog is open, no forwarding happens, so the user's choice there
        // decides what comes next.
        if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
            LogMgr.i("welcomeTime", "clearCacheDialog 不为空，不跳转主页");
            return;
        }
        LogMgr.d(WelcomeActivity.class.getSimpleName(), "jumpActivity");
        // Marks init as done so that later launches and needWaitInit skip the splash.
        initFinished = true;
        Intent i = new Intent(WelcomeActivity.this, target);
        // Data, action and extras are copied so that external commands and ad links reach the
        // target screen. finish removes the splash from the back stack.
        i.setData(getIntent().getData());
        i.setAction(getIntent().getAction());
        Bundle data = getIntent().getExtras();
        if (data != null) {
            i.putExtras(data);
        }
        startActivity(i);
        finish();
    }

    /**
     * Lets another screen redirect to the splash when init has not finished. A true result tells
     * the caller that the splash was started instead.
     */
    public static boolean needWaitInit(Activity activity) {
        if (!initFinished) {
            Intent intent = new Intent(activity, WelcomeActivity.class);
            activity.startActivity(intent);
            return true;
        }

        return false;
    }

    final void playStartRing() {
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // No sound is played when there is no audio service, or when the ringer is set to silent
        // or vibrate.
        if (am == null) {
            return;
        }
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                return;
            case AudioManager.RINGER_MODE_VIBRATE:
                return;
            case AudioManager.RINGER_MODE_NORMAL:
                break;
        }
    }

    private void releaseMediaPlayer() {
    }

    private void setFullscreen(boolean isFullScreen) {
        Window window = getWindow();
        window.setFlags(1024, 1024);
        window = getWindow();
        WindowManager.LayoutParams layoutparams = window.getAttributes();
        if (window != null) {
            layoutparams.flags |= 0x400;
        } else {
            layoutparams.flags &= ~0x400;
        }
        window.setAttributes(layoutparams);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Permission flows that come back through activity results are passed to the Permission
        // helper.
        Permission.onActivityResult(this, arg0, arg1, arg2);
    }

    public void onClearCacheClick(View view) {
        // The positive button clears the caches and exits, and the negative button just exits.
        // Both dismiss the dialog first or in their task.
        clearCacheDialog = DialogUtils.showSimpleWhiteDialog(this, "提示", "是否要清除缓存?", "清除缓存", "退出乐听", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        Toast.makeText(WelcomeActivity.this, "正在清理数据，清理完成后程序自动退出。",
                                Toast.LENGTH_SHORT).show();
                        // The clearing runs 300 ms later, giving the toast time to show. It
                        // empties the named caches, two directories by id, the lyrics cache,
                        // search history and Glide's memory cache, then exits the app.
                        MessageManager.getInstance().asyncRunDelayed(300, new MessageManager.Runner() {

                            @Override
                            public void call() {
                                CacheMgr.getInstance().clearCache("SHIELD_CACHE");
                                CacheMgr.getInstance().clearCache("MOBILEAD_CACHE");
                                CacheMgr.getInstance().clearCache("ARTISTPIC_CACHE");
                                CacheMgr.getInstance().clearCache("SMALLPIC_CACHE");
                                CacheMgr.getInstance().clearCache("MVPIC_CACHE");
                                CacheMgr.getInstance().clearCache("QUKU_CACHE");
                                DirUtils.deleteFiles(17);
                                DirUtils.deleteFiles(7);
                                // 清除歌词缓存
                                CacheMgr.getInstance().clearCache("LYRICS_CACHE");
                                File cacheDir = new File(DirUtils
                                        .getDirectory(7));
                                SearchHistoryUtils.clean();
                                Glide.get(App.getInstance()).clearMemory();
                                dialog.dismiss();
                                App.getInstance().exitApp();
                            }
                        });
                        break;
                    case Dialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        App.getInstance().exitApp();
                        break;
                    default:
                        break;
                }
            }
        });
        // With cancel turned off, the dialog can only be closed through one of its buttons, both
        // of which end the app.
        clearCacheDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //记录开屏显示时间，以此来开始计算开屏结束时间
        currentWTime = System.currentTimeMillis();
        setContentView(R.layout.activity_welcome);
        ScreenInfoUtil.init(this);

        // initOnCreate runs only from the success callback, so none of the splash logic starts
        // unless app-level setup succeeds.
        App.getInstance().appOnCreate(this, new App.AppInitCallback() {
            @Override
            public void onSuccess() {
                initOnCreate();
            }
        });
        // 请求权限
        if (!Permission.checkAndRequest(this, App.INIT_PERMISSIONS)) {
        }
        // Full-screen mode is requested again after the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Permission.onActivityDestroy(this);
        // Setting destroyed ends the poll loop at its next pass. The observer is detached, and the
        // ad controller is released if one was created.
        destroyed = true;
        if (appObserver != null) {
            MessageManager.getInstance().detachMessage(MessageID.OBSERVER_APP, appObserver);
        }
        if (tac != null) {
            tac.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are passed to the Permission helper, which handles what happens after
        // the permission request.
        Permission.onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
