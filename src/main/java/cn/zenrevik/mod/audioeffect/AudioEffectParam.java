package cn.zenrevik.mod.audioeffect;

import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

/** The sound effect settings PlayManager keeps, also while no player exists yet. */
public class AudioEffectParam {
    public int effectType;
    public EqualizerItem equalizer;
    public short bassStrength;
    public short virtualizerStrength;
    public int balanceLeft = 100;
    public int balanceRight = 100;
    /** The car's parameters, while effectType is the car effect. */
    public CarEffxParams carParams;
}
