// Stand-in for the Java side of the native tag reader (it can't be loaded here): it hands on to
// Android's MediaMetadataRetriever. Texts are "" when absent, bitrate is in kbps, length in seconds.
package cn.zenrevik.base.natives;

import android.media.MediaMetadataRetriever;

public class MediaFormat {
    private MediaMetadataRetriever retriever;

    public boolean open(String path) {
        close();
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
        } catch (RuntimeException e) {
            release(r);
            return false;
        }
        retriever = r;
        return true;
    }

    public String album() {
        return text(MediaMetadataRetriever.METADATA_KEY_ALBUM);
    }

    public String artist() {
        return text(MediaMetadataRetriever.METADATA_KEY_ARTIST);
    }

    public String title() {
        return text(MediaMetadataRetriever.METADATA_KEY_TITLE);
    }

    public int bitrate() {
        return (int) (number(MediaMetadataRetriever.METADATA_KEY_BITRATE) / 1000);
    }

    public int length() {
        return (int) (number(MediaMetadataRetriever.METADATA_KEY_DURATION) / 1000);
    }

    public void close() {
        if (retriever != null) {
            release(retriever);
            retriever = null;
        }
    }

    private String text(int key) {
        String value = retriever == null ? null : retriever.extractMetadata(key);
        return value == null ? "" : value;
    }

    private long number(int key) {
        try {
            return Long.parseLong(text(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever r) {
        try {
            r.release();
        } catch (Exception e) {
            // nothing left to free
        }
    }
}
