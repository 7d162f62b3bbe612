/*
 * A main-queue task posted when a successful response fails to parse or lacks code 200 or a token;
 * the listener gets null.
 */
package cn.zenrevik.mod.vendor;

import cn.zenrevik.core.messagemgr.MessageManager;

class TokenErrorRunner extends MessageManager.Runner {

    final TokenHttpCallback owner;

    TokenErrorRunner(TokenHttpCallback owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        if (owner.lis != null) {
            owner.lis.onGetToken(null);
        }
    }
}
