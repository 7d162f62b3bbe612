/*
 * A main-queue task posted from IHttpNotifyFailed; it hands the owner's listener a null token,
 * skipping a null listener.
 */
package cn.zenrevik.mod.vendor;

import cn.zenrevik.core.messagemgr.MessageManager;

class TokenFailedRunner extends MessageManager.Runner {

    final TokenHttpCallback owner;

    TokenFailedRunner(TokenHttpCallback owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        if (owner.lis != null) {
            owner.lis.onGetToken(null);
        }
    }
}
