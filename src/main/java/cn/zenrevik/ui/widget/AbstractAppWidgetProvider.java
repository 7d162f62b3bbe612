/*
 * Base class for the home-screen music widget providers; subclasses supply the layout and feature
 * flags. Enable and disable events set the app-wide widget flag through KwCarPlay, and onReceive
 * handles two custom actions after the standard dispatch. Each update first copies a theme value
 * from the device Configuration into the shared static bydTheme. It then calls initapp, which
 * either cold-starts the app or, if MainService is already running, asks WidgetService to refresh
 * the widgets.
 */
package cn.zenrevik.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;

import java.lang.reflect.Field;

import cn.zenrevik.base.db.DataBaseManager;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.service.MainService;

import com.prisanor.App;
import com.prisanor.KwCarPlay;

public abstract class AbstractAppWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "AbstractAppWidgetProvider";
    public static final String INIT_START = "com.prisanor.INIT_START";
    public static final String WIDGET_PREV = "com.prisanor.PREV";
    public static final String WIDGET_TOGGLE_PAUSE = "com.prisanor.TOGGLE_PAUSE";
    public static final String WIDGET_NEXT = "com.prisanor.NEXT";
    public static final String WIDGET_CHANGE_MODE = "com.prisanor.CHANGE_MODE";
    public static final String WIDGET_LIKE = "com.prisanor.LIKE";
    public static final String WIDGET_JUMP_ACTION = "com.prisanor.JUMP_ACTION";
    public static final String CONFIG_CHANGE = "com.prisanor.CONFIG_CHANGE";
    public static final String WIDGET_TYPE = "widget_type";
    public static final int BYD_THEME_ECO = 1;
    public static final int BYD_THEME_SPORT = 2;
    /**
     * Static, so every provider instance shares one value; onUpdate writes it and only ever stores
     * 1 or 2, starting from Eco.
     */
    public static int bydTheme = BYD_THEME_ECO;//1-Eco, 2-Sport

    /**
     * Hooks each concrete widget answers: its layout resource, which parts it shows, and its
     * fallback cover drawable.
     */
    protected abstract int getRemoteViewsLayout();

    protected abstract boolean hasArtist();

    protected abstract boolean hasPlayMode();

    protected abstract boolean hasTitle();

    protected abstract boolean hasProgress();

    protected abstract boolean hasLyrics();

    protected abstract int getDefaultPic();

    private static final String DEF_SONG_NAME = "示例播放器-车载";

    @Override
    public void onEnabled(Context context) {
        LogMgr.d(TAG, "onEnabled!");
        super.onEnabled(context);
        // Records that at least one widget of this provider is placed, so the rest of the app can
        // tell.
        KwCarPlay.setAppWidgetEnable(true);
    }

    @Override
    public void onDisabled(Context context) {
        LogMgr.d(TAG, "onDisabled!");
        super.onDisabled(context);
        KwCarPlay.setAppWidgetEnable(false);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The base AppWidgetProvider first routes the standard widget broadcasts to onUpdate,
        // onEnabled and the others; only the two custom actions below are handled here.
        super.onReceive(context, intent);
        LogMgr.e(TAG, "onReceive");
        final String action = intent.getAction();
        if (CONFIG_CHANGE.equals(action)) {
            onConfigChange(context);
        } else if (INIT_START.equals(action)) {
            // INIT_START only starts WidgetService; it does not run the app start-up that initapp
            // performs.
            WidgetService.startMe(context);
        }
    }

    private void onConfigChange(Context context) {
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogMgr.d(TAG, "onUpdate!");
        try {
            Configuration configuration = context.getResources().getConfiguration();
            // Looks up a public field named byd_theme on the runtime Configuration class. If it is
            // absent or not accessible, the exception is swallowed and bydTheme keeps its previous
            // value.
            final Field field = configuration.getClass().getField("byd_theme");
            final int theme = field.getInt(configuration);
            // Only 1 maps to Eco; any other value, for example 0 or 5, is treated as Sport.
            if (theme == BYD_THEME_ECO) {
                bydTheme = BYD_THEME_ECO;
            } else {
                bydTheme = BYD_THEME_SPORT;
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        // Runs whether or not the theme lookup succeeded.
        initapp(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        LogMgr.d(TAG, "onDeleted!");
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Follows the same start sequence as WidgetReceiver.handleAction, minus the stored pending
     * action.
     */
    private void initapp(final Context context) {
        if (!MainService.isRunning()) {
            DeviceUtils.initUIPart(context);
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object... arg0) {
                    // The migration runs on a background thread. onPostExecute runs on the main
                    // thread only after it finishes, so parameter setup, module init and the
                    // service start always see the migrated database.
                    DataBaseManager.migrateOldDb(context);
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    App.initParas();
                    App.initModMgr(true);
                    MainService.start();
                }

            }.execute((Object) null, null, null);
        } else {
            // The service is already up, so a redraw is enough.
            WidgetService.updateWidget(context);
        }
    }

    private void showPlayModeToast(int modeId) {
        String mode = null;
        switch (modeId) {
        case 1:
            mode = "顺序播放";
            break;
        case 2:
            mode = "循环播放";
            break;
        case 0:
            mode = "单曲循环";
            break;
        case 3:
            mode = "随机播放";
            break;
        }
        if (mode == null) {
            return;
        }
        ToastUtil.show(mode);
    }
}
