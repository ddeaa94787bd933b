/*
 * RxJava filter that keeps an address when TcpRouterQuery.addAddressOfType returns true for it,
 * called with type 2 and the captured set. In queryTcpRouter that set is created fresh for each
 * query.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Predicate;

import java.util.Set;

final class NewAddressPredicate implements Predicate {
    private final TcpRouterQuery router;
    private final Set seen;

    private NewAddressPredicate(TcpRouterQuery router, Set set) {
        this.router = router;
        this.seen = set;
    }

    public static Predicate of(TcpRouterQuery router, Set set) {
        return new NewAddressPredicate(router, set);
    }

    @Override
    public boolean test(Object o) throws Exception {
        return router.addAddressOfType((InAddress) o, 2, seen);
    }
}
