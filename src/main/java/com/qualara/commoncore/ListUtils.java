/*
 * Null-tolerant list helpers: in-place filtering to kept objects by identity, an order-insensitive
 * equality check and a non-empty test.
 */
package com.qualara.commoncore;

import java.util.Iterator;
import java.util.List;

public class ListUtils {
    /**
     * Removes every element from the list that is not one of the given objects (compared by reference).
     */
    @SafeVarargs
    public static <T> void removeToExcept(List<T> data, T... keep) {
        Iterator<T> it = data.iterator();
        while (it.hasNext()) {
            if (!dataContain(it.next(), keep)) it.remove();
        }
    }

    @SafeVarargs
    private static <T> boolean dataContain(T item, T... args) {
        for (T arg : args) if (item == arg) return true;
        return false;
    }

    public static <E> boolean isListEqual(final List<E> list1, final List<E> list2) {
        if (list1 == list2) return true;
        // A null list matches an empty one: null and [] give true, while null and [a] fall through
        // to false below.
        if (list1 == null && list2.size() == 0 || list2 == null && list1.size() == 0) return true;
        if (list1 == null || list2 == null) return false;
        if (list1.size() != list2.size()) return false;
        // Only size and containment are checked, so order and duplicate counts are ignored:
        // [a,a,b] equals [a,b,b].
        return list1.containsAll(list2);
    }

    public static <T> boolean listNotNull(List<T> listNullPointErr) {
        return listNullPointErr != null && listNullPointErr.size() > 0;
    }
}
