/*
 * Sends a payment request to a channel handler chosen by a numeric pay type. A double-checked
 * singleton holds the manager, and the Alipay, WeChat and QWallet handlers are created lazily and
 * cached in static fields. pay checks for a non-null activity and the main thread before it
 * dispatches. Types 2 and 16 share one WechatPayHelper, and type 128 goes to a PaypalPay owned by
 * the manager, which gets no listener.
 */
package com.dorvinia.lizhifm.pay;

import android.app.Activity;
import android.os.Looper;

import com.dorvinia.lizhifm.pay.alipay.AlipayPay;
import com.dorvinia.lizhifm.pay.paypal.PaypalPay;
import com.dorvinia.lizhifm.pay.qwallet.QWalletPay;
import com.dorvinia.lizhifm.pay.wxpay.WechatPayHelper;

/**
 * 支付调度封装
 * 
 * 
 */
public class PayManager {

	private static final String TAG = PayManager.class.getName();

	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built instance.
	 */
	private static volatile PayManager instance;

	private static AlipayPay alipay;

	private static WechatPayHelper wxPay;

	private static QWalletPay unionPay;

	private PaypalPay balancePay = new PaypalPay();

	private PayManager() {
	}

	public static PayManager getInstance() {
		if (instance == null) {
			synchronized (PayManager.class) {
				if (instance == null) {
					instance = new PayManager();
				}
			}
		}
		return instance;
	}

	public AlipayPay getAlipay() {
		// Lazy creation without a lock. pay reaches these getters only after its main-thread
		// check.
		if (alipay == null) {
			alipay = new AlipayPay();
		}
		return alipay;
	}

	public WechatPayHelper getWxPay() {
		if (wxPay == null) {
			wxPay = new WechatPayHelper();
		}
		return wxPay;
	}

	public QWalletPay getUnionPay() {
		if (unionPay == null) {
			unionPay = new QWalletPay();
		}
		return unionPay;
	}
	
	/**
	 * Alias that returns the same cached WeChat handler as getWxPay.
	 */
	public WechatPayHelper getWeChatPay() {
		return getWxPay();
	}

	/**
	 * 发起支付
	 */
	public void pay(int payType, final Activity activity, OnPayListener listener) {
		if (activity == null) {
			throw new IllegalArgumentException("Activity is null!");
		} else if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalArgumentException(Thread.currentThread().getName()
					+ "'. onPay methods must be called on the UI thread.");
		}
		switch (payType) {
			case 4:
				getAlipay().pay(activity, listener);
				break;
			case 2:
				getWxPay().pay(activity, listener);
				break;
			case 16:
				getWeChatPay().pay(activity, listener);
				break;
			case 64:
				getUnionPay().pay(activity, listener);
				break;
			case 128:
				// This channel takes only the activity, so the listener is not used for type 128.
				balancePay.pay(activity);
				break;
			default:
				throw new IllegalArgumentException("payType is ALIPAY or WXPAY");
		}
	}

	public static boolean isValidPayType(int payType) {
		// Accepts exactly the five type codes that the switch in pay handles, so a caller can
		// check a type before calling pay.
		return (payType == 4 ||
				payType == 2 ||
				payType == 16 ||
				payType == 64 ||
				payType == 128);
	}

	public static int getRequestCode() {
		// Fixed request code that callers can read.
		return 214;
	}

}
