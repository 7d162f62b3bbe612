package cn.zenrevik.service;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SettingsUtils;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.playcontrol.IPlayControl;

import com.prisanor.App;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * For the car tests: the app's modules and a started MainService (its onCreate joins the car
 * devices, KwCarPlay and the media buttons), and a list of four local songs A..D, 20 s each, that
 * the device (Robolectric's MediaPlayer) plays.
 */
public final class PlayingFixture {
    public static final int SONG_MS = 20_000;
    public final IPlayControl pc;
    public final MusicList list;
    public final App app;

    public PlayingFixture() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 50));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = App.getInstance();
        // SettingsUtils keeps the context it first saw; each test is a fresh device with its own settings.
        Field settingsContext = SettingsUtils.class.getDeclaredField("mContext");
        settingsContext.setAccessible(true);
        settingsContext.set(null, app);
        App.initParas();
        App.initModMgr(false);
        NetworkStateUtil.getNetworkInfo(app);
        pc = ModMgr.getPlayControl();
        MainService.bindService();
        settle(100);
        // The play thread outlives a test; its player takes this test's audio and phone services.
        MessageManager.getInstance().postSync(MainService.playHandler.getHandler(), new PlayMessageCaller());
        ModMgr.getListMgr().deleteMusic("list.temporary", 0, ModMgr.getListMgr().getList("list.temporary").size());
        ModMgr.getListMgr().insertMusic("list.temporary", songs(app.getFilesDir()));
        list = ModMgr.getListMgr().getList("list.temporary");
        pc.setPlayMode(2);
    }

    /** Four local songs A..D, "artist A".., as empty files in dir (the device plays what it is told). */
    public static List<Music> songs(File dir) throws java.io.IOException {
        List<Music> songs = new ArrayList<>();
        for (String name : new String[]{"A", "B", "C", "D"}) {
            File file = new File(dir, name + ".mp3");
            new FileOutputStream(file).close();
            Music music = new Music();
            music.name = name;
            music.artist = "artist " + name;
            music.filePath = file.getAbsolutePath();
            songs.add(music);
        }
        return songs;
    }

    public void play(int index) {
        pc.play(list, index);
        settle(200);
    }

    public void stop() {
        pc.stop();
        settle(100);
    }

    /** Sends a broadcast as another app would, and lets it work. */
    public void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        settle(200);
    }

    /** The last broadcast with this action the app sent, or null. */
    public Intent lastSent(String action) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    /** Lets the main and play threads run while the clock moves on by ms. */
    public static void settle(long ms) {
        long done = 0;
        do {
            for (int i = 0; i < 3; i++) {
                idleLoopers();
            }
            long step = Math.min(100, ms - done);
            if (step > 0) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(step));
            }
            done += step;
        } while (done < ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the main and the other live loopers hold, without moving the clock. */
    private static void idleLoopers() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    /** Idles the loopers while real time passes until cond holds (10 s at most), then asserts it. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            idleLoopers();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(cond.getAsBoolean());
    }

    /** Idles the main looper while real time passes until cond holds; fails after about 15 s. */
    public static void await(BooleanSupplier cond) {
        for (int i = 0; !cond.getAsBoolean(); i++) {
            if (i > 750) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The app's modules made and its service bound and connected, with the network the device has. */
    public static void bindService() {
        App.initParas();
        App.initModMgr(false);
        NetworkStateUtil.getNetworkInfo(App.getInstance());
        MainService.bindService();
        waitFor(MainService::isConnected);
    }

    /** Makes info (null: none) the active network, tells the app, and returns the one before. */
    public static NetworkInfo setNetwork(NetworkInfo info) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        NetworkStateUtil.getNetworkInfo(app);
        return before;
    }

    /** The shown TextView below v (v included) whose text is text, or null. */
    public static View shownText(View v, String text) {
        return shownText(v, text, false);
    }

    /** As shownText; with onScreen, a view scrolled or paged off the screen doesn't count. */
    public static View shownText(View v, String text, boolean onScreen) {
        return shown(v, showsText(text), onScreen);
    }

    /** Matches a TextView whose text is text. */
    public static java.util.function.Predicate<View> showsText(String text) {
        return view -> view instanceof TextView && text.contentEquals(((TextView) view).getText());
    }

    /** The first shown view in v that matches; with onScreen, one scrolled or paged off the screen doesn't count. */
    public static View shown(View v, java.util.function.Predicate<View> match, boolean onScreen) {
        if (v == null || !v.isShown() || onScreen && !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), match, onScreen);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
