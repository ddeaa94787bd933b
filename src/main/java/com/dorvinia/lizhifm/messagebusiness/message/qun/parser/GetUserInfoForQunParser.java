/*
 * Parses the group-scoped user-info reply into userInfoResponse and returns its rcode. Any
 * exception during decoding yields -1 and keeps the previous field value.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class GetUserInfoForQunParser extends ProtoScene
{
	public LZSNSBusinessPtlbuf.ResponseGetUserInfoForQun userInfoResponse;
	
	@Override
	public int parseResponse(byte[] bytes)
	{
		int result = -1;
		try
		{
			userInfoResponse = LZSNSBusinessPtlbuf.ResponseGetUserInfoForQun.parseFrom(bytes);
			result = userInfoResponse.getRcode();
		}
		catch(Exception ex)
		{
		}
		return result;
	}
}
