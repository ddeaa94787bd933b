/*
 * Same shape as FilterAddressPredicate, but tests each InAddress through
 * ConnectEngine.access$38600. The Set is kept by reference, not copied, so updates to it between
 * tests are seen.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Predicate;

import java.util.Set;

final class FilterSetPredicate implements Predicate {
    private final ConnectEngine owner;
    private final Set addresses;

    private FilterSetPredicate(ConnectEngine owner, Set addresses) {
        this.owner = owner;
        this.addresses = addresses;
    }

    public static Predicate create(ConnectEngine owner, Set addresses) {
        return new FilterSetPredicate(owner, addresses);
    }

    @Override
    public boolean test(Object address) throws Exception {
        return ConnectEngine.access$38600(owner, addresses, (InAddress) address);
    }
}
