/*
 * Serves the remote binder interface for an external car client. Query methods read state from the
 * module manager's play control and list manager, the PlayManager singleton and KwCarPlay. Command
 * methods first check the caller's key with App.hasRightKey and only then act on the play control.
 * Each command returns false both when the key is rejected and when no play control exists, so
 * callers cannot tell those cases apart. Results cross the process boundary as primitives, a Music
 * object or a JSON string.
 */
package cn.zenrevik.autosdk;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.playcontrol.IPlayControl;
import cn.zenrevik.service.kwplayer.PlayManager;

import com.prisanor.App;
import com.prisanor.KwCarPlay;

import org.json.JSONArray;

public class AutoSdkAidlImpl extends IAutoSdkAidlInterface.Stub {
    @Override // cn.zenrevik.autosdk.IAutoSdkAidlInterface
    public String getFavoriteListJson() {
        // The list is looked up by the fixed title literal; when it is missing the method returns
        // an empty string rather than an empty JSON array.
        MusicList musicList = ModMgr.getListMgr().getList("我喜欢听");
        if (musicList != null) {
            JSONArray jSONArray = new JSONArray();
            int size = musicList.size();
            for (int i = 0; i < size; i++) {
                Music music = musicList.get(i);
                // Null entries are skipped, so JSON positions can differ from list indices; a list
                // that exists but is empty yields "[]".
                if (music != null) {
                    jSONArray.put(KwCarPlay.musicJson(music));
                }
            }
            return jSONArray.toString();
        }
        return "";
    }

    @Override // cn.zenrevik.autosdk.IAutoSdkAidlInterface
    public Music getCurrentMusic() {
        return ModMgr.getPlayControl().getCurrentMusic();
    }

    @Override // cn.zenrevik.autosdk.IAutoSdkAidlInterface
    public int getPlayIndex() {
        return ModMgr.getPlayControl().getPlayIndex();
    }

    @Override // cn.zenrevik.autosdk.IAutoSdkAidlInterface
    public int getDuration() {
        return ModMgr.getPlayControl().getDuration();
    }

    @Override // cn.zenrevik.autosdk.IAutoSdkAidlInterface
    public boolean playNext(String str) {
        if (App.hasRightKey(str)) {
            IPlayControl playControl = ModMgr.getPlayControl();
            if (playControl != null) {
                // KwCarPlay.resetReceiverPause runs before next, previous and play hand control to
                // the player, but pause does not call it.
                KwCarPlay.resetReceiverPause();
                return playControl.playNext(true);
            }
            return false;
        }
        return false;
    }

    @Override // cn.zenrevik.autosdk.IAutoSdkAidlInterface
    public boolean playPrevious(String str) {
        if (App.hasRightKey(str)) {
            IPlayControl playControl = ModMgr.getPlayControl();
            if (playControl != null) {
                KwCarPlay.resetReceiverPause();
                return playControl.playPre(true);
            }
            return false;
        }
        return false;
    }

    @Override // cn.zenrevik.autosdk.IAutoSdkAidlInterface
    public int getPlayStatus() {
        // This returns the status enum's ordinal, so reordering that enum's constants changes the
        // numbers remote callers receive.
        return PlayManager.getInstance().getStatus().ordinal();
    }

    @Override // cn.zenrevik.autosdk.IAutoSdkAidlInterface
    public boolean play(String str) {
        if (App.hasRightKey(str)) {
            IPlayControl playControl = ModMgr.getPlayControl();
            if (playControl != null) {
                KwCarPlay.resetReceiverPause();
                return playControl.continuePlay();
            }
            return false;
        }
        return false;
    }

    @Override // cn.zenrevik.autosdk.IAutoSdkAidlInterface
    public boolean pause(String str) {
        if (App.hasRightKey(str)) {
            IPlayControl playControl = ModMgr.getPlayControl();
            if (playControl != null) {
                // pausePlay gives no result here, so success is reported as true as soon as a play
                // control exists.
                playControl.pausePlay();
                return true;
            }
            return false;
        }
        return false;
    }

    @Override // cn.zenrevik.autosdk.IAutoSdkAidlInterface
    public int getCarStatus() {
        return KwCarPlay.getMainActivityStatus();
    }

    @Override // cn.zenrevik.autosdk.IAutoSdkAidlInterface
    public int getNowPlayingListSize() {
        // The result is -1 while the now-playing list has not finished loading, 0 once loading is
        // done but there is no current list, and otherwise the list's size.
        if (KwCarPlay.isNowPlayingListLoadComplete()) {
            MusicList currentList = ModMgr.getPlayControl().getCurrentList();
            if (currentList != null) {
                return currentList.size();
            }
            return 0;
        }
        return -1;
    }

    @Override // cn.zenrevik.autosdk.IAutoSdkAidlInterface
    public boolean setPlayMode(String str, String str2) {
        if (App.hasRightKey(str)) {
            IPlayControl playControl = ModMgr.getPlayControl();
            if (playControl != null) {
                // Mode names map to numeric codes: MEDIA_ONE 0, MEDIA_ORDER 1, MEDIA_CIRCLE 2,
                // MEDIA_RANDOM 3. For example, "MEDIA_RANDOM" calls setPlayMode(3) and returns
                // true, while any other name, or null, returns false and leaves the mode
                // unchanged.
                if ("MEDIA_CIRCLE".equals(str2)) {
                    playControl.setPlayMode(2);
                    return true;
                } else if ("MEDIA_ONE".equals(str2)) {
                    playControl.setPlayMode(0);
                    return true;
                } else if ("MEDIA_ORDER".equals(str2)) {
                    playControl.setPlayMode(1);
                    return true;
                } else if ("MEDIA_RANDOM".equals(str2)) {
                    playControl.setPlayMode(3);
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }
        return false;
    }
}
