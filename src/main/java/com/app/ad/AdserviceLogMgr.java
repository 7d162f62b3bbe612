/*
 * Sends ad log reports as HTTP GETs on one background looper thread and saves failed ones as files
 * so they can be resent later. cgiReport queues a report to the thread's handler, which sends it
 * when the network is up and otherwise writes it under LOG_SAVE_PATH. FLAG_CHECK, posted at thread
 * start and whenever the network comes up, reads the still-valid files into one batch that is
 * queued and resent, deleting each file whose resend succeeds. Files expire about a week after
 * saving and are purged by FLAG_CLEAN_OUT_DATE_FILE. init must run first, and reports are dropped
 * until the thread has built its handler.
 */
package com.app.ad;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.AppObserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AdserviceLogMgr {
    /**
     * Message codes handled by ServiceLogThread's handler; FLAG_EXIT only removes pending
     * FLAG_CHECK messages, which ends the ten-minute recheck loop.
     */
    private static final int FLAG_EXIT = -1;
    private static final int FLAG_SEND_LOG = 1;
    private static final int FLAG_SEND_OFFLINE_LOG = 2;
    private static final int FLAG_CHECK = 3;
    private static final int FLAG_CLEAN_OUT_DATE_FILE = 4;
    /**
     * Seven days in milliseconds, 604,800,000; isOutDate adds it to a file's save time and then
     * cuts the result back to the start of that day.
     */
    private static final long OUT_DATE_TIME = 7 * 24 * 60
            * 60 * 1000;
    /**
     * Created once by init and kept afterwards; its handler field is set only inside run(), so
     * every caller checks it for null.
     */
    static ServiceLogThread serviceLogThread;
    /**
     * Directory for saved reports; paths are built by appending a name straight onto this string
     * in both saveLog and deleteOffLineLog, so the two agree on paths.
     */
    private static final String LOG_SAVE_PATH = DirUtils
            .getDirectory(23);
    /**
     * Kept so release can unregister the same instance that init registered.
     */
    private static AppObserver appObserver;

    /**
     * Runs only while serviceLogThread is null, so repeat calls start no second thread or
     * observer. The handler is created asynchronously in run(), so a cgiReport right after init
     * can still return false. The observer asks for a FLAG_CHECK only when the network comes up; a
     * change to no network is ignored.
     */
    public static void init() {
        if (serviceLogThread == null) {
            serviceLogThread = new ServiceLogThread();
            serviceLogThread.start();
            appObserver = new AppObserver() {
                @Override
                public void IAppObserver_NetworkStateChanged(boolean state,
                                                             boolean isWifi) {
                    if (state ) {
                        if (serviceLogThread.handler != null)
                            serviceLogThread.handler
                                    .sendEmptyMessage(FLAG_CHECK);
                    }
                }
            };
            MessageManager.getInstance().registerObserver(
                    MessageID.OBSERVER_APP, appObserver);
        }
    }

    /**
     * Returns true once the report is queued, not once it is sent; false when init has not run,
     * the handler is not ready yet, or report is empty. The bean's file name is empty because a
     * live report has no file behind it.
     */
    public static boolean cgiReport(String report, String param) {
        if (serviceLogThread != null && serviceLogThread.handler != null
                && !TextUtils.isEmpty(report)) {
            Message msg = serviceLogThread.handler.obtainMessage();
            msg.what = FLAG_SEND_LOG;
            msg.obj = new AdLogBean("", report, param);
            serviceLogThread.handler.sendMessage(msg);
            return true;
        }
        return false;
    }

    /**
     * Sends one GET and returns whether the HttpResult reports success. A non-empty param is
     * joined with '&' when url already holds a '?' and with '?' otherwise: url "host/p?a=1" with
     * param "b=2" becomes "host/p?a=1&b=2". A null or empty param leaves url unchanged.
     */
    static boolean logSender(String url, String param) {
        HttpSession httpSession = new HttpSession(3000L);
        if (param != null && param.length() > 0) {
            url += url.contains("?") ? "&" : "?";
            url += param;
            LogMgr.e("adLog_logSender", "adLog->" + url);
       }
        HttpResult httpResult = httpSession.get(url);
        return httpResult.isSuccess();
    }

    /**
     * True when LOG_SAVE_PATH lists at least one entry that is not out of date; false also when
     * the listing fails and returns null.
     */
    private static boolean hasOfflineFiles() {
        File path = new File(LOG_SAVE_PATH);
        File[] files = path.listFiles(validFileFilter);
        if (files != null && files.length > 0) {
            return true;
        }
        return false;
    }

    /**
     * Callers use this only after hasOfflineFiles has found valid files, since Arrays.asList needs
     * the listing to be non-null.
     */
    private static List getOfflineFiles() {

        File path = new File(LOG_SAVE_PATH);
        List files = Arrays.asList(path.listFiles(validFileFilter));
        return files;
    }

    /**
     * Deletes every entry isOutDate rejects, including anything that is not a plain file. Returns
     * true whenever the directory could be listed, even with nothing to delete, and false when
     * listFiles returns null.
     */
    static boolean cleanOutTimeLog() {
        File path = new File(LOG_SAVE_PATH);
        File[] files = path.listFiles(invalidFileFilter);
        if (files != null) {
            for (File file : files) {
                KwFileUtils.deleteFile(file.getAbsolutePath());
            }
            return true;
        }
        return false;
    }
    /**
     * validFileFilter and invalidFileFilter are exact complements, so each entry falls into
     * exactly one of the resend list and the clean-up list.
     */
    private static FileFilter validFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return !isOutDate(file);
        }
    };
    private static FileFilter invalidFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return isOutDate(file);
        }
    };

    /**
     * Reads the save time from the name part before the first '_', as written by saveLog.
     * Non-files, names without '_', a non-digit prefix and a time in the future all count as out
     * of date. Otherwise save time plus seven days is cut back to midnight of that day in the
     * default time zone, and the file expires from then: a file saved at 15:00 expires at 00:00
     * seven days later, after 6 days and 9 hours.
     */
    static boolean isOutDate(File file) {
        if (file == null || !file.isFile()) {
            return true;
        }
        String fileName = file.getName();
        if (!fileName.contains("_")) {
            return true;
        }
        // Only names[0] matters; saveLog's hash part may carry a minus sign, which lands in later
        // parts.
        String[] names = fileName.split("_");
        String date = names[0];
        if (!TextUtils.isDigitsOnly(date)) {
            return true;
        }
        long time = Long.parseLong(date);
        long now = System.currentTimeMillis();
        if (time > now) {
            return true;
        }
        Date nowDate = new Date(now);
        Date outDateTime = new Date(time + OUT_DATE_TIME);
        Calendar cal = Calendar.getInstance();
        cal.setTime(outDateTime);
        int endYears = cal.get(Calendar.YEAR);
        int endMonth = cal.get(Calendar.MONTH);
        int endDay = cal.get(Calendar.DAY_OF_MONTH);
        // A GregorianCalendar built from year, month and day alone has no time of day, so it marks
        // local midnight.
        Calendar endCal = new GregorianCalendar(endYears, endMonth, endDay);
        // A file is out of date from that midnight on, including the exact instant.
        if (!nowDate.before(endCal.getTime())) {
            return true;
        }
        return false;
    }

    /**
     * Only the batch path calls this, with beans whose fileName came from the directory listing;
     * the path is joined the same way saveLog joins it.
     */
    static boolean deleteOffLineLog(AdLogBean lastBean) {
        StringBuilder sb = new StringBuilder(LOG_SAVE_PATH);
        sb.append(lastBean.fileName);
        return KwFileUtils.deleteFile(sb.toString());
    }

    /**
     * Reads every valid file into an AdLogBean carrying its file name. Content is split on
     * newlines: one line becomes the url with an empty param; with more, all but the last line are
     * joined with no separator into the url and the last line is the param, so "u\np" gives url
     * "u" and param "p", matching saveLog's format. A file that fails to read is left out of this
     * batch but stays on disk. Returns null instead of an empty list.
     */
    private static List getOffLineLogs() {
        AdLogBean adLogBean = null;
        List<File> offLineFiles = getOfflineFiles();
        List<AdLogBean> logs = new ArrayList<AdLogBean>();
        for (File file : offLineFiles) {
            BufferedInputStream bufferedInputStream = null;
            try {
                bufferedInputStream = new BufferedInputStream(
                        new FileInputStream(file));
                int len;
                byte[] data = new byte[256];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ((len = bufferedInputStream.read(data)) != -1) {
                    baos.write(data, 0, len);
                }
                // Decodes with the platform default charset, the same one saveLog's getBytes uses.
                String buff = baos.toString();
                String[] bufferStr = buff.split("\n");
                StringBuilder urlsb = new StringBuilder();
                String param = "";
                if (bufferStr.length == 1) {
                    urlsb.append(buff);
                } else if (bufferStr.length > 1) {
                    for (int i = 0; i < bufferStr.length - 1; i++) {
                        urlsb.append(bufferStr[i]);
                    }
                    param = bufferStr[bufferStr.length - 1];
                }
                adLogBean = new AdLogBean(file.getName(),
                        urlsb.toString(), param);
                logs.add(adLogBean);
            } catch (Exception e) {
            } finally {
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (Exception e) {

                    }
                }
            }
        }
        if (logs.size() > 0)
            return logs;
        return null;
    }

    /**
     * Writes url and params, joined by a newline when params is non-empty, to a file named current
     * millis, '_', and the text's hash. isOutDate reads the millis prefix to age the file, and
     * getOffLineLogs splits on the newline. Identical reports saved in the same millisecond share
     * one path, so the later overwrites the earlier. Write errors are swallowed and the report is
     * then lost.
     */
    static void saveLog(String baseCgi, String params) {

        if (!TextUtils.isEmpty(params)) {
            baseCgi += "\n";
            baseCgi += params;
        }

        StringBuilder sb = new StringBuilder(LOG_SAVE_PATH);
        sb.append(System.currentTimeMillis());
        sb.append("_").append(baseCgi.hashCode());
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(
                    new FileOutputStream(sb.toString()));
            bufferedOutputStream.write(baseCgi.getBytes());
        } catch (Exception e) {
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    static void sendOfflineLog() {
        // Reads the stored files here, then queues the batch as a new message, so sending happens
        // after messages already in the queue.
        // A batch still queued holds the same files: a second check reads none.
        if (hasOfflineFiles() && serviceLogThread.handler != null
                && !serviceLogThread.handler.hasMessages(FLAG_SEND_OFFLINE_LOG)) {
            // Runs on the log thread, since FLAG_CHECK is the only caller in this class.
            List offlineLogs = getOffLineLogs();
            if (offlineLogs != null) {
                Message msg = serviceLogThread.handler.obtainMessage();
                msg.what = FLAG_SEND_OFFLINE_LOG;
                msg.obj = offlineLogs;
                serviceLogThread.handler.sendMessage(msg);
            }
        }

    }

    /**
     * Unregisters the network observer and posts FLAG_EXIT, whose handling removes queued
     * FLAG_CHECK messages; reports and batches already queued are still handled, and the looper
     * thread stays alive.
     */
    public static void release() {
        MessageManager.getInstance().unregisterObserver(
                MessageID.OBSERVER_APP, appObserver);
        if (serviceLogThread != null && serviceLogThread.handler != null) {
            serviceLogThread.handler.sendEmptyMessage(FLAG_EXIT);
        }

    }

    /**
     * 类描述：日志上报实体类<br/>
     */
    static class AdLogBean {
        /**
         * Name of the saved file this report was read from, used to delete it after a resend;
         * empty for live reports from cgiReport.
         */
        String fileName;
        String url;
        String param;

        public AdLogBean(String fileName, String url, String param) {
            this.fileName = fileName;
            this.url = url;
            this.param = param;
        }
    }

    /**
     * 类描述：日志上报服务器线程<br/>
     */
    static class ServiceLogThread extends Thread {

        /**
         * Names the thread so it can be told apart in thread dumps.
         */
        ServiceLogThread() {
            super("AdServiceLogThread");
        }

        /**
         * Created on this thread in run(); null until then, which is why every caller checks it.
         */
        Handler handler = null;

        @SuppressLint("HandlerLeak")
        @Override
        public void run() {
            // Looper.prepare must come before the Handler is built, because new Handler() binds to
            // the current thread's looper; all messages then run on this thread one at a time and
            // in order.
            Looper.prepare();
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case FLAG_EXIT:
                            removeMessages(FLAG_CHECK);
                            break;
                        // Sends only when the network is up; a send that fails or is skipped is
                        // saved to disk for a later batch.
                        case FLAG_SEND_LOG:
                            AdLogBean adLogBean = (AdLogBean) msg.obj;
                            boolean success = false;
                            if (NetworkStateUtil.isAvaliable()) {
                                success = AdserviceLogMgr.logSender(adLogBean.url,
                                        adLogBean.param);
                            }
                            if (!success) {
                                AdserviceLogMgr.saveLog(adLogBean.url,
                                        adLogBean.param);
                            }
                            break;
                        // Resends each saved report and deletes its file only on success, so
                        // failed files wait for the next check. The network is rechecked per item,
                        // so a drop mid-batch leaves the rest on disk.
                        case FLAG_SEND_OFFLINE_LOG:
                            List<AdLogBean> offlineLogs = null;
                            try {
                                offlineLogs = (List<AdLogBean>) msg.obj;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (offlineLogs == null)
                                break;
                            for (AdLogBean oldLog : offlineLogs) {
                                boolean suc = false;
                                if (NetworkStateUtil.isAvaliable()) {
                                    if (AdserviceLogMgr.logSender(oldLog.url,
                                            oldLog.param)) {
                                        suc = true;
                                    }
                                }
                                if (suc) {
                                    AdserviceLogMgr.deleteOffLineLog(oldLog);
                                }
                            }
                            break;
                        // With no network, posts what 3, the value of FLAG_CHECK, again after
                        // 600,000 ms (ten minutes), so checks repeat until the network is back or
                        // FLAG_EXIT removes them.
                        case FLAG_CHECK:
                            if (NetworkStateUtil.isAvaliable()) {
                                sendOfflineLog();
                            } else {
                                handler.sendEmptyMessageDelayed(3, 10 * 60 * 1000);
                            }
                            break;
                        case FLAG_CLEAN_OUT_DATE_FILE:
                            AdserviceLogMgr.cleanOutTimeLog();
                            break;
                    }
                }
            };
            // The first check is queued before the cleanup, so the startup batch is read first; it
            // picks only valid files in any case.
            handler.sendEmptyMessage(FLAG_CHECK);
            handler.sendEmptyMessage(FLAG_CLEAN_OUT_DATE_FILE);
            Looper.loop();
        }
    }
}
