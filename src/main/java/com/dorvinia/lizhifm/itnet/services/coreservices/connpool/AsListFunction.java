package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Delays each (index, address) pair by its index before the address is dialled.
 */
final class AsListFunction implements Function {
    private static final AsListFunction INSTANCE = new AsListFunction();

    private AsListFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object pair) throws Exception {
        return ConnectEngine.access$46900((Pair) pair);
    }
}
