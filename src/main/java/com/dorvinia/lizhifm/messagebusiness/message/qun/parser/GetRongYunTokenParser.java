/*
 * Decodes the RongCloud token reply into rongYunTokenResponse and returns its rcode. When
 * parseFrom throws, the exception is dropped, the result is -1, and the field is not reassigned.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class GetRongYunTokenParser extends ProtoScene
{
	public LZSNSBusinessPtlbuf.ResponseGetRongYunToken rongYunTokenResponse;
	
	@Override
	public int parseResponse(byte[] bytes)
	{
		int result = -1;
		try
		{
			rongYunTokenResponse = LZSNSBusinessPtlbuf.ResponseGetRongYunToken.parseFrom(bytes);
			result = rongYunTokenResponse.getRcode();
		}
		catch(Exception ex)
		{
		}
		return result;
	}
}
