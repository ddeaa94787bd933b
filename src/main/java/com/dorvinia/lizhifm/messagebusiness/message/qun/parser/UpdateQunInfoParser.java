/*
 * Parses an update-group-info reply into updateQunInfoResponse, which UpdateQunInfoScene reads,
 * and returns its rcode. It returns -1 on any decoding exception.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class UpdateQunInfoParser extends ProtoScene
{
	public LZSNSBusinessPtlbuf.ResponseUpdateQunInfo updateQunInfoResponse;
	
	@Override
	public int parseResponse(byte[] bytes)
	{
		int result = -1;
		try
		{
			updateQunInfoResponse = LZSNSBusinessPtlbuf.ResponseUpdateQunInfo.parseFrom(bytes);
			result = updateQunInfoResponse.getRcode();
		}
		catch(Exception ex)
		{
		}
		return result;
	}
}
