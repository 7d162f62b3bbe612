/*
 * Caches the system setting sys_screen_mode in a static field, filled by loadSystemSceneMode, and
 * reports whether the cached value is 0, 1 or 2. The value -1 marks a setting never loaded or a
 * failed read, and it counts as invalid.
 */
package cn.zenrevik.mod.vendor;

import android.content.Context;
import android.provider.CarSettings;

import cn.zenrevik.base.log.LogMgr;

public class CarSysSceneMode {
   private static int sceneMode = -1;

   public static boolean isSceneModeValid() {
      boolean valid = true;

      if (sceneMode != 0 && sceneMode != 1 && sceneMode != 2) {
         valid = false;
      }

      return valid;
   }

   public static void loadSystemSceneMode(Context context) {
      try {
         sceneMode = CarSettings.Global.getInt(context.getContentResolver(), "sys_screen_mode");
      } catch (Throwable e) {
         e.printStackTrace();
         sceneMode = -1;
         LogMgr.log("kuwolog", "SceneMode SystemSceneMode exception");
      }

      LogMgr.log("kuwolog", "SceneMode SystemSceneMode：" + sceneMode);
   }
}
