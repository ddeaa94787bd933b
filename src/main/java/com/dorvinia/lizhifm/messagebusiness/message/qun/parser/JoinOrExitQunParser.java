/*
 * Fills the inherited response field that JoinOrExitQunScene reads after a reply arrives, and
 * returns the rcode. It returns -1 when decoding throws.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class JoinOrExitQunParser extends ProtoScene<LZSNSBusinessPtlbuf.ResponseJoinOrExitQun>
{
	@Override
	public int parseResponse(byte[] bytes)
	{
		int result = -1;
		try
		{
			response = LZSNSBusinessPtlbuf.ResponseJoinOrExitQun.parseFrom(bytes);
			result = response.getRcode();
		}
		catch(Exception ex)
		{
		}
		return result;
	}
}
