/*
 * Runs a database read off the main thread with RxJava and hands the result back on the Android
 * main thread. Callers either implement the listener interface (getData, onSucceed, onFail) or
 * subclass RxDataTask (loadData, onResult, onError2). Both paths can wrap the read in a
 * DatabaseManager transaction and can be tied to a lifecycle through an RxLifecycle transformer. A
 * null result is turned into an error, so the success callbacks only ever receive non-null values.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db.util;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.sdk.platformtools.model.LifecycleObservable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxDB {

    public interface RxGetDBDataListener<T> {
        T getData();

        void onSucceed(T t);

        void onFail();
    }

    public static <T> void fetchData(final RxGetDBDataListener<T> listener) {
        fetchData(listener, (ILifecycleListener) null);
    }

    public static <T> void fetchData(final RxGetDBDataListener<T> listener, ILifecycleListener lifecycleListener) {
        fetchData(listener, false, lifecycleListener);
    }

    public static <T> void fetchData(final RxGetDBDataListener<T> listener, final boolean inTransaction) {
        fetchData(listener, inTransaction, null);
    }

    /**
     * The synchronized keyword only serialises building and subscribing; the read itself runs
     * later on an io() thread, so two calls can still read at the same time.
     */
    public static synchronized <T> void fetchData(final RxGetDBDataListener<T> listener, final boolean inTransaction, ILifecycleListener lifecycleListener) {
        Observable<T> dataTask = Observable.create(new ObservableOnSubscribe<T>()
        {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception
            {
                int ticket = 0;
                // The ticket from beginTransaction identifies this transaction to
                // setTransactionSuccessful and endTransaction; it stays 0 when no transaction is
                // used.
                if (inTransaction) {
                    ticket = DatabaseManager.getInstance().beginTransaction();
                }
                T data;
                try {
                    data = listener.getData();
                    // The transaction is marked successful only if getData returned without
                    // throwing. The finally block ends it either way, and an exception thrown here
                    // reaches onError through Observable.create, so the listener gets onFail.
                    if (inTransaction) {
                        DatabaseManager.getInstance().setTransactionSuccessful(ticket);
                    }
                } finally {
                    if (inTransaction) {
                        DatabaseManager.getInstance().endTransaction(ticket);
                    }
                }
                LifecycleObservable observable =  null;
                if (lifecycleListener != null){
                    observable =  lifecycleListener.getLifecycleObservable();
                }
                // When the lifecycle reports it is released, the stream completes with neither
                // onSucceed nor onFail, so callers must not rely on one of them always firing.
                if (observable != null && observable.isReleased()) {
                    LogUtils.debug("lifecycleObservable isRelease");
                    emitter.onComplete();
                    return;
                }
                if (data != null) {
                    emitter.onNext(data);
                } else {
                    // Overriding fillInStackTrace to return this skips capturing a stack trace for
                    // this expected case; the error then leads to onFail.
                    emitter.onError(new Throwable("null data"){
                        @Override
                        public synchronized Throwable fillInStackTrace()
                        {
                            return this;
                        }
                    });
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());

        LifecycleTransformer lifecycle;
        // With a transformer, the stream is cut when the lifecycle ends; without one, it runs to
        // completion.
        if (lifecycleListener != null && lifecycleListener.getLifecycleTransformer() != null){
            lifecycle  = lifecycleListener.getLifecycleTransformer();
            subscribeTo(listener, dataTask.compose(lifecycle));
            return;
        }

        subscribeTo(listener, dataTask);
    }

    /**
     * The Disposable from onSubscribe is not kept, so apart from a lifecycle transformer a started
     * read cannot be cancelled.
     */
    private static <T> void subscribeTo(final RxGetDBDataListener<T> listener,Observable<T> observable) {

        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(T t)
                    {
                        listener.onSucceed(t);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                        listener.onFail();
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    /**
     * 获取某条数据重写loadData方法
     */
    public abstract static class RxDataTask<T> {
        /**
         * Called on a new thread for each call; returning null routes to onError2 rather than
         * onResult.
         */
        public abstract T loadData();

        /**
         * Default no-ops run on the main thread; override whichever are needed.
         */
        public void onResult(T t) {

        }

        public void onError2(){

        }
    }

    public static <T> void fetchTask(final RxDataTask<T> task) {
        fetchTask(task, false);
    }

    public static <T> void fetchTask(final RxDataTask<T> task, final boolean inTransaction) {
        fetchTask(task, inTransaction, null);
    }

    /**
     * Differs from fetchData in four ways: it uses Schedulers.newThread(), so each call gets its
     * own thread; it takes the transformer directly; it skips the released-lifecycle check; and it
     * does not print the error before calling onError2.
     */
    public static synchronized <T> void fetchTask(final RxDataTask<T> task, final boolean inTransaction, LifecycleTransformer<T> lifecycle) {
        Observable<T> result = Observable.create(new ObservableOnSubscribe<T>()
        {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception
            {
                int ticket = 0;
                if (inTransaction) {
                    ticket = DatabaseManager.getInstance().beginTransaction();
                }
                T data;
                try {
                    data = task.loadData();
                    if (inTransaction) {
                        DatabaseManager.getInstance().setTransactionSuccessful(ticket);
                    }
                } finally {
                    if (inTransaction) {
                        DatabaseManager.getInstance().endTransaction(ticket);
                    }
                }
                if (data != null) {
                    emitter.onNext(data);
                } else {
                    emitter.onError(new Throwable("null data")
                    {
                        @Override
                        public synchronized Throwable fillInStackTrace()
                        {
                            return this;
                        }
                    });
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread());
        if (lifecycle != null) {
            result = result.compose(lifecycle);
        }
        result.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(T t)
            {
                task.onResult(t);
            }

            @Override
            public void onError(Throwable e)
            {
                // Called both for a null result and for an exception from loadData or the
                // transaction calls.
                task.onError2();
            }

            @Override
            public void onComplete()
            {

            }
        });
    }
}
