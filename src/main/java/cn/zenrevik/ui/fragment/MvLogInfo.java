package cn.zenrevik.ui.fragment;

import cn.zenrevik.base.bean.Music;

/**
 * What the MV player logs of the MV it played.
 */
public class MvLogInfo {
    /** The MV logged. */
    public Music logMusic;
    /** How the play ended: 0 it ran, 1 the user ended it, 2 it failed. */
    public int endType;
}
