/*
 * String resource ID for the application name, held in a non-instantiable holder class.
 */
package cn.dorvino.test.size_base;

public final class R$string {
    public static final int app_name = 2131492870;

    private R$string() {}
}
