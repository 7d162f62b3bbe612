/*
 * Shows a cached splash image as a full-screen overlay on the activity last passed to getInstance,
 * and reports its view and click through the image's tracking URLs. getInstance replaces the
 * activity and both callbacks on each call, so the latest caller receives every event.
 * displaySplash decodes the file on the UI thread, adds the overlay with a skip label, and passes
 * the display time to the callback. onDestroy removes the overlay and drops the activity.
 */
package com.app.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ad.entity.AdImgEntity;

/**
 * 开屏广告图：盖在欢迎页上，带“跳过”；点击打开广告页；展示时长告诉欢迎页。
 */
public class AdImgCtrl {
    private static AdImgCtrl instance;

    private Activity activity;
    private TencentAdController.IAdCallback adCallback;
    private TencentAdController.IAdCallbackError errorCallback;
    private FrameLayout splashView;

    /**
     * Each call overwrites the activity and both callbacks on the one instance.
     */
    public static synchronized AdImgCtrl getInstance(Activity activity, TencentAdController.IAdCallback adCallback,
                                                     TencentAdController.IAdCallbackError errorCallback) {
        if (instance == null) {
            instance = new AdImgCtrl();
        }
        instance.activity = activity;
        instance.adCallback = adCallback;
        instance.errorCallback = errorCallback;
        return instance;
    }

    public void displaySplash(final AdImgEntity img) {
        if (activity == null || img == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(TencentAdController.getSavePath(img.staticResource));
                // A file that can't be decoded, or an activity cleared by onDestroy before this
                // runs, reports the error to both callbacks and shows nothing.
                if (bitmap == null || activity == null) {
                    if (errorCallback != null) {
                        errorCallback.callbackError();
                    }
                    if (adCallback != null) {
                        adCallback.error();
                    }
                    return;
                }
                splashView = new FrameLayout(activity);
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageBitmap(bitmap);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An image with neither a click-through URL nor a picture URL ignores
                        // taps.
                        if (img.clickThrough.isEmpty() && img.clickPicUrl.isEmpty()) {
                            return;
                        }
                        AdserviceLogMgr.cgiReport(img.clickTracking, "action=click");
                        if (adCallback != null) {
                            adCallback.skip4OpenUrl(img.clickThrough, img.clickPicUrl);
                        }
                    }
                });
                splashView.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView skip = new TextView(activity);
                skip.setText("跳过");
                // The padding is in raw pixels, not dp.
                skip.setPadding(24, 12, 24, 12);
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The overlay is removed before skip is reported.
                        onDestroy();
                        if (adCallback != null) {
                            adCallback.skip();
                        }
                    }
                });
                splashView.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
                activity.addContentView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The view is reported once the overlay has been added.
                AdserviceLogMgr.cgiReport(img.trackingEvents, "action=view");
                if (adCallback != null) {
                    // duration is in seconds and is passed on in milliseconds, e.g. 5 gives 5000.
                    adCallback.imgEnd(img.duration * 1000);
                }
            }
        });
    }

    public void onDestroy() {
        // The parent check covers an overlay that was never added or was already removed; with the
        // activity cleared, displaySplash does nothing until getInstance sets a new one.
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
        activity = null;
    }
}
