/*
 * Parses a group-info reply into qunInfoResponse and returns its rcode. Any decoding exception is
 * swallowed, giving -1 and leaving the field unchanged.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class GetQunInfoParser extends ProtoScene
{
	public LZSNSBusinessPtlbuf.ResponseGetQunInfo qunInfoResponse;
	
	@Override
	public int parseResponse(byte[] bytes)
	{
		int result = -1;
		try
		{
			qunInfoResponse = LZSNSBusinessPtlbuf.ResponseGetQunInfo.parseFrom(bytes);
			result = qunInfoResponse.getRcode();
		}
		catch(Exception ex)
		{
		}
		return result;
	}
}
