package cn.zenrevik.mod.localmgr;

import android.media.MediaMetadataRetriever;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A few short tagged songs on the device's storage, for the launcher's local-music runs: one second
 * of silence as 8 kHz mono WAV each, with title, artist and album given to the (shadowed) tag
 * reader. Two artists, two folders.
 */
public final class SampleSongs {

    private static final String[][] SONGS = {
            {"Music/周/晴天.wav", "晴天", "周", "叶惠美"},
            {"Music/周/七里香.wav", "七里香", "周", "七里香"},
            {"Music/王/小幸运.wav", "小幸运", "王", "我的少女时代"},
            {"Download/路过.wav", "路过", "王", "单曲"},
    };

    /** Songs of a USB drive, another volume than the device's own storage. */
    private static final String[][] USB_SONGS = {
            {"车载/夜曲.wav", "夜曲", "周", "十一月的萧邦"},
            {"车载/老歌/稻香.wav", "稻香", "周", "魔杰座"},
    };

    private SampleSongs() {
    }

    /** Writes the songs below root and returns how many there are. */
    public static int put(File root) throws IOException {
        return put(root, SONGS);
    }

    /** Writes the USB drive's songs below root and returns how many there are. */
    public static int putUsb(File root) throws IOException {
        return put(root, USB_SONGS);
    }

    private static int put(File root, String[][] songs) throws IOException {
        for (String[] song : songs) {
            File file = new File(root, song[0]);
            file.getParentFile().mkdirs();
            writeWav(file, 8000);
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, song[1]);
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, song[2]);
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_ALBUM, song[3]);
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        }
        return songs.length;
    }

    private static void writeWav(File file, int samples) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples));
            for (int i = 0; i < samples; i++) {
                out.write(128);
            }
        } finally {
            out.close();
        }
    }
}
