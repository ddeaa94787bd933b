/*
 * Provides one shared, stateless Predicate that negates a Boolean item, so that takeUntil stops a
 * sequence at the first false value.
 */
package com.dorvinia.lizhifm.itnet2.utils;

import io.reactivex.functions.Predicate;

final class InvertPredicate implements Predicate {
    private final static InvertPredicate INSTANCE = new InvertPredicate();

    public static Predicate getInstance() {
        return INSTANCE;
    }

    private InvertPredicate() {
    }

    @Override
    public boolean test(Object o) throws Exception {
        return !(boolean) o;
    }
}
