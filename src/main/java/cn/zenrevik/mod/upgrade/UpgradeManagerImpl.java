/*
 * Decides whether to offer an app upgrade and carries it out. On the first config-update finish
 * after start(), saved upgrade info is loaded, checked against the installed version and replaced
 * by newer server info, and a delayed dialog may then be shown. checkUpdateManually runs a similar
 * check on demand. The busy flag, guarded by busyLock, allows at most one of this class's dialogs
 * to be pending or open at a time. Accepting the upgrade dialog hands the URL to a nested
 * BroadcastReceiver, which enqueues a system download and launches the package installer when that
 * download reports success.
 */
package cn.zenrevik.mod.upgrade;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IConfigMgrObserver;
import cn.zenrevik.ui.dialog.DialogUtils;

import com.prisanor.App;
import com.prisanor.MainActivity;

import java.io.File;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class UpgradeManagerImpl implements IConfigMgrObserver {

    /**
     * Upgrade info read from the server config key. After a newer version is accepted,
     * localUpgradeInfo points at this same object.
     */
    private AppUpgradeInfo serverUpgradeInfo = new AppUpgradeInfo();
    /**
     * Upgrade info persisted under the prompt key, including how many automatic dialogs have been
     * shown. Every prompt decision and the dialog text come from it.
     */
    AppUpgradeInfo localUpgradeInfo = new AppUpgradeInfo();

    /**
     * start() sets this so the observer is attached only once. notified likewise lets only the
     * first config-update callback run the upgrade check.
     */
    private volatile boolean started = false;
    private volatile boolean notified = false;

    /**
     * Result of the eligibility check in IConfigMgrObserver_UpdateFinish, taken before server info
     * is merged. checkPrompt requires it and also a second check after the merge.
     */
    private boolean shouldPrompt = false;
    DownloadReceiver downloadReceiver = new DownloadReceiver();

    /**
     * True while an upgrade or latest-version dialog is scheduled or on screen. It is read and
     * written only inside busyLock and cleared by resetBusy.
     */
    Boolean busy = false;
    private final Object busyLock = new Object();

    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            resetBusy();
        }
    };

    /**
     * Returns -1, 0 or 1 by comparing dot-separated numeric parts after a fixed prefix is removed.
     * Missing parts count as 0, and so do parts that fail to parse. If either string is empty the
     * result is -1 whatever the order. For example, "1.2.10" vs "1.2.9" reaches 10 > 9 and returns
     * 1, while "1.2" vs "1.2.0" returns 0.
     */
    public static int compareVersion(String v1, String v2) {
        if (TextUtils.isEmpty(v2) || TextUtils.isEmpty(v1)) {
            return -1;
        }

        final String prefix = "kwplayercar_ar_";
        v1 = v1.replace(prefix, "");
        v2 = v2.replace(prefix, "");
        
        // 注意此处为正则匹配，不能用.
        String[] v1s = v1.split("\\.");
        String[] v2s = v2.split("\\.");
        int v1Len = v1s.length;
        int v2Len = v2s.length;
        for (int i = 0; i < Math.max(v1Len, v2Len); i++) {
            int k1 = 0;
            try {
                k1 = i < v1Len ? Integer.parseInt(v1s[i]) : 0;
            } catch (NumberFormatException e) {
                k1 = 0;
            }
            int k2 = 0;
            try {
                k2 = i < v2Len ? Integer.parseInt(v2s[i]) : 0;
            } catch (NumberFormatException e) {
                k2 = 0;
            }
            if (k1 < k2) {
                return -1;
            } else if (k1 > k2) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Marks busy, then after a one-second delay shows a non-cancelable dialog on MainActivity's
     * instance. The dialog text is localUpgradeInfo's description as read when the delay ends. If
     * another dialog already holds busy, it returns without scheduling anything. bPrompt is true
     * only on the automatic path, so only that path counts toward the three-prompt limit.
     */
    private void postUpdateDialog(final String url, final boolean bPrompt) {
        synchronized (busyLock) {
            if (busy)
                return;
            busy = true;
        }
        final int DELAY_MS = 1000;
        MessageManager.getInstance().postDelayed(DELAY_MS, new MessageManager.Runner() {
            final String downloadUrl = url;
            final boolean prompt = bPrompt;

            @Override
            public void call() {
                Activity act = MainActivity.getInstance();
                Dialog dlg = null;

                dlg = DialogUtils.showSimpleWhiteDialog(act, "更新", localUpgradeInfo.description,
                        "确定",
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Either button counts as one shown prompt. The count is saved
                                // under the same key that IConfigMgrObserver_UpdateFinish loads,
                                // so shouldPromptUpgrade refuses once three automatic dialogs have
                                // been answered.
                                if (prompt) {
                                    localUpgradeInfo.promptTimes++;
                                    if (!localUpgradeInfo.save("NewestSoft-prompt")) {
                                        LogMgr.info("UpgradeManagerImpl", "[postUpdateDialog] save new upgrade conf failed");
                                    }
                                }

                                // Only the positive button downloads. The file name is the text
                                // after the last '/': ".../path/app-2.1.apk" gives "app-2.1.apk".
                                // A null URL gives a null name, which download rejects with false.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // 以下载地址的最后一段作为文件名
                                    String fileName = downloadUrl == null ? null
                                            : downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
                                    if (!downloadReceiver.download(downloadUrl, fileName)) {
                                        ToastUtil.showNormal("更新下载失败", 1);
                                    }
                                }
                                dialog.dismiss();
                                // Releasing busy here lets the next dialog be posted. Without it,
                                // every later prompt or manual check would return early.
                                resetBusy();
                            }
                        }
                );
                dlg.setCancelable(false);
            }
        });
    }

    /**
     * Clears the single-dialog guard. It is called from the button handlers and from
     * cancelListener.
     */
    final void resetBusy() {
        synchronized (busyLock) {
            busy = false;
        }
    }

    /**
     * Tells the user the installed version is current. It uses the same busy guard, so it never
     * stacks on an upgrade dialog, and unlike the upgrade dialog it is shown immediately with no
     * delay.
     */
    private void showLatestVersionDialog() {

        synchronized (busyLock) {
            if (busy)
                return;
            busy = true;
        }

        Activity act = MainActivity.getInstance();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                resetBusy();
            }
        };
        Dialog dlg = DialogUtils.showSimpleWhiteDialog(act,
                "检查更新",
                "您当前使用的是最新版本",
                "确定",
                listener);
        dlg.setCancelable(false);
    }

    /**
     * Checks, in order, that the saved info is valid, that its version is newer than
     * DeviceUtils.VERSION_CODE, that fewer than three prompts have been shown and that a network
     * is available. The first failed check is logged and yields false.
     */
    private boolean shouldPromptUpgrade() {
        String info = null;
        if (localUpgradeInfo.isValid() == false) {
            info = "[isShouldPrompt] invalid";
        } else if (compareVersion(localUpgradeInfo.version, DeviceUtils.VERSION_CODE) <= 0) {
            info = "[isShouldPrompt] version is less than current version";
        } else if (localUpgradeInfo.promptTimes >= 3) { // 如果已经提示过 3 次，就不再提示了
            info = "[isShouldPrompt] prompted times >= 3";
        } else if (!NetworkStateUtil.isAvaliable()) {
            info = "[isShouldPrompt] network is not avaliable";
        } else {
            return true;
        }
        LogMgr.info("UpgradeManagerImpl", info);
        return false;
    }

    @Override
    public void IConfigMgrObserver_ItemChanged(String keyChanged, String valueChanged) {
        // Do nothing.
    }

    /**
     * Runs the automatic check: load saved info, decide eligibility, merge server info, then
     * prompt. Eligibility is evaluated before the merge and again in checkPrompt after it, so both
     * must pass. When there was no valid saved entry before the merge, newly accepted server info
     * does not prompt on this pass.
     */
    @Override
    public void IConfigMgrObserver_UpdateFinish(boolean bSuccess) {
        LogMgr.info("UpgradeManagerImpl", "[IConfigMgrObserver_UpdateFinish] bSuccess = " + bSuccess);

        // notified is only ever set to true, so every later config update is ignored.
        if (notified) {
            LogMgr.info("UpgradeManagerImpl", "[IConfigMgrObserver_UpdateFinish] already notified. ingore.");
            return;
        }
        notified = true;

        // 从本地加载升级信息
        if (!localUpgradeInfo.load("NewestSoft-prompt")) {
            LogMgr.info("UpgradeManagerImpl", "[IConfigMgrObserver_UpdateFinish] loadMv local conf failed");
        }
        LogMgr.info("UpgradeManagerImpl", "[IConfigMgrObserver_UpdateFinish] local conf: " + localUpgradeInfo.toString());

        // should prompt
        shouldPrompt = shouldPromptUpgrade();

        // 从服务器加载升级信息
        parseNewestInfo();
        LogMgr.info("UpgradeManagerImpl", "[IConfigMgrObserver_UpdateFinish] server conf: " + serverUpgradeInfo.toString());

        checkPrompt();
    }

    /**
     * Attaches to config observer messages before asking ConfMgr to update, so the observer is
     * registered when the update reports its finish. Repeated calls do nothing.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;

        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_CONF, this);
        ConfMgr.updateConfig();
    }

    /**
     * Runs a user-triggered check that looks only at validity and version and ignores the prompt
     * count. It passes false, so the count is not incremented. It returns whether a newer version
     * is known even when no dialog appears, for example with no network or while another dialog is
     * busy.
     */
    public synchronized boolean checkUpdateManually() {
        boolean bNewSoftAvailable = false;

        // check
        if (localUpgradeInfo.isValid() == false) {
            LogMgr.info("UpgradeManagerImpl", "[manualCheckUpdate] invalid");
            bNewSoftAvailable = false;
        } else if (compareVersion(localUpgradeInfo.version, DeviceUtils.VERSION_CODE) <= 0) {
            LogMgr.info("UpgradeManagerImpl", "[manualCheckUpdate] version is less than current version");
            bNewSoftAvailable = false;
        } else
            bNewSoftAvailable = true;

        // prompt
        if (false == NetworkStateUtil.isAvaliable()) {
            ToastUtil.showNormal("目前没有网络可用", 1);
        } else if (bNewSoftAvailable) {
            postUpdateDialog(localUpgradeInfo.getDownloadUrl(), false);
        } else {
            showLatestVersionDialog();
        }

        return bNewSoftAvailable;
    }

    /**
     * Loads server upgrade info. If its version beats the installed one, it replaces the saved
     * info and resets the prompt count to 0, unless the saved info is valid and already at that
     * version or later. Example: saved 2.1 with two prompts and server 2.1 keeps the count at 2,
     * while server 2.2 replaces the entry with a count of 0. Returns false only when loading fails
     * or the server info is invalid.
     */
    protected boolean parseNewestInfo() {

        // 从服务器读取conf
        if (!serverUpgradeInfo.load("NewestSoft")) {
            LogMgr.info("UpgradeManagerImpl", "[parseNewestInfo] loadMv server conf failed");
            return false;
        }
        if (serverUpgradeInfo.isValid() == false) {
            LogMgr.info("UpgradeManagerImpl", "[parseNewestInfo] server conf is invalid");
            return false;
        }

        // 如果服务器上的软件版本大 则将信息缓存到localUpgradeInfo中
        boolean bNewer = serverUpgradeInfo.isValid() && compareVersion(serverUpgradeInfo.version, DeviceUtils.VERSION_CODE) > 0;
        if (bNewer) {
            boolean bPossibleError = false;
            if (localUpgradeInfo.isValid() && compareVersion(serverUpgradeInfo.version, localUpgradeInfo.version) <= 0) {
                bPossibleError = true;
            }
            if (!bPossibleError) {
                // From here both fields refer to one object, so the reset count and later prompt
                // increments also apply to serverUpgradeInfo.
                localUpgradeInfo = serverUpgradeInfo;
                localUpgradeInfo.promptTimes = 0;
                if (!localUpgradeInfo.save("NewestSoft-prompt")) {
                    LogMgr.info("UpgradeManagerImpl", "[parseNewestInfo] save new upgrade conf failed");
                }

            }
        }

        return true;
    }

    /**
     * Shows the automatic dialog only if the pre-merge check passed and a fresh check on the
     * merged info also passes. The fresh result is stored back in shouldPrompt.
     */
    protected boolean checkPrompt() {
        if (!shouldPrompt) {
            LogMgr.info("UpgradeManagerImpl", "[checkPrompt] no prompt 0");
            return false;
        }
        shouldPrompt = shouldPromptUpgrade(); // 重新判断
        if (!shouldPrompt) {
            LogMgr.info("UpgradeManagerImpl", "[checkPrompt] no prompt 1");
            return false;
        }
        postUpdateDialog(localUpgradeInfo.getDownloadUrl(), true);
        return true;
    }

    /**
     * Static, so it holds no reference to the manager. The manager keeps one instance, whose
     * downloadId and registered flag carry state from download to the completion broadcast.
     */
    static class DownloadReceiver extends BroadcastReceiver {

        /**
         * Id of the most recently enqueued request. Completion broadcasts for any other id are
         * ignored.
         */
        protected long downloadId = 0;
        /**
         * Prevents download from registering the receiver twice. onReceive clears it after
         * unregistering.
         */
        private boolean registered = false;

        /**
         * Starts the package installer for the downloaded file. A value starting with "file:" is
         * parsed as a URI, and anything else is treated as a file path. An empty value returns
         * false without starting anything.
         */
        private boolean installApk(String url) {
            if (TextUtils.isEmpty(url)) {
                LogMgr.debug("UpgradeManagerImpl", "[DownloadReceiver.installApk] bad params");
                return false;
            }
            LogMgr.info("UpgradeManagerImpl", "[DownloadReceiver.installApk] url = " + url);

            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = url.startsWith("file:") ? Uri.parse(url.toString()) : Uri.fromFile(new File(url));
            it.setDataAndType(uri, "application/vnd.android.package-archive");
            App.getInstance().startActivity(it);

            LogMgr.debug("UpgradeManagerImpl", "[DownloadReceiver.installApk] run apk finished");
            return true;
        }

        /**
         * Enqueues the URL with DownloadManager and saves the file under title in the public
         * Downloads directory, over mobile or Wi-Fi and also while roaming. The receiver is
         * registered before enqueue, so it is listening before the download can complete. Returns
         * false for an empty URL or title, or if any step throws.
         */
        public boolean download(String url, String title) {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
                LogMgr.debug("UpgradeManagerImpl", "[DownloadReceiver.download] bad params");
                return false;
            }
            boolean registeredHere = false;
            try {
                DownloadManager dm = (DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
                Uri resource = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(resource);

                request.setTitle("示例新版");
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setAllowedOverRoaming(true);
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                String mimeString = mimeTypeMap.getMimeTypeFromExtension("apk");
                request.setMimeType(mimeString);
                request.setVisibleInDownloadsUi(true);
                request.setShowRunningNotification(true);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);

                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                if (!registered) {
                    App.getInstance().registerReceiver(this, filter);
                    registered = true;
                    registeredHere = true;
                }

                downloadId = dm.enqueue(request);
            } catch (Exception e) {
                LogMgr.error("UpgradeManagerImpl", e);
                // Undoes only a registration made in this call. A receiver registered by an
                // earlier call is left registered.
                if (registeredHere) {
                    App.getInstance().unregisterReceiver(this);
                    registered = false;
                }
                return false;
            }

            LogMgr.debug("UpgradeManagerImpl", "[DownloadReceiver.download] request id = " + downloadId);
            return true;
        }

        /**
         * Acts only on completion of the tracked download: it unregisters, queries the status, and
         * on success installs from the local URI, while a failed status is logged. An empty query
         * result ends handling.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                if (id != downloadId) {
                    return;
                }
                // Unregistering here keeps the receiver registered only while a download is
                // pending; the next download registers it again.
                App.getInstance().unregisterReceiver(this);
                registered = false;
                LogMgr.info("UpgradeManagerImpl", "[DownloadReceiver.onReceive] download complete");

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(id);
                DownloadManager manager = (DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);

                Cursor cur = manager.query(query);
                if (!cur.moveToFirst()) {
                    cur.close();
                    return;
                }

                //根据查询结果状态进行操作
                int status = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));
                LogMgr.info("UpgradeManagerImpl", "download state:" + status);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    String localUri = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                    cur.close();
                    installApk(localUri);
                } else if (status == DownloadManager.STATUS_FAILED) {
                    LogMgr.info("UpgradeManagerImpl", "download apk faild");
                    cur.close();
                }
            }
        }
    }

}
