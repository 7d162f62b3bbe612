/*
 * A single string resource ID, 0x7f0c0006, in a final class that cannot be instantiated.
 */
package cn.dorvino.test.drawable_yellow;

public final class R$string {
    public static final int app_name = 0x7f0c0006;

    private R$string() {}
}
