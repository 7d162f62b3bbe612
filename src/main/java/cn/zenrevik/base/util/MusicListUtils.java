/*
 * Static entry points that screens, voice control and an SDK layer call to manage song lists:
 * adding songs to a chosen list, creating, renaming, deleting and clearing lists, toggling songs
 * in the "我喜欢听" list, and starting downloads. List changes go through ModMgr's list manager, or
 * its local manager for local lists. Most changes wait behind a dialog whose listener reports to
 * OnOperationCompeleteListener on confirm or cancel. downloadMusic checks network and storage,
 * then hands the song to MusicChargeManager.checkCharge. downloadMusicInner either downloads at
 * the configured quality or fetches the song's qualities with MusicQualityUtils before showing a
 * download dialog. The sdk* methods return numeric codes instead of relying on dialogs.
 */
package cn.zenrevik.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.vipnew.DownloadChargeData;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.mod.list.ListHelp;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.lyric.LyricsSendNotice;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.mod.vendor.AutoVoiceController;
import cn.zenrevik.mod.vipnew.MusicChargeManager;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.mod.vipnew.VipFlowHelper;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.dialog.AddListDialog;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.NowPlayingNewFragment;

import com.prisanor.App;
import com.prisanor.KwCarPlay;
import com.prisanor.MainActivity;

import java.util.ArrayList;
import java.util.List;
import cn.zenrevik.base.bean.MV;
import java.util.Collections;
import cn.zenrevik.service.MainService;

/**
 * Static helpers for list, favourite and download actions. The confirm dialogs hand their work to
 * the nested confirm classes, which act only when the positive button is pressed.
 */
public class MusicListUtils {
    private static List listRadios;
    private static RadioButton checkedListRadio;
    private static List prepareAddMusicList;
    private static final String NEW_LIST_TAG = "<create new pl>";
    private static final String noSpaceTips = "剩余空间不足，请清理后再试";
    private static final String noSDTips = "sd卡不可用";

    /**
     * Single-song form: wraps the song in a one-element list so both forms share the same dialog
     * and result handling.
     */
    public static void addToList(Music music, AddToListListener addToListListener, OnOperationCompeleteListener compeleteListener) {
        List tmp = new ArrayList();
        tmp.add(music);
        addToList(tmp, addToListListener, compeleteListener);
    }

    /**
     * Lets the user pick a list (AddListDialog) and adds the songs to it. Without a main screen
     * nothing is shown and the operation counts as cancelled.
     */
    public static void addToList(List musics, final AddToListListener addToListListener, final OnOperationCompeleteListener compeleteListener) {
        // Stored before the null checks, so it holds the songs even when the method returns early;
        // only the dialog callback resets it to null.
        prepareAddMusicList = musics;
        Context context = MainActivity.getInstance();
        if (context == null || musics == null || musics.isEmpty()) {
            if (compeleteListener != null) {
                compeleteListener.onOperationCancel();
            }
            return;
        }
        // The callback runs once the user picks a list; its ListType argument is unused, and only
        // the list name reaches insertMusic.
        DialogUtils.showAddToMusicListDialog(context, null, (ListType type, String listName) -> {
                int ret = ModMgr.getListMgr().insertMusic(listName, (List<Music>) musics);
                prepareAddMusicList = null;
                // INSERT_LIST_FULL is tested before the general negative case so the full-list
                // toast wins; any other negative is a plain failure, and zero or more counts as
                // success. Both listeners then fire whatever the outcome, with the raw code passed
                // to onAddToList.
                if (ret == IListMgr.INSERT_LIST_FULL) {
                    ToastUtil.showDefault("添加失败，列表已达到上限");
                } else if (ret < 0) {
                    ToastUtil.showDefault("添加失败");
                } else {
                    ToastUtil.showDefault("添加成功");
                }
                if (addToListListener != null) {
                    addToListListener.onAddToList(listName, ret);
                }
                if (compeleteListener != null) {
                    compeleteListener.onOperationCompelete();
                }
        });
    }

    /**
     * Asks for a name and creates a user list; a refused name shows why and asks again.
     */
    public static void createList(final CreateListListener createListListener) {
        // Returning false keeps the name dialog open for another try; e.g. a name that already
        // exists gives EXISTS_NAME, shows "列表X已存在" and leaves the dialog up.
        showNameDialog("新建列表", "", name -> {
                IListMgr.NameErrorType err = ModMgr.getListMgr().insertList(name);
                if (err != IListMgr.NameErrorType.OK) {
                    showNameErrorToast(err, name);
                    return false;
                }
                if (createListListener != null) {
                    createListListener.onListCreated(name);
                }
                return true;
        });
    }

    public static void renameList(final MusicList musicList) {
        if (musicList == null) {
            return;
        }
        // The dialog is prefilled with the display name, but the rename is keyed by the list's
        // internal name from getName().
        showNameDialog("重命名列表", musicList.getShowName(), name -> {
                IListMgr.NameErrorType err = ModMgr.getListMgr().renameList(musicList.getName(), name);
                if (err != IListMgr.NameErrorType.OK) {
                    showNameErrorToast(err, name);
                    return false;
                }
                return true;
        });
    }

    public static void deleteList(FragmentActivity activity, final MusicList musicList) {
        if (activity == null || musicList == null) {
            return;
        }
        // The dialog is dismissed for either button, and only the positive button deletes; the
        // toast reports deleteList's boolean result.
        DialogUtils.showSimpleWhiteDialog(activity, null, "是否删除列表" + musicList.getShowName() + "?", "删除", "取消",
                (DialogInterface dialog, int which) -> {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ToastUtil.showDefault(ModMgr.getListMgr().deleteList(musicList.getName()) ? "列表已删除" : "删除失败");
                        }
                });
    }

    /** The dialog stays open while onName refuses the name. */
    private static void showNameDialog(String title, String name, final NameInputListener listener) {
        // Without a main activity it returns silently, so the caller's listener never runs.
        Context context = MainActivity.getInstance();
        if (context == null) {
            return;
        }
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setText(name);
        // The positive button gets a null listener here and its real one after show().
        // AlertDialog's own handler would dismiss the dialog on every press, and getButton returns
        // null until the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton("确定", null).setNegativeButton("取消", null).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                // The text is trimmed before validation, so a name of only spaces reaches the list
                // manager as an empty string.
                if (listener.onName(input.getText().toString().trim())) {
                    dialog.dismiss();
                }
        });
    }

    /**
     * Returns true to accept the name and close the dialog, false to keep it open.
     */
    private interface NameInputListener {
        boolean onName(String name);
    }

    public interface AddToListListener {
        /** @param result IListMgr.insertMusic's result */
        void onAddToList(String listName, int result);
    }

    public interface CreateListListener {
        void onListCreated(String listName);
    }

    /**
     * onOperationCompelete follows a confirmed action; onOperationCancel follows a declined dialog
     * or, in addToList, a case where no dialog could be shown.
     */
    public interface OnOperationCompeleteListener {
        void onOperationCompelete();

        void onOperationCancel();
    }

    /**
     * Nothing is deleted here; DeleteMusicsConfirm does the work if the user confirms.
     */
    public static void deleteMusics(Context context, MusicList musicList, List musics, OnOperationCompeleteListener compeleteListener) {
        DialogUtils.showSimpleWhiteDialog(context, null, "是否删除歌曲?", "删除",
                "取消", new DeleteMusicsConfirm(musicList, musics, compeleteListener));
    }

    /**
     * Clearing removes the list's songs but keeps the list itself; ClearListConfirm does the work
     * on confirm.
     */
    public static void clearList(Context context, MusicList musicList, OnOperationCompeleteListener compeleteListener) {
        DialogUtils.showSimpleWhiteDialog(context, "酷我提示", "是否清空列表?", "清空", "取消",
                new ClearListConfirm(musicList, compeleteListener));
    }

    /**
     * Empties the list that is playing now, with no dialog, then resets the screen and player
     * state that referred to it.
     */
    public static void clearCurMusicList() {
        MusicList curList = ModMgr.getPlayControl().getNowPlayingList();
        if (curList != null) {
            final String listName = curList.getName();
            final ListType listType = curList.getType();
            final List musics = curList.toList();
            // Local lists are cleared through the local manager with true as the third argument;
            // other lists are cleared by name through the list manager. ClearListConfirm uses the
            // same split.
            if (ListHelp.isLocalList(listType)) {
                ModMgr.getLocalMgr().deleteMusic(curList, musics, true);
            } else {
                ModMgr.getListMgr().deleteMusic(listName, musics);
            }

            // After the list is emptied, several steps follow. The lyric download status goes back
            // to NONE, and the now-playing screen is popped if it is on top. The stored source of
            // the previous play list is set to "-1", and an INIT status is broadcast with the
            // now-playing song.
            LyricsSendNotice.notifyDownloadStatus(null, LyricsDefine.DownloadStatus.NONE);
            if (KwFragmentController.getInstance().getTopFragment() instanceof NowPlayingNewFragment) {
                KwFragmentController.getInstance().back();
            }
            ConfMgr.setStringValue("appconfig", "key_pre_play_list_from", "-1", true);
            KwCarPlay.sendPlayerStatusBroadcast(App.getInstance(), PlayProxy.Status.INIT.ordinal(),
                    ModMgr.getPlayControl().getNowPlayingMusic());
        }
    }

    public static void downloadMusic(Context context, Music music) {
        downloadMusic(context, music, false);
    }

    /**
     * Both checks must pass before the charge check. Without a network a toast is always shown,
     * while a storage failure relies on checkSDCard's own toast. Voice requests also get a result
     * code: 3 for storage, 6 for network.
     */
    public static void downloadMusic(Context context, Music music, boolean fromVoice) {
        if (NetworkStateUtil.isAvaliable()) {
            if (checkSDCard()) {
                MusicChargeManager.getInstance().checkCharge(context, music, fromVoice, -1);
            } else if (fromVoice) {
                AutoVoiceController.onDownloadResult(3, "存储空间不可用");
            }
        } else {
            ToastUtil.showDefault("没有联网，暂时不能用哦");
            if (fromVoice) {
                AutoVoiceController.onDownloadResult(6, "网络不可用");
            }
        }
    }

    /**
     * Called with null data for a fresh request, or with DownloadChargeData after the charge step.
     * In the second case the first song of its music list is used, and its downloadQuality and
     * extra fields fill the fromVoice and down arguments. Any other data type does nothing.
     */
    public static void downloadMusicInner(Context context, Music music, boolean fromVoice,
                                          MusicChargeData data, int down) {
        if (data == null) {
            if (!MusicChargeUtils.isVipUser()) {
                // The same setting key is read twice. As a long it decides whether a quality is
                // saved at all, where 0 means ask. As an int, defaulting to the settings' download
                // mode, it picks the quality.
                int autoDownloadQuality = (int) ConfMgr
                        .getLongValue("", "new_music_quality_when_download", 0L);
                int downloadQuality = ConfMgr
                        .getIntValue("", "new_music_quality_when_download", SettingsDefualtValueUtls.getDownloadMode());
                if (autoDownloadQuality == 0) {
                    // A non-VIP user with no saved quality goes the dialog path with down -1; VIP
                    // users always take that path with the caller's down value.
                    requestMusicQuality(context, music, fromVoice, -1, data);
                } else {
                    if (!checkDownloadPath()) {
                        return;
                    }
                    selQualityAndDownload(music, true, downloadQuality);
                }
            } else {
                requestMusicQuality(context, music, fromVoice, down, data);
            }
        } else if (data instanceof DownloadChargeData) {
            DownloadChargeData downData = (DownloadChargeData) data;
            requestMusicQuality(context, (Music) downData.getMusicList().get(0), downData.downloadQuality,
                    downData.extra, data);
        }
    }

    /**
     * Returns DownloadMgr.addTask's code via realDownload. Without autoDownLoad the song's own
     * downQuality is used; with it, e.g. downloadQuality 3 becomes Q_PERFECT while 0 or 7 stays
     * Q_AUTO.
     */
    private static int selQualityAndDownload(Music music, boolean autoDownLoad, int downloadQuality) {
        if (!autoDownLoad) {
            return realDownload(music, music.downQuality);
        } else {
            // 1..4 map to the configured download quality, anything else is automatic
            DownloadProxy.Quality q = DownloadProxy.Quality.Q_AUTO;
            switch (downloadQuality) {
                case 1:
                    q = DownloadProxy.Quality.Q_LOW;
                    break;
                case 2:
                    q = DownloadProxy.Quality.Q_HIGH;
                    break;
                case 3:
                    q = DownloadProxy.Quality.Q_PERFECT;
                    break;
                case 4:
                    q = DownloadProxy.Quality.Q_LOSSLESS;
                    break;
                default:
                    break;
            }

            return realDownload(music, q);
        }
    }

    /**
     * Maps addTask's code to a toast: 0 means started, -2 means already downloaded, and every
     * other value is shown as an existing task. The code is returned so sdkDownloadMusic can map
     * it too.
     */
    private static int realDownload(Music music, DownloadProxy.Quality quality) {
        String downLoadTips = null;
        int retCode = ModMgr.getDownloadMgr().addTask(music, quality, true);
        if (retCode == 0) {
            downLoadTips = "开始下载";
        } else if (-2 == retCode) {
            downLoadTips = "歌曲文件已下载";
        } else {
            downLoadTips = "下载任务已存在";
        }
        ToastUtil.showDefault(downLoadTips, false, true);
        return retCode;
    }

    private static boolean checkDownloadPath() {
        return true;
    }

    /**
     * When downloads go to the user data directory the SD card checks are skipped. Otherwise the
     * card must be present and have external space, and each failure shows its own toast.
     */
    public static boolean checkSDCard() {
        if (DirUtils.isUserDataDir()) {
            return true;
        } else if (!SDCardUtils.isAvaliable()) {
            ToastUtil.showDefault("sd卡不可用");
            return false;
        } else if (!KwFileUtils.isExternalSpaceAvailable()) {
            ToastUtil.showDefault("剩余空间不足，请清理后再试");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Toggles the song in the "我喜欢听" list: it is inserted with a third argument of 0 if absent,
     * otherwise removed. Insert codes -1 and -2 show failure toasts, and any other code counts as
     * liked and is logged as Like. Unliking counts only when deleteMusic returns exactly 1.
     */
    public static void favoriteSong(Music music) {

        if (!isFavorite(music)) {
            int errMsg;
            errMsg = ModMgr.getListMgr().insertMusic("我喜欢听", music, 0);
            String errMsgg = null;
            if (-1 == errMsg) {
                errMsgg = "喜欢失败";
            } else if (-2 == errMsg) {
                errMsgg = "喜欢失败，列表已达到上限";
            } else {
                ToastUtil.showDefault("歌曲成功添加至我喜欢听列表");
                ServiceLogUtils.logMusicOperation(MusicOperationLog.OperationType.Like, music, null, -1);
            }

            if (errMsgg != null) {
                ToastUtil.showDefault(errMsgg);
            }
        } else {
            if (1 == ModMgr.getListMgr().deleteMusic("我喜欢听", music)) {
                ToastUtil.showDefault("已取消喜欢");
                ServiceLogUtils.logMusicOperation(MusicOperationLog.OperationType.UnLike, music, null, -1);
            } else {
                ToastUtil.showDefault("取消喜欢失败");
            }
        }

    }

    /**
     * The SDK form of liking returns codes instead of toasts: 101 no valid source, 103 already
     * liked, 102 for insert -1, 104 for insert -2, and 100 for success. Unlike favoriteSong it
     * never removes the song.
     */
    public static int sdkFavoriteSong(Music music) {
        if (!music.hasValidSource()) {
            return 101;
        } else if (!isFavorite(music)) {
            int errMsg = ModMgr.getListMgr().insertMusic("我喜欢听", music);
            if (-1 == errMsg) {
                return 102;
            } else if (-2 == errMsg) {
                return 104;
            } else {
                ServiceLogUtils.logMusicOperation(MusicOperationLog.OperationType.Like,
                        music, null, -1);
                return 100;
            }
        } else {
            return 103;
        }
    }

    /**
     * Codes: 106 removed, 107 when deleteMusic did not return 1, 108 when the song was not liked;
     * unlike sdkFavoriteSong, this also shows toasts.
     */
    public static int sdkCancleFavoriteSong(Music music) {
        if (isFavorite(music)) {
            if (1 == ModMgr.getListMgr().deleteMusic("我喜欢听", music)) {
                ToastUtil.showDefault("已取消喜欢");
                ServiceLogUtils.logMusicOperation(MusicOperationLog.OperationType.UnLike, music, null, -1);
                return 106;
            } else {
                ToastUtil.showDefault("取消喜欢失败");
                return 107;
            }
        } else {
            return 108;
        }
    }

    /**
     * Codes: 3 no network, 1 local-only song, 2 vinyl album, 4 storage check failed. Otherwise the
     * song downloads at the configured quality with no dialog or charge check. addTask's code then
     * maps 0 to 5, -2 to 6 and anything else to 7.
     */
    public static int sdkDownloadMusic(Music music) {
        if (!NetworkStateUtil.isAvaliable()) {
            return 3;
        } else if (!music.isLocalOnly()) {
            if (PlayMusicHelper.isVinylMusic(music)) {
                ToastUtil.showDefault("黑胶专辑不支持下载",false,false);
                return 2;
            } else if (!checkSDCard()) {
                return 4;
            } else {
                int down = ConfMgr.getIntValue("", "new_music_quality_when_download", SettingsDefualtValueUtls.getDownloadMode());
                int retCode = selQualityAndDownload(music, true, down);
                switch (retCode) {
                    case -2:
                        return 6;
                    case 0:
                        return 5;
                    default:
                        return 7;
                }
            }
        } else {
            return 1;
        }
    }

    /**
     * Null gives false; otherwise the song counts as liked when the favourites list exists and its
     * indexOfSameMusic finds a match.
     */
    public static boolean isFavorite(Music music) {
        if (music == null) {
            return false;
        } else {
            MusicList pList = ModMgr.getListMgr().getList("我喜欢听");
            return pList != null && -1 != pList.indexOfSameMusic(music);
        }
    }

    /**
     * Local-only songs count at once; others must be in the finished-downloads list. Any exception
     * during the lookup counts as not downloaded.
     */
    public static boolean isDownloadedOrLocal(Music music) {
        if (music == null) {
            return false;
        } else {
            try {
                if (music.isLocalOnly()) {
                    return true;
                }

                MusicList list = ModMgr.getListMgr().getList(ListType.LIST_DOWNLOAD_FINISHED.getName());
                return list != null && list.containsMusic(music);
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Only the four listed errors give a toast; any other type, OK included, returns without one.
     */
    private static void showNameErrorToast(IListMgr.NameErrorType type, String listName) {
        String toastStr = null;
        switch (type) {
            case EMPTY:
                toastStr = "请输入列表名";
                break;
            case ILLEGAL_CHAR:
                toastStr = "列表名不能包含\\/:*?\"<>|字符";
                break;
            case TOO_LONG:
                toastStr = "列表名不能超过20个汉字";
                break;
            case EXISTS_NAME:
                toastStr = "列表" + listName + "已存在";
                break;
            default:
                return;
        }

        ToastUtil.showDefault(toastStr);
    }

    /**
     * Deletion runs in DeleteMvConfirm, which receives songListName as its quality argument.
     */
    public static void deleteMv(Context context, Music music, String songListName, OnOperationCompeleteListener compeleteListener) {
        DialogUtils.showSimpleWhiteDialog(context, "酷我提示",
                "是否删除MV《" + music.name + "》?", "删除", "取消",
                new DeleteMvConfirm(music, songListName, compeleteListener));
    }

    /**
     * The qualities are fetched first when the song lacks a max-bitrate resource, has at most one
     * resource, or its max-bitrate size is 0. QualityFetchListener then repeats the else branch's
     * step. In that step, if VipFlowHelper does not take over, voice requests get the voice
     * download view and others the download dialog.
     */
    private static void requestMusicQuality(Context context, Music music, boolean fromVoice, int down, MusicChargeData data) {
        if (music.getMaxBitrateResource() == null || music.getResources().size() <= 1 || music.getMaxBitrateResource().size == 0) {
            MusicQualityUtils musicQualityUtils = new MusicQualityUtils();
            musicQualityUtils.fetchMusicQuality(music, new QualityFetchListener(music, data, fromVoice, context));
        } else if (!VipFlowHelper.getInstance().handleDownloadCharge(music, (DownloadChargeData) data, fromVoice)) {
            if (fromVoice) {
                new AutoVoiceController.AutoVoiceDownloadPlayView(music);
            } else {
                DialogUtils.showDownloadDialog(context, music, data);
            }
        }
    }

    /**
     * Carries the request's arguments across the async quality fetch so onSuccess can finish what
     * requestMusicQuality started.
     */
    static final class QualityFetchListener implements MusicQualityUtils.CheckMusicQualityListener {
        final Music music;
        final MusicChargeData data;
        final boolean fromVoice;
        final Context context;

        QualityFetchListener(Music music, MusicChargeData data, boolean fromVoice, Context context) {
            this.music = music;
            this.data = data;
            this.fromVoice = fromVoice;
            this.context = context;
        }

        @Override
        public void onSuccess() {
            if (!VipFlowHelper.getInstance().handleDownloadCharge(music, (DownloadChargeData) data, fromVoice)) {
                if (fromVoice) {
                    new AutoVoiceController.AutoVoiceDownloadPlayView(music);
                } else {
                    DialogUtils.showDownloadDialog(context, music, data);
                }
            }
        }

        @Override
        public void onFailed() {
            ToastUtil.show("获取音质资源失败");
            // A voice request also receives result code 1 with the same message.
            if (fromVoice) {
                AutoVoiceController.onDownloadResult(1, "获取音质资源失败");
            }
        }
    }

    /**
     * Confirm handler for deleteMv: the song is cast to MV and deleted as a one-element list, with
     * the list name passed as quality.
     */
    static final class DeleteMvConfirm implements DialogInterface.OnClickListener {
        final Music music;
        final String quality;
        final MusicListUtils.OnOperationCompeleteListener compeleteListener;

        DeleteMvConfirm(Music music, String quality, MusicListUtils.OnOperationCompeleteListener compeleteListener) {
            this.music = music;
            this.quality = quality;
            this.compeleteListener = compeleteListener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // -1 is DialogInterface.BUTTON_POSITIVE; any other button reports a cancel.
            if (which == -1) {
                ModMgr.getMVDownloadMgr().deleteMvs(Collections.singletonList((MV) music), quality, null, true);
                if (compeleteListener != null) {
                    compeleteListener.onOperationCompelete();
                }
            } else if (compeleteListener != null) {
                compeleteListener.onOperationCancel();
            }
        }
    }

    static final class ClearListConfirm implements DialogInterface.OnClickListener {
        final MusicList musicList;
        final MusicListUtils.OnOperationCompeleteListener compeleteListener;

        ClearListConfirm(MusicList musicList, MusicListUtils.OnOperationCompeleteListener compeleteListener) {
            this.musicList = musicList;
            this.compeleteListener = compeleteListener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Name, type and songs are read before dismissing and are used only if the positive
            // button (-1) was pressed.
            String listName = musicList.getName();
            ListType listType = musicList.getType();
            List musics = musicList.toList();
            dialog.dismiss();
            if (which == -1) {
                if (ListHelp.isLocalList(listType)) {
                    ModMgr.getLocalMgr().deleteMusic(musicList, musics, true);
                } else {
                    ModMgr.getListMgr().deleteMusic(listName, musics);
                }

                // Resets the stored source of the previous play list, as clearCurMusicList does.
                ConfMgr.setStringValue("appconfig", "key_pre_play_list_from", "-1", true);
                if (compeleteListener != null) {
                    compeleteListener.onOperationCompelete();
                }
            } else if (compeleteListener != null) {
                compeleteListener.onOperationCancel();
            }
        }
    }

    static final class DeleteMusicsConfirm implements DialogInterface.OnClickListener {
        final MusicList musicList;
        final List musics;
        final MusicListUtils.OnOperationCompeleteListener compeleteListener;

        DeleteMusicsConfirm(MusicList musicList, List musics, MusicListUtils.OnOperationCompeleteListener compeleteListener) {
            this.musicList = musicList;
            this.musics = musics;
            this.compeleteListener = compeleteListener;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            String listName = musicList.getName();
            ListType listType = musicList.getType();
            dialog.dismiss();
            // For local lists the songs are also removed through the download proxy after the
            // local delete; other lists change only through the list manager by name.
            if (whichButton == -1) {
                if (ListHelp.isLocalList(listType)) {
                    ModMgr.getLocalMgr().deleteMusic(musicList, musics, true);
                    MainService.getDownloadProxy().removeMusic(musics);
                } else {
                    ModMgr.getListMgr().deleteMusic(listName, musics);
                }

                if (compeleteListener != null) {
                    compeleteListener.onOperationCompelete();
                }
            } else if (compeleteListener != null) {
                compeleteListener.onOperationCancel();
            }

        }
    }
}
