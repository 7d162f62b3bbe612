/*
 * Mipmap resource ID for the launcher icon, held in a non-instantiable holder class.
 */
package cn.dorvino.test.size_base;

public final class R$mipmap {
    public static final int ic_launcher = 2131361792;

    private R$mipmap() {}
}
