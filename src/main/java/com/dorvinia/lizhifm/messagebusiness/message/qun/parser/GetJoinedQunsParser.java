/*
 * Decodes the joined-groups reply into joinedQunsResponse and returns its rcode. Every exception
 * is caught without logging, so failure shows only as -1 with the field untouched.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class GetJoinedQunsParser extends ProtoScene
{
	public LZSNSBusinessPtlbuf.ResponseGetJoinedQuns joinedQunsResponse;
	
	@Override
	public int parseResponse(byte[] bytes)
	{
		int result = -1;
		try
		{
			joinedQunsResponse = LZSNSBusinessPtlbuf.ResponseGetJoinedQuns.parseFrom(bytes);
			result = joinedQunsResponse.getRcode();
		}
		catch(Exception ex)
		{
		}
		return result;
	}
}
