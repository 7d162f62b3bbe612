/*
 * Wraps VideoView so callers' prepared and error listeners sit in fields behind the view's own.
 * Those own listeners track whether the video is prepared. Preparation sets the flag; setVideoURI,
 * stopPlayback and errors clear it. start() goes through the focus listener first, and onMeasure
 * ignores the video's size.
 */
package cn.zenrevik.mod.mv;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that fills the space it is given (the picture is not kept to the video's shape) and
 * leaves audio focus to its screen: start() asks the OnRequestAudioFocusListener and plays only
 * when it is granted.
 */
public class FullScreenVideoView extends VideoView {
    public interface OnRequestAudioFocusListener {
        boolean onRequestAudioFocus();

        void onRequestAudioFocusResult(boolean isSuccess);
    }

    private OnRequestAudioFocusListener focusListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;
    private boolean prepared;

    public FullScreenVideoView(Context context) {
        this(context, null);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps VideoView from requesting audio focus itself, so focus is handled only through the
        // listener in start().
        setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        // Registered on super once here; the overrides below only swap the field, so the flag is
        // set before the caller's listener runs.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                // With no caller listener this returns false, leaving the error to VideoView's own
                // handling.
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
    }

    public void setOnRequestAudioFocusListener(OnRequestAudioFocusListener listener) {
        focusListener = listener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public void setVideoURI(Uri uri) {
        prepared = false;
        super.setVideoURI(uri);
    }

    @Override
    public void stopPlayback() {
        prepared = false;
        super.stopPlayback();
    }

    @Override
    public void start() {
        if (focusListener != null) {
            boolean granted = focusListener.onRequestAudioFocus();
            // The result is reported even when focus is refused, so the screen can react before
            // playback is skipped.
            focusListener.onRequestAudioFocusResult(granted);
            if (!granted) {
                return;
            }
        }
        super.start();
    }

    /** The video is prepared: position and duration are the video's. */
    public boolean isInPlaybackState() {
        return prepared;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the full size of an EXACTLY or AT_MOST spec and 0 for
        // UNSPECIFIED. For example, EXACTLY 1080 by AT_MOST 600 measures 1080×600, stretching the
        // picture.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
