// Stand-in for the car framework's audio device (the vendor framework is not available here). It
// keeps the artist and the play/total clock the app sends; 0 means accepted, -1 refused.
package android.hardware.bydauto.audio;

import android.content.Context;

public class BYDAutoAudioDevice {
    private static BYDAutoAudioDevice instance;

    private String singerName;
    private final int[] playingTime = new int[3], totalTime = new int[3];

    private BYDAutoAudioDevice() {
    }

    public static synchronized BYDAutoAudioDevice getInstance(Context context) {
        if (instance == null) {
            instance = new BYDAutoAudioDevice();
        }
        return instance;
    }

    public int sendSingerName(String name) {
        if (name == null) {
            return -1;
        }
        singerName = name;
        return 0;
    }

    public int sendAudioPlayingTime(int hour, int minute, int second) {
        return setClock(playingTime, hour, minute, second);
    }

    public int sendAudioTotalTime(int hour, int minute, int second) {
        return setClock(totalTime, hour, minute, second);
    }

    // What the display shows, for a test or the launcher to read; clocks are {hour, minute, second}.
    public String getSingerName() {
        return singerName;
    }

    public int[] getAudioPlayingTime() {
        return playingTime.clone();
    }

    public int[] getAudioTotalTime() {
        return totalTime.clone();
    }

    private static int setClock(int[] clock, int hour, int minute, int second) {
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 59) {
            return -1;
        }
        clock[0] = hour;
        clock[1] = minute;
        clock[2] = second;
        return 0;
    }
}
