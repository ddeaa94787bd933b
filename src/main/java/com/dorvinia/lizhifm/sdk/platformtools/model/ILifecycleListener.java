package com.dorvinia.lizhifm.sdk.platformtools.model;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * A screen whose lifecycle ends the work bound to it: through rxlifecycle's events, and through the stage
 * that its LifecycleObservable holds.
 */
public interface ILifecycleListener<E> extends LifecycleProvider<E> {
    LifecycleObservable getLifecycleObservable();

    /** Ends a stream when the screen is done with it. */
    LifecycleTransformer<E> getLifecycleTransformer();
}
