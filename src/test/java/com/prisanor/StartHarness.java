package com.prisanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import cn.zenrevik.base.util.MultiOperationUtil;
import cn.zenrevik.service.PlayingFixture;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Hashtable;

/**
 * Runs the app the way Android starts it: the launcher activity, then each activity it starts
 * (a finished one is destroyed), with the main looper idled while real time passes for the
 * background threads and the splash's timing. Services bind for real (MainService is created).
 * The app's hosts point at the service stand-in (stubs/server), started on a free port unless
 * carmusic.host already names one.
 */
final class StartHarness {
    private static final long STEP_MS = 50;
    private ActivityController<? extends Activity> current;

    StartHarness() {
        System.setProperty("robolectric.bindRealServices", "true");
        try { // the click throttle outlives the previous test's activity
            Field clicks = MultiOperationUtil.class.getDeclaredField("_opDic");
            clicks.setAccessible(true);
            ((Hashtable) clicks.get(null)).clear();
            Field lastTap = MultiOperationUtil.class.getDeclaredField("mLastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (System.getProperty("carmusic.host") == null) {
            try {
                server.MusicServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    Activity current() {
        return current == null ? null : current.get();
    }

    /** Shows the splash only (its init starts; nothing waits for it). */
    WelcomeActivity splash() {
        current = Robolectric.buildActivity(WelcomeActivity.class).setup();
        return (WelcomeActivity) current.get();
    }

    /** Starts the splash; returns the main screen once it is there, or null after timeoutMs. */
    MainActivity launch(long timeoutMs) {
        return launch(null, timeoutMs);
    }

    /** As launch, the splash started by intent (an outside start command), as Android starts it. */
    MainActivity launch(Intent intent, long timeoutMs) {
        current = Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        long end = System.currentTimeMillis() + timeoutMs;
        while (!(current() instanceof MainActivity) && System.currentTimeMillis() < end) {
            pump(STEP_MS);
        }
        return current() instanceof MainActivity ? (MainActivity) current() : null;
    }

    /** Idles the main looper for ms of real time, following started activities. */
    /** Pumps until cond holds, for 10 s at most (the caller asserts what it needs). */
    void until(java.util.function.BooleanSupplier cond) {
        for (long end = System.currentTimeMillis() + 10000; !cond.getAsBoolean() && System.currentTimeMillis() < end; ) {
            pump(100);
        }
    }

    void pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            follow();
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName c = next.getComponent();
            if (c == null || !c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                continue;
            }
            ActivityController<? extends Activity> old = current;
            try {
                current = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(c.getClassName()), next).setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (old != null) {
                old.pause().stop();
                if (old.get().isFinishing()) {
                    old.destroy();
                }
            }
        }
        if (current != null && current.get().isFinishing() && !current.get().isDestroyed()) {
            current.pause().stop().destroy();
        }
    }

    /** Ends the shown activity, so that its observers stop receiving the app's messages. */
    void close() {
        Dialog d = showingDialog();
        if (d != null) {
            d.dismiss();
        }
        if (current != null && !current.get().isDestroyed()) {
            current.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The topmost dialog that shows over the shown activity, if any (one shown later lies above one shown before). */
    Dialog showingDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && owner == current()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The shown view (in the dialog on top, else in the activity) whose text is text. */
    View findByText(String text) {
        return findByText(text, false);
    }

    /** As findByText; with onScreen, a view scrolled or paged off the screen doesn't count. */
    View findByText(String text, boolean onScreen) {
        return find(PlayingFixture.showsText(text), onScreen);
    }

    /** The shown view with this id name, in the dialog on top or the activity. */
    View findById(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        return id == 0 ? null : find(view -> view.getId() == id, false);
    }

    /** The first shown view that matches, in the dialog on top, else in the activity. */
    private View find(java.util.function.Predicate<View> match, boolean onScreen) {
        Dialog d = showingDialog();
        View v = d == null ? null : PlayingFixture.shown(d.getWindow().getDecorView(), match, onScreen);
        return v != null ? v : PlayingFixture.shown(current().getWindow().getDecorView(), match, onScreen);
    }

    /** Clicks v, or its nearest clickable parent. */
    void click(View v) {
        View target = v;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target != null && target.isClickable() ? target : v).performClick();
        pump(STEP_MS * 4);
    }

    /** The back key, as the activity gets it (a dialog on top gets it first). */
    void back() {
        Dialog d = showingDialog();
        if (d != null) {
            d.onBackPressed();
        } else {
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        pump(STEP_MS * 4);
    }
}
