/*
 * Polls the server for one order's payment status and reports the outcome to an OnPayListener.
 * start() posts queryRunnable on the main looper after 20 seconds, and queryNow() posts it at
 * once. The runnable's first run sends a request and then sends another every 4000 ms from an
 * RxJava interval on a new thread. onResponse maps rCode 0, 3 and 4 to statuses 1, -3 and -1 and
 * counts the other codes against maxRetryCount. notifyResult calls the listener, then release()
 * disposes the interval, clears the listener and cancels any pending run.
 */
package pay.lizhifm.dorvinia.com.core;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import pay.lizhifm.dorvinia.com.core.request.ITRequestAsOrderStatusScene;

public class PayStatusPoller implements ITRequestAsOrderStatusScene.OnRequestListener{

	private String tag = "PayWay";

	private String orderString;

	private OnPayListener listener;

	private int retryCount;

	private final AtomicBoolean queryStarted = new AtomicBoolean(false);

	private final int maxRetryCount;

	/**
	 * Fixed polling period; the constructor's timeoutMillis parameter is a different value and
	 * only sizes maxRetryCount.
	 */
	private final int timeoutMillis = 4000;

	private Handler handler = new Handler(Looper.getMainLooper());

	private Disposable disposable;

	private Runnable queryRunnable;

	private long orderId;

	public PayStatusPoller(String orderString, long orderId, OnPayListener listener, long timeoutMillis) {
		this.listener = listener;
		this.orderString = orderString;
		this.orderId = orderId;
		this.maxRetryCount = computeMaxRetryCount(timeoutMillis);
		createQueryRunnable();
	}

	private void createQueryRunnable(){
		queryRunnable = new Runnable() {
			@Override
			public void run() {
				// getAndSet lets only the first run send a request and start the interval; start
				// and queryNow also do nothing once this flag is set.
				if (!queryStarted.getAndSet(true)) {
					LogUtils.debug(tag + " start query maxRetryCount = " + maxRetryCount);
					requestOrderStatus();
					disposable = Flowable.interval(timeoutMillis, TimeUnit.MILLISECONDS, Schedulers.newThread())
							.subscribe(new Consumer<Long>() {
								@Override
								public void accept(Long o) throws Exception {
									onQueryTimeout(o);
								}

								public void onQueryTimeout(Long along) throws Exception {
									// Once release has cleared the listener, the next tick
									// disposes the timer instead of querying.
									if (listener != null) {
										//query again
										requestOrderStatus();
									} else {
										release();
									}
								}
							});
				}
			}
		};
	}

	private void requestOrderStatus(){
		ITRequestAsOrderStatusScene scene = new ITRequestAsOrderStatusScene(orderString, orderId);
		scene.setListener(this);
		NetworkState.getNetCore().send(scene);
	}

	private int computeMaxRetryCount(long timeoutMillis) {
		// The long division truncates before rint, so 10000 ms gives 2 and 3999 ms gives 0; a
		// result of 0 turns off the retry limit in onResponse.
		return (int) Math.rint(timeoutMillis / 4000);
	}

	public void start() {
		if (!queryStarted.get()) {
			handler.postDelayed(queryRunnable, 20 * 1000);
		}
	}

	public void queryNow() {
		if (!queryStarted.get()) {
			// The pending delayed post is removed so that it does not fire later than this
			// immediate run.
			handler.removeCallbacks(queryRunnable);
			handler.post(queryRunnable);
		}
	}

	@Override
	public void onResponse(int rCode) {
		LogUtils.info(tag + " query rCode = " + rCode + ", retry count = " + retryCount);
		boolean needRetry = false;
		// Every response is counted, so with maxRetryCount 2 the third unresolved code reports -5.
		retryCount++;
		switch (rCode) {
			case 0:
				notifyResult(1);
				break;
			case 3:
				notifyResult(-3);
				break;
			case 4:
				notifyResult(-1);
				break;
			default:
				needRetry = true;
				break;
		}
		if (needRetry && maxRetryCount > 0) {
			if (retryCount > maxRetryCount) {
				notifyResult(-5);
			}
		}
	}

	public void notifyResult(int status) {
		LogUtils.info(tag + " query notifyResult:" + status);
		if (listener != null) {
			switch (status) {
				case 1:
					listener.onPaySuccess(orderId);
					break;
				default:
					listener.onPayFail(orderId, status);
					break;
			}
		}
		// Releases even when there is no listener, so later interval ticks and responses report
		// nothing.
		release();
	}

	public void release() {
		LogUtils.debug(tag + " query dispose orderId = " + orderId);
		if (disposable != null) {
			disposable.dispose();
			disposable = null;
		}
		listener = null;
		handler.removeCallbacks(queryRunnable);
	}
}
