/*
 * Refuses a new sync while one is running. syncList checks the login and the syncing flag,
 * buildRequest writes a command for each cloud-type list, the POST runs on a network pool thread,
 * and applyAnswer handles the reply back on the main thread. The sent list links request and
 * answer: only lines for lists in it are applied, and the sync counts as ok when the ok lines
 * number as many as the lists sent.
 */
package cn.zenrevik.mod.list;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The cloud sync of the account's lists. The request is the CloudHelp command lines, POSTed to
 * SYNC_URL; the answer has one line per command, "tmpid=<local id>;pid=<cloud id>;ver=<version>;
 * result=ok|fail". An ok ADD/UPDATE/CHECK stores the cloud id and version; an ok DEL drops the
 * list that waited for it.
 */
public class CloudMgrImpl implements ICloudMgr {

    private static final String TAG = "CloudMgrImpl";
    static final String SYNC_URL = "http://mobi.musicapp.example/cloud/list/sync?uid=";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static CloudMgrImpl instance;

    /**
     * volatile so isSyncing reads the latest value from any thread; it is cleared on the main
     * thread once the answer has been handled.
     */
    private volatile boolean syncing;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized CloudMgrImpl getInstance() {
        if (instance == null) {
            instance = new CloudMgrImpl();
        }
        return instance;
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    static boolean isCloudType(ListType type) {
        return type == ListType.LIST_USER_CREATE || type == ListType.LIST_MY_FAVORITE
                || type == ListType.LIST_PC_DEFAULT;
    }

    @Override
    public boolean isSyncing() {
        return syncing;
    }

    @Override
    public boolean syncList(final boolean silent) {
        UserInfo info = ModMgr.getUserInfoMgr().getUserInfo();
        // Missing user info counts as uid 0, that is, not logged in.
        final long uid = info == null ? 0 : info.getUid();
        if (uid <= 0) {
            if (!silent) {
                ToastUtil.showDefault("请先登录");
            }
            return false;
        }
        if (syncing) {
            return false;
        }
        // Set before the request is built, so a second call is refused; only the main-thread
        // callback clears it, and it does so even when the request failed.
        syncing = true;
        final List<MusicListInner> sent = new ArrayList<MusicListInner>();
        // Built on the calling thread; sent collects the lists the request covers, which
        // applyAnswer later matches against.
        final String request = buildRequest(sent);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                HttpResult result = null;
                try {
                    result = new HttpSession(10000L).post(SYNC_URL + uid, request.getBytes(UTF8));
                } catch (Exception e) {
                    LogMgr.e(TAG, "sync: " + e.getMessage());
                }
                // null on an exception, an unsuccessful result or a missing body, and each of
                // these reports failure.
                final String answer = result != null && result.isSuccess() && result.data != null
                        ? new String(result.data, UTF8) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The answer is applied before the flag drops, so isSyncing stays true
                        // while the lists are being updated.
                        boolean ok = answer != null && applyAnswer(sent, answer);
                        syncing = false;
                        if (!silent) {
                            ToastUtil.showDefault(ok ? "同步完成" : "同步失败，请稍后再试");
                        }
                    }
                });
            }
        });
        // true only means the sync started; its outcome shows in the toast.
        return true;
    }

    /**
     * One command per list of the account: DEL for a deleted one, ADD for a user list the cloud
     * doesn't have, CHECK for an unchanged one, UPDATE otherwise.
     */
    static String buildRequest(List<MusicListInner> sent) {
        StringBuilder sb = new StringBuilder();
        Iterator<MusicListInner> iter = ListMgrImpl.iterateLists();
        while (iter.hasNext()) {
            MusicListInner list = iter.next();
            if (!isCloudType(list.getType())) {
                continue;
            }
            boolean added;
            // Deleted lists are checked first, so they get DEL whatever their cloud id.
            if (list.getName().endsWith(ListMgrImpl.DELETE_SUFFIX)) {
                added = CloudHelp.appendDeleteCommand(sb, list);
            } else if (list.getCloudId() == 0 && list.getType() == ListType.LIST_USER_CREATE) {
                added = CloudHelp.appendAddCommand(sb, list);
            } else if (list.getCloudId() != 0 && list.getSyncFlag() == 0) {
                added = CloudHelp.appendCheckCommand(sb, list);
            } else {
                // Also reached by favourites or PC lists without a cloud id, and by any list that
                // has a cloud id and a non-zero sync flag.
                added = CloudHelp.appendUpdateCommand(sb, list);
            }
            // Lists for which CloudHelp wrote nothing stay out of sent, so the answer is not
            // expected to cover them.
            if (added) {
                sent.add(list);
            }
        }
        return sb.toString();
    }

    /**
     * @return true when every command sent was answered ok
     */
    static boolean applyAnswer(List<MusicListInner> sent, String answer) {
        List<MusicListInner> done = new ArrayList<MusicListInner>();
        for (String line : answer.split("\r?\n")) {
            Map<String, String> fields = parseLine(line);
            MusicListInner list = null;
            try {
                // A missing or non-numeric tmpid makes parseLong throw, and the line is skipped;
                // "tmpid=12;pid=3456;ver=2;result=ok" looks up list 12.
                list = CloudHelp.findListById(null, Long.parseLong(fields.get("tmpid")));
            } catch (Exception e) {
                // a line without a usable tmpid
            }
            // Lines for lists not in this request, or without an ok result, are ignored, and those
            // lists stay as they were.
            if (list == null || !sent.contains(list) || !"ok".equals(fields.get("result"))) {
                continue;
            }
            done.add(list);
            if (list.getName().endsWith(ListMgrImpl.DELETE_SUFFIX)) {
                // A deleted list is removed through ListMgrImpl only after the cloud confirms it.
                ListMgrImpl.getInstance().removeList(list);
                continue;
            }
            try {
                list.setCloudId(Long.parseLong(fields.get("pid")));
                list.setVersion(Integer.parseInt(fields.get("ver")));
            } catch (Exception e) {
                // A bad pid or ver is only logged; the list still counts as done and its sync flag
                // is cleared.
                LogMgr.e(TAG, "bad answer: " + line);
            }
            // A cleared flag together with a cloud id makes the next request a CHECK for this
            // list.
            list.setSyncFlag(0);
            ListMgrImpl.getInstance().save(list);
        }
        // Three lists sent and two ok lines give false, though those two stay applied.
        return done.size() == sent.size();
    }

    private static Map<String, String> parseLine(String line) {
        Map<String, String> fields = new HashMap<String, String>();
        if (TextUtils.isEmpty(line)) {
            return fields;
        }
        for (String part : line.split(";")) {
            int eq = part.indexOf('=');
            // eq > 0 drops parts with no '=' or with an empty key; " result = ok " becomes result
            // → ok, and a repeated key keeps its last value.
            if (eq > 0) {
                fields.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return fields;
    }
}
