/*
 * Decodes a ResponseBuy protobuf and returns its rcode, or -1 when parsing throws; in that case
 * response181 keeps its previous value, which is null on a fresh parser.
 */
package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class BuyResponseParser extends ProtoScene
{
	public LZPayPtlbuf.ResponseBuy response181;

	public BuyResponseParser()
	{
	}

	@Override
	public int parseResponse(byte[] reponse)
	{
		int cmdId = -1;
		try
		{
			response181 = LZPayPtlbuf.ResponseBuy.parseFrom(reponse);
			cmdId = response181.getRcode();
		}
		catch (Exception e)
		{
			LogUtils.error(e);
		}
		return cmdId;
	}
}
