/*
 * Parses a create-group reply into createQunResponse and returns its rcode. Every exception is
 * caught silently, so a bad payload gives -1 and leaves the field as it was.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class CreateQunParser extends ProtoScene
{
	public LZSNSBusinessPtlbuf.ResponseCreateQun createQunResponse;
	
	@Override
	public int parseResponse(byte[] bytes)
	{
		int result = -1;
		try
		{
			createQunResponse = LZSNSBusinessPtlbuf.ResponseCreateQun.parseFrom(bytes);
			result = createQunResponse.getRcode();
		}
		catch(Exception ex)
		{
		}
		return result;
	}
}
