/*
 * Holds payment parameters from server JSON in static fields of one nested holder class per
 * channel. These fields are global to the process and shared by every reader. Each parse sets only
 * the keys that are present, so values from an earlier parse stay when a key is absent.
 * QWalletParams.parse then derives its signing fields from what it read.
 */
package com.dorvinia.lizhifm.pay;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 支付参数
 * 
 */
public class PayParams {

	private static final String TAG = PayParams.class.getName();

	/**
	 * Private constructor, so the class is used only through its static nested holders.
	 */
	private PayParams() {
	}

	/**
	 * 支付渠道标识
	 */
	public static class PayConfig {

		public static String sdkName;

	}

	/**
	 * 支付宝支付参数
	 */
	public static class AlipayParams {
		
		/**
		 * 支付参数
		 */
		public static String orderParam;

		/**
		 * 从json中解析对象信息
		 */
		public static void parse(JSONObject object) {
			// The field is assigned only when the key is present, and otherwise keeps its previous
			// value.
			if (object.has("orderParam")) {
				try {
					orderParam = object.getString("orderParam");
				} catch (JSONException e) {
					LogUtils.error(e);
				}
			}
		}

	}

	/**
	 * 微信支付参数
	 */
	public static class WxPayParams {

		/**
		 * 微信ID
		 */
		public static String appId;
		/**
		 * 商户号
		 */
		public static String partnerId;
		/**
		 * 预支付交易会话ID
		 */
		public static String prepayId;
		/**
		 * 扩展字段
		 */
		public static String packageName;
		/**
		 * 时间戳
		 */
		public static String timestamp;
		/**
		 * 随机串
		 */
		public static String nonceStr;
		/**
		 * 签名
		 */
		public static String sign;

		/**
		 * 从json中解析对象信息
		 */
		public static void parse(JSONObject object) {
			// One try covers every key, so an exception on one key leaves the keys after it
			// unchanged.
			try {
				// The JSON keys are lower case, while the fields use camel case.
				if (object.has("appid")) {
					appId = object.getString("appid");
				}
				if (object.has("partnerid")) {
					partnerId = object.getString("partnerid");
				}
				if (object.has("prepayid")) {
					prepayId = object.getString("prepayid");
				}
				if (object.has("package")) {
					packageName = object.getString("package");
				}
				if (object.has("timestamp")) {
					timestamp = object.getString("timestamp");
				}
				if (object.has("noncestr")) {
					nonceStr = object.getString("noncestr");
				}
				if (object.has("sign")) {
					sign = object.getString("sign");
				}
			} catch (JSONException e) {
				LogUtils.error(e);
			}
		}

	}

	/**
	 * QWallet支付参数
	 */
	public static class QWalletParams {

		/**
		 * 场景业务id
		 */
		public static String appId;
		
		/**
		 * 交易凭证
		 */
		public static String tokenId;
		
		/**
		 * 商户号
		 */
		public static String bargainorId;
		
		/**
		 * 随机字符串
		 */
		public static String nonce;
		
		/**
		 * 签名
		 */
		public static String sig;
		
		/**
		 * 签名模式
		 */
		public static String signType;
		
		/**
		 * 时间戳
		 */
		public static Long timestamp;
		
		/**
		 * 签名用的随机字符串
		 */
		public static String nonceStr;
		
		/**
		 * Q包Key
		 */
		public static String walletKey;

		/**
		 * 从json中解析对象信息
		 */
		public static void parse(JSONObject object) {
			// One try covers all keys, and an exception also skips prepareSignParams.
			try {
				if (object.has("appId")) {
					appId = object.getString("appId");
					LogUtils.info("appId receive is %s", appId);
				}
				if (object.has("bargainorId")) {
					bargainorId = object.getString("bargainorId");
					LogUtils.info("bargainorId receive is %s", bargainorId);
				}
				if (object.has("tokenId")) {
					tokenId = object.getString("tokenId");
					// tokenId and sig are logged without their values, unlike the ids and nonce.
					LogUtils.info("tokenId received");
				}
				if (object.has("sig")) {
					sig = object.getString("sig");
					LogUtils.info("sig received");
				}
				if (object.has("nonce")) {
					nonce = object.getString("nonce");
					LogUtils.info("nonce receive is %s", nonce);
				}
				// Runs after the reads even when no key was present, so the derived fields always
				// reflect the current static values.
				prepareSignParams();
			} catch (Exception e) {
				LogUtils.error(e);
			}
		}
		
		/**
		 * 准备签名参数
		 */
		public static void prepareSignParams(){
			// Fills the derived signing fields from appId and nonce, so it must run after both
			// have been read.
			signType = "HMAC-SHA1";
			// If nonce was never set, string concatenation yields the text "null".
			nonceStr = "" + nonce;
			// With appId "100" this gives "qwallet100".
			walletKey = "qwallet" + appId;
			// Timestamp in seconds. For example, 123456789 ms becomes 123456.
			timestamp = System.currentTimeMillis()/1000;
		}

	}

}
