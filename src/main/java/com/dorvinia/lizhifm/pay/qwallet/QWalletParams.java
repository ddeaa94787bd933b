/*
 * Copies the QQ wallet values that RequestBuyScene parsed into the static PayParams.QWalletParams
 * holder onto a PayApi request for QWalletPay.
 */
package com.dorvinia.lizhifm.pay.qwallet;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.dorvinia.lizhifm.pay.PayParams;

public class QWalletParams {
	
	private PayApi payApi = new PayApi();
	
	public QWalletParams() {
	}
	
	public PayApi buildPayApi(){
		payApi.sig = PayParams.QWalletParams.sig;
		payApi.nonce = PayParams.QWalletParams.nonce;
		payApi.appId = PayParams.QWalletParams.appId;
		payApi.tokenId = PayParams.QWalletParams.tokenId;
		payApi.bargainorId = PayParams.QWalletParams.bargainorId;
		payApi.sigType = PayParams.QWalletParams.signType;
		payApi.timeStamp = PayParams.QWalletParams.timestamp;
		// Names differ between the two sides: nonceStr becomes serialNumber and walletKey becomes
		// callbackScheme.
		payApi.serialNumber = PayParams.QWalletParams.nonceStr;
		payApi.callbackScheme = PayParams.QWalletParams.walletKey;
		return payApi;
	}
}
