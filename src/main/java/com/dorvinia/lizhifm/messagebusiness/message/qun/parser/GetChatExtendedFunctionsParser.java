/*
 * Parses the chat extended-functions reply into extendedFunctionsResponse and returns its rcode.
 * On any exception it returns -1, and the field keeps whatever it held before.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class GetChatExtendedFunctionsParser extends ProtoScene
{
	public LZSNSBusinessPtlbuf.ResponseGetChatExtendedFunctions extendedFunctionsResponse;
	
	@Override
	public int parseResponse(byte[] bytes)
	{
		int result = -1;
		try
		{
			extendedFunctionsResponse = LZSNSBusinessPtlbuf.ResponseGetChatExtendedFunctions.parseFrom(bytes);
			result = extendedFunctionsResponse.getRcode();
		}
		catch(Exception ex)
		{
		}
		return result;
	}
}
