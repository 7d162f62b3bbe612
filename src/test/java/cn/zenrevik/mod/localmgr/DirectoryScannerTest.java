/*
 * Tests the folder scan and the URI import on real temporary files. Their tags come from
 * ShadowMediaMetadataRetriever, not from audio data. The scan test builds a tree holding a tagged
 * song, an untagged song in a nested folder, a song already known, a song in a hidden folder and a
 * text file, then waits on a latch for the listener. The URI test turns a file URI and a content
 * URI into songs, the second served by a registered ContentProvider.
 */
package cn.zenrevik.mod.localmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.ScanMusicTag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The scan of folders for songs, on files the test makes. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryScannerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the folder and a ten-byte file whose first bytes are the letters I, D, 3, so the
     * file holds no real audio. With a null title no metadata is registered, which leaves the file
     * untagged for the scanner.
     */
    static File song(File dir, String name, String title, String artist) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        out.close();
        if (title != null) {
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, title);
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_ALBUM, "专辑");
        }
        return file;
    }

    @Test
    public void foldersAreSearchedForSongsNotYetKnown() throws Exception {
        File root = tmp.getRoot();
        File a = song(new File(root, "a"), "qingtian.mp3", "晴天", "周");
        // The nested b/c folder checks that the scan descends below the first level.
        File b = song(new File(root, "b/c"), "untagged.flac", null, null);
        File known = song(new File(root, "a"), "known.mp3", "旧", "周");
        song(new File(root, ".hidden"), "secret.mp3", "藏", "周");
        // A known path, a hidden folder and a non-audio file are each expected to be left out of
        // the result.
        new FileOutputStream(new File(root, "notes.txt")).close();

        final List<Music> found = new ArrayList<>();
        // Slot 0 records the cancelled flag as 1 or 0, slot 1 the total and slot 2 the failed
        // count; an array lets the anonymous listener write them.
        final int[] counts = new int[3];
        // The listener may be called on another thread, so the test blocks on the latch for up to
        // ten seconds before it checks anything.
        final CountDownLatch done = new CountDownLatch(1);
        new DirectoryScanner().startScan(Arrays.asList(root.getPath()), false,
                new DirectoryScanner.DirectoryScanListener() {
                    @Override
                    public void onScanFinished(boolean cancelled, int total, int failed, ArrayList musics) {
                        counts[0] = cancelled ? 1 : 0;
                        counts[1] = total;
                        counts[2] = failed;
                        found.addAll(musics);
                        done.countDown();
                    }
                }, Collections.singletonList(known.getPath()));
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(0, counts[0]);
        // Of the five files, only qingtian.mp3 and untagged.flac count, which gives a total of 2.
        assertEquals(2, counts[1]);
        assertEquals(2, found.size());
        // The order of found songs is not fixed, so the tagged one is picked by its path and the
        // other one is the untagged song.
        Music tagged = found.get(found.get(0).filePath.equals(a.getPath()) ? 0 : 1);
        Music plain = found.get(1 - found.indexOf(tagged));
        assertEquals(a.getPath(), tagged.filePath);
        assertEquals("晴天", tagged.name);
        assertEquals("周", tagged.artist);
        assertEquals(b.getPath(), plain.filePath);
        // With no tags, the name falls back to the file name without its extension and the artist
        // to a fixed placeholder string.
        assertEquals("untagged", plain.name);
        assertEquals("未知歌手", plain.artist);
        // a symbol among letters is no sign of a garbled tag
        assertEquals("Love♥You", ScanMusicTag.scanMusicTag(song(root, "love.mp3", "Love♥You", "周").getPath()).name);
    }

    /** Answers like the media provider: one song's title, artist and album. */
    public static class SongProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection and selection, and answers every query with a single row
         * holding title, artist and album.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM});
            c.addRow(new Object[]{"分享的歌", "别人", "某专辑"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        /**
         * The write operations do nothing; the scanner only reads from this provider.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aFileOrContentUriFromAnotherAppBecomesASong() throws Exception {
        File file = song(tmp.getRoot(), "from_app.mp3", "外来", "某人");
        // For a file URI the song's name comes from the shadowed tags and filePath is the plain
        // file path.
        Music fromFile = DirectoryScanner.musicFromUri(RuntimeEnvironment.getApplication(), Uri.fromFile(file));
        assertNotNull(fromFile);
        assertEquals("外来", fromFile.name);
        assertEquals(file.getPath(), fromFile.filePath);

        // Registers SongProvider under the authority other.app.files, so the content URI below
        // resolves to it.
        Robolectric.setupContentProvider(SongProvider.class, "other.app.files");
        Uri uri = Uri.parse("content://other.app.files/audio/7");
        Music fromContent = DirectoryScanner.musicFromUri(RuntimeEnvironment.getApplication(), uri);
        assertEquals("分享的歌", fromContent.name);
        assertEquals("别人", fromContent.artist);
        // A content song has no file on disk, so its filePath holds the whole URI string.
        assertEquals(uri.toString(), fromContent.filePath);
    }
}
