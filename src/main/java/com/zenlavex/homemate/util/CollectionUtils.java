/*
 * Returns true only for a non-null collection holding at least one element.
 */
package com.zenlavex.homemate.util;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
