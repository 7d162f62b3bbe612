package cn.zenrevik.mod.list;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.modulemgr.ModMgr;

import java.io.File;
import java.util.List;

public class ListHelp {

    /** The groupings of the songs found on the device. */
    public static boolean isLocalType(ListType type) {
        return type == ListType.LIST_LOCAL || type == ListType.LIST_LOCAL_ALL || type == ListType.LIST_LOCAL_ARTIST
                || type == ListType.LIST_LOCAL_PATH || type == ListType.LIST_LOCAL_DISK;
    }

    /** Lists whose songs are files on the device, so deleting a song deletes its file. */
    public static boolean isLocalList(ListType type) {
        return isLocalType(type) || type == ListType.LIST_DOWNLOAD_FINISHED;
    }

    /** Takes the songs out of the lists of files ("local.all", "download.finish"); the files stay. */
    public static void removeFromLists(List<Music> musics) {
        if (musics == null || musics.isEmpty()) {
            return;
        }
        ModMgr.getListMgr().deleteMusic("local.all", musics);
        ModMgr.getListMgr().deleteMusic("download.finish", musics);
    }

    /** Takes the songs out of the lists of files and deletes the files. */
    public static void deleteFiles(List<Music> musics) {
        if (musics == null || musics.isEmpty()) {
            return;
        }
        removeFromLists(musics);
        for (Music music : musics) {
            if (music != null && !TextUtils.isEmpty(music.filePath)) {
                File file = new File(music.filePath);
                if (file.exists() && !file.delete()) {
                    LogMgr.e("ListHelp", "delete failed: " + music.filePath);
                }
            }
        }
    }
}
