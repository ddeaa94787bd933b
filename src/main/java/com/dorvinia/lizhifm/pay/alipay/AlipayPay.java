/*
 * Starts an Alipay payment for an order string and reports the outcome to an OnPayListener.
 * payOrder stores the listener in a static field and runs the blocking PayTask.pay call on a new
 * thread. That thread sends the raw result string to the static handler as a what-8 message. The
 * handler parses the string with AlipayResult and, if a listener is set, posts onPaySuccess or
 * onPayFail to ThreadUtils.MainHandler. Blank order info or an exception sends an empty string
 * instead, which parses to no result data and so ends in onPayFail.
 */
package com.dorvinia.lizhifm.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.dorvinia.lizhifm.pay.OnPayListener;
import com.dorvinia.lizhifm.pay.R;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

public class AlipayPay
{
	private static final String TAG	= AlipayPay.class.getName();
	/**
	 * Shared by all instances; each payOrder call replaces it, so only the most recent caller is
	 * notified.
	 */
	private static OnPayListener listener;
	/**
	 * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
	 * loads this class.
	 */
	private static Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{
				case 8:
					if (AlipayPay.listener != null)
					{
						AlipayResult result = new AlipayResult((String) msg.obj);
						if (result != null)
						{
							ThreadUtils.MainHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									if (result.isPaySuccess())
									{
										listener.onPaySuccess();
									}
									else
									{
										listener.onPayFail();
									}
								}
							});
						}
					}
					break;
				default:
					break;
				}
			}
			catch (Exception e)
			{
				LogUtils.error(e);
			}
		}
	};

	public void pay(Activity activity, OnPayListener listener) {
		String orderInfo = OrderInfoBuilder.build();
		payOrder(activity, listener, orderInfo);
	}
	
	public void payOrder(final Activity activity, OnPayListener listener, final String orderInfo)
	{	
		// 弹吐司提示使用支付宝支付
		PayMessageUtils.showLongToast(activity, activity.getString(R.string.toast_pay_alipay));
		AlipayPay.listener = listener;
		// 服务器获取到订单信息后，客户端直接调起支付宝
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					PayTask alipay = new PayTask(activity);
					if (!StringUtils2.isBlankOrNull(orderInfo))
					{
						String result = alipay.pay(orderInfo,false);
						LogUtils.info(TAG, "pay result :%s", result);
						Message msg = new Message();
						msg.what = 8;
						msg.obj = result;
						handler.sendMessage(msg);
					}
					else
					{
						handler.sendMessage(handler.obtainMessage(8, ""));
					}
				}
				catch (Exception e)
				{
					LogUtils.error(e);
					handler.sendMessage(handler.obtainMessage(8, ""));
				}
			}
		}).start();
		
	}
}
