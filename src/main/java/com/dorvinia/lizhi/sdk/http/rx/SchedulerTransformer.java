/*
 * Moves upstream work onto a background scheduler and delivers results on another, for every
 * RxJava2 source type through a single compose call. Each apply subscribes upstream on
 * subscribeScheduler and observes on observeScheduler, and falls back to Schedulers.io() and the
 * Android main thread when either field is null. The five apply methods are identical apart from
 * the source type, so a change to the scheduling rule has to be made in each of them.
 */
package com.dorvinia.lizhi.sdk.http.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * One instance implements all five transformer interfaces, so the same object can be passed to
 * compose on an Observable, Single, Maybe, Completable or Flowable.
 */
public class SchedulerTransformer<T> implements
        CompletableTransformer, FlowableTransformer<T,T>, MaybeTransformer<T,T>,
        ObservableTransformer<T,T>, SingleTransformer<T,T> {

    /**
     * Scheduler the upstream subscription runs on; null means Schedulers.io().
     */
    private Scheduler subscribeScheduler;
    /**
     * Scheduler downstream callbacks run on; null means the Android main thread, where views may
     * be touched.
     */
    private Scheduler observeScheduler;

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // subscribeOn places the upstream work, such as a network call, on the io pool, and
        // observeOn then delivers each item, error and completion on the main looper.
        return upstream.subscribeOn(subscribeScheduler != null ? subscribeScheduler : Schedulers.io())
                .observeOn(observeScheduler != null ? observeScheduler : AndroidSchedulers.mainThread());
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        return upstream.subscribeOn(subscribeScheduler != null ? subscribeScheduler : Schedulers.io())
                .observeOn(observeScheduler != null ? observeScheduler : AndroidSchedulers.mainThread());
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return upstream.subscribeOn(subscribeScheduler != null ? subscribeScheduler : Schedulers.io())
                .observeOn(observeScheduler != null ? observeScheduler : AndroidSchedulers.mainThread());
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        // A Completable emits no items, so only completion or error move to the main thread.
        return upstream.subscribeOn(subscribeScheduler != null ? subscribeScheduler : Schedulers.io())
                .observeOn(observeScheduler != null ? observeScheduler : AndroidSchedulers.mainThread());
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        // On a Flowable, observeOn also buffers items in a bounded queue of the default size while
        // they wait for the main thread.
        return upstream.subscribeOn(subscribeScheduler != null ? subscribeScheduler : Schedulers.io())
                .observeOn(observeScheduler != null ? observeScheduler : AndroidSchedulers.mainThread());
    }

}
