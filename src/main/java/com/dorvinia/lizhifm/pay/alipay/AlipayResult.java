/*
 * Parses the semicolon-separated status string from the Alipay SDK into resultStatus, memo and
 * result data, and decides whether a payment succeeded. isPaySuccess needs resultStatus 9000 and
 * inner result data whose success flag is true.
 */
package com.dorvinia.lizhifm.pay.alipay;

import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 *
 *  支付宝支付结果封装类
 */
public class AlipayResult
{
	private String resultStatus;
	private AlipayResultData result;
	private String memo;

	/**
	 * resultStatus={9000};memo={};result={success="true"&sign_type="RSA"&sign=""}
	 */
	public AlipayResult(String result)
	{
		// Input without a semicolon leaves every field null, so isPaySuccess returns false; the
		// empty string AlipayPay sends on failure takes this path.
		if (!StringUtils2.isBlankOrNull(result) && result.contains(";")){
			String[] resultParams = result.split(";");
			for (String resultParam : resultParams)
			{
				if (resultParam.startsWith("resultStatus"))
				{
					this.resultStatus = extractField(resultParam, "resultStatus");
				}
				if (resultParam.startsWith("result"))
				{
					String temp = extractField(resultParam, "result");
					this.result = new AlipayResultData(temp);
				}
				if (resultParam.startsWith("memo"))
				{
					this.memo = extractField(resultParam, "memo");
				}
			}
		}
	}

	@Override
	public String toString()
	{
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	private String extractField(String content, String key)
	{
		String prefix = key + "={";
		int key_index = content.indexOf(prefix);
		// Takes the text after key={ up to the last closing brace, so braces inside the value
		// survive; memo={} gives an empty memo.
		return content.substring(key_index + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus()
	{
		return resultStatus;
	}

	/**
	 * 判断检测是否支付成功
	 * @return 是否支付成功
	 */
	public boolean isPaySuccess(){
		boolean isPaySuccess = false;
		if (this.result != null){
			isPaySuccess = "9000".equals(getResultStatus())&&this.result.isSuccess();
		}
		return isPaySuccess;
	}

}
