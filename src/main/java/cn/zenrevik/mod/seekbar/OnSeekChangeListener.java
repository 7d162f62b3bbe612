/*
 * Callbacks the IndicatorSeekBar wrapper delivers for progress moves and for touch start and stop.
 */
package cn.zenrevik.mod.seekbar;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
