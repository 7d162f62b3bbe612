/*
 * Plays an audio ad from a URL with Android's MediaPlayer, preparing it asynchronously and
 * starting it from onPrepared once it is ready. Each playUrl call releases the previous player and
 * builds a fresh one, with this object registered as both prepared and completion listener. When
 * playback ends, onCompletion stops the player, resumes normal playback through the play control
 * and tells the audio ad manager the ad finished.
 */
package cn.zenrevik.mod.mobilead.audioad;

import android.media.MediaPlayer;

import cn.zenrevik.core.modulemgr.ModMgr;

public class AudioAdMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{

    private MediaPlayer mediaPlayer;

    public void stopPlayback() {
    	// The isPlaying check also covers a missing player, so stopPlayback can be called at any
    	// time.
    	if(!isPlaying()) {
    		return;
    	}
        mediaPlayer.stop();
        
    }

    /**
     * Returns true once preparation has been requested, not once audio starts; it returns false
     * only if both the first attempt and the retry throw.
     */
    public boolean playUrl(String url) {

        try {            
        	release();
        	mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            
        } catch (Exception e) {
            // Retry once on the reset player
            try {
                // MediaPlayer.reset returns the player to its idle state, where setDataSource is
                // allowed again.
                reset();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (Exception e1) {
                e1.printStackTrace();
                return false;
            }
        }
    	
        return true;
    }

    public boolean isPlaying() {
        if(mediaPlayer==null) {
            return false;
        }
        // MediaPlayer.isPlaying throws IllegalStateException in invalid states, so any exception
        // is read as not playing.
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception e) {
        }
        return false;
    }

    public void reset() {
        if(mediaPlayer==null) {
            return;
        }
        mediaPlayer.reset();
        try {
            // Blocks the calling thread for 100 ms after the reset before the retry continues.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public void release() {
        if(mediaPlayer==null) {
            return;
        }
        // Listeners are detached before release so the released player no longer calls back into
        // this object.
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.release();
    	
    }

	@Override
	public void onCompletion(MediaPlayer mp) {
        // Order matters: the ad stops first, main playback resumes, then the ad manager is told
        // the ad is over.
        stopPlayback();
        
        ModMgr.getPlayControl().continuePlay();

        ModMgr.getAudioAdMgr().onAdFinished();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starting happens here because prepareAsync returns before the player is ready.
		mp.start();
	}

}
