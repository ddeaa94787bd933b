/*
 * Predicate for takeUntil in ConnectEngine.connectLoop that ignores its item and turns true once
 * the shared address set holds 12 or more entries.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Predicate;

import java.util.Set;

final class SetSizePredicate implements Predicate {
    private final Set set;

    @Override
    public boolean test(Object object) throws Exception {
        return set.size() >= 12;
    }

    private SetSizePredicate(Set set1) {
        set = set1;
    }

    public static Predicate create(Set set1) {
        return new SetSizePredicate(set1);
    }

}
