package com.fennovel.android.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Static helpers for collections.
 */
public class RMCollectionsUtils {

    private RMCollectionsUtils() {}

    /**
     * Decides whether an element is kept.
     */
    public interface Filter {
        boolean match(Object obj);
    }

    /**
     * Removes in place every element the filter does not match. A null collection is left alone.
     */
    public static void filter(Collection<?> collection, Filter filter) {
        if (collection == null) return;
        for (Iterator<?> it = collection.iterator(); it.hasNext(); ) {
            if (!filter.match(it.next())) {
                it.remove();
            }
        }
    }
}
