/*
 * Supplies shared RxJava scheduler transformers, plus a helper that runs a callback on one
 * scheduler and delivers its results on another. runWithTransformer emits its parameters, maps
 * each through onAction, applies the chosen transformer and passes each mapped value to onReuslt
 * through a ResultSubscriber.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LiveTransformerHelper {
    private static final String TAG = LiveTransformerHelper.class.getSimpleName();

    /**
     * Work and disposal run on the io pool, and results arrive on the main thread.
     */
    public static final ObservableTransformer IO_TO_MAIN = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * Everything, including delivery, stays on the io pool.
     */
    public static final ObservableTransformer IO_TO_IO = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        }
    };

    /**
     * Subscribes and disposes on the computation pool and delivers on the main thread.
     */
    public static final ObservableTransformer MAIN_TO_MAIN = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.subscribeOn(Schedulers.computation())
                    .unsubscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    public interface IRxActionCallback {
        /**
         * 执行流程
         *
         * @param params
         */
        public boolean onAction(Object params);
    }

    public interface IRxActionResultCallback<T> {
        /**
         * 执行流程
         *
         * @param params
         */
        public T onAction(Object params);

        public void onReuslt(T object);
    }

    public static abstract class ResultSubscriber<T> extends BaseObserver<T> {

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }

    public static <T> void runWithTransformer(ObservableTransformer transformer, final IRxActionResultCallback<T> rxActionCallback, Object... params) {
        Observable observable = null;
        // Each param is emitted separately, so three params mean three onAction and onReuslt
        // calls; with none, one empty string is emitted so onAction still runs once.
        if (params != null && params.length > 0) {
            observable = Observable.fromArray(params);
        } else {
            observable = Observable.just("");
        }

        observable.map(new Function<Object, T>() {
            @Override
            public T apply(Object object) throws Exception {
                // Returning null here makes RxJava 2 signal a NullPointerException to onError
                // instead of calling onReuslt.
                return rxActionCallback.onAction(object);
            }
        }).compose(transformer).subscribe(new LiveTransformerHelper.ResultSubscriber<T>() {
            @Override
            public void onResult(T t) {
                rxActionCallback.onReuslt(t);
            }
        });

    }
}
