package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeType;

import java.io.Serializable;

/** The server's answer on whether a song may be played or downloaded in one quality. */
public class MusicAuthResult implements Serializable {
    public MusicChargeType chargeType;
    /** Result code: 0 allowed, 201 not enough download quota, others refused. */
    public int code;
    public double price;
    /** Downloads this one costs from the quota. */
    public double cost;
}
