/*
 * Drives a QQ wallet payment. It builds a PayApi from the parsed parameters, sends it through a
 * lazily created IOpenApi, and turns the wallet's response into OnPayListener callbacks.
 * payWithApi stores the listener on this instance, unlike AlipayPay's static one. onResponse
 * reports to that stored listener, so the same instance must receive the response.
 */
package com.dorvinia.lizhifm.pay.qwallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.dorvinia.lizhifm.pay.OnPayListener;
import com.dorvinia.lizhifm.pay.R;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class QWalletPay {
	private IOpenApi openApi;
	private static final String TAG = QWalletPay.class.getName();
	private OnPayListener listener;
	
	public void init(Context context){
		if (openApi == null) {
			openApi = OpenApiFactory.getInstance(context, "YOUR_QQ_APP_ID");
		}
	}
	
	/**
	 * Does nothing until init has created openApi, so a reply intent that arrives earlier is
	 * dropped.
	 */
	public void handleIntent(Intent intent, IOpenApiListener listener){
		if(openApi != null){
			openApi.handleIntent(intent, listener);
		}
	}
	
	public void pay(final Activity activity, OnPayListener listener){
		QWalletParams params = new QWalletParams();
		final PayApi api = params.buildPayApi();
		
		LogUtils.info(" appId:"+api.appId 
				+" serialnumber:"+api.serialNumber
				+" tokenId:"+api.tokenId
				+" callbackScheme:"+api.callbackScheme
				+" nonce:"+api.nonce
				+" timeStamp:"+String.valueOf(api.timeStamp)
				+" bargainorId:"+api.bargainorId
				+" sig:"+api.sig
				+" sigType:"+api.sigType);
		
		payWithApi(activity, listener, api);
	}


	public void payWithApi(final Activity activity, OnPayListener listener, final PayApi api){
		try
		{
			PayMessageUtils.showLongToast(activity, activity.getString(R.string.toast_pay_qwallet));
			this.listener = listener;
			if(openApi == null){
				init(activity);
			}
			// Parameters that fail checkParams are reported as a failure without calling the
			// wallet; any exception in this path also ends in onPayFail.
			if(api.checkParams()){
				openApi.execApi(api);
			} else if(listener != null){
				listener.onPayFail();
			}
		}
		catch (Exception e)
		{
			LogUtils.error(e);
			if(listener != null){
				listener.onPayFail();
			}
		}
	}

	public void onResponse(BaseResponse resp){
		    // A null response sends one failure and then skips the instanceof branch; responses of
		    // other types produce no callback.
		    if(resp == null && listener != null){
				listener.onPayFail();
			}
		    if(resp instanceof PayResponse){
		    	PayResponse apiResponse = (PayResponse) resp;
		        if (apiResponse.isSuccess() && listener != null) {
		            listener.onPaySuccess();
		        } else if(listener != null){
		        	listener.onPayFail();
		        }
		    }
	}
	
}
