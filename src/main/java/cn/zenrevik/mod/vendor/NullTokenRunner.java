/*
 * A main-queue task that fetchPayToken posts when the network is unavailable; it hands the
 * listener a null token and skips a null listener.
 */
package cn.zenrevik.mod.vendor;

import cn.zenrevik.core.messagemgr.MessageManager;

final class NullTokenRunner extends MessageManager.Runner {

    final BindAccountMgr.OnGetTokenListener lis;

    NullTokenRunner(BindAccountMgr.OnGetTokenListener lis) {
        this.lis = lis;
    }

    @Override
    public void call() {
        if (lis != null) {
            lis.onGetToken(null);
        }
    }
}
