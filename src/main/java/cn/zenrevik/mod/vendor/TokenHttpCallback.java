/*
 * Turns the outcome of a pay-token HTTP request into exactly one main-queue runner for its
 * listener. The failure callback posts TokenFailedRunner, and a finish without success posts
 * TokenEmptyRunner. A successful body is parsed and posts TokenSuccessRunner only with code 200
 * and a non-null token, otherwise TokenErrorRunner. Every runner except the success one delivers
 * null.
 */
package cn.zenrevik.mod.vendor;

import cn.zenrevik.base.bean.PayTokenInfo;
import cn.zenrevik.base.http.HttpNotify;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageManager;

final class TokenHttpCallback extends HttpNotify {

    /**
     * The runners read this through their owner reference instead of holding their own copy.
     */
    final BindAccountMgr.OnGetTokenListener lis;

    TokenHttpCallback(BindAccountMgr.OnGetTokenListener lis) {
        this.lis = lis;
    }

    @Override
    public void IHttpNotifyFailed(HttpSession session, HttpResult httpResult) {
        LogMgr.log("applog", httpResult != null ? "applog token fail: " + httpResult.statusCode
                : "applog token fail re null");
        MessageManager.getInstance().postNowMain(new TokenFailedRunner(this));
    }

    @Override
    public void IHttpNotifyFinish(HttpSession session, HttpResult httpResult) {
        if (httpResult != null && httpResult.isSuccess()) {
            // The body is decoded as GBK; text that then fails to parse ends in TokenErrorRunner.
            String json = httpResult.decode("gbk");
            PayTokenInfo tk = BindAccountMgr.parsePayToken(json);
            // Example: a body {"code":200,"data":{}} gives token "" and counts as success, while
            // {"code":401} goes to TokenErrorRunner.
            if (tk != null && tk.getCode() == 200 && tk.getToken() != null) {
                LogMgr.log("applog", "applog token 成功");
                MessageManager.getInstance().postNowMain(new TokenSuccessRunner(this, tk));
                return;
            }
            LogMgr.log("applog", "applog token msg:" + httpResult.contentType
                    + ",code:" + httpResult.statusCode);
            MessageManager.getInstance().postNowMain(new TokenErrorRunner(this));
        } else {
            LogMgr.log("applog", httpResult != null ? "applog token err: " + httpResult.statusCode
                    : "applog token err re null");
            MessageManager.getInstance().postNowMain(new TokenEmptyRunner(this));
        }
    }
}
