/*
 * Runner that turns a voice lyric query into an auto-playing lyric-content search page. It closes
 * any MV page, logs the voice search, pops an online-music page from the top, and then shows the
 * new page.
 */
package com.vellaren;

import android.os.Bundle;

import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.SearchLog.LogType;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.OnlineMusicFragment;

import com.prisanor.KwCarPlay;

public final class SearchLyricRunner extends Runner {
    final String lyric;

    public SearchLyricRunner(String lyricText) {
        super();
        lyric = lyricText;
    }

    @Override
    public void call() {
        KwCarPlay.closeMvFragment();
        ServiceLogUtils.logSearch(LogType.VoiceSearch, lyric);
        // Only the topmost online-music page is popped; any deeper ones stay.
        if (KwFragmentController.getInstance().getTopFragment() instanceof OnlineMusicFragment) {
            KwFragmentController.getInstance().back();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_type", OnlineType.SEARCH_LRCCONTENT);
        bundle.putBoolean("key_auto_play", true);
        bundle.putInt("key_play_count", 0);
        bundle.putString("key_name", lyric);
        bundle.putString("key_key", lyric);
        // The lyric text serves as the display name, the search key and the tag suffix after
        // songlist.
        KwFragmentController.getInstance().showFragment("songlist" + lyric, OnlineMusicFragment.class, bundle);
    }
}
