/*
 * Catches uncaught exceptions, writes a crash report to a fixed crash.log file, then kills the
 * process; on a later start, initAndSendLogs uploads that file and, when sendOfflineLog is set,
 * any offline log files. saveErrorLog builds each report in the shared static logBuilder from
 * device fields, the error text and drained additionalInfo entries, and also writes timestamped
 * _ofl.txt offline logs. checkSendOfflineLog runs sendOfflineLog on a network thread, guarded by
 * the volatile hasSend and running flags. sendFile posts each file, which is deleted only when the
 * server answers ok.
 */
package cn.zenrevik.base.util;

import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.ServiceLevelLogger;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.AppObserver;

import com.prisanor.App;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Stack;

/**
 * 异常级别日志和错误日志上报；
 *
 */
public final class KwExceptionHandler implements
        Thread.UncaughtExceptionHandler {

    private static final String TAG = "KwExceptionHandler";

    private static final String VER = "ofl";

    private static final String VER_EXT = "_ofl.txt";

    private static final boolean EASY_READ = false;

    public static boolean lockScreenVisible = false;

    /**
     * Computed at class load through DirUtils, so DirUtils.init must run before this class is
     * first used for the crash folder to follow the user data root.
     */
    private final static String crashLogPath = DirUtils.getDirectory(DirUtils.KWDIR_CRASH);

    /**
     * Stack of timestamp-prefixed notes from setAdditionalInfo, drained newest first into the next
     * saved report.
     */
    private static Stack additionalInfo = new Stack();

    /**
     * Shared across calls and cleared only after a successful write, so the text of a failed write
     * stays in front of the next report.
     */
    private static StringBuilder logBuilder = new StringBuilder(2 * 1024);

    public static final String CRASH_LOG_FILENAME = "crash.log";

    public static boolean lowMemory = false;

    public static boolean sendOfflineLog = false;


    /**
     * 将异常信息写入日志文件
     *
     * @param fileName 保存的文件名
     */
    public static void saveErrorLog(String err, String fileName, boolean isCrash) {
        KwDate date = new KwDate();
        String filePath;
        if (isCrash) {
            // A crash with no name gets the timestamp pattern directly followed by crash.log;
            // non-crash logs get the _ofl.txt suffix, which sendOfflineLog later filters on.
            if (TextUtils.isEmpty(fileName)) {
                fileName = date.toFormatString("yyyy-MM-dd_HH-mm-ss") + CRASH_LOG_FILENAME;
            }
            filePath = crashLogPath + fileName;
        } else {
            if (TextUtils.isEmpty(fileName)) {
                fileName = date.toFormatString("yyyy-MM-dd_HH-mm-ss") + VER_EXT;
            }
            filePath = DirUtils.getDirectory(DirUtils.OFFLINE_LOG) + fileName;
        }

        if (App.IS_DEBUG) {
            LogMgr.e(TAG, err);
        }

        try {

            logBuilder.append("TIME:").append(date.toDateTimeString());

            logBuilder.append("\n").append("VERSION:")
                    .append(DeviceUtils.VERSION_CODE);

            logBuilder.append("\n").append("UID:").append(App.getAppUid());

            logBuilder.append("\n").append("RUN_TIME(s):")
                    .append((System.currentTimeMillis() - App.START_TIME) / 1000);

            logBuilder.append("\n").append("COVER_INSTALL:")
                    .append(DeviceUtils.COVER_INSTALL);

            logBuilder.append("\n").append("MODEL:").append(Build.MODEL);

            logBuilder.append("\n").append("PRODUCT:").append(Build.PRODUCT);

            logBuilder.append("\n").append("SDK:").append(Build.VERSION.SDK);

            logBuilder.append("\n").append("CPU:").append(Build.CPU_ABI);

            logBuilder.append("\n").append("IP:")
                    .append(DeviceUtils.CLIENT_NET_IP);

            logBuilder.append("\n").append("LOCKSCREEN_VISIBLE:")
                    .append(lockScreenVisible);

            logBuilder.append("\n").append("MAX_MEM:")
                    .append(Runtime.getRuntime().maxMemory());

            if (isCrash) {
                logBuilder.append("\n").append("EXCEPTION:");
            } else {
                logBuilder.append("\n").append("OFFLINE_LOG:");
            }
            logBuilder.append("\n").append(err);

        } catch (Throwable e) {
            // XXX ignore error
        }


        // 其他信息
        int index = 0;
        // Popping empties the stack, so each note appears in one report only, numbered from 1 in
        // reverse push order.
        for (; !additionalInfo.isEmpty(); ) {
            try {
                logBuilder.append("\n").append("ADDITIONALINFO ").append(++index).append(":");
                logBuilder.append("\n").append((String) additionalInfo.pop());
            } catch (Throwable e) {
                // ignore
            }
        }

        logBuilder.append("\n");


        try {
            // FileOutputStream truncates, so saving under crash.log replaces any earlier unsent
            // crash report.
            FileOutputStream output = new FileOutputStream(new File(filePath));
            try {
                IOUtils.writeString(output, logBuilder.toString());
            } finally {
                output.close();
            }
            if(App.IS_DEBUG) {
                LogMgr.e(TAG, "崩溃日志在：" + filePath);
            }
            logBuilder.delete(0, logBuilder.length());
        } catch (Throwable e) {
        }
    }

    private static volatile boolean hasSend;

    static volatile boolean running;

    /**
     * 发送日志
     */
    public static void initAndSendLogs() {

        // Without a network, the crash log stays on disk for a later call.
        if(NetworkStateUtil.isAvaliable()) {
            sendCrashLog();
        }

        if(sendOfflineLog) {

            if(NetworkStateUtil.isAvaliable()) {
                // Offline logs are forced out after 5000 ms. Without a network, an observer
                // retries on every network change and is not unregistered here, relying on the
                // running flag to skip overlapping runs.
                MessageManager.getInstance().postDelayed(5000, new Runnable() {

                    @Override
                    public void run() {
                        checkSendOfflineLog(true);
                    }
                });
            }else {
                MessageManager.getInstance().registerObserver(MessageID.OBSERVER_APP, new AppObserver() {

                    @Override
                    public void NetWorkChange(int netault, int oldnettype, int nettype) {
                        checkSendOfflineLog(true);
                    }
                });
            }
        }
    }

    /**
     * 线程中发送异执行，如果有在执行， 直接退出，不发送昵
     *
     * @param force 是否强制发送日志
     */
    public static void checkSendOfflineLog(boolean force) {
        // force skips the once-only hasSend check, but a send already in progress makes the call
        // return.
        if (!force) {
            if (hasSend) {
                return;
            }
        }
        if (KwExceptionHandler.running)
            return;
        KwExceptionHandler.hasSend = true;
        KwExceptionHandler.running = true;
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {

            public void run() {
                try {
                    sendOfflineLog();
                } finally {
                    // Cleared in finally so a throwing upload does not block later attempts.
                    KwExceptionHandler.running = false;
                }
            }
        });
    }

    private static void sendCrashLog() {

        String filePath = crashLogPath + CRASH_LOG_FILENAME;
        LogMgr.log("crash", filePath);
        if (!KwFileUtils.isExist(filePath)) {
            return;
        }

        File ltf = new File(filePath);
        final String content = IOUtils.stringFromFile(ltf);
        // The file is deleted before sending unless in debug mode, so a failed upload loses that
        // report.
        if (!App.IS_DEBUG) {
            ltf.delete();
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }

        ServiceLevelLogger.sendLog(LogDef.LogType.CRASH.name(), content, 900);
    }

    private static boolean sendFile(File file) {
        final byte[] buf = IOUtils.bytesFromFile(file);
        if (buf == null) {
            return false;
        }
        final String deviceid = DeviceUtils.getDeviceId();
        final String version = DeviceUtils.VERSION_CODE;
        final String source = DeviceUtils.INSTALL_SOURCE;
        final String packageName = DeviceUtils.PACKAGE_NAME;
        final String packageSign = DeviceUtils.SIGN;

        // Device id, version, install source, package name and signature are sent as query
        // parameters, and the file bytes as the POST body.
        String url = "http://203.0.113.82:808/uparcrash.lct" + "?user=" + deviceid
                + "&version=" + version + "&src=" + source
                + "&packageName=" + packageName
                + "&packageSign=" + packageSign;

        HttpSession http = new HttpSession(10000);

        // At most two attempts. Success needs a transport success, a body, and text starting with
        // ok, and a new session is made for the retry.
        for (int i = 0; i < 2; i++) {
            HttpResult res = http.post(url, buf);
            if (res.success && res.data != null) {
                String result = new String(res.data);
                if (result.startsWith("ok")) {//接口返回ok才表示真正上传成功
                    return true;
                }
            }
            // 重发一次，重新创建对象
            http = new HttpSession(10000);
        }
        return false;
    }

    static void sendOfflineLog() {
        final String filePath = DirUtils.getDirectory(DirUtils.OFFLINE_LOG);
        File[] files = KwFileUtils.getFiles(filePath, new String[]{VER_EXT});
        if (files == null) {
            return;
        }

        // Each file is tried independently: errors are swallowed and only acknowledged files are
        // deleted, so the others stay for the next run.
        for (File file : files) {
            try {
                if (sendFile(file)) {
                    file.delete();
                }

            } catch (Throwable e) {
            }
        }
    }

    public static void setAdditionalInfo(String info) {
        try {
            String date = new KwDate().toFormatString("yyyy-MM-dd_HH-mm-ss");
            // Date and info are joined with no separator.
            additionalInfo.push(date + info);
        } catch (Throwable e) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t) {

        // While the app is exiting no report is written, but the process is still killed.
        if (!App.isExiting()) {
            try {
                // Requests collection and waits one second before building the report; errors
                // while saving are swallowed so they do not stop the kill below.
                System.gc();
                Thread.sleep(1000);
                saveErrorLog(StringUtils.throwable2String(t), CRASH_LOG_FILENAME, true);
            } catch (Throwable e) {
            }
            if (thread != null) {
                Log.e(TAG, "KwExceptionHandler#" + thread.getId() + "#" + thread.getName());
            }
            if (t != null) {
                t.printStackTrace();
            }
        }

        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_APP, new AppObserver() {

            @Override
            public void KillProcess() {
                MessageManager.getInstance().unregisterObserver(this);
            }

        });
        // Ends the process by killing its own pid and then exiting with status 1.
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

}
