/*
 * Exposes a protobuf task as an RxJava Observable backed by a ReplaySubject. Subscribing submits
 * the task to ITNetClient, and onTaskEnd pushes either the response builder or a TaskException
 * into the subject. Disposing cancels the task and sets cancelled, after which onTaskEnd drops any
 * result. A timeout cancels the task and fails the subscriber. Each new subscription submits the
 * same task again.
 */
package com.dorvinia.lizhifm.itnet2.remote;

import android.os.RemoteException;

import com.google.protobuf.MessageLite;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PBRxTask<T extends MessageLite.Builder, R extends MessageLite.Builder>
		extends PBTask<T, R> {

	protected io.reactivex.subjects.ReplaySubject<R> resultSubject = io.reactivex.subjects.ReplaySubject.create();
	protected boolean cancelled = false;
	protected Consumer<T> paramSetter = null;

	public PBRxTask(T requestBuilder, R responseBuilder) {
		super(requestBuilder, responseBuilder);
	}
	
	public PBRxTask<T, R> setParamSetter(Consumer<T> paramSetter) {
		this.paramSetter = paramSetter;
		return this;
	}

	public Observable<R> execute() {
		// totalTimeout is stored as an int by setTotalTimeout
		return executeWithTimeout(getProperties().getInt("totalTimeout", 60000) + 1000L);
	}

	public Observable<R> executeWithTimeout(long timeoutMs) {
		// The timeout wraps the subject, so if no result arrives within timeoutMs, TimeoutSource
		// cancels the task and reports the error.
		return resultSubject
				.timeout(timeoutMs, TimeUnit.MILLISECONDS, TimeoutSource.create(this))
				.doOnSubscribe(DisposableConsumer.create(this))
				.doOnDispose(CancelAction.create(this));
	}
	
	protected void onSubscribe(Disposable disposable) throws Exception {
		ITNetClient.getInstance().submit(this);
	}

	@Override
	protected void fillRequest(T requestBuilder) {
		if (paramSetter != null) {
			Consumer<T> setter = paramSetter;
			// Cleared before the call so the setter runs at most once. If the setter throws, the
			// error is logged and delivered to the subscriber.
			paramSetter = null;
			try {
				setter.accept(requestBuilder);
			} catch (Exception e) {
				logger.info("set param failed", e);
				resultSubject.onError(e);
			}
		}
	}

	@Override
	protected void onRequestBuffer(byte[] buffer) {
		// ignore
	}

	@Override
	protected void onResponse(R responseBuilder) {
		// ignore
	}

	@Override
	public void onTaskEnd(int taskId, int errType, int errCode) throws RemoteException {
		logger.info("onTaskEnd taskId={} errType={} errCode={}", taskId, errType, errCode);

		// The flag is set only by CancelAction, so a late result after disposal goes nowhere. This
		// includes the (-1, -1, -1) report from a cancel made while the task was still queued.
		if (cancelled) {
			return;
		}
		// Only errCode decides success. For example, (-1, 9, -3) from a failed submit becomes
		// TaskException errType=9 errCode=-3.
		if (errCode == 0) {
			resultSubject.onNext(responseBuilder);
			resultSubject.onComplete();
		} else {
			resultSubject.onError(new TaskException(errType, errCode));
		}
	}
	
	public static class TaskException extends Exception {
		int mErrType;
		int mErrCode;

		public TaskException(int errType, int errCode) {
			super();
			this.mErrType = errType;
			this.mErrCode = errCode;
		}
		
		@Override
		public String toString() {
			return String.format(Locale.ENGLISH, "errType=%d errCode=%d", mErrType, mErrCode);
		}
	}
}
