/*
 * Message-queue runner that resumes playback once the main service is connected and a current list
 * exists.
 */
package com.vellaren;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.service.MainService;

public final class AutoPlayLoopRunner extends Runner {
    /**
     * Raised by 50 before each check, so the retries wait 100, 150 … 450 (eight posts) before the
     * fallback runs.
     */
    int delay = 50;

    @Override
    public void call() {
        if (MainService.isConnected() && ModMgr.getPlayControl().getCurrentList() != null) {
            ModMgr.getPlayControl().continuePlay();
        } else {
            // Retry with a growing delay; past 500 fall back to radio or a local scan
            delay += 50;
            if (delay < 500) {
                MessageManager.getInstance().postDelayed(delay, this);
            } else if (NetworkStateUtil.isAvaliable()) {
                ToastUtil.show("即将为您播放车载音乐电台！");
                ModMgr.getRadioMgr().playRadio(-6001, "乐听热歌", "");
            } else if (!ModMgr.getLocalMgr().isScanning()) {
                ModMgr.getLocalMgr().startScan();
            }
            LogMgr.debug("applog", "applog autoloop:" + delay);
        }
    }
}
