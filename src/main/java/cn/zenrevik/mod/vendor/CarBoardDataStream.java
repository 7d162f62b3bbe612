/*
 * Pushes now-playing information to the car's dashboard devices. Song title, play state, source
 * and progress go to the instrument device; singer name and elapsed and total time go to the audio
 * device. init must run first to fetch both device handles into static fields. Every sender checks
 * its handle through an availability helper that logs when it is null, so calls before init or
 * after a failed lookup are logged and skipped. postMusicState hands the state update to the main
 * thread through MessageManager.
 */
package cn.zenrevik.mod.vendor;

import android.content.Context;
import android.hardware.bydauto.audio.BYDAutoAudioDevice;
import android.hardware.bydauto.instrument.BYDAutoInstrumentDevice;
import android.text.TextUtils;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.service.PlayProxy;

public class CarBoardDataStream {
   /**
    * Set by init; stays null if init was not called or the lookup failed, and the availability
    * checks treat null as unavailable.
    */
   private static BYDAutoInstrumentDevice instrumentDevice;
   private static BYDAutoAudioDevice audioDevice;

   /**
    * Fetches each device separately and times each lookup. A Throwable from the instrument lookup
    * aborts the whole method, so the audio device is then never fetched.
    */
   public static void init(Context context) {
      try {
         long t = System.currentTimeMillis();
         instrumentDevice = BYDAutoInstrumentDevice.getInstance(context);
         if (isInstrumentAvailable()) {
            LogMgr.log("kuwolog", "kuwolog BYDAutoInstrumentDevice init Dt: " + (System.currentTimeMillis() - t));
         }

         t = System.currentTimeMillis();
         audioDevice = BYDAutoAudioDevice.getInstance(context);
         if (isAudioAvailable()) {
            LogMgr.log("kuwolog", "kuwolog BYDAutoAudioDevice init Dt: " + (System.currentTimeMillis() - t));
         }
      } catch (Throwable e) {
         LogMgr.log("kuwolog", "kuwolog  CarBoardDataStream init exception");
         e.printStackTrace();
      }

   }

   /**
    * Null check that logs on failure; each audio sender calls it, so every call made without a
    * device leaves a log line.
    */
   private static boolean isAudioAvailable() {
      if (audioDevice != null) {
         return true;
      } else {
         LogMgr.log("kuwolog", "kuwolog BYDAutoAudioDevice null");
         return false;
      }
   }

   private static boolean isInstrumentAvailable() {
      if (instrumentDevice != null) {
         return true;
      } else {
         LogMgr.log("kuwolog", "kuwolog BYDAutoInstrumentDevice null");
         return false;
      }
   }

   /**
    * Returns the device's own result when the call goes through; a missing device or a thrown
    * error both fall through to the log line and the constant below.
    */
   public static int sendMusicName(String musicName) {
      int result;
      done: {
         if (isInstrumentAvailable()) {
            String name = musicName;
            // A null or empty title is replaced with a fixed placeholder title, so the device
            // never receives an empty name.
            if (TextUtils.isEmpty(musicName)) {
               name = "未知歌曲";
            }

            LogMgr.log("kuwolog", "kuwolog BYDAutoInstrumentDevice sendMusicName: " + name);

            // Labelled blocks: break failed skips the success assignment and lands on the failure
            // path, while break done skips the failure path.
            failed: {
               int sent;
               try {
                  sent = instrumentDevice.sendMusicName(name);
               } catch (Throwable e) {
                  e.printStackTrace();
                  break failed;
               }

               result = sent;
               break done;
            }
         }

         LogMgr.log("kuwolog", "kuwolog BYDAutoInstrumentDevice sendMusicName fail");
         // Failure value shared with the other senders in this class.
         result = -2147482648;
      }

      return result;
   }

   /**
    * Same shape as sendMusicName, but it goes to the audio device and uses a placeholder singer
    * name for null or empty input.
    */
   public static int sendSingerName(String singerName) {
      int result;
      done: {
         if (isAudioAvailable()) {
            String name = singerName;
            if (TextUtils.isEmpty(singerName)) {
               name = "未知歌手";
            }

            LogMgr.log("kuwolog", "kuwolog BYDAutoAudioDevice sendSingerName: " + name);

            failed: {
               int sent;
               try {
                  sent = audioDevice.sendSingerName(name);
               } catch (Throwable e) {
                  e.printStackTrace();
                  break failed;
               }

               result = sent;
               break done;
            }
         }

         LogMgr.log("kuwolog", "kuwolog BYDAutoAudioDevice sendSingerName fail");
         result = -2147482648;
      }

      return result;
   }

   /**
    * Sends a progress percentage to the instrument device and elapsed plus total time to the audio
    * device. It returns 0 whatever happens: nonzero device results are only logged and any
    * Throwable is swallowed.
    */
   public static int sendPlaybackProgress(int duration, int currMsec) {
      try {
         if (isInstrumentAvailable()) {
            int progress;
            // Example: duration 200000 and currMsec 50000 give 50000/200000*100 = 25. A position
            // at or past duration gives 100, and a position of 0 or less below duration gives 0,
            // so the division only runs with a positive duration.
            if (currMsec > 0 && currMsec < duration) {
               double current = (double)currMsec;
               double total = (double)duration;
               progress = (int)(current / total * 100.0D);
            } else if (currMsec >= duration) {
               progress = 100;
            } else {
               progress = 0;
            }

            int progressResult = instrumentDevice.sendMusicPlaybackProgress(progress);
            if (progressResult != 0) {
               LogMgr.log("kuwolog", "kuwolog BYDAutoInstrumentDevice sendMusicPlaybackProgress fail:" + progressResult);
            }
         }

         if (isAudioAvailable()) {
            // The audio display takes hours, minutes and seconds separately
            int playHour = currMsec / 3600000 % 24;
            playHour = Math.min(Math.max(playHour, 0), 23);
            int playMinute = currMsec % 3600000 / 60000;
            playMinute = Math.min(Math.max(playMinute, 0), 59);
            int playSecond = currMsec % 60000 / 1000;
            playSecond = Math.min(Math.max(playSecond, 0), 59);
            int playResult = audioDevice.sendAudioPlayingTime(playHour, playMinute, playSecond);
            if (playResult != 0) {
               LogMgr.log("kuwolog", "kuwolog BYDAutoAudioDevice sendAudioPlayingTime fail:" + playResult);
            }

            // Total time is split the same way, so a 25-hour duration shows as 1 hour because of
            // the modulo.
            int hour = duration / 3600000 % 24;
            int totalHour = Math.min(Math.max(hour, 0), 23);
            int minute = duration % 3600000 / 60000;
            int totalMinute = Math.min(Math.max(minute, 0), 59);
            int second = duration % 60000 / 1000;
            int totalSecond = Math.min(Math.max(second, 0), 59);
            int totalResult = audioDevice.sendAudioTotalTime(totalHour, totalMinute, totalSecond);
            if (totalResult != 0) {
               LogMgr.log("kuwolog", "kuwolog BYDAutoAudioDevice sendAudioTotalTime fail:" + totalResult);
            }
         }
      } catch (Throwable e) {
      }

      return 0;
   }

   /**
    * Maps the player status to the integer state the instrument device takes, with INIT sending
    * the same value as STOP; other statuses send nothing. The same constant is returned on every
    * path.
    */
   public static int sendMusicState(PlayProxy.Status status) {
      if (isInstrumentAvailable()) {
         try {
            switch(status) {
            case INIT:
            case STOP:
               LogMgr.log("kuwolog", "kuwolog BYDAutoInstrumentDevice sendMusicState:" + status.name());
               instrumentDevice.sendMusicState(3);
               break;
            case PAUSE:
               LogMgr.log("kuwolog", "kuwolog BYDAutoInstrumentDevice sendMusicState:" + status.name());
               instrumentDevice.sendMusicState(2);
               break;
            case PLAYING:
               LogMgr.log("kuwolog", "kuwolog BYDAutoInstrumentDevice sendMusicState:" + status.name());
               instrumentDevice.sendMusicState(1);
               break;
            default:
               return -2147482648;
            }
         } catch (Throwable e) {
         }
      }

      return -2147482648;
   }

   /**
    * Queues sendMusicState to run on the main thread and returns the constant at once, before the
    * state has been sent.
    */
   public static int postMusicState(final PlayProxy.Status status) {
      MessageManager.getInstance().postNowMain(new MessageManager.Runner() {
         @Override
         public void call() {
            CarBoardDataStream.sendMusicState(status);
         }
      });
      return -2147482648;
   }

   /**
    * Same pattern as sendMusicName, passing a fixed source value to the instrument device.
    */
   public static int sendMusicSourceDefault() {
      int result;
      done: {
         if (isInstrumentAvailable()) {
            LogMgr.log("kuwolog", "kuwolog BYDAutoInstrumentDevice sendMusicSource");

            failed: {
               int sent;
               try {
                  sent = instrumentDevice.sendMusicSource(9);
               } catch (Throwable e) {
                  e.printStackTrace();
                  break failed;
               }

               result = sent;
               break done;
            }
         }

         LogMgr.log("kuwolog", "kuwolog BYDAutoInstrumentDevice sendMusicSource fail");
         result = -2147482648;
      }

      return result;
   }
}
