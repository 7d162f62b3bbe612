/*
 * Runs an Android service whose lifetime is tracked through static state shared by all callers.
 * bindService starts it (as a foreground service from API 26) and binds it with one shared
 * KwServiceConnection, moving connectStatus from NO_CONNECT to BINDING, or to REBINDING on any
 * later bind. When that connection reports in during a bind, it creates the "play" and "download"
 * ThreadMessageHandler threads, wraps them in the static proxies and announces readiness on
 * OBSERVER_APP. onCreate sets up the car modules and, if the p2p library loaded, the JNIP2P
 * engine. onDestroy either ends the session or, when the app is not exiting, binds again so the
 * service returns.
 */
package cn.zenrevik.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.ServiceLevelLogger;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.AppLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwExceptionHandler;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.ThreadMessageHandler;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IAppObserver;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vendor.AutoVoiceController;
import cn.zenrevik.mod.vendor.CarBoardDataStream;
import cn.zenrevik.mod.vendor.CarPowerMgr;
import cn.zenrevik.p2p.JNIP2P;
import cn.zenrevik.tv.service.remote.downloader.kw.JniManager;
import cn.zenrevik.ui.widget.WidgetReceiver;
import cn.zenrevik.ui.widget.WidgetService;

import com.prisanor.App;
import com.prisanor.KwCarPlay;

public class MainService extends Service {
    /**
     * Null until initHandlers runs on the first connection; getPlayProxy hands out a handler-less
     * placeholder until then.
     */
    private static PlayProxy playProxy;
    private static DownloadProxy downloadProxy;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives OBSERVER_APP messages
     * only while the service exists.
     */
    private IAppObserver appObserver = new AppObserver(this);
    /**
     * One instance, made in the static initializer, is used for every bind and unbind so that
     * unbindService can match it.
     */
    private static KwServiceConnection connection;
    /**
     * Written by bindService, unbindService2, onDestroy and both connection callbacks; read by the
     * static status checks.
     */
    static ConnectStatus connectStatus;

    /**
     * 初始化
     */
    public static void bindService() {

        LogMgr.info("服务", "MainService init");
        Context context = App.getInstance().getApplicationContext();
        Intent intent = new Intent(context, MainService.class);
        // Any exception from startForegroundService is dropped, and binding still goes ahead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.startForegroundService(intent);
            } catch (Exception e) {
            }
        } else {
            context.startService(intent);
        }
        // The status changes only if the bind request is accepted. For example, a first call moves
        // NO_CONNECT to BINDING, while a call after onDestroy set DISCONNECTED moves it to
        // REBINDING.
        if (context.bindService(intent, connection, BIND_AUTO_CREATE)) {
            connectStatus = connectStatus == ConnectStatus.NO_CONNECT ? ConnectStatus.BINDING : ConnectStatus.REBINDING;
        }
    }

    /**
     * Acts only in CONNECTED or REBINDING. The status is set to DISCONNECTED before the unbind, so
     * isRunning already reports false while the service is being stopped.
     */
    public static void unbindService2() {
        if (isConnected()) {
            connectStatus = ConnectStatus.DISCONNECTED;
            Context context = App.getInstance().getApplicationContext();
            App.getInstance().getApplicationContext().unbindService(connection);
            Intent intent = new Intent(context, MainService.class);
            App.getInstance().getApplicationContext().stopService(intent);
        }
    }
    /**
     * Brings the service up from the splash; readiness comes back as IAppObserver_InitFinished.
     */
    public static void connect() {
        bindService();
    }

    /**
     * Brings the service up from a start without the splash (widget).
     */
    public static void start() {
        bindService();
    }

    /**
     * True from the first bind until the service is unbound for good.
     */
    public static boolean isRunning() {
        return connectStatus != ConnectStatus.NO_CONNECT && connectStatus != ConnectStatus.DISCONNECTED;
    }

    public static boolean isConnected(){
        // REBINDING counts as connected here, so unbindService2 also acts while a rebind is
        // pending; BINDING does not count.
        return connectStatus == ConnectStatus.CONNECTED || connectStatus == ConnectStatus.REBINDING;
    }

    /**
     * Asking for the proxy too early starts a bind. The returned placeholder has no handler, so
     * its posted commands fail, but its direct PlayManager calls still work.
     */
    public static PlayProxy getPlayProxy() {
        if (playProxy == null) {
            LogMgr.debug("服务", "playProxy == null,重新连接一下");
            bindService();
            return new PlayProxy(null);
        }
        return playProxy;
    }

    /**
     * Same fallback as getPlayProxy: a bind is started and a DownloadProxy built with no handler
     * is returned.
     */
    public static DownloadProxy getDownloadProxy() {
        if (downloadProxy == null) {
            LogMgr.debug("服务", "downloadProxy == null,重新连接一下");
            bindService();
            return new DownloadProxy(null);
        }
        return downloadProxy;
    }

    /**
     * The proxies are left in place. The next initHandlers replaces each one, because it rebuilds
     * a proxy whenever it has to create that proxy's handler.
     */
    public static void releaseHandlers() {
        if (playHandler != null) {
            playHandler.release();
            playHandler = null;
        }
        if (downloadHandler != null) {
            downloadHandler.release();
            downloadHandler = null;
        }
    }

    /**
     * Runs from onServiceConnected on each bind or rebind, so a handler that already exists is
     * kept.
     */
    static void initHandlers() {
        if (playHandler == null) {
            playHandler = new ThreadMessageHandler("play");
            // PlayMessageCaller is run on the new thread through postSync before any proxy exists
            // to post to it. playProxy is then cleared so that it is rebuilt around the new
            // handler.
            MessageManager.getInstance().postSync(playHandler.getHandler(), new PlayMessageCaller());
            playProxy = null;
        }
        if (playProxy == null) {
            playProxy = new PlayProxy(playHandler);
        }
        
        if (UserInfoHelper.isLoggedIn()) {
        	try {
				// Passes the logged-in uid and device id to the native layer. A failure is only
				// printed, and the download handler setup still runs.
				JniManager.kwInit(String.valueOf(ModMgr.getUserInfoMgr().getUserInfo().getUid()),DeviceUtils.getDeviceId(), 
						android.os.Build.VERSION.RELEASE, "kwcm","");
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        if (downloadHandler == null) {
            downloadHandler = new ThreadMessageHandler("download");
            MessageManager.getInstance().postSync(downloadHandler.getHandler(), new DownloadMessageCaller());
            downloadProxy = null;
        }
        if (downloadProxy == null) {
            downloadProxy = new DownloadProxy(downloadHandler);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        LogMgr.debug("服务", "onBind--");
        // onServiceConnected ignores this binder; the bind is used only as a signal that the
        // service is up.
        return new Binder();
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        LogMgr.debug("服务", "onCreate--");

        ModMgr.getNotificationMgr().init(this);
        WidgetService.startMe(this);
        KwCarPlay.init(this);

        LogMgr.e("kwtest", "init berfore = "+System.currentTimeMillis());
        CarBoardDataStream.init(this);
        CarPowerMgr.initBodyworkDevice(this);
        LogMgr.e("kwtest", "init after = "+System.currentTimeMillis());
        AutoVoiceController.requestVoiceList(this);
        // nativeLoaded comes from the static initializer, so JNIP2P is touched only when the p2p
        // library loaded.
        if (nativeLoaded) {
            JNIP2P.init();
            JNIP2P.enableNetwork(NetworkStateUtil.isAvaliable());
            JNIP2P.SetCachePath(DirUtils.getDirectory(1) + "p2pcache");
            // uid stays 0 if App.getAppUid is null or not numeric, because Long.parseLong throws
            // and the exception is swallowed.
            long uid = 0;
            try {
                uid = Long.parseLong(App.getAppUid());
            } catch (Exception e) {
            }
            JNIP2P.SetUID(uid);
            JNIP2P.SetInstallSource(App.INSTALL_SOURCE);
            JNIP2P.SetVersion(App.VERSION_NAME);

        }

        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_APP, appObserver);

        // app start log
        if (!DeviceUtils.START_LOG_SENDED) {
            // The static flag is set before sending, so the start log goes out at most once per
            // process even if the service is created again.
            DeviceUtils.START_LOG_SENDED = true;
            long end = System.currentTimeMillis();
            // t is the startup time in ms. For example, START_TIME 1000 and end 3500 give t =
            // 2500, which is sent as "STARTTM:2500".
            long t = end - App.START_TIME;
            LogMgr.info("appstart", "start：" + App.START_TIME + "time:" + t);
            String body = "STARTTM:" + t;
            ServiceLevelLogger.sendLog(LogDef.LogType.AppStart.name(), body, 0);
            ServiceLogUtils.sendAppLog(AppLog.LogType.Start);
        }
    }

    @Override
    public final void onDestroy() {
        // remove注册监听
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_APP, appObserver);
        stopForeground(true);
        ModMgr.getNotificationMgr().release();
        // On exit, the status returns to NO_CONNECT, so a later bindService counts as a fresh
        // BINDING.
        if (App.isExiting()) {
            connectStatus = ConnectStatus.NO_CONNECT;
            KwFileUtils.deleteFile(DirUtils.getDirectory(14));
        } else {
            // When the app is not exiting, the bind below sees DISCONNECTED and moves to
            // REBINDING, so handlers and readiness are set up again on reconnect.
            connectStatus = ConnectStatus.DISCONNECTED;
            bindService();
        }
        KwCarPlay.release(this);
        CarPowerMgr.release();
    }

    @Override
    public final void onLowMemory() {
        KwExceptionHandler.lowMemory = true;
        // The flag is set before the synchronous send, so observers handling LowMemoryCaller can
        // already read it.
        MessageManager.getInstance().send(MessageID.OBSERVER_APP, new LowMemoryCaller(this));
        super.onLowMemory();
        System.gc();
    }

    static class KwServiceConnection implements ServiceConnection {
        public KwServiceConnection() {

        }

        @Override
        public void onServiceConnected(android.content.ComponentName name, IBinder service) {
            LogMgr.info("服务", "ServiceConnected:" + connectStatus.name());
            // Setup runs only when a bind is pending. A callback in any other state, such as the
            // system reconnecting this binding after DISCONNECTED, only marks CONNECTED.
            if (connectStatus == ConnectStatus.BINDING || connectStatus == ConnectStatus.REBINDING) {
                initHandlers();
                ModMgr.getAudioEffectMgr().setAudioEffect(ModMgr.getAudioEffectMgr().getAudioEffect());
                MessageManager.getInstance().sendAsync(MessageID.OBSERVER_APP, new ServiceReadyObserver(this));
                if (WidgetReceiver.isInitFromWidget()) {
                    // The broadcast is sent only for a start from the widget and is limited to the
                    // app's own package.
                    Intent intent = new Intent("com.prisanor.INIT_FINISHED");
                    intent.setPackage("com.prisanor");
                    App.getInstance().getApplicationContext().sendBroadcast(intent);
                    LogMgr.debug("kuwolog", "send widgetBackground init broadcast");
                }
            }
            connectStatus = ConnectStatus.CONNECTED;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the status changes here; no rebind is started.
            connectStatus = ConnectStatus.DISCONNECTED;
            LogMgr.debug("服务", "onServiceDisconnected--");
        }
    }

    /**
     * Set by the static initializer before any other code in this class runs.
     */
    public static boolean nativeLoaded;
    private static JNIP2P p2p;

    static {
        // Throwable is caught because a missing library raises UnsatisfiedLinkError, an Error
        // rather than an Exception.
        try {
            System.loadLibrary("p2p");
            nativeLoaded = true;
            p2p = new JNIP2P();
        } catch (Throwable e) {
            nativeLoaded = false;
        }

        // Created at class load, so connection and NO_CONNECT exist before the first bindService
        // call.
        connection = new KwServiceConnection();
        connectStatus = ConnectStatus.NO_CONNECT;
    }
    /**
     * Package-private and static; created by initHandlers and released by releaseHandlers.
     */
    static ThreadMessageHandler playHandler;
    static ThreadMessageHandler downloadHandler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogMgr.info("服务", "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

}
