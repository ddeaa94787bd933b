/*
 * Runs a TriggerExecutor once or repeatedly after a delay, using an RxJava timer subscribed on the
 * io scheduler and observed on the main thread or a new thread. schedule always cancels the
 * current subscription first, so one trigger has at most one live timer. The observer's
 * onSubscribe keeps the Disposable that cancel and isCancelled use, and each tick asks the
 * executor whether to go on.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 延迟触发器
 *
 */
public class DelayedTrigger {

    private final TriggerExecutor executor;

    public boolean repeating;

    private Disposable disposable;
    private boolean observeOnMain = true;
    private Observer<Long> observer;
    private Observable<Long> timerObservable;

    public long delayMillis = 0;

    public DelayedTrigger(TriggerExecutor executor, boolean repeating) {
        this(executor, repeating, true);
    }

    public DelayedTrigger(TriggerExecutor executor, boolean repeating, boolean observeOnMain) {
        this.executor = executor;
        this.repeating = repeating;
        this.observeOnMain = observeOnMain;
        // One observer serves every schedule call, so the Disposable field always belongs to the
        // latest subscription.
        this.observer = new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Long tick) {
                onTick(tick);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            // A one-shot trigger cancels before running the executor, so execute may call schedule
            // again; if it then returns false, that new schedule is cancelled too. A null executor
            // cancels on the first tick.
            protected void onTick(Long tick) {
                if (!DelayedTrigger.this.repeating) {
                    DelayedTrigger.this.cancel();
                }
                if (DelayedTrigger.this.executor != null) {
                    if (!DelayedTrigger.this.executor.execute()) {
                        DelayedTrigger.this.cancel();
                    }
                } else {
                    DelayedTrigger.this.cancel();
                }
            }
        };
    }

    public final void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void schedule(long delay) {
        this.delayMillis = delay;
        cancel();
        if (repeating) {
            // interval emits every delay and delay() shifts each tick by the same amount, so
            // schedule(1000) first fires near 2000 ms and then every 1000 ms.
            timerObservable = Observable.interval(this.delayMillis, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .delay(this.delayMillis, TimeUnit.MILLISECONDS)
                    .observeOn(observeOnMain ? AndroidSchedulers.mainThread() : Schedulers.newThread());
        } else {
            timerObservable = Observable.timer(this.delayMillis, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(observeOnMain ? AndroidSchedulers.mainThread() : Schedulers.newThread());
        }
        timerObservable.subscribe(observer);
    }

    public boolean isCancelled() {
        // True before the first schedule as well as after cancel.
        return disposable == null || disposable.isDisposed();
    }

    @Override
    protected void finalize() {
        cancel();
    }
}
