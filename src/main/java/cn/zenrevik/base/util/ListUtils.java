/*
 * Static helpers over raw Lists: a shallow copy, visiting every element in either direction, and
 * finding the first element or index an IPredicate accepts. Null or empty lists are treated as
 * having nothing to visit or find.
 */
package cn.zenrevik.base.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListUtils {
    public ListUtils() {
    }

    /**
     * Returns a new ArrayList holding the same element references, or null for a null list; adding
     * or removing in one list does not change the other.
     */
    public static List copy(List sourceList) {
        if(sourceList == null) {
            return null;
        } else {
            ArrayList result = new ArrayList();
            result.addAll(sourceList);
            return result;
        }
    }

    public static void enumerator(List sourceList, IAction action) {
        enumerator(sourceList, action, true);
    }

    /**
     * Forward order uses the list's iterator; backward order walks indexes from size-1 down to 0
     * through get. The second argument to work is always null.
     */
    public static void enumerator(List sourceList, IAction action, boolean bForward) {
        if(sourceList != null && sourceList.size() != 0) {
            if(action != null) {
                int len;
                if(bForward) {
                    Iterator iterator = sourceList.iterator();

                    while(iterator.hasNext()) {
                        Object i = iterator.next();
                        action.work(i, (Object)null);
                    }
                } else {
                    for(len = sourceList.size() - 1; len >= 0; --len) {
                        action.work(sourceList.get(len), (Object)null);
                    }
                }
            }

        }
    }

    /**
     * Returns the first element the predicate accepts, or the first element when the predicate is
     * null; a null result can mean no match, an empty list or a matching null element.
     */
    public static Object find(List sourceList, IPredicate predicate) {
        if(sourceList != null && sourceList.size() != 0) {
            Iterator iterator = sourceList.iterator();

            Object c;
            do {
                if(!iterator.hasNext()) {
                    return null;
                }

                c = iterator.next();
            } while(predicate != null && !predicate.isOk(c));

            return c;
        } else {
            return null;
        }
    }

    /**
     * Index of the first accepted element, 0 for a null predicate on a non-empty list, or -1 when
     * nothing matches; a predicate accepting only the third item returns 2.
     */
    public static int findIndex(List sourceList, IPredicate predicate) {
        if(sourceList != null && sourceList.size() != 0) {
            int i = 0;
            for (Object item : sourceList) {
                if (predicate != null && !predicate.isOk(item)) {
                    ++i;
                    continue;
                }
                return i;
            }
        }
        return -1;
    }

    /** A typed IPredicate. */
    public interface Check<T> extends IPredicate<T> {
    }
}
