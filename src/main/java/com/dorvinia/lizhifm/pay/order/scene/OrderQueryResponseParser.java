/*
 * Decodes a ResponseOrderQuery protobuf and returns its rcode, or -1 when parsing throws, leaving
 * response182 unchanged; OrderQueryScene reads response182 after the request returns.
 */
package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class OrderQueryResponseParser extends ProtoScene
{
	public LZPayPtlbuf.ResponseOrderQuery response182;

	public OrderQueryResponseParser()
	{
	}

	@Override
	public int parseResponse(byte[] reponse)
	{
		int cmdId = -1;
		try
		{
			response182 = LZPayPtlbuf.ResponseOrderQuery.parseFrom(reponse);
			cmdId = response182.getRcode();
		}
		catch (Exception e)
		{
			LogUtils.error(e);
		}
		return cmdId;
	}
}
