/*
 * Describes one skin: its id, type, where its files live (folder, package file, portrait and
 * landscape subfolders) and names for display. SkinMgr fills these from a parsed skin.conf and
 * places packs by id. It uses equals to decide whether the active skin changes, and the folder
 * names to copy and find files. Type 1 marks the built-in default skin, for which no package path
 * is built.
 */
package cn.zenrevik.mod.skin;

import android.app.Activity;

import cn.zenrevik.base.util.DeviceUtils;

import java.io.Serializable;

public class SkinPack implements Serializable {
    /**
     * Counted from 1; SkinMgr stores a pack at index packId - 1.
     */
    private long packId;
    private int type;
    private boolean enabled;
    /**
     * SkinMgr compares this value between the installed conf and the asset conf to decide whether
     * to copy the skin again.
     */
    private int sortOrder;
    private String packageFileName;
    private String folderName;
    private String displayName;
    private String portraitDir;
    private String landscapeDir;
    /**
     * Read only by equals, for type 3 packs.
     */
    private String customKey;
    private String skinName;
    
    public SkinPack(){
        
    }
    
    
    public int getSortOrder() {
        return sortOrder;
    }
    
    /**
     * Multi-window mode always uses landscapeDir, and a null activity skips that check. Otherwise
     * portraitDir is returned only when DeviceUtils.getOrientation() returns 1.
     */
    public String getDirForActivity(Activity activity) {
        if(activity != null && activity.isInMultiWindowMode()) {
            return landscapeDir;
        }
        
        if(DeviceUtils.getOrientation() != 1) {
            return landscapeDir;
        }else {
            return portraitDir;
        }
    }
    
    public void setSkinName(String pSkinName) {
        skinName = pSkinName;
    }
    
    public void setEnabled(boolean blnEnabled) {
        enabled = blnEnabled;
    }
    

    public void setSortOrder(int order) {
        sortOrder = order;
    }

    public String getSkinName() {
        return skinName;
    }
    
    public void setFolderName(String pFolderName) {
        folderName = pFolderName;
    }
    
    public String getFolderName() {
        return folderName;
    }
    
    public void setDisplayName(String pDisplayName) {
        displayName = pDisplayName;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    
    public void setPackageFileName(String pFileName) {
        packageFileName = pFileName;
    }

    public String getPackageFileName() {
        return packageFileName;
    }
    
    public void setCustomKey(String pCustomKey) {
        customKey  = pCustomKey; 
    }


    /**
     * Equality depends on this pack's type. Type 1 equals any type-1 pack, type 2 any pack with
     * the same non-null folderName, and type 3 any pack with the same non-null customKey. Any
     * other type equals nothing, itself included. e.g. two type-2 packs with folderName "blue" are
     * equal whatever their ids.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SkinPack) {
            SkinPack item = (SkinPack) o;
            switch (type) {
            case 1:
                return item.getType() == 1;
            case 2:
                if (folderName != null && folderName.equals(item.folderName))
                    return true;
                break;
            case 3:
                if (customKey != null && customKey.equals(item.customKey))
                    return true;
                break;
            
            }
        }
        return false;
    }

    public int getType() {
        return type;
    }
    
    public void setPortraitDir(String pPortraitDir) {
        portraitDir = pPortraitDir; 
    }

    public String getPortraitDir() {
        return portraitDir;
    }
    
    public void setLandscapeDir(String pLandScapeDir) {
        landscapeDir = pLandScapeDir;
    }
    
    public String getLandscapeDir() {
        return landscapeDir;
    }

  
    public long getId() {
        return packId;
    }
 

    public boolean isEnabled() {
        return enabled;
    }
 


    public void setId(long pId) {
        packId = pId;
    }
    
    public void setType(int pType) {
        type = pType;
    }
}
