/*
 * Integer resource IDs for the size_base package, held in a non-instantiable holder class.
 */
package cn.dorvino.test.size_base;

public final class R$integer {
    public static final int device_size = 2131230721;
    public static final int minFullScreenArea = 2131230722;

    private R$integer() {}
}
