/*
 * Serves typed configuration values by checking, in order, an in-memory server config, an MMKV
 * store and legacy preferences, and refreshes the server config over HTTP. init must run first,
 * because it opens the MMKV store and loads both the cached server config and a default config
 * file from disk. updateServerConfig starts an async GET only when no request is in flight and the
 * cache has expired. The HTTP callbacks match the session, parse the Base64 response on a worker
 * thread into a new FileConfig, swap it in, write it back to the cache and broadcast the outcome
 * to ConfUpdateObserver. The setters write to MMKV only and can broadcast a ConfChangeObserver
 * event.
 */
package cn.zenrevik.base.config;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.zenrevik.base.cache.CacheCategoryNames;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.config.ConfMgr.ConfChangeObserver;
import cn.zenrevik.base.config.ConfMgr.ConfUpdateObserver;
import cn.zenrevik.base.config.basic.FileConfig;
import cn.zenrevik.base.config.basic.PrefsUtils;
import cn.zenrevik.base.crypt.Base64Coder;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.IHttpNotify;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;

import com.prisanor.App;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * The instance passes itself as the IHttpNotify for its update request, so each callback checks
 * the session identity before acting.
 */
@SuppressLint("DefaultLocale")
public final class ConfMgrImpl implements IHttpNotify {
    /**
     * needsServerUpdate and loadCachedServerConfig repeat this category literal and the
     * "app_config_server" entry name, so a rename must touch all three places.
     */
    private static final String CONFIG_CACHE = "CONFIG_CACHE";
    private FileConfig defaultConfig;
    private MMKV kvStore;
    /**
     * analysisUpdateResult replaces this reference with a freshly loaded FileConfig instead of
     * loading into the live one, so a failed parse leaves the previous values readable.
     */
    private FileConfig serverConfig;
    /**
     * Non-null while a request is outstanding; needsServerUpdate refuses to start another until
     * the failure or finish path sets it back to null.
     */
    HttpSession updateSession;


    /**
     * Delivered through the OBSERVER_CONF channel; the runnable looks up the ConfUpdateObserver
     * and passes the flag along.
     */
    private void notifyConfUpdated(final boolean result) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_CONF, new Runnable() {
            public void run() {
                ((ConfUpdateObserver)MessageManager.getInstance().getObserver(ConfUpdateObserver.class)).onConfUpdate(result);
            }
        });
    }

    /**
     * Returns true only when the decoded text loads as a FileConfig and also saves back out; empty
     * input, empty decoded text or a failed load return false.
     */
    private boolean analysisUpdateResult(String data) {
        boolean succ = false;

        if (TextUtils.isEmpty(data)) {
            LogMgr.e("ConfigMgrImpl", "[analysisUpdateResult] emtpy param");
            return false;
        }
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        try {
                // the response is Base64 of GBK-encoded config text
                String tmpStr = new String(Base64Coder.decode(data), "gbk");
                if (TextUtils.isEmpty(tmpStr)) {
                    LogMgr.e("ConfigMgrImpl", "[analysisUpdateResult] emtpy string after decode");
                    return false;
                }
                // FileConfig.load receives the text as UTF-8 bytes, whatever charset the payload
                // was decoded from.
                bais = new ByteArrayInputStream(tmpStr.getBytes("utf-8"));
                FileConfig tmpConfig = new FileConfig();
                if (tmpConfig.load(bais)) {
                        // The new config goes live before save runs, so a save failure still
                        // leaves it in use even though the method reports false.
                        this.serverConfig = tmpConfig;
                        LogMgr.info("ConfigMgrImpl", String.format("[analysisUpdateResult] load config success, group num = %d", new Object[]{Integer.valueOf(tmpConfig.getGroupCount())}));
                        baos=new ByteArrayOutputStream();
                        boolean res = tmpConfig.save(baos);
                        succ=res;
                        if (res) {
                            // What gets cached is the re-serialised text from save, not the raw
                            // response, so init can later load the cache file directly as a config
                            // file.
                            CacheMgr.getInstance().cache(CONFIG_CACHE, CacheCategoryNames.CATEGORY_CONFIG_TYPE.getTimeType(), CacheCategoryNames.CATEGORY_CONFIG_TYPE.getTimeValue(), "app_config_server", baos.toString());
                        }
                        LogMgr.info("ConfigMgrImpl", "[analysisUpdateResult] save config ret = " + res);
                        if (baos != null) {
                            try {
                                baos.close();
                            } catch (Exception ignored) {
                            }
                        }
                        if (bais != null) {
                            try {
                                bais.close();
                            } catch (Exception ignored) {
                            }
                        }
                        if (baos != null) {
                            try {
                                baos.close();
                            } catch (Exception ignored) {
                                return res;
                            }
                        }
                        return res;
                }
                LogMgr.e("ConfigMgrImpl", "[analysisUpdateResult] load config failed");
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (Exception ignored) {
                    }
                }
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (Exception ignored) {
                        return false;
                    }
                }
                return false;
            } catch (Exception e) {
                // Falls through to the final return: if save had already succeeded when the
                // exception hit, for example inside the cache call, succ is true and true is
                // returned.
                LogMgr.logException("ConfigMgrImpl", e);
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (Exception ignored) {
                    }
                }
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (Exception ignored) {
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Throwable th) {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (Exception ignored) {
                    }
                }
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (Exception ignored) {
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (Exception ignored) {
                    }
                }
                // Errors that are not Exceptions are swallowed here as well, returning whatever
                // succ held at that point.
                return succ;
            }

        return succ;
    }

    @Override
    public void IHttpNotifyFailed(HttpSession session, HttpResult result) {
        // Callbacks for any other session are ignored.
        if (session == this.updateSession) {
            LogMgr.e("ConfigMgrImpl", String.format("[IHttpNotifyFailed] update failed:  %s", new Object[]{result.contentType}));
            notifyConfUpdated(false);
            // Clearing the session lets the next updateServerConfig call retry.
            this.updateSession = null;
        }
    }

    @Override
    public void IHttpNotifyFinish(HttpSession session, final HttpResult result) {
        if (session == this.updateSession) {
            // Parsing and caching run on a pool thread instead of the callback thread.
            // updateSession is cleared only after that work ends, so a new update cannot start
            // while the parse is still running.
            KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new Runnable() {
                public void run() {
                    // Uses the platform default charset, which is enough for Base64 text because
                    // it is ASCII.
                    String resStr = new String(result.data);

                    boolean bParsed = false;
                    if(resStr!=null && !resStr.isEmpty()) {
                        try {
                            // Any exception from parsing is dropped, and observers receive false.
                            bParsed = analysisUpdateResult(resStr);
                        } catch (Exception ex){

                        }
                    }

                    notifyConfUpdated(bParsed);
                    updateSession = null;
                }
            });
        }
    }

    /**
     * Only the final result matters here, so progress and start events are ignored.
     */
    @Override
    public void IHttpNotifyProgress(HttpSession session, int total, int cur, byte[] bytes, int size) {
    }

    @Override
    public void IHttpNotifyStart(HttpSession session, int totalSize, HttpResult result) {
    }

    // server config first, then MMKV, then legacy prefs (copied into MMKV when found)
    public int getInt(String key, String name, int defVal) {
        int ret = defVal;
        // A server value wins even when it does not parse: for example "abc" yields defVal without
        // consulting MMKV or the preferences.
        String str = this.serverConfig.getValue(key, name, null);
        if (str != null) {
            try {
                ret = Integer.parseInt(str);
            } catch (Exception e) {
            }
        } else if (this.kvStore.containsKey(name)) {
            ret = this.kvStore.decodeInt(name, defVal);
        } else {
            // The preference lookup uses the composed section key from makeKey.
            ret = PrefsUtils.loadPrefInt(App.getInstance().getApplicationContext(), makeKey(key, name), defVal);
            // A preference value is copied into MMKV only when it differs from defVal, so a stored
            // value equal to the default is read from preferences again on each call.
            if (ret != defVal) {
                this.kvStore.encode(name, ret);
                this.kvStore.commit();
            }
        }
        return ret;
    }

    public long getLong(String key, String name, long defVal) {
        long ret = defVal;
        String str = this.serverConfig.getValue(key, name, null);
        if (str != null) {
            try {
                ret = Long.parseLong(str);
            } catch (Exception e) {
            }
        } else if (this.kvStore.containsKey(name)) {
            ret = this.kvStore.decodeLong(name, defVal);
        } else {
            ret = PrefsUtils.loadPrefLong(App.getInstance().getApplicationContext(), makeKey(key, name), defVal);
            if (ret != defVal) {
                this.kvStore.encode(name, ret);
                this.kvStore.commit();
            }
        }
        return ret;
    }

    @SuppressLint("DefaultLocale")
    protected String makeKey(String section, String key) {
        if (TextUtils.isEmpty(section)) {
            return key;
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return section.toLowerCase() + "@kuwo@" + key.toLowerCase();
    }

    public String getString(String key, String name, String defVal) {
        String ret = defVal;
        String str = this.serverConfig.getValue(key, name, null);
        if (str != null) {
            ret = str;
        } else if (this.kvStore.containsKey(name)) {
            ret = this.kvStore.decodeString(name, defVal);
        } else {
            // A null preference result is returned as is and is not written to MMKV.
            ret = PrefsUtils.loadPrefString(App.getInstance().getApplicationContext(), makeKey(key, name), defVal);
            if (ret != null && !ret.equals(defVal)) {
                this.kvStore.encode(name, ret);
                this.kvStore.commit();
            }
        }
        return ret;
    }

    public void init() {
        // The store must exist before any getter or setter runs, because every one of them
        // dereferences kvStore.
        this.kvStore = MMKV.mmkvWithID("kwcar", 2);
        this.serverConfig = new FileConfig();
        this.defaultConfig = new FileConfig();
        // This is a cache file path, not content; loadConfigFile opens it.
        String config = loadCachedServerConfig();

        // A missing or unreadable file only logs, leaving an empty FileConfig in place.
        if (!loadConfigFile(this.serverConfig, config)) {
            LogMgr.d("ConfigMgrImpl", "[init] load server config failed");
        }
        LogMgr.info("ConfigMgrImpl", String.format("[init] server config group num = %d", new Object[]{Integer.valueOf(this.serverConfig.getGroupCount())}));
        if (!loadConfigFile(this.defaultConfig, getDefaultConfigPath())) {
            LogMgr.d("ConfigMgrImpl", "[init] load default config failed");
        }
        LogMgr.info("ConfigMgrImpl", String.format("[init] default config group num = %d", new Object[]{Integer.valueOf(this.defaultConfig.getGroupCount())}));
    }

    /**
     * Returns false for an empty path, a file that does not exist, or any exception during load;
     * the stream is closed in finally in each case.
     */
    protected boolean loadConfigFile(FileConfig config, String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }
        File configFile = new File(filepath);
        if (!configFile.exists()) {
            return false;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(configFile);
            return config.load(fis);
        } catch (Exception e) {
            LogMgr.logException(e);
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Writes only to MMKV under key, without the section. A server config entry with the same
     * section and name still wins in getInt, so the stored value can be shadowed.
     */
    public boolean putInt(String section, String key, int value, boolean changeDualChannel) {
        boolean ret = this.kvStore.encode(key, value);
        this.kvStore.commit();
        // Observers are told only when the encode reports success and the caller asks for it.
        if (ret && changeDualChannel) {
            notifyConfChanged(section, key);
        }
        return ret;
    }

    public boolean putLong(String section, String key, long value, boolean changeDualChannel) {
        boolean ret = this.kvStore.encode(key, value);
        if (ret && changeDualChannel) {
            notifyConfChanged(section, key);
        }
        return ret;
    }

    /**
     * The setters pass their section and key, which arrive here as key and name.
     */
    private void notifyConfChanged(final String key, final String name) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_CONF, new Runnable() {
            public void run() {
                ((ConfChangeObserver) MessageManager.getInstance().getObserver(ConfChangeObserver.class)).onConfChanged(key, name);
            }
        });
    }

    public boolean putString(String section, String key, String value, boolean changeDualChannel) {
        boolean ret = this.kvStore.encode(key, value);
        this.kvStore.commit();
        if (ret && changeDualChannel) {
            notifyConfChanged(section, key);
        }
        return ret;
    }

    public boolean getBoolean(String key, String name, boolean defVal) {
        boolean ret = defVal;
        String str = this.serverConfig.getValue(key, name, null);
        if (str != null) {
            // Only "true" or "1", in any letter case, give true; any other server string, such as
            // "yes", gives false rather than defVal.
            str = str.toLowerCase();
            ret = "true".equals(str) || "1".equals(str);
        } else if (this.kvStore.containsKey(name)) {
            ret = this.kvStore.decodeBool(name, defVal);
        } else {
            boolean val = PrefsUtils.loadPrefBoolean(App.getInstance().getApplicationContext(), makeKey(key, name), defVal);
            if (val != defVal) {
                this.kvStore.encode(name, val);
                this.kvStore.commit();
            }
            ret = val;
        }
        return ret;
    }

    public boolean putBoolean(String section, String key, boolean value, boolean changeDualChannel) {
        boolean ret = this.kvStore.encode(key, value);
        this.kvStore.commit();
        if (ret && changeDualChannel) {
            notifyConfChanged(section, key);
        }
        return ret;
    }

    /**
     * Synchronized so that two callers cannot both pass needsServerUpdate and each create a
     * session.
     */
    public synchronized void updateServerConfig() {
        if (needsServerUpdate()) {
            String urlStr = UrlManagerUtils.getUpdateServerConfigRequest();
            LogMgr.info("ConfigMgrImpl", String.format("[updateServerConfig] request url: %s", new Object[]{urlStr}));

            this.updateSession=new HttpSession(10000L);
            LogMgr.e("ConfigMgrImpl","update url:"+urlStr);
            // If the request cannot be started, the session is dropped and observers get false
            // straight away.
            if (!this.updateSession.asyncGet(urlStr, this)) {
                LogMgr.e("ConfigMgrImpl", "[updateServerConfig] call asyncGet failed");
                this.updateSession = null;
                notifyConfUpdated(false);
                return;
            }
            return;
        }
        LogMgr.info("ConfigMgrImpl", "[updateServerConfig] not need update server config");
        // Observers get a result even when no request is made, reported as true.
        notifyConfUpdated(true);
    }

    protected boolean needsServerUpdate() {
        // An in-flight request is checked first, so expiry is not consulted until it ends.
        if (this.updateSession != null) {
            return false;
        }
        return CacheMgr.getInstance().isOutOfTime("CONFIG_CACHE", "app_config_server");
    }

    protected String loadCachedServerConfig() {
        return CacheMgr.getInstance().getCacheFilePath("CONFIG_CACHE", "app_config_server");
    }

    protected String getDefaultConfigPath() {
        StringBuilder sb = new StringBuilder();
        // No separator is inserted between the directory and the file name.
        sb.append(DirUtils.getDirectory(10));
        sb.append("default.config");
        sb.toString();
        return sb.toString();
    }

}
