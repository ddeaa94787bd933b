/*
 * Uploads arranged log files after a short delay. runTask starts a 1500 ms timer observed on the
 * Android main thread, and its emission asks LzLogger to arrange files. That callback rearranges
 * them with LogFileArranger and passes the resulting upload list to the inherited
 * retryCachedUploads.
 */
package com.dorvinia.lizhifm.lzlogan.upload.task;

import android.content.Context;

import com.dianping.logan.route.IFileArrangeCallback;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.lzlogan.logfile.arrange.LogFileArranger;
import com.dorvinia.lizhifm.lzlogan.upload.UploadCallback;
import com.dorvinia.lizhifm.lzlogan.upload.task.base.LoganUploadTask;
import com.dorvinia.lizhifm.lzlogan.upload.task.base.interfaces.IUTask;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DelayedUploadTask extends LoganUploadTask implements IUTask {

    /**
     * Set in onSubscribe, so that completion or error can dispose the timer subscription.
     */
    private Disposable delayDisposable;

    public static final class Builder {
        public DelayedUploadTask build() {
            return new DelayedUploadTask();
        }
    }

    @Override
    public void runTask(final Context context, final UploadCallback callback) {
        // Observable.timer emits a single 0L after the delay and then completes, so onNext runs
        // once and onComplete follows it.
        Observable.timer(1500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                delayDisposable = d;
            }

            @Override
            public void onNext(Long o) {
                arrange(o);
            }

            public void arrange(Long aLong) {
                LzLogger.arrangeFiles(new IFileArrangeCallback() {
                    @Override
                    public void onArrangeFile() {
                        arrangeAndUpload(context, callback);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                cancelDelay();
            }

            @Override
            public void onComplete() {
                cancelDelay();
            }
        });
    }

    /**
     * Runs from the arrange callback. Nothing is uploaded when the arranger returns null or an
     * empty list, and any exception is logged rather than thrown.
     */
    private void arrangeAndUpload(Context context, UploadCallback callback) {
        try {
            LogFileArranger.getInstance(LzLogger.getContext()).arrange();
            String[] fileNames = LogFileArranger.getInstance(context).getUploadFiles();
            if (fileNames != null && fileNames.length > 0) {
                retryCachedUploads(fileNames, callback);
            }
        } catch (Exception e) {
            LzLogger.log(e.toString());
        }
    }

    private void cancelDelay() {
        // Checks isDisposed first, so repeated calls after completion or error do nothing.
        if (delayDisposable != null && !delayDisposable.isDisposed()) delayDisposable.dispose();
    }
}
