/*
 * Reads two things from a storage intent: the path of its data URI and the UUID of its
 * StorageVolume extra.
 */
package cn.zenrevik.mod.platform;

import android.content.Intent;
import android.os.storage.StorageVolume;

public class ScanDataParser
{
  /**
   * The intent must be non-null; the result is null when it carries no data URI.
   */
  public String getDataPath(Intent intent)
  {
    String path = null;
    if (intent.getData() != null) {
      path = intent.getData().getPath();
    }
    return path;
  }

  /**
   * Returns null for a null intent, for a missing extra, or for any Throwable raised while reading
   * it, which is printed.
   */
  public String getStorageVolumeUuid(Intent intent)
  {
    String uuid = null;
    if (intent != null) {
      try {
        StorageVolume extra = (StorageVolume) intent
                .getParcelableExtra("android.os.storage.extra.STORAGE_VOLUME");

        if (extra != null)
          uuid = extra.getUuid();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return uuid;
  }
}
