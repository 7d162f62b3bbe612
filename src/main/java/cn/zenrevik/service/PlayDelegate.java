package cn.zenrevik.service;

import cn.zenrevik.base.bean.Music;

/** What the player reports back to the play control (callbacks on the play thread). */
public interface PlayDelegate {
    /** Why a song could not be played; the ordinal goes into the play log. */
    enum ErrorCode {
        SUCCESS, NO_SDCARD, NO_COPY_RIGHT, NOT_VIP_USER, NOT_CAR_VIP_USER, VINYL_NEED_LOGIN,
        FILENOTEXIST, IO_ERROR, NO_NETWORK, NETWORK_ERROR, NETWORK_ERROR_ANTISTEALING,
        NETWORK_ERROR_DOWNERR, ONLYWIFI, OTHERDOWNERR, NO_SPACE, DOWNWHENPLAY, DECODE_FAILE,
        NO_DECODER, UNKNOWN, SONG, ALBUM, Check_Fail, NETWORK_ERROR_OOT_START, NETWORK_ERROR_OOT_BUFFER,
        LIMIT_SPACE_DOWNERR_MV, LIMIT_SPACE_DOWNERR, NO_HTTP_URL
    }

    void onPause();

    void onContinue();

    void onWaitForBuffering();

    void onWaitForBufferingFinish();

    /** Times in ms; remain is the buffered position. */
    void onProgress(int duration, int progress, int remain);

    void onRealPlay(long startTime);

    void onPlayFailed(ErrorCode errorCode, boolean forceStop);

    void onCacheFinished(String filePath, Music music);

    /** isNext: the song ended by itself (rather than being stopped). */
    void onPlayStop(boolean isNext, String session);

    void onFFTDataReceive(float[] wave, float[] fft);

    void onVolumeChanged(int volume);

    void onPreStart(boolean isAutoPlay);

    void onMuteChanged(boolean mute);
}
