/*
 * A main-queue task that hands the parsed PayTokenInfo, already checked for code 200 and a
 * non-null token, to the owner's listener; a null listener is skipped.
 */
package cn.zenrevik.mod.vendor;

import cn.zenrevik.base.bean.PayTokenInfo;
import cn.zenrevik.core.messagemgr.MessageManager;

class TokenSuccessRunner extends MessageManager.Runner {

    final TokenHttpCallback owner;
    final PayTokenInfo info;

    TokenSuccessRunner(TokenHttpCallback owner, PayTokenInfo tk) {
        this.owner = owner;
        info = tk;
    }

    @Override
    public void call() {
        if (owner.lis != null) {
            owner.lis.onGetToken(info);
        }
    }
}
