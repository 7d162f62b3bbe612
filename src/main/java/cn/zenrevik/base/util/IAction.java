/*
 * Callback contract that takes two arbitrary objects and returns one result.
 */
package cn.zenrevik.base.util;

public interface IAction {
    Object work(Object o1, Object o2);
}
