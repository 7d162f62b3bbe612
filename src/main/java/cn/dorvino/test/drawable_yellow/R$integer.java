/*
 * Integer resource IDs under the upper half 0x7f08, held in a final class that cannot be
 * instantiated.
 */
package cn.dorvino.test.drawable_yellow;

public final class R$integer {
    public static final int device_size = 0x7f080001;
    public static final int minFullScreenArea = 0x7f080002;

    private R$integer() {}
}
