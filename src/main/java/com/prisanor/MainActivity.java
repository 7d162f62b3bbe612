/*
 * The main screen of the player: it builds the layout, the fragment controller, the play
 * controller and a MainPresenter, and it subscribes three observers (play control, app exit,
 * config changes) with MessageManager in onCreate, then detaches them in onDestroy. An intent from
 * launch or from onNewIntent is stored in mIntent and handled in the next onResume. That handling
 * shows a web page or an image dialog, passes the intent to KwCarPlay, or resolves its data URI to
 * a file path and plays it. When none of these plays anything, onResume may auto-play. Play
 * failures and skipped tracks become toasts or VIP and login dialogs. Lifecycle callbacks also
 * write show, hide and exit logs through ServiceLogUtils.
 */
package com.prisanor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.AppLog;
import cn.zenrevik.base.log.sevicelevel.bean.MusicBagLog;
import cn.zenrevik.base.log.sevicelevel.bean.PageLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.HttpUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ScreenInfoUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IAppObserver;
import cn.zenrevik.core.observers.IConfigMgrObserver;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.mod.upgrade.UpgradeManager;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.mvp.iview.IMainView;
import cn.zenrevik.mvp.iview.IView;
import cn.zenrevik.mvp.presenter.MainPresenter;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.PlayController;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.fragment.BaseKuwoFragment;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.MvFragment;

import com.app.ad.AdAudioCtrl;
import com.app.ad.AdOpenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IMainView so that the presenter attached in onCreate can call back into this activity
 * through onCheckLocalMusicExist and onProbation.
 */
public class MainActivity extends FragmentActivity implements IMainView {
    /**
     * Marker looked for in the decoded text of a content URI; the text after it is tried as a file
     * path. getPath also uses the same literal directly.
     */
    private static final String ROOTPATH = "root-path";
    /**
     * 车载意图要求进入后台时，延迟返回首页的毫秒数
     */
    private static final long SEARCH_IN_FOREGROUND_TIME = 3000;
    /**
     * Set in onCreate before the needWaitInit check and cleared first thing in onDestroy, so
     * getInstance returns null whenever no live activity exists.
     */
    @SuppressLint("StaticFieldLeak")
    private static MainActivity instance;
    private static final String TAG = "MainActivity";
    /**
     * Both are created by exit() and kept so that onDestroy can remove the pending home jump. A
     * destroyed activity must not fire it.
     */
    private Handler handler;
    private Runnable runnable;

    /**
     * Created in onCreate and released in onDestroy. The config observer, onKeyDown and onResume
     * use it.
     */
    public PlayController playController = null;

    /**
     * State that limits the VIP prompt for radio lists. The map holds the count of distinct
     * failing tracks for the current radio id. Because it is cleared whenever the radio id
     * changes, it holds at most one key. vipMusicNum mirrors that count. lastPlayMusic stops a
     * repeated failure of the same track from being counted twice.
     */
    Map<Integer, Integer> mVipMusicMap = new HashMap<>();
    int lastMusicListId;
    int vipMusicNum = 0;
    Music lastPlayMusic;

    /**
     * 界面开始显示的时间，用于计算显示时长日志
     */
    private long kuwoStartShowTime = 0;

    /**
     * Turns play-control events into user feedback. Cases routed through showErrorToase stay
     * silent when the app widget is enabled. Cases that call ToastUtil directly always show.
     */
    private PlayControlObserver playControlObserver = new PlayControlObserver() {
        // Holds the last generic VIP dialog, so that a later failure dismisses it before a new one
        // opens. The radio dialogs are not stored here.
        private Dialog dialog;

        @Override
        public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode error, boolean available) {
            switch (error) {
                case NETWORK_ERROR_OOT_START:
                    ToastUtil.showDefault("播放超时");
                    break;
                case NETWORK_ERROR_OOT_BUFFER:
                    ToastUtil.showDefault("播放缓存超时");
                    break;
                case NETWORK_ERROR_ANTISTEALING:
                    ToastUtil.showDefault("服务器忙,资源连接失败，请稍后重试");
                    break;
                case NETWORK_ERROR_DOWNERR:
                    ToastUtil.showDefault("下载网络错误，请稍后重试");
                    break;
                case LIMIT_SPACE_DOWNERR_MV:
                    ToastUtil.showDefault("MV下载空间已满，请进入下载管理手动清除内存");
                    break;
                case LIMIT_SPACE_DOWNERR:
                    // The limit comes from the "isLimitDownload" setting, with a default of 0, and
                    // is shown in M.
                    ToastUtil.showDefault("您的内存卡下载目录限制为"
                            + KwSettingMgr.getInstance().getIntValue("isLimitDownload", 0) + "M，请清理下载目录后再试");
                    break;
                case OTHERDOWNERR:
                    ToastUtil.showDefault("未知下载错误");
                    break;
                case IO_ERROR:
                    showErrorToase("资源无法缓冲至本地，请检查本地读写权限设置");
                    break;
                case NETWORK_ERROR:
                case NO_NETWORK:
                    showErrorToase("网络未连接");
                    break;
                case DECODE_FAILE:
                    ToastUtil.showDefault("播放器错误，解码错误，请稍后重试");
                    break;
                case FILENOTEXIST:
                    ToastUtil.showDefault("本地文件不存在");
                    break;
                case NO_HTTP_URL:
                    ToastUtil.showDefault("获取文件url为空，请稍后重试");
                    break;
                case NO_DECODER:
                    ToastUtil.showDefault("播放器错误，无法解码，请稍后重试");
                    break;
                case NO_SDCARD:
                    showErrorToase("资源无法缓冲至本地，请检查sd卡");
                    break;
                case NO_SPACE:
                    showErrorToase("您的剩余空间不足，请清理后再试");
                    break;
                case UNKNOWN:
                    ToastUtil.showDefault("未知错误，请稍后重试");
                    break;
                case ONLYWIFI:
                    ToastUtil.showDefault("当前是仅在WiFi下联网，请在设置中设置使用2G/3G/4G网络播放~");
                    break;
                case DOWNWHENPLAY:
                    ToastUtil.showDefault("没有网络，且没有播放缓存");
                    break;
                case SONG:
                case ALBUM:
                    showErrorToase(getString(R.string.albumcannotplay));
                    break;
                case NOT_CAR_VIP_USER:
                case NOT_VIP_USER: {
                    // With nothing playing there is no track to offer a purchase for, so no prompt
                    // appears.
                    Music music = ModMgr.getPlayControl().getNowPlayingMusic();
                    if (music == null)
                        return;

                    // Radio lists use the counting rule. Example: radio 7 starts and the map
                    // becomes {7:0}. Each new failing track raises the count, and a retry of the
                    // same track keeps the count but shows the dialog again. Tracks one to five
                    // each get the plain prompt, which moves the count from 0 up to 5. The sixth
                    // distinct track finds the count at 5 and gets the dialog that offers to exit
                    // the radio.
                    if (ModMgr.getPlayControl().getNowPlayingList().getListType() == ListType.LIST_RADIO) {
                        int musicListId = ModMgr.getPlayControl().getNowPlayingList().getRadioId();
                        if (musicListId != lastMusicListId) {
                            lastMusicListId = musicListId;
                            vipMusicNum = 0;
                            mVipMusicMap.clear();
                        }
                        if (mVipMusicMap.get(musicListId) == null)
                            mVipMusicMap.put(musicListId, 0);
                        // 同一电台最多按此提示 5 次，之后提示退出电台
                        if (mVipMusicMap.get(musicListId) >= 0 && mVipMusicMap.get(musicListId) < 5) {
                            if (!music.equals(lastPlayMusic)) {
                                lastPlayMusic = music;
                                vipMusicNum = vipMusicNum + 1;
                                mVipMusicMap.put(musicListId, vipMusicNum);
                            }
                            String msg = getString(R.string.error_vip_not);
                            DialogUtils.showSimpleWhiteDialog(MainActivity.this, "提 示", msg,
                                    "立即开通", "取消",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    JumpUtils.JumpToWebVipPayFragment(MusicBagLog.PathFrom.MUSICPAYLIB_LISTEN, null);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            // Leaves the switch so that the generic non-radio dialog below is not
                            // shown as well.
                            break;
                        } else {
                            String msg = getString(R.string.vip_not_radio);
                            DialogUtils.showSimpleWhiteDialog(MainActivity.this, "提 示", msg,
                                    "立即开通", "退出此电台",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    JumpUtils.JumpToWebVipPayFragment(MusicBagLog.PathFrom.MUSICPAYLIB_LISTEN, null);
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    ModMgr.getPlayControl().exitRadio();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            break;
                        }
                    }

                    // Non-radio path: any earlier stored dialog is closed first. The message
                    // switches to the vinyl text when PlayMusicHelper treats the track as vinyl.
                    DialogUtils.dismissDialog(dialog);
                    String msg = getString(R.string.error_vip_not);
                    if (PlayMusicHelper.isVinylMusic(music)) {
                        msg = MainActivity.this.getString(R.string.error_vip_not_vinly_music);
                    }
                    dialog = DialogUtils.showSimpleWhiteDialog(MainActivity.this, "提 示", msg,
                            "立即开通", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // The pay page source depends on getMusicType() == 1,
                                        // which is a separate check from the isVinylMusic test
                                        // used for the message.
                                        JumpUtils.JumpToWebVipPayFragment(
                                                music.getMusicType() == 1 ? MusicBagLog.PathFrom.MUSICPAYLIB_VINYL : MusicBagLog.PathFrom.MUSICPAYLIB_LISTEN,
                                                null);

                                    }
                                }
                            });
                    break;
                }
                case NO_COPY_RIGHT:
                    showErrorToase(getString(R.string.error_no_copy_right));
                    break;
                // Default text is the plain not-logged-in message. A missing track or any non-zero
                // payFlag switches it to the vinyl-VIP-not-logged-in message.
                case VINYL_NEED_LOGIN: {
                    Music music = ModMgr.getPlayControl().getNowPlayingMusic();
                    int resId = R.string.error_not_login;
                    if (music == null || music.payFlag != 0) {
                        resId = R.string.error_vip_not_vinly_music_not_login;
                    }
                    DialogUtils.showToLoginDialog(getResources().getString(resId), MainActivity.this);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void IPlayControlObserver_SkipMusic(Music music, PlayDelegate.ErrorCode error, boolean available) {
            if (KwCarPlay.isAppWidgetEnable())
                return;

            if (available) {
                showErrorToase(getString(R.string.playskiptips));
                return;
            }

            switch (error) {
                case ALBUM:
                case SONG:
                    ToastUtil.showNormal(getString(R.string.albumcannotplay), 1, false, false);
                    break;
                case NOT_CAR_VIP_USER:
                case NOT_VIP_USER:

                    String msg = getString(R.string.speaker_error_vip_not);
                    ToastUtil.showNormal(msg, 1, false, false);
                    break;
                default:
                    break;
            }
        }
    };

    private Intent mIntent = null;

    /**
     * On app exit, the downloaded, album and handset lists in ListMgr are set to null before the
     * activity finishes.
     */
    private IAppObserver iAppObserver = new AppObserver() {
        @Override
        public void IAppObserver_PrepareExitApp() {
            ModMgr.getListMgr().setDownloadedList(null);
            ModMgr.getListMgr().setAlbumList(null);
            ModMgr.getListMgr().setHandsetList(null);

            finish();
        }

    };

    /**
     * Reacts only to two keys. The full-screen key is read again from ConfMgr, with the device
     * default as fallback, and applied. The sound-effect key makes the play controller refresh its
     * car effect. The other two callbacks do nothing.
     */
    private IConfigMgrObserver configMgrObserver = new IConfigMgrObserver() {
        @Override
        public void IConfigMgrObserver_ItemChanged(String section, String key) {
            if (key.equals("key_set_full_screen")) {
                boolean isFullScreen = ConfMgr.getBoolValue("", "key_set_full_screen",
                        DeviceUtils.isFullScreen());
                setFullscreen(isFullScreen);
            }
            // 音效
            if (key.equals("key_sound_effect")) {
                playController.refreshCarEddect();
            }
        }

        public void IConfigMgrObserver_UpdateFinish(boolean success) {

        }

        public void IConfigMgrObserver_RealTimeSave() {

        }

    };

    private MainPresenter mainPresenter;

    /**
     * Runs only on KitKat and later. It ORs the immersive flags onto the current visibility, so
     * flags already set stay set. onRestoreInstanceState calls it.
     */
    public void enableImmersiveMode() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int newUiOptions = getWindow().getDecorView().getSystemUiVisibility();

            newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
            newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
            newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }

    /**
     * Does not close the app. It only schedules JumpUtils.onClickTopHomeIcon after delayedTime ms.
     * Each call replaces handler and runnable, and onDestroy removes the one stored last.
     */
    private void exit(long delayedTime) {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                JumpUtils.onClickTopHomeIcon(MainActivity.this);
            }
        };
        handler.postDelayed(runnable, delayedTime);
    }

    /**
     * Reads one column from the first row of the query and returns it as a string. An empty column
     * name defaults to "_data". The result is null when the cursor is null or empty, or when
     * anything thrown during the query or read is caught. The cursor is closed on every path.
     */
    private String getDataColumn(Context context, Uri uri, String str, String selection, String[] selectionArgs) {
        Cursor inject = null;
        if (TextUtils.isEmpty(str)) {
            str = "_data";
        }
        String[] strArr = new String[]{str};
        try {
            inject = context.getContentResolver().query(uri, strArr, selection, selectionArgs, null);
            if (inject == null || !inject.moveToFirst()) {
                if (inject != null) {
                    inject.close();
                }
                return null;
            }
            String string = inject.getString(inject.getColumnIndexOrThrow(str));
            if (inject != null) {
                inject.close();
            }
            return string;
        } catch (Throwable th) {
            th.printStackTrace();
            if (inject != null) {
                inject.close();
            }
        }
        return null;
    }

    /**
     * May return null before onCreate or after onDestroy; callers must allow for that.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * 取自配置项 key_vinyl_tips
     */
    public static boolean isClickVinyl = false;

    /**
     * Resolves a URI to a file path. Document URIs are tried first, on API 19 and later, then
     * content URIs, then file URIs. Anything unmatched, including external-storage documents whose
     * type is not "primary", ends at the final return null.
     */
    private String getPath(final Uri uri) {
        Cursor cursor = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, uri)) {
            if (isExternalStorageDocument(uri)) {
                LogMgr.debug(TAG, "getPath isExternalStorageDocument");
                String docId = DocumentsContract.getDocumentId(uri);
                // Example: the document id "primary:Music/a.mp3" becomes the external storage
                // directory followed by "/Music/a.mp3".
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                LogMgr.debug(TAG, "getPath isDownloadsDocument");
                // The downloads document id is parsed as a number and appended to the public
                // downloads URI. A non-numeric id causes NumberFormatException and null.
                final String id = DocumentsContract.getDocumentId(uri);
                try {
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return getDataColumn(this, contentUri, null, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                LogMgr.debug(TAG, "getPath isMediaDocument");
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                // Only the image, video and audio types pick a table. The row is then chosen by
                // its _id, which is the part after the colon.
                Uri contentUri = null;
                String str = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    str = "_data";
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    str = "_data";
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    str = "_data";
                }
                String selection = "_id=?";
                String[] selectionArgs = new String[]{split[1]};
                return getDataColumn(this, contentUri, str, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            String data = null;
            if (Build.VERSION.SDK_INT >= 24) {
                LogMgr.debug(TAG, "getPath content new");
                String uriStr = Uri.decode(uri.toString());
                String subString = null;
                if (uriStr.contains(ROOTPATH)) {
                    int indexPath = uriStr.indexOf("root-path");
                    if (indexPath != -1) {
                        subString = uriStr.substring(indexPath + "root-path".length());
                    }
                    LogMgr.debug(TAG, "getPath content new subString:" + subString);
                    if (KwFileUtils.isExist(subString)) {
                        LogMgr.debug(TAG, "getPath content new subString exist:" + subString);
                        return subString;
                    }
                }
                // File name that KwFileUtils derives from the decoded URI text. It is used below
                // to match rows of the media store.
                String mp3Name = KwFileUtils.getFileNameByPath(uriStr);
                try {
                    // On API 29 and later the whole external audio table is scanned. The first row
                    // whose DATA contains the file name, or whose _id equals the id KwFileUtils
                    // extracts, wins. If no row matches, data keeps the root-path suffix, which is
                    // null when there was no marker.
                    if (Build.VERSION.SDK_INT >= 29) {
                        final String uriNameId = KwFileUtils.getContentUriId(uriStr);
                        String[] projection = new String[]{MediaStore.Audio.Media.DATA, MediaStore.MediaColumns._ID};
                        cursor = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        // 媒体库中没有匹配项时使用 root-path 之后的路径
                        data = subString;
                        while (cursor != null && cursor.moveToNext()) {
                            int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                            int IdIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
                            String rowData = cursor.getString(pathIndex);
                            int id = cursor.getInt(IdIndex);
                            boolean nameMatched = !TextUtils.isEmpty(mp3Name) && rowData.contains(mp3Name);
                            if (nameMatched || (!TextUtils.isEmpty(uriNameId) && uriNameId.equalsIgnoreCase(String.valueOf(id)))) {
                                data = rowData;
                                String str = "getPath 29 id:" + data;
                                if (nameMatched) {
                                    str = "getPath 29 data:" + data;
                                }
                                LogMgr.debug(TAG, str);
                                break;
                            }
                        }
                    } else {
                        // Below API 29 the URI's own _data column is queried.
                        data = getDataColumn(this, uri, null, null, null);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    // Any throwable from the lookup also falls back to the root-path suffix. The
                    // finally block closes the scan cursor on every path.
                    data = subString;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                LogMgr.debug(TAG, "getPath content old");
                data = getDataColumn(this, uri, null, null, null);
            }
            // An empty result falls through to the provider-path lookup in KwFileUtils as a last
            // attempt.
            if (!TextUtils.isEmpty(data)) {
                return data;
            }
            LogMgr.debug(TAG, "getPath try providerPath. File not exits: " + data);
            return KwFileUtils.getProviderPathUri(this, uri);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file URI already carries its path.
            return uri.getPath();
        }
        return null;
    }

    /**
     * These three helpers compare the authority exactly with the system document providers. equals
     * is called on the literal, so a null authority gives false.
     */
    private boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Returns true only when the intent led to playback or was taken over by car-play handling;
     * onResume then skips auto-play. A web URL wins over an image URL. Each extra is removed from
     * the intent once it has been handled.
     */
    private boolean processIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        String webUrl = intent.getStringExtra(WelcomeActivity.WEB_URL);
        String imgUrl = intent.getStringExtra(WelcomeActivity.IMG_URL);
        if (TextUtils.isEmpty(webUrl)) {
            if (!TextUtils.isEmpty(imgUrl)) {
                DialogUtils.showTencentAdPropagationDialog(imgUrl);
                intent.removeExtra(WelcomeActivity.IMG_URL);
            }
        } else {
            showWeb(webUrl);
            intent.removeExtra(WelcomeActivity.WEB_URL);
        }

        // The enter broadcast is sent for every non-null intent, before car-play handling decides
        // anything.
        KwCarPlay.sendEnterBroadcast(getInstance());

        // When car-play handles the intent, it may also schedule a return to the home screen. A
        // local scan starts unless car-play or LocalMgr is already scanning.
        if (KwCarPlay.handleCarPlay(intent)) {
            if (KwCarPlay.isEnterBackground(intent)) {
                exit(SEARCH_IN_FOREGROUND_TIME);
            }
            mIntent = null;
            if (!KwCarPlay.isCarPlayScanFileRunning() && !ModMgr.getLocalMgr().isScanning()) {
                ModMgr.getLocalMgr().startScan();
            }
            return true;
        }
        boolean playFromIntent = processUri(intent.getData());

        // mIntent is cleared on both paths, so each stored intent is processed only once.
        mIntent = null;
        return playFromIntent;
    }

    /**
     * 切换全屏显示模式
     */
    final void setFullscreen(boolean isFullscreen) {
        // Sets or clears FLAG_FULLSCREEN on the window. It then replaces the whole UI visibility:
        // VISIBLE when off, the full sticky immersive set when on. Unlike enableImmersiveMode, it
        // does not keep earlier flags. onCreate, onResume and the config observer call it.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (isFullscreen) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setAttributes(lp);
        getWindow().getDecorView().setSystemUiVisibility(!isFullscreen ? View.SYSTEM_UI_FLAG_VISIBLE :
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 桌面小部件未启用时才显示失败toast
     */
    final void showErrorToase(String msg) {
        if (KwCarPlay.isAppWidgetEnable())
            return;
        ToastUtil.showDefault(msg);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The bounds are exclusive. Example: an EditText at (100,50) of size 200x40 keeps the
        // keyboard only for 100<x<300 and 50<y<90. A touch exactly on an edge hides it. A null or
        // non-EditText focus never hides it.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 音乐检查完成
     */
    @Override
    public void onCheckLocalMusicExist(List delMusicPathList) {
        // The count in the toast is the size of the list passed in.
        ToastUtil.showNormal("扫描到" + delMusicPathList.size() + "首无效歌曲，已删除！", 1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogMgr.debug("applog", "applog onConfigurationChanged");
        SceneMgr.getInstance().onConfigurationChanged(newConfig, true);
        recreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. The instance and SceneMgr are set up before the needWaitInit check, so
        // onDestroy still has them to tear down if the activity finishes early. The null checks
        // there cover the presenter and controller that were never created.
        super.onCreate(savedInstanceState);
        instance = this;
        SceneMgr.getInstance().onConfigurationChanged(getResources().getConfiguration(), false);
        SceneMgr.getInstance().start();

        if (WelcomeActivity.needWaitInit(this)) {
            finish();
            return;
        }

        boolean isPausedByUser = false;
        if (savedInstanceState != null) {
            isPausedByUser = savedInstanceState.getBoolean("isPausedByUser", false);
        }
        // Restores the flag saved in onSaveInstanceState, so a recreated activity does not
        // auto-play over a user pause.
        ModMgr.getPlayControl().setPausedByUser(isPausedByUser);

        DeviceUtils.initUIPart(this);
        ScreenInfoUtil.init(this);
        setContentView(R.layout.kv_main_activity);

        if (DeviceUtils.isPushInfo()) {
            ModMgr.getPushMgr().init(this);
        }

        playController = new PlayController(this);
        mainPresenter = new MainPresenter();
        mainPresenter.attachView((IView) this);

        // 是否全屏显示
        setFullscreen(DeviceUtils.isFullScreen());
        // Both container ids must be registered before any fragment jump below.
        KwFragmentController.getInstance().init(this, R.id.play_control_layout,
                R.id.fragment_content_layout);
        // Only a fresh start clears the fragments, opens the first page, keeps the launch intent
        // for onResume, starts a local scan and optionally checks for upgrades.
        if (savedInstanceState == null) {
            KwFragmentController.getInstance().clearAllFragment();
            JumpUtils.jump(1);
            mIntent = getIntent();
            if (!ModMgr.getLocalMgr().isScanning()) {
                ModMgr.getLocalMgr().startScan();
            }
            if (DeviceUtils.isPushUpdata()) {
                UpgradeManager.checkUpgrade();
            }
        }

        // Set to 1 while this activity exists. onDestroy and the exit choice in onKeyDown set it
        // back to 0.
        KwCarPlay.setMainActivityStatus(1);
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_APP, iAppObserver);
        new CopyrightChecker().init();
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_CONF, configMgrObserver);

        mainPresenter.bindActivity((Activity) this);
        mainPresenter.start();

        AdAudioCtrl.getInstance().mainInit(this);

        // If the last run did not end normally, its missing logs are sent now: Exit, Hide unless
        // already hidden, and PageOut for the last page. Example: last millis 10000 and start time
        // 4000 give an Exit duration of 6000.
        if (savedInstanceState == null) {
            boolean isNormalExit;
            // 上次未正常退出时补发退出日志
            String fragmentName;
            fragmentName = ServiceLogUtils.getLastPageName();
            isNormalExit = ServiceLogUtils.isNormalExit();
            LogMgr.e(TAG, "isAppNormalExit: " + isNormalExit);
            long currentTimeMill = ServiceLogUtils.getLastCurrentMillis();
            if (!isNormalExit) {
                LogMgr.e(TAG, "lastCurrentMillis: "
                        + currentTimeMill
                        + " EXIT: "
                        + ServiceLogUtils.getAppStartTime());
                ServiceLogUtils.sendAppLog(AppLog.LogType.Exit, currentTimeMill,
                        (currentTimeMill - ServiceLogUtils.getAppStartTime()));
                if (!ServiceLogUtils.isHidden()) {
                    ServiceLogUtils.sendAppLog(AppLog.LogType.Hide, currentTimeMill,
                            currentTimeMill - ServiceLogUtils.getShowTime());
                }
                if (!TextUtils.isEmpty(fragmentName)) {
                    ServiceLogUtils.sendPageLog(PageLog.LogType.PageOut, fragmentName, currentTimeMill,
                            currentTimeMill - ServiceLogUtils.getPageStartTime(), fragmentName);
                }
            }

            // Marks this run as not yet exited normally and records its start time for the next
            // launch's check.
            ServiceLogUtils.setNormalExit(false);
            ServiceLogUtils.setAppStartTime(System.currentTimeMillis());

            // 3秒后检查是否需要弹出登录/绑定弹窗
            MessageManager.getInstance().asyncRun(3000, new MessageManager.Runner() {
                @Override
                public void call() {
                    if (!UserInfoHelper.isLoggedIn() && MusicChargeUtils.needLoginAndBind()) {
                        DialogUtils.showToLoginAndBindDialog();
                    }
                }
            });

        }

        // Paired with dosoyRequest(false) in onPause.
        HttpUtils.dosoyRequest(true);

        // The flag is read again on every onCreate.
        isClickVinyl = ConfMgr.getBoolValue("", "key_vinyl_tips", false);
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();

        DialogUtils.dismissDialog();

        AdAudioCtrl.getInstance().release();
        SceneMgr.getInstance().stop();
        KwCarPlay.setMainActivityStatus(0);
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_CONF, configMgrObserver);
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_APP, iAppObserver);
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        if (mainPresenter != null) {
            mainPresenter.detach(this);
            mainPresenter.release();
        }
        LogMgr.e(TAG, "onDestory");

        if (playController != null) {
            playController.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checked for the back key only, and before the top fragment sees the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && playController.onBackClick()) {
            // 如果onBackClick返回true，表示已处理
            return true;
        }

        // The top fragment sees each key next and can consume it first.
        BaseKuwoFragment topFragment = KwFragmentController.getInstance().getTopFragment();
        if (topFragment != null && topFragment.onKeyDown(keyCode, event)) {
            return true;
        }

        // D-pad keys return false without calling super. For back, the fragment stack is popped
        // first. Only when nothing pops does the exit dialog appear, where the positive button
        // goes home and the negative button ends the app.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return false;
            case KeyEvent.KEYCODE_BACK:
                // 处理返回键
                if (KwFragmentController.getInstance().back()) {
                    return true;
                }
                DialogUtils.showSimpleWhiteDialog(MainActivity.getInstance(), "乐听提示",
                        "是否退出乐听？", "进入后台", "退出乐听", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // 不退出应用程序回到主界面
                                        JumpUtils.onClickTopHomeIcon(MainActivity.this);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        KwCarPlay.setMainActivityStatus(0);
                                        App.getInstance().exitApp();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is only stored; processIntent handles it in the next onResume.
        mIntent = intent;
    }

    @Override
    protected void onPause() {
        // Records the Hide log with the time since kuwoStartShowTime and marks the app hidden. The
        // crash-recovery path in the next onCreate then skips a second Hide log.
        super.onPause();

        DialogUtils.dismissDialog();
        HttpUtils.dosoyRequest(false);

        App.setMainActivityShowing(false);
        MobclickAgent.onPause(this);

        ServiceLogUtils.sendAppLog(AppLog.LogType.Hide, System.currentTimeMillis(),
                System.currentTimeMillis() - kuwoStartShowTime);
        ServiceLogUtils.setHidden(true);
    }

    @Override
    public void onProbation(final long dayRemain) {
        String msg = dayRemain < 0 ? "感谢使用乐听，您的试用期已结束"
                : "您的乐听试用期还剩下" + dayRemain + "天";
        DialogUtils.showSimpleWhiteDialog(this, "乐听提示", msg, "确定", "退出乐听",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // 试用期已结束时，确定也退出应用
                                if (dayRemain >= 0) {
                                    return;
                                }
                            case DialogInterface.BUTTON_NEGATIVE:
                                App.getInstance().exitApp();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Applies immersive flags after restore. onResume follows and its setFullscreen call sets
        // the visibility again.
        super.onRestoreInstanceState(savedInstanceState);
        LogMgr.e("星舟号", "onRestoreInstanceState");
        enableImmersiveMode();
    }

    @Override
    protected void onResume() {
        super.onResume();

        DeviceUtils.dosoy();

        App.setMainActivityShowing(true);
        MobclickAgent.onResume(this);

        BaseKuwoFragment topFragment = KwFragmentController.getInstance().getTopFragment();

        // processIntent is the first operand, so it always runs. Auto-play happens only when it
        // played nothing, the user has not paused, and no MV page is on top.
        if (!processIntent(mIntent) && !ModMgr.getPlayControl().isPausedByUser() && !(topFragment instanceof MvFragment)) {
            KwCarPlay.autoPlay();
        }
        LogMgr.e(TAG, "onResume");

        if (mainPresenter != null) {
            mainPresenter.refresh((String) null);
        }

        kuwoStartShowTime = System.currentTimeMillis();
        ServiceLogUtils.setShowTime(kuwoStartShowTime);
        ServiceLogUtils.sendAppEvent(AppLog.LogType.Show);

        if (playController != null) {
            PlayProxy.Status play_status = ModMgr.getPlayControl().getStatus();
            // The loading indicator shows only while the player reports BUFFERING and is hidden
            // for every other status.
            if (play_status == PlayProxy.Status.BUFFERING) {
                playController.showLoading(true);
            } else {
                playController.showLoading(false);
            }
        }

        setFullscreen(DeviceUtils.isFullScreen());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved for onCreate to restore after a recreate.
        outState.putBoolean("isPausedByUser", ModMgr.getPlayControl().isPausedByUser());
        LogMgr.e("星舟号", "onSaveInstanceState");
    }

    @Override
    public void onStateNotSaved() {
        super.onStateNotSaved();
        LogMgr.e("星舟号", "onStateNotSaved");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after the pause bookkeeping so the app-wide foreground state reflects this stop.
        App.updateForgroundState();
    }

    /**
     * Returns true when playback was requested. A null URI returns false. An unresolved path still
     * plays the original URI when KwFileUtils treats it as local; otherwise the method returns
     * false.
     */
    public boolean processUri(Uri data) {
        if (data == null) {
            return false;
        }
        LogMgr.debug(TAG, "uri: " + data.toString());
        String path = getPath(data);
        LogMgr.debug(TAG, "path: " + path);
        if (TextUtils.isEmpty(path)) {
            if (KwFileUtils.isLocalUri(data)) {
                ModMgr.getLocalMgr().playUri(data, false);
                return true;
            } else {
                return false;
            }
        }

        // Example: "/sdcard/Music/a.mp3" with storage at "/storage/emulated/0" becomes
        // "/storage/emulated/0/Music/a.mp3". String.replace changes every occurrence, not just the
        // prefix.
        if (path.startsWith("/sdcard")) {
            String sdcardPath = Environment.getExternalStorageDirectory().getPath();
            if (!sdcardPath.equalsIgnoreCase("/sdcard")) {
                path = path.replace("/sdcard", sdcardPath);
            }
        }

        Uri newUri = Uri.parse(path);
        ModMgr.getLocalMgr().playUri(newUri, true);
        return true;
    }

    /**
     * An empty URL does nothing. Otherwise AdOpenActivity opens with the URL in the "url" extra
     * and the new-task flag set.
     */
    public void showWeb(String webUrl) {
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        Intent intent = new Intent(this, AdOpenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", webUrl);
        startActivity(intent);
    }

}
