package cn.zenrevik.service.remote.kwplayer;

/** The parameters of a car sound effect preset, as the detail page edits them. */
public class CarEffxParams {
    /** Ten equalizer bands, -1200..1200. */
    public int[] eqBands = new int[10];
    public int speakerCount;
    public int lowFreqCompMode;
    public int highFreqCompMode;
    public int bassGain;
    public int clarity;
    /** 100..200, as imageEnhance. */
    public int surround360 = 100;
    public int imageEnhance = 100;
    public int rearVolume;
}
