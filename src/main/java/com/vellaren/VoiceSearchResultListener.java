/*
 * Turns a voice-search response into playback and reports the outcome to the voice controller. On
 * success, the first item of the first section decides the path. An artist or album either starts
 * background network play through a follow-up request handled by this same listener, or opens an
 * auto-playing online-music page. Any other item type plays up to ten songs directly. Empty or
 * unparsable results reply code 7, network loss 6 and failure 1; loading is ignored, and only the
 * fall-through cases are logged.
 */
package com.vellaren;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.mod.quku.OnRequestListener;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mod.quku.ResultParser;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.vendor.AutoVoiceController;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.OnlineMusicFragment;

import java.util.ArrayList;
import java.util.List;

import com.prisanor.KwCarPlay;

public final class VoiceSearchResultListener implements OnRequestListener {
    /**
     * When true, artist and album results start a network play request instead of opening a result
     * page.
     */
    final boolean isBackground;

    public VoiceSearchResultListener(boolean background) {
        isBackground = background;
    }

    @Override
    public void onRequest(QukuRequestState state, byte[] data, OnlineExtra extra, String cacheKey) {
        String logMessage;
        switch (state) {
            case SUCCESS:
                {
                    OnlineType type = extra.getType();
                    OnlineRootInfo info = ResultParser.parseResult(type, data);
                    if (info == null) {
                        AutoVoiceController.respondSearchResult(7, "无数据");
                        logMessage = "applog voiceSearch rootInfo null";
                        break;
                    }
                    List list = info.getOnlineSections();
                    // Only the first section is examined, and only its first item picks the
                    // branch.
                    if (list != null && list.size() > 0) {
                        List list1 = info.getFirstSection().getItems();
                        if (list1 != null && !list1.isEmpty()) {
                            BaseQukuItem item = (BaseQukuItem) list1.get(0);
                            OnlineExtra extra1;
                            String key;
                            Bundle bundle;
                            KwFragmentController instance;
                            StringBuilder builder;
                            if (item instanceof ArtistInfo) {
                                long id = item.getId();
                                String digest = ((ArtistInfo) item).getArtistDigest();
                                // Falls back to the generic digest when the artist digest is null
                                // or empty.
                                if (TextUtils.isEmpty(digest)) {
                                    digest = item.getDigest();
                                }
                                if (isBackground) {
                                    extra1 = OnlineExtra.create(id, digest, OnlineType.LIBRARY_ARTIST_MUSIC_LIST);
                                    key = "artist";
                                    extra1.setSubtitle(key);
                                    // This listener also handles the follow-up response, which
                                    // passes through this switch again; nothing is reported to the
                                    // voice controller on this path.
                                    KwCarPlay.playNetMusic(extra1, 0, this);
                                    return;
                                }
                                KwCarPlay.closeOnlineMusicFragment();
                                bundle = new Bundle();
                                bundle.putString("key_name", item.getName());
                                bundle.putSerializable("key_source", SourceType.CAR_PLAY);
                                bundle.putLong("key_id", id);
                                bundle.putString("key_digest", digest);
                                bundle.putString("key_key", "artist");
                                bundle.putSerializable("key_type", OnlineType.LIBRARY_ARTIST_MUSIC_LIST);
                                bundle.putBoolean("key_auto_play", true);
                                // Auto play uses a play count of 10, the same limit as the
                                // direct-play branch.
                                bundle.putInt("key_play_count", 10);
                                instance = KwFragmentController.getInstance();
                                // Both branches set up the bundle, controller and tag builder, so
                                // a single showFragment call after the if-else serves either one.
                                builder = new StringBuilder();
                            } else {
                                if (!(item instanceof AlbumInfo)) {
                                    // Songs come only from MusicInfo entries among the first
                                    // min(10, size) items; for example, with 4 items of which 3
                                    // are songs, 3 songs play. Each song's sourceName is set to
                                    // the type's URL name.
                                    List list2 = new ArrayList<>();
                                    int min = Math.min(10, list1.size());
                                    for (int i = 0; i < min; i++) {
                                        BaseQukuItem item1 = (BaseQukuItem) list1.get(i);
                                        if (item1 instanceof MusicInfo) {
                                            Music music = ((MusicInfo) item1).getMusic();
                                            music.sourceName = type.getUrlName();
                                            list2.add(music);
                                        }
                                    }
                                    // Playback starts at the first collected song, and success
                                    // code 0 is reported straight afterward.
                                    PlayMusicHelper.play(list2, 0, true);
                                    AutoVoiceController.respondSearchResult(0, "搜索成功");
                                    return;
                                }
                                long id = item.getId();
                                // Same digest fallback as for artists, using the album digest.
                                String digest = ((AlbumInfo) item).getAlbumDigest();
                                if (TextUtils.isEmpty(digest)) {
                                    digest = item.getDigest();
                                }
                                if (isBackground) {
                                    // Differs from the artist path only in the album subtitle and
                                    // key value.
                                    extra1 = OnlineExtra.create(id, digest, OnlineType.LIBRARY_ARTIST_MUSIC_LIST);
                                    key = "album";
                                    extra1.setSubtitle(key);
                                    KwCarPlay.playNetMusic(extra1, 0, this);
                                    return;
                                }
                                KwCarPlay.closeOnlineMusicFragment();
                                bundle = new Bundle();
                                bundle.putString("key_name", item.getName());
                                bundle.putSerializable("key_source", SourceType.CAR_PLAY);
                                bundle.putLong("key_id", id);
                                bundle.putString("key_digest", digest);
                                bundle.putString("key_key", "album");
                                bundle.putSerializable("key_type", OnlineType.LIBRARY_ARTIST_MUSIC_LIST);
                                bundle.putBoolean("key_auto_play", true);
                                bundle.putInt("key_play_count", 10);
                                instance = KwFragmentController.getInstance();
                                builder = new StringBuilder();
                            }
                            // The tag is songlist followed by the artist or album name.
                            instance.showFragment(builder.append("songlist").append(item.getName()).toString(),
                                    OnlineMusicFragment.class, bundle);
                            return;
                        }
                        // The first section exists but has no items; this is reported as no data,
                        // code 7.
                        AutoVoiceController.respondSearchResult(7, "无数据");
                        logMessage = "applog voiceSearch FirstSection empty";
                        break;
                    }
                    AutoVoiceController.respondSearchResult(7, "无数据");
                    // Logs null when the sections are missing, otherwise the section count, for
                    // example OnlineSectionsSize:0.
                    logMessage = list == null ? "applog voiceSearch null"
                            : "applog  voiceSearch OnlineSectionsSize:" + list.size();
                    break;
                }
            // Network loss and failure reply with their codes and return without logging.
            case NET_UNAVAILABLE:
                AutoVoiceController.respondSearchResult(6, "网络异常");
                return;
            case FAILURE:
                AutoVoiceController.respondSearchResult(1, "其他执行失败");
                return;
            case LOADING:
                return;
            default:
                // Any other state is only logged, with no reply to the voice controller.
                logMessage = "applog voiceSearch default";
                break;
        }
        Log.d("applog", logMessage);
    }
}
