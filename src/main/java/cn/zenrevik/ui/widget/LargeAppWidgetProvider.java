/*
 * Large widget variant: uses the widget_large layout, shows title, progress, play mode and artist
 * but no lyrics, and falls back to lyric_cover_loading as its cover. All lifecycle and update
 * handling is inherited from AbstractAppWidgetProvider.
 */
package cn.zenrevik.ui.widget;

import com.prisanor.R;

public class LargeAppWidgetProvider extends AbstractAppWidgetProvider {
    @Override
    protected int getRemoteViewsLayout() {
        return R.layout.widget_large;
    }

    @Override
    protected boolean hasTitle() {
        return true;
    }

    @Override
    protected boolean hasProgress() {
        return true;
    }

    @Override
    protected boolean hasPlayMode() {
        return true;
    }

    @Override
    protected boolean hasArtist() {
        return true;
    }

    @Override
    protected boolean hasLyrics() {
        return false;
    }

    @Override
    protected int getDefaultPic() {
        return R.drawable.lyric_cover_loading;
    }
}
