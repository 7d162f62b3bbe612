// Stand-in for the car account SDK's entry point (the SDK and the car's account app are not
// available here). After initSDK the stand-in account service of this package counts as the
// installed account app.
package com.fenvevia.diLinkAccount;

import android.content.Context;

public class DiLinkAccountSDK {
    private static Context appContext;

    public static synchronized void initSDK(Context app) {
        appContext = app == null ? null : app.getApplicationContext();
    }

    public static synchronized boolean isBYDAccountAppInstalled(Context app) {
        return appContext != null;
    }
}
