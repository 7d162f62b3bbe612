package cn.zenrevik.base.bean;

/** The key a downloaded song is re-encrypted with, split in a high and a low part. */
public class Sign {
    public final long high;
    public final long low;

    public Sign() {
        this(0, 0);
    }

    public Sign(long high, long low) {
        this.high = high;
        this.low = low;
    }
}
