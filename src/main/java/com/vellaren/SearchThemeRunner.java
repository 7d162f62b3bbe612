/*
 * Runner that opens an auto-playing search-all page for a voice theme query, after closing any MV
 * page, logging the voice search and popping an online-music page from the top.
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

public final class SearchThemeRunner extends Runner {
    final String theme;

    public SearchThemeRunner(String themeText) {
        super();
        theme = themeText;
    }

    @Override
    public void call() {
        KwCarPlay.closeMvFragment();
        ServiceLogUtils.logSearch(LogType.VoiceSearch, theme);
        if (KwFragmentController.getInstance().getTopFragment() instanceof OnlineMusicFragment) {
            KwFragmentController.getInstance().back();
        }
        Bundle bundle = new Bundle();
        // The search type here is SEARCH_ALL rather than lyric content; the theme text is both the
        // name and the key.
        bundle.putSerializable("key_type", OnlineType.SEARCH_ALL);
        bundle.putBoolean("key_auto_play", true);
        bundle.putInt("key_play_count", 0);
        bundle.putString("key_name", theme);
        bundle.putString("key_key", theme);
        // The tag is songlist followed by the theme, so a repeated theme produces the same tag.
        KwFragmentController.getInstance().showFragment("songlist" + theme, OnlineMusicFragment.class, bundle);
    }
}
