package com.dorvinia.lizhifm.db.liteorm.assit;

import java.util.Collection;
import java.util.Map;

/** Null-tolerant emptiness checks: check(x) is true when x holds at least one element. */
public class CollectionChecker {

    public static boolean check(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    public static boolean check(Map<?, ?> m) {
        return m != null && !m.isEmpty();
    }

    public static boolean check(Object[] a) {
        return a != null && a.length > 0;
    }
}
