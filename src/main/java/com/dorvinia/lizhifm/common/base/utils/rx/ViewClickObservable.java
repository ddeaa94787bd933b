/*
 * Exposes a View's clicks as an Observable that emits an empty string for each click. Each
 * subscription installs its own OnClickListener, replacing whatever listener the view had before.
 * Cancelling clears the view's listener only if that subscription's listener is still the latest
 * one set through the same ClickSubscriber.
 */
package com.dorvinia.lizhifm.common.base.utils.rx;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Cancellable;
import io.reactivex.Observable;

/**
 * 监听view的点击事件
 * 非线程安全
 */
public class ViewClickObservable {


    public ViewClickObservable() {
    }


    public static Observable<String> clicks(@NonNull View view) {
        // The null check fails at call time rather than later, when someone subscribes.
        checkNotNull(view);
        return Observable.create(new ClickSubscriber(view));
    }

    private static <T> void checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("generic value here is null");
        }
    }

    private static class ClickSubscriber implements ObservableOnSubscribe<String> {

        private View view;
        private View.OnClickListener current;

        public ClickSubscriber(View view) {
            this.view = view;
        }

        @Override
        public void subscribe(@NonNull final ObservableEmitter<String> emitter) throws Exception {

            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Only the fact of a click matters, so a constant empty string is emitted. The
                    // enter and exit calls bracket the emission.
                    emitter.onNext("");
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            view.setOnClickListener(listener);
            current = listener;
            emitter.setCancellable(new Cancellable() {
                @Override
                public void cancel() throws Exception {
                    // current holds the latest listener set through this ClickSubscriber. If a
                    // later subscription replaced it, cancelling the older one leaves the view's
                    // newer listener in place.
                    if (current == listener) {
                        view.setOnClickListener(null);
                        current = null;
                    }
                }
            });
        }
    }

}
