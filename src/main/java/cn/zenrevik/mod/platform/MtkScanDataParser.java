/*
 * A storage path parser that resolves a fixed USB OTG mount path instead of reading the intent.
 */
package cn.zenrevik.mod.platform;

import android.content.Intent;

import cn.zenrevik.base.log.LogMgr;

import java.io.File;
import java.io.IOException;

public class MtkScanDataParser extends ScanDataParser
{
  /**
   * getCanonicalPath resolves links to the real directory. If it fails, the base class's intent
   * data path is used instead and logged.
   */
  public String getDataPath(Intent intent)
  {
    String path;
    try {
      File file = new File("/storage/usbotg");
      String file_str = file.getCanonicalPath();
      path = file_str;
    } catch (IOException e) {
      e.printStackTrace();
      path = super.getDataPath(intent);
      LogMgr.e("kuwolog", "kuwolog MtkScanDataParser exception path: " + path);
    }

    return path;
  }
}
