package android.hardware.bydauto.rse;

import android.hardware.IBYDAutoEvent;
import android.hardware.IBYDAutoListener;
import android.hardware.bydauto.BYDAutoEventValue;

/**
 * Abstract class to handle the RSE interface callbacks.
 */
public abstract class AbsBYDAutoRSEListener implements IBYDAutoListener {

    protected static final String TAG = "AbsBYDAutoRSEListener";

    /**
     * Every member of this class throws RuntimeException, including this constructor, so no
     * subclass can be instantiated as shown.
     */
    public AbsBYDAutoRSEListener() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Declared final, so subclasses cannot override it; they can override the other callbacks.
     */
    @Override // IBYDAutoListener
    public final void onDataChanged(IBYDAutoEvent evt) {
        throw new RuntimeException("Stub!");
    }

    @Override // IBYDAutoListener
    public void onDataEventChanged(int eventType, BYDAutoEventValue evtValue) {
        throw new RuntimeException("Stub!");
    }

    @Override // IBYDAutoListener
    public void onError(int errorCode, String message) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Callback when the head unit receives an audio request from RSE.
     */
    public void onAudioRequestFromRseChanged(int audioPlayType, int requestType) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Callback when the head unit receives a write feedback from RSE.
     */
    public void onWriteFeedbackFromRseChanged(int column, int row, int feedbackGroup) {
        throw new RuntimeException("Stub!");
    }
}
