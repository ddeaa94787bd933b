/*
 * Runs a subclass's doWork() on a new background thread each time execute() is called, and reports
 * onStart, onResult or onCancel around it, with the outcome delivered on the Android main thread.
 * ImageTaskController only forwards start and stop to a task and ignores null. Each task keeps the
 * current Disposable in subscription. It is set when the subscription starts and cleared on
 * completion or error, so cancel() disposes and reports only while work is pending.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.widget.largeimage;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

class ImageTaskController {
    public void startTask(ObservableTask obTask) {
        if (obTask != null) {
            obTask.execute();
        }
    }

    public void stopTask(ObservableTask obTask) {
        if (obTask != null) {
            obTask.cancel();
        }
    }

    abstract static class ObservableTask {
        // Runs doWork() on a background scheduler and delivers the result on the main thread
        private Observable<Boolean> loadObservable = Observable.just("")
                .observeOn(Schedulers.newThread())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        // The single emitted empty string is cast and passed to work, which does
                        // not use it.
                        return work((String) o);
                    }

                    public Boolean work(String s) throws Exception {
                        doWork();
                        // The map always yields true, so onNext signals only that doWork()
                        // returned without throwing.
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        private Disposable subscription;

        private Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // onStart() runs on the thread that calls execute(), before the background work
                // begins.
                onStart();
                subscription = disposable;
            }

            @Override
            public void onNext(Boolean result) {
                handleResult(result);
            }

            // The Boolean is ignored, so every successful run ends in onResult().
            public void handleResult(Boolean result) {
                onResult();
            }

            // An exception from doWork() ends here and is reported through onCancel().
            @Override
            public void onError(Throwable throwable) {
                subscription = null;
                onCancel();
            }

            @Override
            public void onComplete() {
                subscription = null;
            }
        };

        public ObservableTask() {
        }

        protected void execute() {
            // Each call subscribes the same observer again, so doWork() runs again and
            // subscription is replaced.
            loadObservable.subscribe(observer);
        }

        protected void cancel() {
            // subscription is cleared once the task ends, so onCancel() fires only for a task
            // still running.
            if (subscription != null) {
                subscription.dispose();
                onCancel();
            }
        }

        protected abstract void onStart();

        protected abstract void doWork();

        protected abstract void onResult();

        protected abstract void onCancel();
    }
}
