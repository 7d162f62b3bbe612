/*
 * Generic test contract that reports whether a single value is acceptable.
 */
package cn.zenrevik.base.util;

public interface IPredicate<T> {
    boolean isOk(T o);
}
