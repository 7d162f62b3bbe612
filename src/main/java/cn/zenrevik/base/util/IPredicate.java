package cn.zenrevik.base.util;

public interface IPredicate {
    /**
     * Single-object test; true means the object passes.
     */
    boolean isOk(Object o);
}
