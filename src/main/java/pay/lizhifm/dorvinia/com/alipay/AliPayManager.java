/*
 * Runs one Alipay payment and hands its outcome to a server status poller. pay() shows a toast,
 * releases any earlier poller, starts a new PayStatusPoller, then calls the Alipay SDK PayTask on
 * an RxJava io thread. The SDK's result string is posted as message 8 to a main-looper handler,
 * which parses it into an AlipayResult: status "6001" ends the poller with -4, and any other
 * status or a parse failure makes the poller query the server at once. The singleton keeps one
 * statusPoller field, shared by pay, the handler and clear.
 */
package pay.lizhifm.dorvinia.com.alipay;

import com.dorvinia.lizhifm.pay.alipay.AlipayResult;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import pay.lizhifm.dorvinia.com.core.IAliPay;
import pay.lizhifm.dorvinia.com.core.OnPayListener;
import pay.lizhifm.dorvinia.com.core.PayStatusPoller;
import pay.lizhifm.dorvinia.com.core.toast.ToastUtils;

public final class AliPayManager implements IAliPay {

	private static final AliPayManager instance = new AliPayManager();

	public static AliPayManager getInstance() {
		return instance;
	}

	/**
	 * Poller for the current payment only; pay() replaces it and clear() sets it to null.
	 */
	private PayStatusPoller statusPoller;

	private Handler handler;

	private AliPayManager() {
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 8: {
						// A null poller means clear() ran before the SDK returned, so the late
						// result is dropped.
						if (statusPoller != null) {
							try {
								AlipayResult payResult = new AlipayResult((String) msg.obj);
								LzLogger.tag("PayWay_ALiPay").i("handler payResult:" + payResult);
								// Only this status ends the payment from the SDK result alone; the
								// poller reports -4 and releases itself.
								if ("6001".equals(payResult.getResultStatus())) {
									statusPoller.notifyResult(-4);
								} else {
									// Any other status is checked with the server now rather than
									// after the poller's 20-second delayed start.
									statusPoller.queryNow();
								}
							} catch (Exception e) {
								statusPoller.queryNow();
								LzLogger.tag("PayWay_ALiPay").d("handleMessage exception:" + e.getMessage());
							}
						}
					}
					break;
					default:
						break;
				}
			}
		};
	}

	@SuppressLint("CheckResult")
	@Override
	public void pay(final Activity activity, String goodId, long orderId, final String payInfo, OnPayListener payListener, long timeoutMillis) {
		//show toast
		ToastUtils.showToast(activity, activity.getString(R.string.toast_pay_alipay));

		//clear
		clear();

		//req server
		statusPoller = new PayStatusPoller(goodId, orderId, payListener, timeoutMillis);
		// The first server query waits 20 seconds; queryNow from the handler can bring it forward.
		statusPoller.start();

		//alipay
		LogUtils.debug("PayWay_ALiPay pay payInfo = " + payInfo);
		// observeOn moves the blocking PayTask.pay call off the caller's thread; its result
		// returns to the main thread through the handler.
		Flowable.just(payInfo)
				.observeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String payInfo) throws Exception {
						try {
							PayTask alipay = new PayTask(activity);
							// With an empty payInfo no SDK call and no message happen, so the
							// poller relies only on its delayed start.
							if (!TextUtils.isEmpty(payInfo)) {
								String result = alipay.pay(payInfo, false);
								LogUtils.info("PayWay_ALiPay pay result :%s", result);
								Message msg = new Message();
								msg.what = 8;
								msg.obj = result;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							LogUtils.info(e);
						}
					}
				});
	}

	@Override
	public void clear() {
		// Releasing disposes the poller's timer and listener before the field is cleared.
		if (statusPoller != null) {
			statusPoller.release();
			statusPoller = null;
		}
	}

}
