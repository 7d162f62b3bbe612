/*
 * Handles a library request meant to start playback. On success it parses the response, plays one
 * item from the first section at a position derived from the stored index, and caches the raw
 * bytes. A loading state is ignored. A parse failure, an empty first section or any other state
 * ends in a failure toast.
 */
package com.vellaren;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.mod.quku.OnRequestListener;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mod.quku.ResultParser;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;

import java.util.List;

public final class PlayMusicRequestListener implements OnRequestListener {
    /**
     * Requested position; getPlayIndex maps it into the first section's size, and it is also
     * passed on to JumpUtils.play.
     */
    final int musicIndex;

    public PlayMusicRequestListener(int index) {
        musicIndex = index;
    }

    @Override
    public void onRequest(QukuRequestState state, byte[] data, OnlineExtra extra, String cacheKey) {
        switch (state) {
            case SUCCESS:
                {
                    OnlineType type = extra.getType();
                    OnlineRootInfo info = ResultParser.parseResult(type, data);
                    if (info == null) {
                        break;
                    }
                    List list = info.getOnlineSections();
                    // Every part of this guard must hold; if the sections or the first section's
                    // items are null or empty, control falls through to the failure toast.
                    if (list != null && list.size() > 0 && info.getOnlineSections() != null
                            && !info.getOnlineSections().isEmpty()
                            && info.getFirstSection().getItems() != null
                            && !info.getFirstSection().getItems().isEmpty()) {
                        List list1 = ((BaseOnlineSection) info.getOnlineSections().get(0)).getItems();
                        JumpUtils.play((BaseQukuItem) list1.get(PlayMusicHelper.getPlayIndex(musicIndex,
                                list1.size())), SourceType.CAR_PLAY, -1, musicIndex);
                        if (type != null) {
                            // Stored under the request's cache key with a lifetime value of 3600
                            // and the type's API version; skipped when the type is null, after
                            // playback has already started.
                            CacheMgr.getInstance().saveCache("QUKU_CACHE", 3600, type.getApiVersion(), cacheKey, data);
                        }
                        return;
                    }
                    break;
                }
            case LOADING:
                return;
            default:
                break;
        }
        ToastUtil.show("播放歌曲失败");
    }
}
