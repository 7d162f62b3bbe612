/*
 * Style resource IDs under the upper half 0x7f0d, held as compile-time constants in a class that
 * cannot be instantiated.
 */
package cn.dorvino.test.drawable_yellow;

public final class R$style {
    public static final int AppTheme = 0x7f0d0001;
    public static final int KuwoMvSeekBar = 0x7f0d0004;
    public static final int KuwoProgressBar = 0x7f0d0005;

    private R$style() {}
}
