// Stand-in for the car framework's instrument-cluster device (the vendor framework is not available
// here). It keeps what the app sends for the cluster's music display (read back by the getters);
// 0 means accepted, -1 refused.
package android.hardware.bydauto.instrument;

import android.content.Context;

public class BYDAutoInstrumentDevice {
    private static BYDAutoInstrumentDevice instance;

    private String musicName;
    private int progress, state, source;

    private BYDAutoInstrumentDevice() {
    }

    public static synchronized BYDAutoInstrumentDevice getInstance(Context context) {
        if (instance == null) {
            instance = new BYDAutoInstrumentDevice();
        }
        return instance;
    }

    public int sendMusicName(String name) {
        if (name == null) {
            return -1;
        }
        musicName = name;
        return 0;
    }

    /** progress is a percentage, 0..100. */
    public int sendMusicPlaybackProgress(int percent) {
        if (percent < 0 || percent > 100) {
            return -1;
        }
        progress = percent;
        return 0;
    }

    /** 1 playing, 2 paused, 3 stopped. */
    public int sendMusicState(int musicState) {
        if (musicState < 1 || musicState > 3) {
            return -1;
        }
        state = musicState;
        return 0;
    }

    public int sendMusicSource(int musicSource) {
        source = musicSource;
        return 0;
    }

    // What the cluster shows, for a test or the launcher to read.
    public String getMusicName() {
        return musicName;
    }

    public int getMusicPlaybackProgress() {
        return progress;
    }

    public int getMusicState() {
        return state;
    }

    public int getMusicSource() {
        return source;
    }
}
