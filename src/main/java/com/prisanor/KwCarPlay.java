package com.prisanor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.VinylAlbumInfo;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.MediaButtonRegister;
import cn.zenrevik.base.util.MusicListUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.playcontrol.IPlayControl;
import cn.zenrevik.mod.quku.OnRequestListener;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineTask;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.subscrible.VinylCollectImpl;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vendor.AutoVoiceController;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.MvFragment;
import cn.zenrevik.ui.fragment.OnlineMusicFragment;

import com.app.ad.AdAudioCtrl;
import com.vellaren.AppStartTask;
import com.vellaren.AutoPlayAfterAdObserver;
import com.vellaren.AutoPlayInitListener;
import com.vellaren.AutoPlayLoopRunner;
import com.vellaren.CarPlayCollectionListener;
import com.vellaren.LocalScanListener;
import com.vellaren.PlayMusicRequestListener;
import com.vellaren.SceneMusicRequestListener;
import com.vellaren.SearchLyricRunner;
import com.vellaren.SearchThemeRunner;
import com.vellaren.VoiceSearchResultListener;
import com.vellaren.VoiceSearchRunner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The car side of the app. Outside clients (the car launcher, the voice assistant, other apps)
 * reach it by start intents (the ACTION_STARTAPP group, key-checked by WelcomeActivity, then
 * handleCarPlay) and by broadcasts to CarPlayBroadcastReceiver; they hear back through the status
 * broadcasts below. Extras: "name", "artist", "album" (a song or album to play), "keyword" and
 * "count" (search), "index", "background" (go home 3 s after a start command), "key_type" (1: the
 * car's account page asks for the login), "cmd", "mode", "text", "id", "digest", "op".
 */
public class KwCarPlay {
    private static final String TAG = "KwCarPlay";
    private static final String ACTION = "cn.zenrevik.kwmusicauto.action.";
    public static final String ACTION_STARTAPP = ACTION + "STARTAPP";
    public static final String ACTION_PLAY_MUSIC = ACTION + "PLAY_MUSIC";
    public static final String ACTION_SEARCH_MUSIC = ACTION + "SEARCH_MUSIC";
    public static final String ACTION_PLAY_ALL_MUSIC = ACTION + "vip.PLAY_ALL_MUSIC";
    public static final String ACTION_PLAY_ALBUM = ACTION + "PLAY_ALBUM";
    /** "cmd": play, pause, next, prev, or mode (with "mode" 0 single, 1 order, 2 circle, 3 random). */
    public static final String ACTION_PLAY_CONTROL = ACTION + "PLAY_CONTROL";
    /**
     * The voice side. "cmd": search ("name", "artist", "album", "background"), lyric and theme
     * ("text"), scene ("id", "digest" of a song-list category), download (the current song).
     */
    public static final String ACTION_VOICE = ACTION + "VOICE";
    /** "op" on the current song: 1 favourite, 2 cancel the favourite, 3 download; answered by ACTION_OP_RESULT. */
    public static final String ACTION_OP_CUR_MUSIC = ACTION + "OP_CUR_MUSIC";
    public static final String ACTION_SCAN_FILE = ACTION + "SCAN_FILE";
    /** "status" (PlayProxy.Status ordinal), "list_size" and the song: "name", "artist", "album", "rid", "duration". */
    public static final String ACTION_PLAYER_STATUS = ACTION + "PLAYER_STATUS";
    public static final String ACTION_PLAYER_MODE = ACTION + "PLAYER_MODE";
    public static final String ACTION_PLAY_END = ACTION + "PLAY_END";
    /** "type" 1 focus lost, 2 regained. */
    public static final String ACTION_AUDIO_FOCUS = ACTION + "AUDIO_FOCUS";
    /** "code" 1 found (with "musics"), 0 failed, -2 empty. */
    public static final String ACTION_MUSICS = ACTION + "MUSICS";
    public static final String ACTION_ENTER = ACTION + "ENTER";
    public static final String ACTION_OP_RESULT = ACTION + "OP_CUR_MUSIC_RESULT";

    /** Set while a scan started here runs; LocalScanListener clears it. */
    public static boolean isCarPlayScanFileRunning;
    private static volatile boolean receiverPause, nowPlayingListLoadComplete, appWidgetEnable;
    private static volatile int mainActivityStatus;
    private static final LocalScanListener scanListener = new LocalScanListener();
    /** Play states the play control announces go out to the clients as they happen. */
    private static final PlayControlObserver statusObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_RealPlay(Music music) {
            sendStatus(PlayProxy.Status.PLAYING);
        }

        @Override
        public void IPlayControlObserver_Continue() {
            sendStatus(PlayProxy.Status.PLAYING);
        }

        @Override
        public void IPlayControlObserver_Pause() {
            sendStatus(PlayProxy.Status.PAUSE);
        }

        @Override
        public void IPlayControlObserver_ChangeCurList() {
            sendStatus(ModMgr.getPlayControl().getStatus());
        }
    };

    private static void sendStatus(PlayProxy.Status status) {
        sendPlayerStatusBroadcast(App.getInstance(), status.ordinal(), ModMgr.getPlayControl().getNowPlayingMusic());
    }

    /** MainService start: status broadcasts, the local-scan flag, the steering-wheel buttons. */
    public static void init(Context context) {
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, statusObserver);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_LOCAL, scanListener);
        MediaButtonRegister.getInstance().registerMediaButtonEventReveiver(context);
    }

    public static void release(Context context) {
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL, statusObserver);
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_LOCAL, scanListener);
        MediaButtonRegister.getInstance().unRegisterMediaButtonEventReceiver(context);
    }

    /**
     * Plays on open what the last run left, once the saved list is loaded and no ad audio plays;
     * AutoPlayLoopRunner falls back to the radio or a local scan.
     */
    public static void autoPlay() {
        IPlayControl control = ModMgr.getPlayControl();
        if (control.getStatus() == PlayProxy.Status.PLAYING || control.getStatus() == PlayProxy.Status.BUFFERING) {
            return;
        }
        LogMgr.d(TAG, "autoPlay");
        if (AdAudioCtrl.getInstance().isPlaying()) {
            AdAudioCtrl.getInstance().setAdObserver(new AutoPlayAfterAdObserver());
        } else if (!control.isInitDataLoaded()) {
            control.setOnLoadInitDataComplateListener(new AutoPlayInitListener());
        } else {
            realAutoPlay();
        }
    }

    public static void realAutoPlay() {
        MessageManager.getInstance().postNowMain(new AutoPlayLoopRunner());
    }

    /**
     * A start command forwarded by MainActivity. True when it decided what plays (so no auto-play
     * follows); STARTAPP only opens the app.
     */
    public static boolean handleCarPlay(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null || !action.startsWith(ACTION)) {
            return false;
        }
        LogMgr.i(TAG, "handleCarPlay " + action);
        if (ACTION_STARTAPP.equals(action)) {
            if (intent.getIntExtra("key_type", 0) == 1 && !UserInfoHelper.isLoggedIn()) {
                DialogUtils.showLoginDialog(MainActivity.getInstance());
            }
            return false;
        }
        if (ACTION_PLAY_MUSIC.equals(action)) {
            MessageManager.getInstance().asyncRun(new VoiceSearchRunner(intent.getStringExtra("name"),
                    intent.getStringExtra("artist"), intent.getStringExtra("album"), isEnterBackground(intent)));
        } else if (ACTION_SEARCH_MUSIC.equals(action)) {
            // A result page that plays its first "count" songs once loaded.
            String key = intent.getStringExtra("keyword");
            closeMvFragment();
            closeOnlineMusicFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_type", OnlineType.SEARCH_SONGNAME);
            bundle.putBoolean("key_auto_play", true);
            bundle.putInt("key_play_count", intent.getIntExtra("count", 10));
            bundle.putString("key_name", key);
            bundle.putString("key_key", key);
            KwFragmentController.getInstance().showFragment("songlist" + key, OnlineMusicFragment.class, bundle);
        } else if (ACTION_PLAY_ALBUM.equals(action) || ACTION_PLAY_ALL_MUSIC.equals(action)) {
            // Item "index" of the albums found, or of the car VIP zone's song lists, plays.
            boolean album = ACTION_PLAY_ALBUM.equals(action);
            OnlineExtra extra = OnlineExtra.create(0, "", album ? OnlineType.SEARCH_ALBUM : OnlineType.MUSIC_LIBRARY_PAY);
            extra.setSubtitle(album ? join(intent.getStringExtra("album"), intent.getStringExtra("artist"), null) : null);
            OnlineTask.get(0, 30, extra, new PlayMusicRequestListener(intent.getIntExtra("index", 0)));
        } else {
            return false;
        }
        return true;
    }

    public static boolean isEnterBackground(Intent intent) {
        return intent != null && intent.getBooleanExtra("background", false);
    }

    public static void startAPP(Context context, Intent intent) {
        intent.setClass(context, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Voice search: a song, an album or an artist, whichever is named first. */
    public static void searchOnlineMusicByYuYin(String song, String singer, String album, boolean background) {
        OnlineType type = !TextUtils.isEmpty(song) ? OnlineType.SEARCH_SONGNAME
                : !TextUtils.isEmpty(album) ? OnlineType.SEARCH_ALBUM : OnlineType.SEARCH_ARTIST;
        String key = join(song, singer, album);
        if (key.length() == 0) {
            AutoVoiceController.respondSearchResult(7, "无数据");
            return;
        }
        OnlineExtra extra = OnlineExtra.create(0, "", type);
        extra.setSubtitle(key);
        OnlineTask.get(0, 30, extra, new VoiceSearchResultListener(background));
    }

    public static void playNetMusic(OnlineExtra extra, int page, OnRequestListener listener) {
        OnlineTask.get(page, 30, extra, listener);
    }

    private static String join(String a, String b, String c) {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{a, b, c}) {
            if (!TextUtils.isEmpty(s)) {
                sb.append(sb.length() > 0 ? " " : "").append(s);
            }
        }
        return sb.toString();
    }

    public static void closeMvFragment() {
        if (KwFragmentController.getInstance().getTopFragment() instanceof MvFragment) {
            KwFragmentController.getInstance().back();
        }
    }

    public static void closeOnlineMusicFragment() {
        if (KwFragmentController.getInstance().getTopFragment() instanceof OnlineMusicFragment) {
            KwFragmentController.getInstance().back();
        }
    }

    /** A broadcast command, run once the app is up. */
    static void handleCommand(Context context, Intent intent) {
        String action = intent.getAction();
        String cmd = intent.getStringExtra("cmd");
        IPlayControl control = ModMgr.getPlayControl();
        LogMgr.i(TAG, "command " + action + " " + cmd);
        if (ACTION_PLAY_CONTROL.equals(action)) {
            if ("pause".equals(cmd)) {
                // Holds until play comes from outside: regained audio focus does not resume.
                receiverPause = true;
                control.pause();
                control.setPausedByUser(true);
                return;
            }
            resetReceiverPause();
            if ("play".equals(cmd)) {
                if (control.getCurrentMusic() == null) {
                    autoPlay();
                } else {
                    control.continuePlay();
                }
            } else if ("next".equals(cmd)) {
                control.playNext(true);
            } else if ("prev".equals(cmd)) {
                control.playPrev(true);
            } else if ("mode".equals(cmd)) {
                control.setPlayMode(intent.getIntExtra("mode", control.getPlayMode()));
            }
        } else if (ACTION_VOICE.equals(action)) {
            String text = intent.getStringExtra("text");
            if ("lyric".equals(cmd)) {
                MessageManager.getInstance().asyncRun(new SearchLyricRunner(text));
            } else if ("theme".equals(cmd)) {
                MessageManager.getInstance().asyncRun(new SearchThemeRunner(text));
            } else if ("scene".equals(cmd)) {
                OnlineTask.get(0, 30, OnlineExtra.create(intent.getLongExtra("id", 0), intent.getStringExtra("digest"),
                        OnlineType.LIBRARY_SUBLIST), new SceneMusicRequestListener());
            } else if ("download".equals(cmd)) {
                Music music = control.getNowPlayingMusic();
                if (music == null) {
                    AutoVoiceController.onDownloadResult(1, "当前没有歌曲");
                } else {
                    MusicListUtils.downloadMusic(context, music, true);
                }
            } else {
                MessageManager.getInstance().asyncRun(new VoiceSearchRunner(intent.getStringExtra("name"),
                        intent.getStringExtra("artist"), intent.getStringExtra("album"), isEnterBackground(intent)));
            }
        } else if (ACTION_OP_CUR_MUSIC.equals(action)) {
            opCurMusic(context, intent.getIntExtra("op", 0), control.getNowPlayingMusic());
        } else if (ACTION_SCAN_FILE.equals(action)) {
            if (!isCarPlayScanFileRunning && !ModMgr.getLocalMgr().isScanning()) {
                isCarPlayScanFileRunning = true;
                ModMgr.getLocalMgr().startScan();
            }
        }
    }

    /** Codes as MusicListUtils' sdk* methods give them; a vinyl song's album is collected instead. */
    private static void opCurMusic(Context context, int op, Music music) {
        int code = -1;
        if (music == null) {
            code = 101;
        } else if (op == 1 && PlayMusicHelper.isVinylMusic(music)) {
            VinylAlbumInfo info = new VinylAlbumInfo();
            info.setAlbumId(music.albumId);
            info.setAlbumName(music.album);
            info.setArtist(music.artist);
            VinylCollectImpl.getInstance().toggleCollect(info, new CarPlayCollectionListener(context));
            return;
        } else if (op == 1) {
            code = MusicListUtils.sdkFavoriteSong(music);
        } else if (op == 2) {
            code = MusicListUtils.sdkCancleFavoriteSong(music);
        } else if (op == 3) {
            code = MusicListUtils.sdkDownloadMusic(music);
        }
        sendOpCurMusicResultBroadcast(context, code);
    }

    /**
     * Commands from outside clients and the voice side. One that comes before the app runs starts
     * it in the background first and runs when its init has finished.
     */
    public static class CarPlayBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            final Context app = context.getApplicationContext();
            if (MainService.isConnected()) {
                handleCommand(app, intent);
                return;
            }
            AppObserver waiter = new AppObserver() {
                @Override
                public void IAppObserver_InitFinished() {
                    MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_APP, this);
                    handleCommand(app, intent);
                }
            };
            if (MainService.isRunning()) {
                MessageManager.getInstance().registerObserver(MessageID.OBSERVER_APP, waiter);
            } else {
                new AppStartTask(null, app, waiter).execute();
            }
        }
    }

    public static boolean isReceiverPause() {
        return receiverPause;
    }

    public static void resetReceiverPause() {
        receiverPause = false;
    }

    public static boolean isCarPlayScanFileRunning() {
        return isCarPlayScanFileRunning;
    }

    public static void setAppWidgetEnable(boolean enable) {
        appWidgetEnable = enable;
    }

    public static boolean isAppWidgetEnable() {
        return appWidgetEnable;
    }

    /** 1 while MainActivity lives, 0 after; the AIDL's getCarStatus. */
    public static void setMainActivityStatus(int status) {
        mainActivityStatus = status;
    }

    public static int getMainActivityStatus() {
        return mainActivityStatus;
    }

    public static void setNowPlayingListLoadComplete(boolean complete) {
        nowPlayingListLoadComplete = complete;
    }

    public static boolean isNowPlayingListLoadComplete() {
        return nowPlayingListLoadComplete;
    }

    public static void sendPlayerStatusBroadcast(Context context, int status, Music music) {
        Intent intent = new Intent(ACTION_PLAYER_STATUS).putExtra("status", status);
        MusicList list = ModMgr.getPlayControl().getNowPlayingList();
        intent.putExtra("list_size", list == null ? 0 : list.size());
        if (music != null) {
            intent.putExtra("name", music.name).putExtra("artist", music.artist).putExtra("album", music.album)
                    .putExtra("rid", music.musicId).putExtra("duration", music.duration);
        }
        send(context, intent);
    }

    public static void sendPlayerModeBroadcast(Context context, int mode) {
        send(context, new Intent(ACTION_PLAYER_MODE).putExtra("mode", mode));
    }

    /** endType: 0 stopped, 1 the user started another song, 2 failed. */
    public static void sendPlayEndBroadcast(Context context, int endType) {
        send(context, new Intent(ACTION_PLAY_END).putExtra("end_type", endType));
    }

    public static void sendAudioFocusToClientBroadcast(Context context, int type, boolean flag) {
        send(context, new Intent(ACTION_AUDIO_FOCUS).putExtra("type", type).putExtra("flag", flag));
    }

    /** A song as an outside app gets it: name, artist, album, rid, filePath. */
    public static JSONObject musicJson(Music music) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", music.name).put("artist", music.artist).put("album", music.album)
                    .put("rid", music.musicId).put("filePath", music.filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static void sendMusicsToClientBroadcast(Context context, int code, JSONArray musics) {
        Intent intent = new Intent(ACTION_MUSICS).putExtra("code", code);
        if (musics != null) {
            intent.putExtra("musics", musics.toString());
        }
        send(context, intent);
    }

    public static void sendEnterBroadcast(Context context) {
        send(context, new Intent(ACTION_ENTER));
    }

    public static void sendOpCurMusicResultBroadcast(Context context, int code) {
        send(context, new Intent(ACTION_OP_RESULT).putExtra("code", code));
    }

    /** Fragments pass getActivity(), which is null once they are detached. */
    private static void send(Context context, Intent intent) {
        (context != null ? context : App.getInstance()).sendBroadcast(intent);
    }
}
