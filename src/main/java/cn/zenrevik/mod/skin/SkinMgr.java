/*
 * Keeps the list of available skins, the active skin and the Resources of the active skin package,
 * and answers colour and drawable lookups from them. init adds a built-in default skin and parses
 * each assets/skin/<folder>/skin.conf. It copies each skin's files into a folder under
 * DirUtils.getDirectory(13), then restores the skin saved under ConfMgr "skin"/"key_skin_path".
 * loadCurrentSkinResources opens the active package file as separate Resources. getSkinColor and
 * getSkinDrawable look up the same entry name there and fall back to the app's resources. init
 * sets context before copying files, and the two lookups take the application context when context
 * is still null.
 */
package cn.zenrevik.mod.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.TypedValue;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.config.basic.PrefsUtils;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;

import com.prisanor.App;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SkinMgr {
    private static final String LOG_TAG = "SkinMgr";
    private static SkinMgr instance = new SkinMgr();
    private boolean initialized;
    /**
     * Index 0 holds the default skin; system skins follow in id order, with null entries for ids
     * no pack used.
     */
    private List skinPacks;
    private SkinPack currentSkin;
    private SkinPack defaultSkin;
    private String currentSkinPath = null;// 当前所以皮肤路径
    private String skinPackageName;// 皮肤包的包名
    private Context context = null;

    /**
     * Null until a skin package loads, and set to null whenever the active skin yields no package
     * path; while null, lookups return app resources only.
     */
    private Resources skinResources;

    /**
     * Set when a stale skin folder was deleted during this start; loadSystemSkins reads it after
     * every skin is prepared.
     */
    private boolean staleSkinDirDeleted;

    private SkinMgr() {
        this.initialized = false;
    }

    /**
     * Reads the whole stream into a string and parses it with SkinParser.fromJson. On a read
     * failure it logs and returns null. The stream passed in is always closed here, because
     * closing the buffered wrapper closes it.
     */
    private SkinPack parseSkinPack(InputStream backStream) {
		SkinPack skinPack = null;
		BufferedInputStream stream = null;
		try {
			stream = new BufferedInputStream(
					backStream);
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();

			byte[] buffer = new byte[512];
			int len = 0;
			while ((len = stream.read(buffer)) != -1) {
				outstream.write(buffer, 0, len);
			}
			skinPack = SkinParser.fromJson(outstream.toString());
		} catch (IOException e) {
			LogMgr.e(LOG_TAG, "e:" + e.fillInStackTrace());
			e.fillInStackTrace();
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {

				}
		}
		return skinPack;
	}

    public static SkinMgr getInstance() {
        return instance;
    }

    private void loadSystemSkins(Context pContext) {
        SkinPack tSkin = null;
        String path[] = null;
        try {
            // If listing the asset folder fails, path stays null and no system skins are added.
            path = pContext.getResources().getAssets().list("skin");
        } catch (Exception e) {

        }
        if (path != null && path.length > 0) {
            SkinPack skins[] = new SkinPack[path.length];
            int i = 0;
            int j = path.length;
            do {
                if (i >= j)
                    break;
                String pahtItem = path[i];
                LogMgr.e(LOG_TAG, "path: " + pahtItem);
                try {
                    tSkin = parseSkinPack((pContext.getAssets().open((new StringBuilder("skin/")).append(pahtItem).append("/").append("skin.conf")
                            .toString())));
                } catch (IOException e) {
					e.printStackTrace();
				}
                if (tSkin != null) {
                    try {
                        // A pack's id picks its slot, e.g. id 1 goes to slot 0. An id outside
                        // 1..path.length throws and is logged, so that pack is left out of the
                        // list, but its files are still prepared below.
                        skins[((int) tSkin.getId()) - 1] = tSkin;
                    } catch (Exception e3) {
                        LogMgr.e("skin", "init system skin faild" + e3);
                    }
                    prepareSkinFiles(tSkin);
                }
                i++;
            } while (true);
            if (staleSkinDirDeleted)
                PrefsUtils.saveBoolean(App.getInstance(), "skin_dirs_deleted_v4100", true);
            // The skins go after the default skin, so a skin with id 1 ends up at index 1 of
            // skinPacks.
            skinPacks.addAll(Arrays.asList(skins));
        }
    }

    /**
     * Returns true when the copy on disk is kept or a fresh copy succeeds, and false on any
     * exception. The copy is kept only when skin.conf exists, the package file and both
     * orientation folders exist, and the installed conf has the same sort order as the asset or
     * cannot be parsed.
     */
    private boolean prepareSkinFiles(SkinPack pSkinItem) {
        boolean result = false;
        try {
            String pathName = pSkinItem.getFolderName();
            String parentPath = DirUtils.getDirectory(13) + pathName + "/";
            LogMgr.e(LOG_TAG, "skinPathName: " + pathName);
            // One-time clearing of stale skin folders. The flag is saved after all skins are
            // prepared and only when a deletion succeeds, so it is retried on later starts until one does.
            if (DeviceUtils.VERSION_CODE_INT > 4000 && !PrefsUtils.getBoolean(App.getInstance(), "skin_dirs_deleted_v4100", false)) {
                if (KwFileUtils.deleteFile(parentPath))
                    staleSkinDirDeleted = true;
            }
            String skinPkgFileName = pSkinItem.getPackageFileName();
            File pkgFile = new File(parentPath, skinPkgFileName);
            File confPath = new File(parentPath, "skin.conf");
            String portraitSkinPath = (new StringBuilder(String.valueOf(parentPath))).append(pSkinItem.getPortraitDir()).toString();
            String lanscapelSkinPath = (new StringBuilder(String.valueOf(parentPath))).append(pSkinItem.getLandscapeDir()).toString();
            File portraitFile = new File(portraitSkinPath);
            File landscapeFile = new File(lanscapelSkinPath);
            if (confPath.exists()) {
                try {
                    SkinPack existPack = parseSkinPack(new FileInputStream(confPath));
                    // e.g. an installed conf with sortOrder 3 against an asset with 4 forces a
                    // full recopy even when every file is present.
                    if ((existPack == null || existPack.getSortOrder() == pSkinItem.getSortOrder())
                            && pkgFile.exists() && portraitFile.exists() && landscapeFile.exists()) {
                        return true;
                    }
                    result = copySkinFromAssets(pSkinItem);
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }
            } else {
                result = copySkinFromAssets(pSkinItem);
                return result;
            }
        } catch (Exception e1) {

        }
        return result;
    }

    private void createNoMediaFile(Context pContext) {
        // An empty .nomedia file is the Android marker that keeps the media scanner from indexing
        // images in this folder.
        File skinFolder = new File(DirUtils.getDirectory(13), ".nomedia");
        if (!skinFolder.exists())
            try {
                skinFolder.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

    }

    /**
     * Copies the package file, then skin.conf, then the landscape and portrait asset folders into
     * the skin's folder. skin.conf is written only if the package file was, and the folders are
     * copied only if both writes succeeded. It reads assets through the context field, so init
     * must have set it. mkdir creates only the last path level, so the parent directory must
     * already exist.
     */
    private boolean copySkinFromAssets(SkinPack pSkinItem) {
        boolean retValue = false;
        String skinPathName = pSkinItem.getFolderName();
        String sdFolderPath = (new StringBuilder(String.valueOf(DirUtils.getDirectory(13))))
                .append(skinPathName).append("/").toString();
        String skinPkgFileName = pSkinItem.getPackageFileName();
        File destFile = new File(sdFolderPath, skinPkgFileName);
        File confFile = new File(sdFolderPath, "skin.conf");
        File destDir = new File(sdFolderPath);
        if (!destDir.exists())
            destDir.mkdir();
        try {
            String srcFolder = (new StringBuilder("skin/")).append(skinPathName)
                    .append("/").toString();
            retValue = KwFileUtils.fileWrite(destFile, context.getAssets().open((new StringBuilder(
                            String.valueOf(srcFolder))).append(skinPkgFileName).toString()),
                            true);
            if (retValue)
                retValue = KwFileUtils.fileWrite(confFile, context.getAssets().open((new StringBuilder(
                            String.valueOf(srcFolder))).append("skin.conf").toString()),
                            true);
            if (retValue) {
                String path[] = {
                        pSkinItem.getLandscapeDir(), pSkinItem.getPortraitDir()
                };
                int i = 0;
                int j = path.length;
                do {
                    if (i >= j)
                        break;
                    String pathItem = path[i];
                    String srcFiles[] = context.getAssets().list((new StringBuilder(
                                String.valueOf(srcFolder))).append(pathItem).toString());
                    // A folder with no asset files is skipped and its copy on disk is left alone;
                    // otherwise the target is deleted and recreated so no old files remain.
                    if (srcFiles != null && srcFiles.length > 0) {
                        KwFileUtils.deleteFile((new StringBuilder(String.valueOf(sdFolderPath)))
                                .append(pathItem).toString());
                        (new File((new StringBuilder(String.valueOf(sdFolderPath)))
                                        .append(pathItem).toString())).mkdirs();
                        int m = 0;
                        int n = srcFiles.length;
                        do {
                        	if (m >= n)
                        		break;
                        	String srcFileName= srcFiles[m];
                        	File srcFile = new File((new StringBuilder(
                        			String.valueOf(sdFolderPath))).append(pathItem)
                        			.append("/").append(srcFileName).toString());
                        	boolean writeResult = KwFileUtils.fileWrite(
                        			srcFile,
                        			context.getAssets().open(
                        					(new StringBuilder(
                        							String.valueOf(srcFolder)))
                        							.append(pathItem).append("/")
                        							.append(srcFileName)
                        							.toString()) , true);
                        	// The first failed write ends this folder's loop and leaves the result
                        	// false.
                        	if (!writeResult) {
                        		retValue = writeResult;
                        		break;
                        	}
                        	retValue = writeResult;
                        	m++;
                        } while (true);
                    }
                    i++;
                } while (true);
            }
        } catch (IOException e) {
			LogMgr.e(LOG_TAG, "e:" + e.fillInStackTrace());
            retValue = false;
            return retValue;
        }
        return retValue;
    }

    /**
     * Returns null for a null pack or the default type 1. The path is built from currentSkin,
     * which is also the argument at the one call here.
     */
    private String getSkinPath(SkinPack pSkinItem) {
        if (pSkinItem != null && pSkinItem.getType() != 1)
            return (new StringBuilder(
                            String.valueOf(DirUtils.getDirectory(13))))
                            .append(currentSkin.getFolderName()).append("/")
                            .append(currentSkin.getPackageFileName()).toString();
        else
            return null;
    }

    /**
     * Loads the current skin package into skinResources, then sends
     * MessageID.OBSERVER_SKINMANAGER. If the archive cannot be read as a package, it returns
     * before sending and skinResources keeps its old value. A reflection failure also keeps the
     * old value, but the message is still sent.
     */
    private void loadCurrentSkinResources() {
        currentSkinPath = getSkinPath(currentSkin);
        if (!TextUtils.isEmpty(currentSkinPath)) {
            android.content.pm.PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(currentSkinPath, 1);
            if (info == null) {
                return;
            }
            
            skinPackageName = info.packageName;
            AssetManager manager;
            Resources resources;
            try {
                // addAssetPath is not public API, so it is called by reflection on a new
                // AssetManager. The skin Resources reuse the app's display metrics and
                // configuration, so sizes and qualifiers resolve the same way as in the app.
                manager = (AssetManager) (AssetManager.class).newInstance();
                manager.getClass().getMethod("addAssetPath", new Class[] {
                        java.lang.String.class
                }).invoke(manager, new Object[] {
                    currentSkinPath
                });

                resources = getAppResources();
                skinResources = new Resources(manager,
                        resources.getDisplayMetrics(),
                        resources.getConfiguration());
            } catch (InstantiationException e) {

            } catch (IllegalAccessException e) {

            } catch (NoSuchMethodException e) {

            } catch (InvocationTargetException e) {

            }
        } else {
            skinResources = null;
        }
        MessageManager.getInstance().send(
                MessageID.OBSERVER_SKINMANAGER, new cn.zenrevik.core.observers.IObserverSkinManager() {

                    @Override
                    public void skinChangedObserver(boolean needRestartApp) {
                    }
                });
    }

    private Resources getSkinResources() {
        return skinResources;
    }

    private Resources getAppResources() {
        return context.getResources();
    }

    /** The app theme, built once, that gives the theme attributes callers hand in their colours. */
    private Resources.Theme appTheme;

    /**
     * Resolves the app colour first, then swaps in the colour of the same entry name from the skin
     * package. e.g. color/title_text is looked up as "title_text" of type color in
     * skinPackageName. If the skin lacks it, getIdentifier gives 0, getColor throws
     * NotFoundException, and the app colour is kept.
     */
    public int getSkinColor(int resId) {
        if (context == null) {
            context = App.getInstance().getApplicationContext();
        }
        int colorCcode = 0;
        // Callers also hand in theme attributes (R.attr): take the colour the app theme gives them.
        if ("attr".equals(getAppResources().getResourceTypeName(resId))) {
            if (appTheme == null) {
                appTheme = getAppResources().newTheme();
                appTheme.applyStyle(com.prisanor.R.style.AppTheme, true);
            }
            TypedValue value = new TypedValue();
            appTheme.resolveAttribute(resId, value, true);
            // An attribute that resolves to a literal colour instead of a resource reference is
            // returned as it is, with no skin lookup.
            if (value.resourceId == 0) {
                return value.data;
            }
            resId = value.resourceId;
        }
        colorCcode = getAppResources().getColor(resId);
        if (getSkinResources() == null) {
            return colorCcode;
        }
        String resName = getAppResources().getResourceEntryName(resId);

        int keyID = getSkinResources().getIdentifier(resName, "color",
                skinPackageName);
        try {
            colorCcode = getSkinResources().getColor(keyID);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return colorCcode;
    }

    public SkinPack getCurrentSkin() {
        return currentSkin;
    }

    /**
     * Builds a new skinPacks list each time it runs; this must happen before skins are listed or
     * switched.
     */
    public void init(Context pContext) {
        context = pContext;
        defaultSkin = new SkinPack();
        defaultSkin.setType(1);
        defaultSkin.setSkinName("\u9ed8\u8ba4\u76ae\u80a4");
        skinPacks = new ArrayList();
        skinPacks.add(0, defaultSkin);
        loadSystemSkins(pContext);
        createNoMediaFile(pContext);
        initialized = true;
        String skinKey = ConfMgr.getStringValue("skin", "key_skin_path",
                TextUtils.isEmpty("".trim()) ? "DEFULAT_SKIN_PATH"
                        : "");
        // The saved default marker and an empty saved value both select the default skin.
        if ("DEFULAT_SKIN_PATH".equals(skinKey)
                || TextUtils.isEmpty(skinKey)) {
            setCurrentSkin(defaultSkin);
            loadCurrentSkinResources();
            return;
        }
        Iterator iterator = skinPacks.iterator();
        while (iterator.hasNext()) {
            SkinPack skinPack = (SkinPack) iterator.next();
            // A saved folder name that matches no pack leaves currentSkin unchanged, which is null
            // on first start. No package path is then found, skinResources becomes null, and the
            // app's own resources are used.
            if (skinPack != null && skinKey.equals(skinPack.getFolderName())) {
                setCurrentSkin(skinPack);
                break;
            }
        }
        loadCurrentSkinResources();
    }

    /**
     * Only a pack that does not equal the current one is stored, persisted and loaded. Type 1 is
     * saved as the default marker and other types as their folder name. The return value is always
     * false.
     */
    public boolean setCurrentSkin(SkinPack pSkinItem) {
        if (currentSkin == null || !currentSkin.equals(pSkinItem)) {
            currentSkin = pSkinItem;
            ConfMgr.setStringValue(
                    "skin",
                    "key_skin_path",
                    pSkinItem.getType() == 1 ? "DEFULAT_SKIN_PATH"
                            : currentSkin.getFolderName(), false);
            loadCurrentSkinResources();
        }
        return false;
    }

    /**
     * Does the same lookup as getSkinColor but for drawables and without theme attributes. Any
     * failure in the skin lookup keeps the app drawable.
     */
    public Drawable getSkinDrawable(int resId) {
        
        if (context == null) {
            context = App.getInstance().getApplicationContext();
        }
        Drawable drawable = null;
        drawable = getAppResources().getDrawable(resId);

        if (getSkinResources() == null) {
            return drawable;
        }
        String resName = getAppResources().getResourceEntryName(resId);

        int keyID = getSkinResources().getIdentifier(resName, "drawable",
                skinPackageName);
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                drawable = getSkinResources().getDrawable(keyID, null);  
            }else {
                drawable = getSkinResources().getDrawable(keyID); 
            }
            
        } catch (NoSuchMethodError e) {
            
        }catch(Exception e2) {
    
        }
      
        return drawable;
    }

    /**
     * Returns the live list, including any null entries.
     */
    public List getSkinPacks() {
        return skinPacks;
    }

    /**
     * Before any skin is set, the answer comes from the saved key instead.
     */
    public boolean isDefaultSkin() {
        if (getCurrentSkin() == null) {

            return "DEFULAT_SKIN_PATH".equals(ConfMgr.getStringValue("skin",
                    "key_skin_path", null));

        }
        return getCurrentSkin().getType() == 1;

    }
}
