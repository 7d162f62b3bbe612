/*
 * Registers a power-level listener on the car bodywork device and, on the way, copies the vehicle
 * VIN into DeviceUtils.VIN_CODE when the device reports a non-empty one. When the reported level
 * is 0, the listener calls exitApp on the App instance if one exists. release unregisters the
 * listener and clears both static fields, leaving the class as it was before init.
 */
package cn.zenrevik.mod.vendor;

import android.content.Context;
import android.hardware.bydauto.bodywork.AbsBYDAutoBodyworkListener;
import android.hardware.bydauto.bodywork.BYDAutoBodyworkDevice;
import android.text.TextUtils;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;

import com.prisanor.App;

public class CarPowerMgr {
   private static AbsBYDAutoBodyworkListener powerListener;
   private static BYDAutoBodyworkDevice bodyworkDevice;

   private static boolean isNotNull(Object object) {
      boolean isNotNull = true;

      if (object == null) {
         isNotNull =false;
      }

      return isNotNull;
   }

   /**
    * The listener is created and registered only when the device lookup returned non-null. Any
    * Throwable from the lookup, the VIN read or the registration is caught and logged.
    */
   public static void initBodyworkDevice(Context context) {
      try {
         long startTime = System.currentTimeMillis();
         LogMgr.log("kuwolog", "kuwolog CarPowerMgr ");
         bodyworkDevice = BYDAutoBodyworkDevice.getInstance(context);
         String message;
         if (isNotNull(bodyworkDevice)) {
            // getAutoVIN is read twice, once for the empty check and once to store; a null or
            // empty VIN leaves VIN_CODE unchanged.
            if (!TextUtils.isEmpty(bodyworkDevice.getAutoVIN())) {
               DeviceUtils.VIN_CODE = bodyworkDevice.getAutoVIN();
               message = "kuwologVIN_CODE: " + DeviceUtils.VIN_CODE;
            } else {
               message = "kuwologVIN_CODE null";
            }

            LogMgr.log("kuwolog", message);
            powerListener = new AbsBYDAutoBodyworkListener() {
               @Override
               public void onPowerLevelChanged(int level) {
                  super.onPowerLevelChanged(level);
                  LogMgr.log("kuwolog", "kuwolog onPowerLevelChanged level: " + level);
                  if (level == 0) {
                     if (App.getInstance() != null) {
                        App.getInstance().exitApp();
                     }
                  }

               }
            };
            bodyworkDevice.registerListener(powerListener);
            message = "kuwolog autoBodyworkDevice.registerListener";
         } else {
            message = "kuwolog BYDAutoBodyworkDevice null";
         }

         LogMgr.log("kuwolog", message);
         LogMgr.log("kuwolog", "kuwolog CarPowerMgr end = " + (System.currentTimeMillis() - startTime));
      } catch (Throwable e) {
         e.printStackTrace();
         LogMgr.log("kuwolog", "kuwolog autoBodyworkDevice exception");
      }

   }

   /**
    * Both fields are cleared even if unregistering throws, and calling release without init only
    * logs.
    */
   public static void release() {
      if (isNotNull(bodyworkDevice) && isNotNull(powerListener)) {
         try {
            bodyworkDevice.unregisterListener(powerListener);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      bodyworkDevice = null;
      powerListener = null;
      LogMgr.log("kuwolog", "kuwolog autoBodyworkDevice.unregisterListener");
   }
}
