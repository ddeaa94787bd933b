/*
 * Adapts a Runnable into an RxJava Function: each apply runs the runnable and returns 0, ignoring
 * the incoming item, because map needs a non-null result.
 */
package com.dorvinia.lizhifm.itnet2.utils;

import io.reactivex.functions.Function;

final class RunnableFunction implements Function {
    private final Runnable runnable;

    public static Function create(Runnable runnable) {
        return new RunnableFunction(runnable);
    }

    private RunnableFunction(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Object apply(Object x) throws Exception {
        this.runnable.run();
        return 0;
    }
}
