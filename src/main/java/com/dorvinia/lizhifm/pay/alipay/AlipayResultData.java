/*
 * Holds the inner result text of an Alipay reply and reads its success flag by splitting the text
 * into &-separated key=value pairs.
 */
package com.dorvinia.lizhifm.pay.alipay;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

/**
 * 支付宝支付结果中result字段的封装类
 * 
 */
public class AlipayResultData {
	private String data;

	public AlipayResultData (String data) {
		this.data = data;
	}
	/**
	 * 判断检测是否支付成功
	 * @return 是否支付成功
	 */
	public boolean isSuccess(){
		boolean isSuccess = false;
		try{
			JSONObject jsonObj = parseParams(data,"&");
			// Quotes are removed first, so success="true" passes; a missing key makes getString
			// throw, which ends in false.
			if("true".endsWith(jsonObj.getString("success").replace("\"", ""))){
				isSuccess = true;
			}
		}catch (Exception e){
			LogUtils.error(e);
		}

		return isSuccess;
	}
	
	public JSONObject parseParams(String params,String separator){
		JSONObject ret = new JSONObject();
		try {
			String[] vv = params.split(separator);
			for (int i = 0; i < vv.length; i++) {
				String[] v = vv[i].split("=");
				// The value is everything after the first '=', so values that contain '=' stay
				// whole; a segment with no '=' throws here, which stops parsing but keeps the
				// pairs already read.
				ret.put(v[0], vv[i].substring(v[0].length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
