/*
 * Runs the buy request. A background thread builds an encrypted payload, which is sent with the
 * order details through BuyScene, and on success the returned pay parameters are decrypted into
 * the static PayParams holders. getSceneType first calls waitForKey, which starts keyThread once
 * and waits on lock for up to five seconds. The private half of the key pair is kept to decrypt
 * the reply, so the same instance must send the request and handle the response.
 */
package com.dorvinia.lizhifm.pay.order.scene;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.PayParams;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.pay.order.modle.PublicKey;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.secret.Key;
import com.dorvinia.lizhifm.secret.LizhiSecret;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用购买接口：先生成加密密钥，再发起购买请求，并解析服务器返回的各渠道支付参数
 */
@NBSInstrumented
public class RequestBuyScene extends NetScene implements ResponseHandle
{
	public BuyScene	packet	= new BuyScene();
	private List<ProductIdCount> productIds;
	private int							payment;
	private long						orderId;
	private long						receiverId;
	private int							channel;
	private UUID                        requestId;
	private String                         sign;
	private String                         extraParam;

	private String                         privateKey;
	private String                         encryptedPayload;
	/**
	 * Monitor for the key hand-off; keyThread writes the key fields before entering it, so a
	 * waiter that wakes through it sees them.
	 */
	private final byte[] lock = new byte[1];
	private Thread keyThread = new Thread()
	{
		@Override
		public void run()
		{
			// step1 生成密钥
			try {

				// With no server public key nothing is encrypted, privateKey and encryptedPayload
				// stay null, and BuyRequestPacket then leaves secretText unset.
				if (!StringUtils2.isBlankOrNull(PublicKey.publicKey)) {
					Key key = LizhiSecret.createKey();
					if (key != null) {
						RequestBuyScene.this.privateKey = key.getPrivateKey();
						String publicKey = key.getPublicKey();
						// The plain text joins requestId, sign and the new public key, as in
						// udid=<uuid>,order=<sign>,key=<publicKey>.
						RequestBuyScene.this.encryptedPayload = LizhiSecret.encryptString(PublicKey.publicKey,
								"udid=" + String.valueOf(requestId) + "," + "order="+sign+ "," + "key=" + publicKey);
						LogUtils.debug("ITRequestBuyScene dispatch publicKey=%s", publicKey);
					}
				}
			}catch (Exception e) {
				LogUtils.error("ITRegisterScene secret error");
			}
			synchronized (lock) {
				// 密钥生成结束，唤醒等待的线程
				lock.notifyAll();
			}
		}
	};
	public RequestBuyScene(int payment,List<ProductIdCount> productIds,long receiverId, long orderId,String sign,int channel,String extraParam)
	{
		this.payment = payment;
		this.orderId = orderId;
		this.channel = channel;
		this.productIds = productIds;
		this.receiverId = receiverId;
		this.requestId = UUID.randomUUID();
		this.sign = sign;
		this.extraParam=extraParam;
		LogUtils.debug("ITRequestBuyScene PublicKey.publicKey=%s,orderId=%s,payment=%s,randomUUID=%s,sign=%s,receiverId=%s",PublicKey.publicKey,orderId,payment,requestId,sign,receiverId);
	}

	@Override
	public int getSceneType()
	{
		LogUtils.debug("ITRequestBuyScene dispatch");
		// Must come before the packet is filled, since only keyThread sets privateKey and
		// encryptedPayload; after a five-second timeout they may still be null.
		waitForKey();
		BuyRequestPacket packet = (BuyRequestPacket) this.packet.buildRequest();
		packet.orderId = orderId;
		packet.payment = payment;
		packet.channel = channel;
		packet.receiverId = receiverId;
		packet.productIds= productIds;
		packet.requestId = requestId;
		packet.sign = sign;
		packet.privateKey = privateKey;
		packet.encryptedData = encryptedPayload;
		packet.extraParam=extraParam;
		return dispatch(this.packet,this);
	}

	@Override
	public int getCmdId()
	{
		return packet.getOP();
	}

	@Override
	public void onResponse(int type,int errType,int errCode,String errMsg,ITReqResp resp)
	{
		if (errType == 0 && resp != null) {
			BuyResponseParser buyResponseParser = (BuyResponseParser) resp.getResponse();
			LZPayPtlbuf.ResponseBuy response = buyResponseParser.response181;
			if (response != null) {
				switch (response.getRcode()) {
					case 0:
						// Only rcode 0 with a non-blank pay parameter is decrypted; other codes go
						// straight to the end callback.
						if (response.hasPayParam() ) {
							try {
								if (!StringUtils2.isBlankOrNull(response.getPayParam())) {
									BuyRequestPacket buyRequestPacket = (BuyRequestPacket) packet.buildRequest();
									String payparam = LizhiSecret.decrypt(privateKey, response.getPayParam());
									JSONObject json = NBSJSONObjectInstrumentation.init(payparam);
									LogUtils.debug("ITRequestBuyScene json:" + (!(json instanceof JSONObject)?json.toString():NBSJSONObjectInstrumentation.toString(json)));
									// Checked in the order wxpay, alipay, spay_wx, qqpay,
									// paypalH5, and only the first key present is parsed. spay_wx
									// holds a nested wxpay object, and paypalH5 stores its url in
									// PayParams.PayConfig.sdkName for PaypalPay to open.
									if (json.has("wxpay")) {
										JSONObject jsonObject = json.getJSONObject("wxpay");
										PayParams.WxPayParams.parse(jsonObject);
									} else if (json.has("alipay")) {
										JSONObject jsonObject = json.getJSONObject("alipay");
										PayParams.AlipayParams.parse(jsonObject);
									} else if (json.has("spay_wx")) {
										JSONObject jsonObject = json.getJSONObject("spay_wx");
										if (jsonObject != null) {
											JSONObject wxpay = jsonObject.getJSONObject("wxpay");
											PayParams.WxPayParams.parse(wxpay);
										}
									} else if(json.has("qqpay")){
										JSONObject jsonObject = json.getJSONObject("qqpay");
										PayParams.QWalletParams.parse(jsonObject);
										LogUtils.info("qwalletJsonObject : %s", (!(jsonObject instanceof JSONObject)?jsonObject.toString():NBSJSONObjectInstrumentation.toString(jsonObject)));
									} else if (json.has("paypalH5")) { // H5
										JSONObject jsonObject = json.getJSONObject("paypalH5");
										PayParams.PayConfig.sdkName = jsonObject.getString("url");
									}
								}
							} catch (JSONException e) {
								// Only JSONException is caught here; the end callback still runs
								// afterwards.
								LogUtils.error(e);
							}
						}
						break;
					default:
						break;
				}
			}
		}
		endCallback.end(errType, errCode, errMsg, this);
	}

	@Override
	public void cancelTask() {
		// Interrupting the key thread and notifying lock lets a thread blocked in waitForKey
		// return early instead of waiting out the five seconds.
		synchronized (lock) {
			if (keyThread != null) {
				keyThread.interrupt();
			}
			lock.notifyAll();
		}
		super.cancelTask();
	}
	private void waitForKey() {
		synchronized (lock) {
			// The thread is started only while it is NEW, so a second call neither restarts it nor
			// throws. Holding lock while starting it means keyThread cannot notify before this
			// thread waits.
			if (keyThread != null && keyThread.getState() == Thread.State.NEW) {
				keyThread.start();
			}
			// 最多等待5秒密钥生成
			try {
				if (keyThread != null && keyThread.isAlive()) {
					// The wait releases lock, which lets keyThread enter its synchronized block
					// and notify; a thread that has already finished skips the wait.
					lock.wait(5000L);
				}
			} catch (InterruptedException e) {
				LogUtils.error(e);
			}
		}
	}
}
