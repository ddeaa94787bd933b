/*
 * An RxJava Predicate that keeps or drops each InAddress by what ConnectEngine.access$31700
 * returns for it with the captured engine and Set. The Set is held by reference, so later changes
 * to it affect later tests.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Predicate;

import java.util.Set;

final class FilterAddressPredicate implements Predicate {
    private final ConnectEngine owner;
    private final Set addresses;

    private FilterAddressPredicate(ConnectEngine owner, Set addresses) {
        this.owner = owner;
        this.addresses = addresses;
    }

    public static Predicate create(ConnectEngine owner, Set addresses) {
        return new FilterAddressPredicate(owner, addresses);
    }

    @Override
    public boolean test(Object address) throws Exception {
        return ConnectEngine.access$31700(owner, addresses, (InAddress) address);
    }
}
