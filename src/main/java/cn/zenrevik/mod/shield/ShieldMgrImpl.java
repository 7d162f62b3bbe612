package cn.zenrevik.mod.shield;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.mod.mobilead.AdUrlManagerUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * The server's switches: fetched once at init (AdUrlManagerUtils.buildShieldInfoUrl, XML
 * {@code <root><Name showAd="n"/>...</root>} read by ShieldParamHandler, which also files the ad
 * switches in ConfMgr). A switch the server hasn't named (yet) reads as the default, 0 = off.
 */
public class ShieldMgrImpl implements IShieldMgr {
    private volatile Map values = new HashMap();

    @Override
    public void init() {
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                HttpResult result = new HttpSession(10000L).get(AdUrlManagerUtils.buildShieldInfoUrl(true));
                if (result == null || !result.isSuccess() || result.data == null) {
                    LogMgr.e("ShieldMgrImpl", "shield info not loaded");
                    return;
                }
                try {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    // ShieldParamHandler matches elements by localName, which needs namespaces on
                    factory.setNamespaceAware(true);
                    ShieldParamHandler handler = new ShieldParamHandler();
                    factory.newSAXParser().parse(new ByteArrayInputStream(result.data), handler);
                    if (handler.showAdMap != null) {
                        values = handler.showAdMap;
                    }
                } catch (Exception e) {
                    LogMgr.e("ShieldMgrImpl", "shield info unreadable: " + e);
                }
            }
        });
    }

    @Override
    public void release() {
    }

    @Override
    public int getValue(String key) {
        return getValueOrDefault(key, 0);
    }

    @Override
    public int getValueOrDefault(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}
