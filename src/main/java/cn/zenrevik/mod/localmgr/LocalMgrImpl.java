/*
 * Keeps the local song collection from the list manager's "local.all" list and derives three
 * in-memory groupings from it: by artist, by parent folder and by scan root (disk). Each grouping
 * is an ArrayList of MusicListMem paired with a SparseArray keyed by a String hashCode, rebuilt on
 * demand by its getter whenever its Built flag is false. Adding or deleting songs clears those
 * flags, while a finished download is appended to the stored lists and the groupings in place.
 * Folder scans go through DirectoryScanner, which reports back through onScanFinished. init must
 * run first, since every rebuild returns early while allMusicList is null.
 */
package cn.zenrevik.mod.localmgr;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicListMem;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.SDCardUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IDownloadMgrObserver;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.list.ListHelp;

import com.prisanor.App;
import com.prisanor.BuildConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class LocalMgrImpl implements IDownloadMgrObserver, DirectoryScanner.DirectoryScanListener, ILocalMgr
{
    /**
     * Set when a scan starts and cleared in onScanFinished and registerObservers; while it is
     * true, scanPathsInList ignores new requests.
     */
    private boolean scanning;
    private DirectoryScanner scanner;

    /**
     * Groupings in display order, each rebuilt from allMusicList and paired with a SparseArray
     * below that finds a group by the hash of its artist, folder or root string.
     */
    private ArrayList artistLists = new ArrayList();
    private ArrayList pathLists = new ArrayList();
    private ArrayList diskLists = new ArrayList();

    private long lastUpdateTime = 0L;

    private long updateInterval = 100L;

    /**
     * Set when a scan starts; null means the scan targets the whole collection.
     */
    MusicList scanTargetList = null;

    volatile boolean cancelled = false;

    /**
     * Orders the artist and disk groupings after a rebuild; folder groupings are left unsorted.
     */
    private static Comparator listComparator = new LocalMgrImpl$1();
    
    private ListObserver listObserver = new LocalMgrImpl$8(this);

    static Collator collator = Collator.getInstance(Locale.CHINA);

    public static Comparator defaultComparator = new LocalMgrImpl$2();

    /**
     * Follows downloads and the list manager, and takes the local songs from "local.all".
     */
    @Override
    public void init()
    {
        registerObservers();
        allMusicList = ModMgr.getListMgr().getList("local.all");
    }

    @Override
    public void release()
    {
        unregisterObservers();
    }

    /**
     * Clears the stored list with this list's name and fills it with its songs, then fetches the
     * stored list by type to copy the show name and, for folder lists, the path. The write goes by
     * name but the result is looked up by type, and the result is null when the list manager has
     * no list of that type.
     */
    private MusicList replaceList(MusicList list)
    {
        ModMgr.getListMgr().clearList(list.getName());
        ModMgr.getListMgr().insertMusic(list.getName(), list.toList());
        MusicList ret = ModMgr.getListMgr().getListByType(list.getType());
        if (ret != null)
        {
            ModMgr.getListMgr().setShowName(ret.getName(), list.getShowName());

            if (ret.getType() == ListType.LIST_LOCAL_PATH)
            {
                ret.setPath(list.getPath());
            }
        }
        return ret;
    }

    private MusicListMem createListMem(ListType type)
    {
        MusicListMem ret = new MusicListMem(type);
        return ret;
    }

    /**
     * No-op when no stored list of that type exists. Only the all-songs list is re-sorted with the
     * configured comparator; the other types keep insertion order.
     */
    private void addMusicToList(ListType listType, Music music)
    {
        MusicList list = ModMgr.getListMgr().getListByType(listType);
        if (list != null)
        {
            ModMgr.getListMgr().insertMusic(list.getName(), music);
            if (listType == ListType.LIST_LOCAL_ALL)
            {
                ModMgr.getListMgr().sortList(list.getName(), getSortComparator());
            }
        }
    }

    // Static accessor for the private method below
    static void processMusicsAsync(LocalMgrImpl impl, List list)
    {
        impl.processMusicsAsync(list);
    }

    /**
     * Hands the songs to LocalMgrImpl$6 on a NORMAL pool thread; the lock covers only the
     * submission, and the work runs later outside it.
     */
    private synchronized void processMusicsAsync(List musics)
    {
        KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new LocalMgrImpl$6(this, musics));
    }

    /**
     * Keys are String.hashCode values, so lookup goes by hash alone; 500 is only the starting
     * capacity.
     */
    private SparseArray artistListsByHash = new SparseArray(500);
    private SparseArray pathListsByHash = new SparseArray(500);
    private SparseArray diskListsByHash = new SparseArray(500);

    /**
     * Lists match only when both are non-null, their names are equal and, for artist lists, their
     * show names are equal, or for folder and disk lists, their paths are equal. Any other type
     * never matches. For example, two "local.artist" lists shown as "A" and "B" differ.
     */
    private boolean isSameList(MusicList list1, MusicList list2)
    {
        String playlist1 = "";
        String playlist2 = "";
        if ((list1 == null) || (list2 == null) || (list1.getName() == null)
                || (!(list1.getName().equals(list2.getName()))))
        {
            return false;
        }
        if (list1.getType() == ListType.LIST_LOCAL_ARTIST)
        {
            playlist1 = list1.getShowName();
            playlist2 = list2.getShowName();
        } else if ((list1.getType() == ListType.LIST_LOCAL_PATH)
                || (list1.getType() == ListType.LIST_LOCAL_DISK))
        {
            playlist1 = list1.getPath();
            playlist2 = list2.getPath();
        } else
        {
            return false;
        }
        if (playlist1.equals(playlist2))
        {
            return true;
        }
        return false;
    }

    /**
     * Picks the first scan root the path lies under. A separator must follow the root, so
     * "/sdcard1/a.mp3" does not match the root "/sdcard". Outside all roots it falls back to the
     * first path segment, e.g. "/mnt/usb/a.mp3" gives "/mnt". It stays "other" for an empty or
     * one-char path, or a path with no separator after its first character.
     */
    private String getRootDirOf(Music music)
    {
        String ret = "other";

        String path = music.filePath;
        List list = SDCardUtils.getScanRootFiles();
        for (Iterator i$ = list.iterator(); i$.hasNext();)
        {
            File file1 = (File) i$.next();
            String root = file1.getAbsolutePath();
            if ((TextUtils.isEmpty(path))
                    || (TextUtils.isEmpty(root))
                    || (!(path.startsWith(root))))
                continue;
            if (path.length() < root.length() + 1)
                continue;
            String suffix = path.substring(root.length(), root.length() + 1);
            if (!File.separator.equals(suffix))
                continue;
            ret = root;
            break;
        }

        if (ret.equals("other"))
        {
            if ((TextUtils.isEmpty(path)) || (path.length() <= 1)
                    || (!(path.contains(File.separator))))
                return ret;
            int pos = path.indexOf(File.separator, 1);
            if (pos == -1)
                return ret;
            ret = path.substring(0, pos);
        }

        return ret;
    }

    /**
     * Gives a folder's display name. If the directory from DirUtils.getDirectory(2) ends with the
     * path, with or without a trailing '/', the fixed label "示例下载目录" is returned. Otherwise it
     * returns the text after the last '/', e.g. "/sdcard/Music" gives "Music". A path with no '/'
     * is returned whole.
     */
    private String getLastPathSegment(String path)
    {
        if (path == null)
            return null;
        String downloadDir = DirUtils.getDirectory(2);
        String pathWithSlash = path + "/";
        if ((downloadDir != null) && (downloadDir.endsWith(pathWithSlash)
                || downloadDir.endsWith(path)))
        {
            return "示例下载目录";
        }

        int pos = path.lastIndexOf('/');
        if (pos != -1)
            return path.substring(pos + 1, path.length());
        return new String(path);
    }

    /**
     * Collects file paths in list order; a null list gives null and an empty list gives an empty
     * result.
     */
    private List getMusicPaths(MusicList list)
    {
        if (list == null)
            return null;
        ArrayList ret = new ArrayList();
        Iterator i$ = list.iterator();
        while (true)
        {
            if (!(i$.hasNext()))
                return ret;
            Music file = (Music) i$.next();
            ret.add(file.filePath);
        }
    }

    /**
     * Groups the song by the root from getRootDirOf. An existing group gains the song only if it
     * is not already there. A new group is created only when the build flag is off, so with the
     * flag on, a song under an unseen root joins no disk group.
     */
    private void addToDiskList(Music music)
    {
        String rootDir = getRootDirOf(music);
        int hash = rootDir.hashCode();

        MusicListMem list = (MusicListMem) diskListsByHash.get(hash);
        
        // Build flag read by reflection; stays false if absent
        boolean isHideUSBDisk = false;
		try
		{
			Class clazz = BuildConfig.class;
			Field field = clazz.getField("isHideUSBDisk");
			isHideUSBDisk = (Boolean) field.get(clazz);
		}
		catch (Exception e)
		{
		}
        
        if (list != null)
        {
            if (-1 == list.indexOfMusic(music))
            {
                // Any group other than the "本地音乐" one marks its songs as USB music.
                if (!list.getShowName().equals("本地音乐"))
                {
                    music.setUsbMusic(true);
                }
                list.add(music);
            }
        } else
        {
        	if(isHideUSBDisk)return;
            list = createListMem(ListType.LIST_LOCAL_DISK);
            list.setPath(rootDir);
            list.setName("local.disk");
            File dir = new File(rootDir);
            String localDir = DirUtils.getDirectory(0);
            // The root equal to DirUtils.getDirectory(0) is shown as "本地音乐"; any other root is
            // shown by its folder name and its first song is marked as USB.
            if (dir.equals(new File(localDir)))
            {
                list.setShowName("本地音乐");
            } else
            {
                list.setShowName(dir.getName());
                music.setUsbMusic(true);
            }
            list.add(music);
            diskListsByHash.put(hash, list);
            diskLists.add(list);
        }
    }

	/**
	 * Keyed by music.artist.hashCode(), so artist must be non-null here; each distinct artist
	 * string gets one group named "local.artist" and shown under that artist.
	 */
	private void addToArtistList(Music music) {
        int hash = music.artist.hashCode();
        MusicListMem list = (MusicListMem) artistListsByHash.get(hash);
        if (list != null) {
            if (-1 == list.indexOfMusic(music)) {
                list.add(music);
            }
        } else {
            list = createListMem(ListType.LIST_LOCAL_ARTIST);
            list.setName("local.artist");
            list.setShowName(music.artist);
            list.add(music);
            artistListsByHash.put(hash, list);
            artistLists.add(list);
        }
    }

	/**
	 * A null filePath is replaced on the song itself with "", so all such songs share the ""
	 * folder group. Example: "/sdcard/Music/a.mp3" goes to folder "/sdcard/Music", named "path"
	 * plus its hash and shown as "Music".
	 */
	private void addToPathList(Music music) {
        if (music == null) {
            return;
        }
        if (music.filePath == null) {
            music.filePath = "";
        }
        String path = getPath(music.filePath);
        int hash = path.hashCode();
        MusicListMem list = (MusicListMem) pathListsByHash.get(hash);
        if (list != null) {
            if (-1 == list.indexOfMusic(music)) {
                list.add(music);
            }
        } else {
            list = createListMem(ListType.LIST_LOCAL_PATH);
            list.setPath(path);
            list.setName("path" + path.hashCode());
            list.setShowName(getLastPathSegment(path));
            list.add(music);
            pathListsByHash.put(hash, list);
            // The download folder group is placed first; other folders keep first-seen order,
            // since rebuildPathList does not sort groups.
            if (list.getShowName().equals("示例下载目录")) {
                pathLists.add(0, list);
            } else {
                pathLists.add(list);
            }
        }
    }

    /**
     * Returns the text before the last '/', e.g. "/a.mp3" gives "". A string with no '/' is
     * returned whole, and null gives null.
     */
    private String getPath(String fullpath)
    {
        if (fullpath == null)
            return null;
        int pos = fullpath.lastIndexOf('/');
        if (pos != -1)
            return fullpath.substring(0, pos);
        return new String(fullpath);
    }

    /**
     * Seeds the disk groupings with a "本地音乐" list for DirUtils.getDirectory(0) even when it holds
     * no songs. It is keyed by the hash of the absolute path, so addToDiskList reuses it when
     * getRootDirOf returns that same string. No name is set on it, unlike the groups addToDiskList
     * creates.
     */
    private void addDefaultDiskList()
    {
        MusicListMem defaultDiskList = createListMem(ListType.LIST_LOCAL_DISK);

        String defaultDir = DirUtils.getDirectory(0);

        File file = new File(defaultDir);
        defaultDiskList.setShowName("本地音乐");
        defaultDiskList.setPath(defaultDir);
        diskListsByHash.put(file.getAbsolutePath().hashCode(),
                defaultDiskList);
        diskLists.add(defaultDiskList);
    }

    /**
     * Clears both structures, seeds the default list, regroups every song, then sorts the songs in
     * each group and the groups themselves. With allMusicList null it returns without setting the
     * flag, so the next getDiskLists call tries again.
     */
    final void rebuildDiskList()
    {
    	if(allMusicList == null)return;
        this.diskLists.clear();
        this.diskListsByHash.clear();

        addDefaultDiskList();
        List musics = allMusicList.toList();
        if (musics != null)
        {
            Iterator iter = musics.iterator();
            while (iter.hasNext())
            {
                addToDiskList((Music) iter.next());
            }
        }

        for (MusicListMem list : (ArrayList<MusicListMem>) diskLists)
        {
            list.sortMusics();
        }
        Collections.sort(this.diskLists, listComparator);

        this.diskListBuilt = true;
    }

    /**
     * Same steps as rebuildDiskList, but with no seeded default group.
     */
    private void rebuildArtistList()
    {
    	if(allMusicList == null)return;
        this.artistLists.clear();
        this.artistListsByHash.clear();

        List musics = allMusicList.toList();
        if (musics != null)
        {
            Iterator iter = musics.iterator();
            while (iter.hasNext())
            {
                addToArtistList((Music) iter.next());
            }
        }

        for (MusicListMem list : (ArrayList<MusicListMem>) artistLists)
        {
            list.sortMusics();
        }

        Collections.sort(this.artistLists, listComparator);

        this.artistListBuilt = true;
    }

    /**
     * Same as the other rebuilds, except that the groups themselves are not sorted, which keeps
     * the download folder first.
     */
    private void rebuildPathList()
    {
    	if(allMusicList == null)return;
        this.pathLists.clear();
        this.pathListsByHash.clear();

        List musics = allMusicList.toList();
        if (musics != null)
        {
            Iterator iter = musics.iterator();
            while (iter.hasNext())
            {
                addToPathList((Music) iter.next());
            }
        }

        for (MusicListMem list : (ArrayList<MusicListMem>) pathLists)
        {
            list.sortMusics();
        }

        this.pathListBuilt = true;
    }

    
	/**
	 * Reads "local_sort_type" from the "local" section, defaulting to 1: 1 sorts by name, 2 by
	 * artist and 3 by album. Any other value falls back to name.
	 */
	final Comparator getSortComparator()
    {
        Comparator ret = Music.nameComparator;
        int sortFunction = ConfMgr.getIntValue("local",
                "local_sort_type", 1);
        switch (sortFunction)
        {
            case 1:
                ret = Music.nameComparator;
                break;
            case 2:
                ret = Music.artistComparator;
                break;
            case 3:
                ret = Music.albumComparator;
                break;
        }
        return ret;
    }

    /**
     * Null before allMusicList is set; otherwise the file paths in list order, passed to the
     * scanner as the paths it already knows.
     */
    private List getAllMusicPaths()
    {
        if (allMusicList == null)
            return null;
        ArrayList ret = new ArrayList();
        Iterator i$ = allMusicList.iterator();
        while (true)
        {
            if (!(i$.hasNext()))
                return ret;
            Music file = (Music) i$.next();
            ret.add(file.filePath);
        }
    }

    /**
     * The stored "local.all" list, set in init and again on a finished download if it was still
     * null.
     */
    MusicList allMusicList;
    boolean localCacheDirty;

    /**
     * False means the matching getter rebuilds its grouping on its next call.
     */
    boolean artistListBuilt;
    boolean pathListBuilt;
    boolean diskListBuilt;

    @Override
    public void IDownloadObserver_OnListChanged(int state)
    {
    }

    @Override
    public final void IDownloadObserver_OnProgressChanged(
            DownloadTask task)
    {
    }

    @Override
	public final void IDownloadObserver_OnStateChanged(final DownloadTask task) {
        // Only finished downloads not already in the all-songs list are added. Such a song is
        // marked EXIST and added to the stored list of each local type and to the in-memory
        // groupings directly, without clearing the Built flags.
        if (task.state == DownloadState.Finished) {
            if (allMusicList == null) {
                allMusicList = ModMgr.getListMgr().getList(
                        "local.all");
            }
            if ((allMusicList != null)
                    && (-1 == allMusicList.findMusic(task.music))) {
            	final Music music = task.music;
                music.localFileState = cn.zenrevik.base.bean.Music.LocalFileState.EXIST;
                addMusicToList(ListType.LIST_LOCAL_ALL, music);
                addMusicToList(ListType.LIST_LOCAL_ARTIST, music);
                addMusicToList(ListType.LIST_LOCAL_PATH, music);
                addMusicToList(ListType.LIST_LOCAL_DISK, music);
                
                addToArtistList(music);
                addToPathList(music);
                addToDiskList(music);
            }
        }
    }

    /**
     * Looks only at artist groupings, by the key's hash. It does not trigger a rebuild, so it
     * finds nothing until getArtistLists has built them. key must be non-null.
     */
    @Override
    public final MusicList getListByKey(String key)
    {
        return (MusicList) artistListsByHash.get(key.hashCode());
    }

    /**
     * Disk and folder groupings are matched by exact path and artist groupings by exact show name;
     * the first match is returned, else null. The getters rebuild the grouping if needed.
     */
    @Override
    public MusicList findListByValue(String value, ListType type)
    {
        List lists = null;
        switch (type)
        {
            case LIST_LOCAL_ARTIST:
                lists = getArtistLists();
                break;
            case LIST_LOCAL_DISK:
                lists = getDiskLists();
                break;
            case LIST_LOCAL_PATH:
                lists = getPathLists();
                break;
        }
        if ((lists != null) && (type != ListType.LIST_LOCAL_ARTIST))
        {
            for (MusicList list : (List<MusicList>) lists)
            {
                if ((TextUtils.isEmpty(list.getPath()))
                        || (!(list.getPath().equals(value))))
                    continue;
                return list;
            }
        } else
        {
            for (MusicList list : (List<MusicList>) lists)
            {
                if ((TextUtils.isEmpty(list.getShowName()))
                        || (!(list.getShowName().equals(value))))
                    continue;
                return list;
            }
        }

        return null;
    }

    @Override
    public final void registerObservers()
    {
        MessageManager.getInstance().registerObserver(
        		MessageID.OBSERVER_DOWNLOAD, this);
        MessageManager.getInstance().registerObserver(
        		MessageID.OBSERVER_LIST, this.listObserver);
        // A fresh registration always starts out as not scanning.
        this.scanning = false;
    }

    /**
     * Holds the song from playLocalUri while the list manager is not ready.
     */
    Music pendingMusic;

    /**
     * Builds a song from a file path or content URI. A file-provider URI plays once without
     * entering the collection. Otherwise the song is inserted into "local.all" and the groupings
     * are marked for rebuild; it is then played from allMusicList at its exact index, or at a
     * similar song's index if no exact match is found. Before the list manager is ready, the song
     * is only kept in pendingMusic.
     */
    @Override
    public void playLocalUri(Uri uri, boolean isPath)
    {
        Music music = null;
        if (isPath)
        {
            String path = uri.getPath();
            music = DirectoryScanner.musicFromPath(path);
        } else
        {
            Context ctx = App.getInstance()
                    .getApplicationContext();
            music = DirectoryScanner.musicFromUri(ctx, uri);
        }
        if (music != null)
        {
            if (UriHelper.isFileProviderUri(uri))
            {
                LogMgr.debug("demolog", "demolog playOnce :"
                        + uri.toString());
                ModMgr.getPlayControl().playOnce(music, 0);
            } else if (ModMgr.getListMgr().isReady())
            {
                ModMgr.getListMgr().insertMusic("local.all", music);
                this.pathListBuilt = false;
                this.artistListBuilt = false;
                this.localCacheDirty = false;
                this.diskListBuilt = false;
                int index = ModMgr.getListMgr()
                        .getList("local.all").indexOfMusic(music);
                if (index == -1)
                {
                    index = ModMgr.getListMgr()
                            .getList("local.all").indexOfSimilar(music);
                }
                PlayMusicHelper.playMusiclist(allMusicList, index);
            } else
            {
                this.pendingMusic = music;
            }
        }
    }
    
    @Override
	public void addLocalMusic(Music music) {
    	music.localFileState = cn.zenrevik.base.bean.Music.LocalFileState.EXIST;
		ModMgr.getListMgr().insertMusic("local.all", music);
		ModMgr.getListMgr().sortList("local.all", getSortComparator());
		pathListBuilt = false;
		artistListBuilt = false;
		localCacheDirty = false;
		diskListBuilt = false;
	}

    /**
     * Artist, folder and disk lists that are not already playing are first copied into their stored
     * list. Playback always uses the stored list fetched by name.
     */
    @Override
    public final void playListAt(MusicList list, int index)
    {
        if (list == null)
            return;

        MusicList currentList = ModMgr.getPlayControl()
                .getNowPlayingList();
        if ((!(isSameList(list, currentList)))
                && ((list.getType() == ListType.LIST_LOCAL_ARTIST)
                        || (list.getType() == ListType.LIST_LOCAL_PATH) || (list
                        .getType() == ListType.LIST_LOCAL_DISK)))
        {
            list = replaceList(list);
        }

        if (list != null)
        {
            MusicList clone = ModMgr.getListMgr().getList(
                    list.getName());
            ModMgr.getPlayControl().play(clone, index);
        }
    }

    /**
     * Scans against the whole collection.
     */
    @Override
    public final void scanPaths(List paths, boolean excludeLocalConfig)
    {
        scanPathsInList(paths, excludeLocalConfig, null);
    }

    /**
     * Creates the scanner on first use. The lock makes the check and set of scanning atomic, so
     * only one scan runs at a time and later calls are dropped rather than queued. The scanner
     * gets the already known paths of the whole collection or of specialList.
     */
    public final void scanPathsInList(List paths,
            boolean excludeLocalConfig, MusicList specialList)
    {
        synchronized (this)
        {
            if (this.scanner == null)
            {
                this.scanner = new DirectoryScanner();
            }
            if (!(this.scanning))
            {
                this.scanTargetList = specialList;

                this.scanning = true;
                if ((specialList == null)
                        || ("local.all".equals(specialList
                                .getType())))
                {
                    this.scanner.startScan(paths,
                            excludeLocalConfig, this, getAllMusicPaths());
                } else
                {
                    this.scanner.startScan(paths,
                            excludeLocalConfig, this,
                            getMusicPaths(specialList));
                }
            }
        }
    }

    /**
     * A null result returns early and leaves scanning set. Otherwise scanning is cleared, the
     * songs go to LocalMgrImpl$4 on the main thread and to the local observers through
     * LocalMgrImpl$5, and a toast follows.
     */
    @Override
    public void onScanFinished(boolean cancelled, int total,
            int failedParseCount, ArrayList musics)
    {
        if (musics == null)
            return;
        LogMgr.debug(
                "LocalMgrImpl",
                new StringBuilder()
                        .append(
                                new StringBuilder()
                                        .append(
                                                new StringBuilder()
                                                        .append("扫描结束，一共")
                                                        .append(total)
                                                        .append("首，返回")
                                                        .toString())
                                        .append(musics.size()).toString())
                        .append("首").toString());

        this.scanning = false;

        MessageManager.getInstance().postSyncMain(
                new LocalMgrImpl$4(this,
                        musics));

        MessageManager.getInstance().send(
        		MessageID.OBSERVER_LOCAL,
                new LocalMgrImpl$5(this, 
                        cancelled, total, failedParseCount, musics));

        String tip = "";
        // A cancelled scan always shows a toast; a completed one shows a toast only if it added
        // songs, so a scan that adds 0 songs shows none.
        if (!(cancelled))
        {
            if (musics.size() <= 0)
            {
                return;
            }

            tip = "扫描完成，添加歌曲" + musics.size() + "首";

        } else
        {
            tip = "取消扫描";
        }
        ToastUtil.show(tip);
    }

    /**
     * The songs are removed from an in-memory list first. For local list types, deleteFile false
     * removes them from the lists and true deletes the files. For other types, false removes them
     * from "download.finish". This method always returns false and marks all groupings for
     * rebuild.
     */
    @Override
    public boolean deleteMusic(MusicList list, List files, boolean deleteFile)
    {
        if (list instanceof MusicListMem)
        {
            MusicListMem listMem = (MusicListMem) list;
            listMem.removeMusics(files);
        }
        if (ListHelp.isLocalType(list.getType()))
        {
            if (!(deleteFile))
            {
                ListHelp.removeFromLists(files);
            } else
            {
                ListHelp.deleteFiles(files);
            }
        } else
        {
            if (!(deleteFile))
            {
                ModMgr.getListMgr().deleteMusic("download.finish",
                        files);
            } else
            {
                ListHelp.deleteFiles(files);
            }
        }
        MessageManager.getInstance().send(
        		MessageID.OBSERVER_LIST,
                new LocalMgrImpl$7(this));
        this.pathListBuilt = false;
        this.artistListBuilt = false;
        this.localCacheDirty = false;
        this.diskListBuilt = false;

        return false;
    }

    @Override
    public final void unregisterObservers()
    {
        MessageManager.getInstance().unregisterObserver(
        		MessageID.OBSERVER_DOWNLOAD, this);
        MessageManager.getInstance().unregisterObserver(
        		MessageID.OBSERVER_LIST, this.listObserver);
    }

    @Override
    public void stopScan()
    {
    }

    @Override
    public boolean isScanning()
    {
        return this.scanning;
    }

    /**
     * Keeps only roots that exist and are readable, then starts a scan through the module's local
     * manager with excludeLocalConfig true.
     */
    @Override
    public void scanLocalRoots()
    {
        List roots = SDCardUtils.getScanRootFiles();
        List validPaths = new ArrayList();
        for (Iterator i$ = roots.iterator(); i$.hasNext();)
        {
            File root = (File) i$.next();
            if ((!(root.exists())) || (!(root.canRead())))
                continue;
            validPaths.add(root.getAbsolutePath());
        }
        ModMgr.getLocalMgr().scanPaths(validPaths, true);
    }

    @Override
    public final MusicList getAllMusicList()
    {
        return this.allMusicList;
    }

    /**
     * Returns the same ArrayList instance each time; a rebuild clears and refills it, so callers
     * holding it see the change.
     */
    @Override
    public final List getArtistLists()
    {
        if (!(this.artistListBuilt))
        {
            rebuildArtistList();
        }
        return this.artistLists;
    }

    @Override
    public final List getPathLists()
    {
        if (!(this.pathListBuilt))
        {
            rebuildPathList();
        }

        return this.pathLists;
    }

    @Override
    public List getDiskLists()
    {
        if (!(this.diskListBuilt))
        {
            rebuildDiskList();
        }
        return this.diskLists;
    }
}
