package cn.zenrevik.ui.widget;

import android.graphics.Bitmap;

/**
 * Plain holder for what a widget shows. Fields are package-private, so code in this package may
 * set them without the setters, and nothing here is synchronized.
 */
public class WidgetInfo {
    /**
     * Text fields start empty rather than null, but the setters accept null.
     */
    String mSongName = "";
    String mArtist = "";
    String mCurrentLyric = "";
    /**
     * Position and duration start at 0, and the code fixes no unit for them.
     */
    int mCurrentPostion;
    int mDuration;
    /**
     * No image until setBitmap is called, so getBitmap may return null.
     */
    Bitmap mBitmap = null;
    /**
     * Stays at -1 until set.
     */
    int mPos = -1;
    int mMode = 0;
    boolean mIsPlaying = false;

    /**
     * @return the pos
     */
    public int getPos() {
        return mPos;
    }

    /**
     * @param pos the pos to set
     */
    public void setPos(int pos) {
        this.mPos = pos;
    }

    /**
     * @return the mode
     */
    public int getMode() {
        return mMode;
    }

    /**
     * @param mode the mode to set
     */
    public void setMode(int mode) {
        this.mMode = mode;
    }

    /**
     * @return the bitmap
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * @param bitmap the bitmap to set
     */
    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    /**
     * @return the isPlaying
     */
    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * @param isPlaying the isPlaying to set
     */
    public void setPlaying(boolean isPlaying) {
        this.mIsPlaying = isPlaying;
    }

    /**
     * @return the songName
     */
    public String getSongName() {
        return mSongName;
    }

    /**
     * @param songName the songName to set
     */
    public void setSongName(String songName) {
        this.mSongName = songName;
    }

    /**
     * @return the artist
     */
    public String getArtist() {
        return mArtist;
    }

    /**
     * @param artist the artist to set
     */
    public void setArtist(String artist) {
        this.mArtist = artist;
    }

    /**
     * @return the currentLyric
     */
    public String getCurrentLyric() {
        return mCurrentLyric;
    }

    /**
     * @param currentLyric the currentLyric to set
     */
    public void setCurrentLyric(String currentLyric) {
        this.mCurrentLyric = currentLyric;
    }

    /**
     * @return the currentPostion
     */
    public int getCurrentPostion() {
        return mCurrentPostion;
    }

    /**
     * @param currentPostion the currentPostion to set
     */
    public void setCurrentPostion(int currentPostion) {
        this.mCurrentPostion = currentPostion;
    }

    /**
     * @return the duration
     */
    public int getDuration() {
        return mDuration;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(int duration) {
        this.mDuration = duration;
    }


}
