/*
 * Opens the PayPal H5 payment page at the URL that RequestBuyScene stored in
 * PayParams.PayConfig.sdkName, so it needs a handled paypalH5 buy response first.
 */
package com.dorvinia.lizhifm.pay.paypal;

import android.app.Activity;

import com.dorvinia.lizhifm.pay.PayParams;
import com.dorvinia.lizhifm.pay.R;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;

public class PaypalPay
{
	public void pay(Activity context)
	{
		PayMessageUtils.openH5Payment(context, PayParams.PayConfig.sdkName, context.getString(R.string.title_pay_pal));
	}
}
