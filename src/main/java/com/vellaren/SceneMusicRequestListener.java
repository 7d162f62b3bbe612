/*
 * Handles the response to a scene-music request. On success it takes one song list from the first
 * section of the parsed result, opens it in an auto-playing online-music page, and caches the raw
 * response. Each failure path shows the same non-blocking toast and sets a log line that names the
 * cause. The loading state returns without a toast or a log line.
 */
package com.vellaren;

import android.os.Bundle;
import android.util.Log;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.mod.quku.OnRequestListener;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mod.quku.ResultParser;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.OnlineMusicFragment;

import java.util.List;

public final class SceneMusicRequestListener implements OnRequestListener {
    private final String ERR_MSG = "场景歌曲播放失败";

    @Override
    public void onRequest(QukuRequestState state, byte[] data, OnlineExtra extra, String cacheKey) {
        String logMessage;
        switch (state) {
            case SUCCESS:
                {
                    OnlineType type = extra.getType();
                    OnlineRootInfo info = ResultParser.parseResult(type, data);
                    if (info == null) {
                        ToastUtil.showNormal("场景歌曲播放失败", false);
                        logMessage = "applog playSceneMusics rootInfo null";
                        break;
                    }
                    List list = info.getOnlineSections();
                    // Sections must exist and be non-empty before the first section is read;
                    // otherwise the log records null or the section count, for example
                    // OnlineSectionsSize:0.
                    if (list != null && list.size() > 0) {
                        if (info.getFirstSection().getItems() != null && !info.getFirstSection().getItems().isEmpty()) {
                            List list1 = ((BaseOnlineSection) info.getOnlineSections().get(0)).getItems();
                            // The chosen item is cast to SongListInfo, so the first section is
                            // expected to hold song lists; its position comes from getPlayIndex
                            // with -1 and the section size.
                            SongListInfo info1 = (SongListInfo) list1.get(PlayMusicHelper.getPlayIndex(-1, list1.size()));
                            Bundle bundle = new Bundle();
                            // The page opens a library sublist by id and digest and plays it
                            // automatically, with a play count of 0 and a start index of -1.
                            bundle.putSerializable("key_type", OnlineType.LIBRARY_SUBLIST);
                            bundle.putLong("key_id", info1.getId());
                            bundle.putString("key_digest", info1.getListDigest());
                            bundle.putBoolean("key_auto_play", true);
                            bundle.putInt("key_play_count", 0);
                            bundle.putInt("key_index", -1);
                            // The fragment tag is scenelist followed by the list id, so each list
                            // gets its own tag.
                            KwFragmentController.getInstance()
                                    .showFragment("scenelist" + info1.getId(), OnlineMusicFragment.class, bundle);
                            if (type != null) {
                                // Cache entry keyed by cacheKey, with a lifetime value of 3600 and
                                // the type's API version; skipped when the type is null.
                                CacheMgr.getInstance().saveCache("QUKU_CACHE", 3600, type.getApiVersion(), cacheKey, data);
                            }
                            return;
                        }
                        ToastUtil.showNormal("场景歌曲播放失败", false);
                        logMessage = "applog playSceneMusics FirstSection empty";
                        break;
                    }
                    ToastUtil.showNormal("场景歌曲播放失败", false);
                    logMessage = list == null ? "applog playSceneMusics OnlineSections null"
                            : "applog playSceneMusics OnlineSectionsSize:" + list.size();
                    break;
                }
            case LOADING:
                return;
            default:
                ToastUtil.showNormal("场景歌曲播放失败", false);
                logMessage = "applog playSceneMusics default";
                break;
        }
        // Reached only by the failure paths, each of which has set logMessage; success and loading
        // return before this line.
        Log.d("applog", logMessage);
    }
}
