/*
 * Binds the buy request packet and response parser to operation 257 with no URI. Both create
 * methods return the single field instance, so every request built from one BuyScene shares the
 * same packet and parser objects.
 */
package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class BuyScene extends SceneReqResp
{
	private BuyRequestPacket		requestPacket	= new BuyRequestPacket();
	private BuyResponseParser	responseParser	= new BuyResponseParser();

	public BuyScene()
	{

	}

	@Override
	public int getOP()
	{
		return 257;
	}

	@Override
	public String getUri()
	{
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket()
	{
		return requestPacket;
	}

	@Override
	protected ProtoScene createResponseParser()
	{
		return responseParser;
	}

	@Override
	public int reqRespFlag()
	{
		return 0;
	}
}
