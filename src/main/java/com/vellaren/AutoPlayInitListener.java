/*
 * Starts auto play once the play control's initial data has loaded, then removes itself from the
 * play control.
 */
package com.vellaren;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.playcontrol.OnLoadInitDataComplateListener;

import com.prisanor.KwCarPlay;

public final class AutoPlayInitListener implements OnLoadInitDataComplateListener {
    @Override
    public void OnLoadInitDataComplate() {
        LogMgr.debug("KwCarPlay", "applog autoPlay OnLoadInitDataComplate");
        KwCarPlay.realAutoPlay();
        // Clearing the listener stops a later load from starting auto play a second time.
        ModMgr.getPlayControl().setOnLoadInitDataComplateListener(null);
    }
}
