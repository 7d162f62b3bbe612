/*
 * A single mipmap resource ID, 0x7f0a0000, in a final class that cannot be instantiated.
 */
package cn.dorvino.test.drawable_yellow;

public final class R$mipmap {
    public static final int ic_launcher = 0x7f0a0000;

    private R$mipmap() {}
}
