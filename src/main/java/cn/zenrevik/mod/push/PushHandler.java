/*
 * Builds a push log body and sends it through ServiceLevelLogger under the "PUSH" category,
 * together with the caller's code.
 */
package cn.zenrevik.mod.push;

import cn.zenrevik.base.log.ServiceLevelLogger;

/**
 * Push events ("show", "click") for the service-level log.
 */
public final class PushHandler {

    private PushHandler() {
    }

    public static void sendPushLog(String action, int code, long pushId, String detail) {
        // For example, action "show", pushId 12 and detail "x" give "ACT:show|PUSHID:12|x"; a null
        // detail leaves the last part off.
        StringBuilder body = new StringBuilder("ACT:").append(action).append("|PUSHID:").append(pushId);
        if (detail != null) {
            body.append('|').append(detail);
        }
        ServiceLevelLogger.sendLog("PUSH", body.toString(), code);
    }
}
