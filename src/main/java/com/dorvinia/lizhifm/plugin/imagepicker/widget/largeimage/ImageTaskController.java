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

    /**
     * Subclasses supply the four hooks. The chain is built once per task, so each execute()
     * subscribes again and runs doWork() again.
     */
    abstract static class ObservableTask {
        // Runs doWork() on a background scheduler and delivers the result on the main thread
        private Observable<Boolean> loadObservable = Observable.just("")
                .observeOn(Schedulers.newThread())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return work((String) o);
                    }

                    public Boolean work(String s) throws Exception {
                        doWork();
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        private Disposable subscription;

        private Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // onStart() runs before the disposable is stored, so a cancel() made inside
                // onStart() sees the previous subscription or null.
                onStart();
                subscription = disposable;
            }

            @Override
            public void onNext(Boolean result) {
                handleResult(result);
            }

            // The value is ignored; the chain only ever emits true.
            public void handleResult(Boolean result) {
                onResult();
            }

            // An exception from doWork() ends here silently: neither onResult() nor onCancel() is
            // called.
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        };

        public ObservableTask() {
        }

        protected void execute() {
            loadObservable.subscribe(observer);
        }

        protected void cancel() {
            // subscription is never cleared, so onCancel() also fires for a task that already
            // delivered its result.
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
