package cn.zenrevik.mod.audioeffect;

/** One equalizer setting: a level per band, in millibels. */
public class EqualizerItem {
    public short[] bandLevels;
}
