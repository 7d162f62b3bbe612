/*
 * A main-queue task posted when the HTTP result is missing or unsuccessful; it hands the owner's
 * listener a null token, skipping a null listener.
 */
package cn.zenrevik.mod.vendor;

import cn.zenrevik.core.messagemgr.MessageManager;

class TokenEmptyRunner extends MessageManager.Runner {

    final TokenHttpCallback owner;

    TokenEmptyRunner(TokenHttpCallback owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        if (owner.lis != null) {
            owner.lis.onGetToken(null);
        }
    }
}
