/*
 * Runs app startup in two phases: the database migration runs on AsyncTask's worker thread, and
 * the main-thread callback then sets up parameters and the module manager, registers the app
 * observer when one was given, and binds the main service. AsyncTask calls onPostExecute only
 * after doInBackground returns, so the migration has finished before any module setup starts.
 */
package com.vellaren;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.zenrevik.base.db.DataBaseManager;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IAppObserver;
import cn.zenrevik.service.MainService;

import com.prisanor.App;

public final class AppStartTask extends AsyncTask {
    /**
     * Tag inserted into both log lines; when it is null, a fixed startAPPInBackground label is
     * logged instead.
     */
    final String logMsg;
    final Context context;
    final IAppObserver appObserver;

    public AppStartTask(String msg, Context ctx, IAppObserver observer) {
        super();
        logMsg = msg;
        context = ctx;
        appObserver = observer;
    }

    @Override
    protected Object doInBackground(Object... os) {
        Log.d("applog",
                logMsg != null ? "applog " + logMsg + " initdb" : "applog startAPPInBackground initdb");
        DataBaseManager.migrateOldDb(context);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        Log.d("applog",
                logMsg != null ? "applog " + logMsg + " initmode" : "applog startAPPInBackground initmode");
        App.initParas();
        App.initModMgr(true);
        if (appObserver != null) {
            MessageManager.getInstance().registerObserver(MessageID.OBSERVER_APP, appObserver);
        }
        MainService.bindService();
    }
}
