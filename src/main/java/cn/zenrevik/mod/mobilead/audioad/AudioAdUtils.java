/*
 * Static helpers for audio ads: storage directories derived from one base directory, a global
 * enabled flag, and methods that show or hide the ad image view in the main activity. showAdImage
 * loads the ad's image into that view, makes it visible and, when the ad has a link URL, attaches
 * a click handler that hides the view and records a click stat. The view methods do nothing when
 * there is no main activity instance.
 */
package cn.zenrevik.mod.mobilead.audioad;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.zenrevik.base.image.BitmapUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.ui.dialog.DialogUtils;

import com.prisanor.MainActivity;
import com.prisanor.R;

public class AudioAdUtils {

    public static final String baseDir = DirUtils.getDirectory(14);
    /**
     * Each ad subdirectory appends one letter directly to the base directory string, with no
     * separator added here.
     */
    public static final String songAdDir = baseDir + "s";
    public static final String lyricAdDir = baseDir + "l";
    public static final String albumAdDir = baseDir + "a";

    /**
     * Starts false; it changes only when some caller assigns it.
     */
    public static boolean adEnabled = false;

    public static Dialog showAdDialog(SongAdInfo adInfo) {
        return DialogUtils.showAdDialog(adInfo);
    }

    public static void hideAdView() {
        if (MainActivity.getInstance() == null) {
            return;
        }
        // The view is looked up on every call, so it always belongs to the current activity
        // instance.
        ImageView ivAd = (ImageView) MainActivity.getInstance().findViewById(R.id.iv_ad);
        ivAd.setVisibility(View.GONE);
    }

    public static void showAdImage(SongAdInfo adInfo) {
        if (MainActivity.getInstance() == null) {
            return;
        }
        String adImagePath = adInfo.getImagePath();

        ImageView ivAd = (ImageView) MainActivity.getInstance().findViewById(R.id.iv_ad);

        Bitmap bitmap = BitmapUtils.loadBitmap(adImagePath, 100, 100);
        ivAd.setImageBitmap(bitmap);
        ivAd.setVisibility(View.VISIBLE);

        // Copied into final locals so the anonymous click listener can capture them.
        final String adid = adInfo.getAdId();
        final String urls = adInfo.getImpressionUrls();
        final String statUrl = adInfo.getStatUrl();
        if (!TextUtils.isEmpty(adInfo.getLinkUrl())) {
            ivAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAdView();

                    recordAdStat(adid, urls, statUrl, AudioAdStat.CLICK);
                }
            });
        } else {
            // The same view is reused across ads, so clearing the listener stops a link-less ad
            // from keeping the previous ad's click handler.
            ivAd.setOnClickListener(null);
        }
    }

    // No statistics are sent for now
    public static void recordAdStat(String neid, String urls, String statUrl, int action) {
    }

}
