/*
 * Immutable record of one progress change, built anew on each onProgressChanged; only this package
 * can create one.
 */
package cn.zenrevik.mod.seekbar;

/** What a move of an IndicatorSeekBar reports. */
public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
