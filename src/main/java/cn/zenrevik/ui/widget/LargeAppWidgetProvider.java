package cn.zenrevik.ui.widget;

/**
 * Widget with title, artist, progress and play mode, but no lyrics.
 */
public class LargeAppWidgetProvider extends AbstractAppWidgetProvider {
    @Override
    protected int getRemoteViewsLayout() {
        return 2131296400;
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
        return 2131099854;
    }
}
