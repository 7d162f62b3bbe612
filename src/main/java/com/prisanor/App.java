package com.prisanor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwExceptionHandler;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SettingsUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IAppObserver;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vendor.BindAccountMgr;
import cn.zenrevik.mod.vendor.CarSysSceneMode;

/**
 * The Application: process-wide context, start-up init, foreground state and app exit.
 */
public class App extends Application {
    private static final String TAG = "App";

    public static long START_TIME = System.currentTimeMillis();
    public static final String VERSION_NAME = BuildConfig.VERSION_NAME;
    /** The build's channel; the one key App.hasRightKey accepts (ShutDownBroadcastReceiver sends it). */
    public static final String APP_CHANNEL = BuildConfig.FLAVOR;
    public static final boolean IS_DEBUG = BuildConfig.isDebug;
    /** Filled from DeviceUtils once the package info is read (ReadConf). */
    public static String INSTALL_SOURCE = "";
    public static final String[] INIT_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    public static volatile boolean IS_FORGROUND = false;

    private static App instance;
    private static Handler mainThreadHandler;
    private static volatile boolean exiting = false;
    private static volatile boolean mainActivityShowing = false;
    private static boolean parasInited = false;
    private static boolean modMgrInited = false;
    private static String appUid = "0";
    private int startedActivities = 0;

    public interface AppInitCallback {
        void onSuccess();
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        START_TIME = System.currentTimeMillis();
        exiting = false;
        IS_FORGROUND = false;
        // First, so that every path computed from DirUtils uses the app's own storage.
        DirUtils.init(this);
        Thread.setDefaultUncaughtExceptionHandler(new KwExceptionHandler());
        NetworkStateUtil.init();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                updateForgroundState();
            }

            public void onActivityStopped(Activity activity) {
                startedActivities--;
                updateForgroundState();
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * Called by the splash: sets up the parameters, then hands on to the splash's own init.
     */
    public void appOnCreate(Activity activity, AppInitCallback callback) {
        LogMgr.d(TAG, "appOnCreate " + activity.getClass().getSimpleName());
        initParas();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Device and package info, the car's scene mode. Runs once; also the entry of the starts that
     * bypass the splash (widget, background start).
     */
    public static synchronized void initParas() {
        if (parasInited) {
            return;
        }
        parasInited = true;
        instance.ReadConf();
        CarSysSceneMode.loadSystemSceneMode(instance);
    }

    /**
     * Reads the package and device configuration (version, install source, channel, device id).
     */
    public void ReadConf() {
        DeviceUtils.init(this);
        if (DeviceUtils.INSTALL_SOURCE != null) {
            INSTALL_SOURCE = DeviceUtils.INSTALL_SOURCE;
        }
    }

    /**
     * Creates the modules the start needs (each registers and inits itself in ModMgr). With
     * autoLogin the saved account logs in again.
     */
    public static synchronized void initModMgr(boolean autoLogin) {
        if (modMgrInited) {
            return;
        }
        modMgrInited = true;
        LogMgr.d(TAG, "initModMgr");
        ModMgr.getListMgr();
        ModMgr.getUserInfoMgr();
        ModMgr.getVipMgr();
        ModMgr.getPlayControl();
        ModMgr.getLocalMgr();
        ModMgr.getShieldMgr();
        BindAccountMgr.getInstance().initAccountSdk(instance);
        ModMgr.getPlayControl().setUserInfoMgrObserver(BindAccountMgr.getInstance());
        if (autoLogin) {
            UserInfoHelper.autoLogin();
        }
    }

    /**
     * The app's uid, kept in the config ("0" until one is stored there).
     */
    public static void fetchAppUid() {
        String uid = ConfMgr.getStringValue("appconfig", "app_uid", "");
        if (uid != null && uid.length() > 0) {
            appUid = uid;
        }
    }

    public static String getAppUid() {
        return appUid;
    }

    public static long getMainThreadID() {
        return Looper.getMainLooper().getThread().getId();
    }

    /**
     * A handler on the main thread. (Context's own getMainThreadHandler is an instance method, so
     * this static one takes another name.)
     */
    public static synchronized Handler getMainHandler() {
        if (mainThreadHandler == null) {
            mainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return mainThreadHandler;
    }

    /**
     * External start actions and the AIDL controls: only the key the app itself sends passes.
     */
    public static boolean hasRightKey(String key) {
        return key != null && APP_CHANNEL.equals(key);
    }

    /**
     * What CopyrightChecker stored: "no" when the copyright server refused.
     */
    public static boolean isOpenCopyRight() {
        return !"no".equals(SettingsUtils.getStringSettings("hascopyright"));
    }

    public static boolean isMainActivityShowing() {
        return mainActivityShowing;
    }

    public static void setMainActivityShowing(boolean showing) {
        mainActivityShowing = showing;
    }

    /**
     * Foreground while any activity is started; a change is announced on OBSERVER_APP.
     */
    public static void updateForgroundState() {
        final boolean foreground = instance != null && instance.startedActivities > 0;
        if (foreground == IS_FORGROUND) {
            return;
        }
        IS_FORGROUND = foreground;
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_APP, new MessageManager.Caller<IAppObserver>() {
            @Override
            public void call() {
                if (foreground) {
                    ob.IAppObserver_OnForground();
                } else {
                    ob.IAppObserver_OnBackground();
                }
            }
        });
    }

    public static boolean isExiting() {
        return exiting;
    }

    /**
     * Lets the observers close (activities finish, the widget pauses, the service stops), marks the
     * exit, then releases the modules and ends the process after what the observers queued.
     */
    public void exitApp() {
        if (exiting) {
            return;
        }
        LogMgr.i(TAG, "exitApp");
        MessageManager.getInstance().send(MessageID.OBSERVER_APP, new MessageManager.Caller<IAppObserver>() {
            @Override
            public void call() {
                ob.IAppObserver_PrepareExitApp();
            }
        });
        exiting = true;
        ServiceLogUtils.setNormalExit(true);
        MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
            @Override
            public void call() {
                ModMgr.release();
                NetworkStateUtil.release();
                MessageManager.getInstance().release();
                Process.killProcess(Process.myPid());
            }
        });
    }
}
