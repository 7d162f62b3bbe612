package com.prisanor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program under Robolectric (left out of the normal test run): the splash with its
 * init, then the main screen; then the steps of -Dlaunch.steps, separated by ';':
 * click:view_id_name, click:"text", type:view_id_name:text, scroll:view_id_name (a shown list or
 * scroll view to its end), back, wait:ms. A first step "splash" stops on the splash instead (its
 * init keeps running), for its own buttons. After the start and
 * after each step it prints the shown views (id name, class, text) and writes a PNG to
 * target/launch/. The app's hosts point at the service stand-in (stubs/server), started here on a
 * free port unless -Dcarmusic.host names one already running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class Launch {
    private final File outDir = new File("target/launch");
    private int shot = 0;
    private int toasts = 0;

    @Test
    public void run() throws Exception {
        StartHarness app = new StartHarness();
        // the car's device: its storage is mounted, and its player knows each song's length (the
        // stand-in's songs and the sample songs are 6-second tones)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        cn.zenrevik.mod.localmgr.SampleSongs.put(Environment.getExternalStorageDirectory());
        // a USB drive: a second volume in the storage folder
        java.nio.file.Path storage = java.nio.file.Files.createTempDirectory("storage");
        ShadowEnvironment.setStorageDirectory(storage);
        cn.zenrevik.mod.localmgr.SampleSongs.putUsb(new File(storage.toFile(), "USB1"));
        System.out.println("== service stand-in at " + System.getProperty("carmusic.host"));
        outDir.mkdirs();
        String steps = System.getProperty("launch.steps", "");
        if (steps.trim().startsWith("splash")) {
            // No idling here: building the splash outlasts its own time in real time, so the main
            // screen would follow as soon as init ends; the next step's click comes first.
            app.splash();
        } else {
            if (app.launch(Long.getLong("launch.timeout", 60000)) == null) {
                System.out.println("== the main screen did not open; now on " + name(app.current()));
            }
            app.pump(1000);
        }
        report(app, "start");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty() || step.equals("splash")) {
                continue;
            }
            if (step.equals("back")) {
                app.back();
            } else if (step.startsWith("wait:")) {
                app.pump(Long.parseLong(step.substring(5)));
            } else if (step.startsWith("click:\"")) {
                View v = app.findByText(step.substring(7, step.length() - 1), true);
                if (v == null) {
                    System.out.println("== no view shows " + step.substring(6));
                } else {
                    app.click(v);
                }
            } else if (step.startsWith("click:")) {
                View v = app.findById(step.substring(6));
                if (v == null) {
                    System.out.println("== no view " + step.substring(6));
                } else {
                    app.click(v);
                }
            } else if (step.startsWith("scroll:")) {
                View v = app.findById(step.substring(7));
                if (v == null) {
                    System.out.println("== no view " + step.substring(7));
                } else if (v instanceof android.widget.AbsListView) {
                    ((android.widget.AbsListView) v).setSelection(((android.widget.AbsListView) v).getCount() - 1);
                } else {
                    v.scrollBy(1 << 20, 1 << 20); // a RecyclerView or a ScrollView stops at its end
                }
                app.pump(200);
            } else if (step.startsWith("type:")) {
                String[] p = step.split(":", 3);
                View v = app.findById(p[1]);
                if (v instanceof EditText) {
                    ((EditText) v).setText(p[2]);
                    app.pump(200);
                } else {
                    System.out.println("== no text field " + p[1]);
                }
            } else {
                System.out.println("== unknown step " + step);
            }
            report(app, step);
        }
    }

    private void report(StartHarness app, String step) throws Exception {
        Activity activity = app.current();
        System.out.println("== after " + step + ": " + name(activity));
        View decor = activity.getWindow().getDecorView();
        dump(decor, "  ");
        java.util.List<android.widget.Toast> shown = org.robolectric.Shadows.shadowOf(activity.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            String text = texts(shown.get(toasts).getView()); // a text toast (Toast.makeText) has no view here
            System.out.println("  -- toast:" + (text.isEmpty() ? " \"" + org.robolectric.util.ReflectionHelpers.getField(
                    org.robolectric.Shadows.shadowOf(shown.get(toasts)), "text") + "\"" : text));
        }
        Dialog dialog = app.showingDialog();
        if (dialog != null) {
            System.out.println("  -- dialog:");
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        File file = new File(outDir, String.format("%02d.png", shot++));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file.getPath());
    }

    private static String texts(View v) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            text += texts(((ViewGroup) v).getChildAt(i));
        }
        return text;
    }

    private static String name(Activity a) {
        return a == null ? "nothing" : a.getClass().getSimpleName();
    }

    private static void dump(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent);
        if (v.getId() != View.NO_ID) {
            try {
                line.append(v.getResources().getResourceEntryName(v.getId())).append(' ');
            } catch (Exception e) {
                line.append('#').append(Integer.toHexString(v.getId())).append(' ');
            }
        }
        line.append(v.getClass().getSimpleName());
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Runs the start outside Maven's test run; Robolectric leaves threads behind, hence exit. */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Launch.class).wasSuccessful() ? 0 : 1);
    }
}
