/*
 * Null-safe emptiness check: a null collection counts as empty, like one with no elements.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
